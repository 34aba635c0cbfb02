package com.base.juegocuentos.activity;

import android.content.Context;

import com.base.juegocuentos.persistence.Seccion;
import com.base.juegocuentos.persistence.Tema;
import com.base.juegocuentos.persistence.Test;

/**
 * What a screen of section cards does when a card is tapped.
 */
public interface AccederFichaInterface {

	/** Opens the game of the test (or the screen shown before it). */
	void accederFicha(Seccion seccion, Tema tema, Test test);

	/** Opens the final exam of the given exam topic. */
	void clickSimularExamen(Tema tema);

	/** Explains that the final exam is not available yet. */
	void clickSimularExamenInactivo();

	/**
	 * The context the list adapter builds its cards with; the other methods handle the taps on
	 * those cards.
	 */
	Context getContext();
}
