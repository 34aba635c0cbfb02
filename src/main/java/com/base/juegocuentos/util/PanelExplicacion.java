package com.base.juegocuentos.util;

import android.app.Activity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.base.juegocuentos.R;
import com.base.juegocuentos.activity.juegos.MyJuegoActivity;

import java.util.Arrays;

/**
 * The explanation of a question, shown at the bottom of the game once it is answered right, in its
 * right or its failed look. It goes away when tapped or when the next question comes.
 */
public class PanelExplicacion {

	private Activity activity;
	private RelativeLayout capaContenido;

	public PanelExplicacion(Activity activity, ParametrosApp parametrosApp, RelativeLayout capaContenido) {
		this.activity = activity;
		this.capaContenido = capaContenido;
	}

	public void publicarExplicacion(String texto, boolean acertado) {
		// A new panel is made on every call, so an earlier one still on screen stays until its own
		// tap or timer removes it.
		final LinearLayout panel = new LinearLayout(activity);
		panel.setId(R.id.panelExplicacion);
		panel.setBackgroundResource(acertado ? R.drawable.botton_acierto_sin_margen : R.drawable.botton_fallo_sin_margen);
		panel.setPadding(20, 20, 20, 20);
		// Three quarters of the layer's width. The layer must already be laid out, or getWidth
		// gives 0.
		int anchoPanel = capaContenido.getWidth() * 3 / 4;
		// Built with this one text, since mostrarCadenasConImagenesCaracter only draws strings
		// given at construction.
		new UtilidadesImagenesCaracter(activity, Arrays.asList(texto), anchoPanel, false, UtilidadesImagenesCaracter.TIPOCONTENTEDOR_GRANDE)
				.mostrarCadenasConImagenesCaracter(panel, texto, null);

		RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(anchoPanel, RelativeLayout.LayoutParams.WRAP_CONTENT);
		layoutParams.addRule(RelativeLayout.CENTER_HORIZONTAL);
		layoutParams.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
		capaContenido.addView(panel, layoutParams);

		// One Runnable serves both the tap and the timer, so the panel may be removed twice.
		final Runnable quitar = new Runnable() {
			@Override
			public void run() {
				capaContenido.removeView(panel);
			}
		};
		panel.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				quitar.run();
			}
		});
		// The next question comes TIEMPO_ESPERA_PARA_CARGAR_SIGUIENTE_PREGUNTA plus 500 ms later.
		capaContenido.postDelayed(quitar, MyJuegoActivity.TIEMPO_ESPERA_PARA_CARGAR_SIGUIENTE_PREGUNTA + 500);
	}
}
