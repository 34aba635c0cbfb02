package com.base.juegocuentos.util;

import android.app.Activity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.base.juegocuentos.R;
import com.base.juegocuentos.activity.juegos.InterfazHabilitarVistas;
import com.base.juegocuentos.bd.ConfiguracionDAO;

import java.util.Arrays;

/**
 * Instructions shown at the top of a game, a limited number of times in all: the times already
 * shown are kept in the setting "visualizacionesInstrucciones".
 */
public class PanelInstrucciones {

	public static final String CLAVE_VISUALIZACIONES_INSTRUCCIONES = "visualizacionesInstrucciones";

	private Activity activity;
	private LinearLayout panel;

	public PanelInstrucciones(Activity activity, ParametrosApp parametrosApp, InterfazHabilitarVistas habilitarVistas) {
		this.activity = activity;
	}

	/**
	 * Shows the text below margenSuperior unless it is already shown or has been shown
	 * numeroMaximoVisualizaciones times; a tap closes it.
	 */
	public void publicarInstrucciones(int margenSuperior, int margenInferior, final RelativeLayout capaContenido, String texto, int numeroMaximoVisualizaciones) {
		ConfiguracionDAO configuracionDAO = new ConfiguracionDAO(activity);
		String valor = configuracionDAO.getConfiguracion(CLAVE_VISUALIZACIONES_INSTRUCCIONES).getValor();
		// No stored value counts as 0 views. A stored value that is not a whole number makes
		// parseInt throw.
		int visualizaciones = (valor == null) ? 0 : Integer.parseInt(valor);
		// panel is never set back to null, so each instance shows its instructions at most once,
		// even after a tap closes them.
		if (panel != null || visualizaciones >= numeroMaximoVisualizaciones) {
			return;
		}
		// The count is raised before the panel is built, and it is one count shared by every game.
		configuracionDAO.setConfiguracion(CLAVE_VISUALIZACIONES_INSTRUCCIONES, String.valueOf(visualizaciones + 1));

		panel = new LinearLayout(activity);
		panel.setBackgroundResource(R.drawable.botton_blanco);
		panel.setPadding(20, 20, 20, 20);
		// Half the layer's width, so the layer must already be laid out.
		int anchoPanel = capaContenido.getWidth() / 2;
		new UtilidadesImagenesCaracter(activity, Arrays.asList(texto), anchoPanel, false, UtilidadesImagenesCaracter.TIPOCONTENTEDOR_MEDIANO)
				.mostrarCadenasConImagenesCaracter(panel, texto, null);
		RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(anchoPanel, RelativeLayout.LayoutParams.WRAP_CONTENT);
		layoutParams.addRule(RelativeLayout.CENTER_HORIZONTAL);
		layoutParams.topMargin = margenSuperior;
		capaContenido.addView(panel, layoutParams);
		panel.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				capaContenido.removeView(panel);
			}
		});
	}
}
