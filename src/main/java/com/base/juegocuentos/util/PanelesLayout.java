/*
 * Builds the welcome screen from a layout resource, fills its icon and its two texts through the
 * character-image helper, and lays it over everything the activity already shows. Nothing is kept
 * between calls: the button's listener closes over the panel and the two callbacks, and the panel
 * is removed through whatever parent it has at the moment it is tapped.
 */
package com.base.juegocuentos.util;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.base.juegocuentos.R;
import com.base.juegocuentos.activity.juegos.InterfazHabilitarVistas;

import java.util.Arrays;

/**
 * The welcome panel shown over a game before it starts.
 */
public class PanelesLayout {

	/**
	 * Shows the panel with its icon (0 for none), title and HTML message. Its button closes it,
	 * runs alPulsar (which loads the first question) and enables the game's controls.
	 */
	public static void mostrarPanelLayout(Activity activity, final InterfazHabilitarVistas habilitarVistas, String titulo, String mensajeHtml,
			String textoBoton, boolean isOrientationPortrait, int anchoPantalla, int altoPantalla, int idImagenIcono,
			final View.OnClickListener alPulsar, boolean isModoNocturno) {
		// Inflated without a parent, so its size comes from the params given to addContentView at
		// the end.
		final View panel = LayoutInflater.from(activity).inflate(R.layout.panel_bienvenida, null);
		((ImageView) panel.findViewById(R.id.imagenIconoBienvenida)).setImageResource(idImagenIcono);

		// Title and message share one width, three quarters of the screen, so 1080 px gives 810
		// px.
		int anchoTexto = anchoPantalla * 3 / 4;
		new UtilidadesImagenesCaracter(activity, Arrays.asList(titulo), anchoTexto, isModoNocturno, UtilidadesImagenesCaracter.TIPOCONTENTEDOR_GRANDE)
				.mostrarCadenasConImagenesCaracter((LinearLayout) panel.findViewById(R.id.linearLayoutTituloBienvenida), titulo, null);
		new UtilidadesImagenesCaracter(activity, Arrays.asList(mensajeHtml), anchoTexto, isModoNocturno, UtilidadesImagenesCaracter.TIPOCONTENTEDOR_MUY_GRANDE)
				.mostrarCadenasConImagenesCaracter((LinearLayout) panel.findViewById(R.id.linearLayoutMensajeBienvenida), mensajeHtml, null);

		Button buttonComenzar = (Button) panel.findViewById(R.id.buttonComenzar);
		buttonComenzar.setText(textoBoton);
		buttonComenzar.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				((ViewGroup) panel.getParent()).removeView(panel);
				alPulsar.onClick(view);
				habilitarVistas.setEnabledElements(true);
			}
		});
		// Match-parent on both sides makes the panel cover the whole window until its button
		// removes it.
		activity.addContentView(panel, new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT));
	}
}
