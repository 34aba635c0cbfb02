package com.base.juegocuentos.activity.juegos;

import com.base.juegocuentos.persistence.Examen;
import com.base.juegocuentos.persistence.Pregunta;

/**
 * Read access for the tests to the state a game keeps in its protected fields.
 */
public final class EstadoJuego {

	private EstadoJuego() {
	}

	public static Pregunta pregunta(MyJuegoActivity juego) {
		return juego.pregunta;
	}

	public static Examen examen(MyJuegoActivity juego) {
		return juego.examen;
	}
}
