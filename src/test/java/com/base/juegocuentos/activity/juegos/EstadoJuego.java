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
		// The class sits in the game's package so it can read the protected fields directly.
		return juego.pregunta;
	}

	public static Examen examen(MyJuegoActivity juego) {
		return juego.examen;
	}

	/** A private field of a game screen, such as the helper that holds its question's data. */
	@SuppressWarnings("unchecked")
	public static <T> T campo(MyJuegoActivity juego, String nombre) {
		// Walks up from the runtime class, so a field declared in a superclass is found too; the
		// lowest declaration of that name wins.
		for (Class<?> clase = juego.getClass(); clase != null; clase = clase.getSuperclass()) {
			try {
				java.lang.reflect.Field campo = clase.getDeclaredField(nombre);
				campo.setAccessible(true);
				return (T) campo.get(juego);
			} catch (NoSuchFieldException e) {
				// declared further up
			} catch (IllegalAccessException e) {
				// Cannot happen after setAccessible(true) unless access is refused, and then the
				// test fails.
				throw new AssertionError(e);
			}
		}
		throw new AssertionError("no hay campo " + nombre);
	}
}
