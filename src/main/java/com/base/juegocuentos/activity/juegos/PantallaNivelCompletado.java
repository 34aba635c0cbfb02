/*
 * Builds the end-of-game panel and adds it on top of the game's content layer. It inflates the
 * layout, picks the background by outcome, and builds the result text joined with "<br>". It wires
 * the two buttons back to methods of the game, centers the panel, and sets every character to very
 * happy or very sad for 10000. A null examen leaves only the passed or not-passed line.
 */
package com.base.juegocuentos.activity.juegos;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.base.juegocuentos.R;
import com.base.juegocuentos.persistence.Examen;
import com.base.juegocuentos.persistence.PersonajeJuego;
import com.base.juegocuentos.util.UtilidadesImagenesCaracter;

import java.util.Arrays;
import java.util.List;

/**
 * The end of a game: whether it was passed, the right answers (and the grade in grade mode), and
 * the buttons to play it again or to leave. The game keeps running behind it to store the result.
 */
public class PantallaNivelCompletado {

	public static void mostrarResultadoFinDeJuego(Activity activity, final MyJuegoActivity juego, RelativeLayout capaContenido, boolean esSolucionado,
			List<PersonajeJuego> personajesJuegos, Examen examen) {
		// With a null root, the layout's own root params are not applied. The params set further
		// down are the ones used.
		View panel = LayoutInflater.from(activity).inflate(R.layout.pantalla_nivel_completado, null);
		panel.setBackgroundResource(esSolucionado ? R.drawable.botton_acierto_con_margen : R.drawable.botton_fallo_con_margen);

		String texto = activity.getString(esSolucionado ? R.string.JuegoSuperado : R.string.JuegoNoSuperado);
		// A game without questions (the puzzle) has no exam to count.
		if (examen != null) {
			// For example, with 7 right out of 10 this adds "<br>Aciertos: 7/10".
			texto += "<br>" + activity.getString(R.string.Aciertos) + ": " + examen.getPreguntasAcertadas() + "/" + examen.getNumeroPreguntas();
		}
		// Checked separately, because the grade line is optional even when there is an exam.
		if (examen != null && examen.isMostrarNota()) {
			texto += "<br>" + activity.getString(R.string.Nota) + ": " + examen.getNota() + "/10";
		}
		// If capaContenido has not been laid out yet, getWidth() is 0 and so is the text width.
		int anchoTexto = capaContenido.getWidth() * 2 / 3;
		new UtilidadesImagenesCaracter(activity, Arrays.asList(texto), anchoTexto, false, UtilidadesImagenesCaracter.TIPOCONTENTEDOR_GRANDE)
				.mostrarCadenasConImagenesCaracter((LinearLayout) panel.findViewById(R.id.linearLayoutTextoNivelCompletado), texto, null);

		// Both buttons call back into the game that is still running behind the panel.
		panel.findViewById(R.id.buttonNivelVolverAhacer).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				juego.onClickVolverAhacer(view);
			}
		});
		panel.findViewById(R.id.buttonNivelSiguiente).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				juego.hacerAlFinalizarJuego();
			}
		});

		RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
		layoutParams.addRule(RelativeLayout.CENTER_IN_PARENT);
		// CENTER_IN_PARENT places the panel in the middle of capaContenido, over the game's views.
		capaContenido.addView(panel, layoutParams);

		// Every character gets the same reaction, chosen by esSolucionado.
		for (PersonajeJuego personajeJuego : personajesJuegos) {
			if (esSolucionado) {
				personajeJuego.publicarPersonajeMuyFeliz(10000);
			} else {
				personajeJuego.publicarPersonajeMuyTriste(10000);
			}
		}
	}
}
