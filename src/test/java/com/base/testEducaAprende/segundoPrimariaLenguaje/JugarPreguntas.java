package com.base.testEducaAprende.segundoPrimariaLenguaje;

import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.view.View;
import android.widget.LinearLayout;

import com.base.juegocuentos.activity.juegos.EstadoJuego;
import com.base.juegocuentos.activity.juegos.MyJuegoActivity;
import com.base.juegocuentos.persistence.Pregunta;

import java.util.Arrays;

/**
 * Plays a question game as a player does: the welcome panel's button, then a tap on an answer.
 */
public final class JugarPreguntas {

	/**
	 * Only static helpers; no instances.
	 */
	private JugarPreguntas() {
	}

	public static void comenzar(Activity juego) {
		juego.findViewById(R.id.buttonComenzar).performClick();
		// The click alone does not load the question, so this waits until one is shown.
		Navegacion.esperar(() -> EstadoJuego.pregunta((MyJuegoActivity) juego) != null);
	}

	/**
	 * Taps the right answer of the question shown, or a wrong one, and waits for what follows: the
	 * next question after a right answer, nothing after a wrong one.
	 */
	public static void responder(Activity juego, boolean bien) {
		MyJuegoActivity preguntas = (MyJuegoActivity) juego;
		Pregunta pregunta = EstadoJuego.pregunta(preguntas);
		int numero = EstadoJuego.examen(preguntas).getNumeroPreguntaActual();
		int correcta = Arrays.asList(pregunta.getRespuestasPosibles()).indexOf(pregunta.getRespuesta());
		LinearLayout respuestas = juego.findViewById(R.id.linearLayoutRespuestas);
		// A wrong answer is child 1 if the right one is 0, else child 0. At least two answers are
		// needed.
		View respuesta = respuestas.getChildAt(bien ? correcta : (correcta == 0 ? 1 : 0));
		// Some answers are layouts whose first child takes the tap.
		if (respuesta.hasOnClickListeners()) {
			respuesta.performClick();
		} else {
			((LinearLayout) respuesta).getChildAt(0).performClick();
		}
		// A wrong answer leaves the same question on screen, so there is nothing to wait for.
		if (bien) {
			// On the last question the exam ends instead of the number going up.
			assertTrue(Navegacion.esperar(() -> EstadoJuego.examen(preguntas).isTerminado()
					|| EstadoJuego.examen(preguntas).getNumeroPreguntaActual() > numero));
		}
	}

	/** Waits for the end screen of the game. */
	public static void esperarFin(Activity juego) {
		// The end screen is recognised by its next-level button.
		assertTrue(Navegacion.esperar(() -> juego.findViewById(R.id.buttonNivelSiguiente) != null));
	}
}
