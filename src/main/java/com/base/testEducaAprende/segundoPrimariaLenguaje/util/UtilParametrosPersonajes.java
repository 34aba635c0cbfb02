package com.base.testEducaAprende.segundoPrimariaLenguaje.util;

import com.base.juegocuentos.persistence.PersonajeJuego;
import com.base.testEducaAprende.segundoPrimariaLenguaje.R;

import java.util.ArrayList;
import java.util.List;

/**
 * The two characters of this app's games, María on the left and Josué on the right. Each call
 * gives new characters, since each holds the view of the screen it is shown on.
 */
public class UtilParametrosPersonajes {

	public static List<PersonajeJuego> getMiInstancia() {
		List<PersonajeJuego> personajes = new ArrayList<PersonajeJuego>();
		// Both characters pass their images in one order (parado, feliz, muy_feliz, triste,
		// muy_triste), which must match the PersonajeJuego constructor.
		personajes.add(new PersonajeJuego(PersonajeJuego.LADO_IZQUIERDO, R.drawable.personaje_maria_parado, R.drawable.personaje_maria_feliz,
				R.drawable.personaje_maria_muy_feliz, R.drawable.personaje_maria_triste, R.drawable.personaje_maria_muy_triste));
		// The list holds the left character first and the right one second.
		personajes.add(new PersonajeJuego(PersonajeJuego.LADO_DERECHO, R.drawable.personaje_josue_parado, R.drawable.personaje_josue_feliz,
				R.drawable.personaje_josue_muy_feliz, R.drawable.personaje_josue_triste, R.drawable.personaje_josue_muy_triste));
		return personajes;
	}
}
