package com.base.juegocuentos.activity.juegos;

/**
 * A game whose controls can be locked while a panel or a transition is shown.
 */
public interface InterfazHabilitarVistas {

	/**
	 * false locks the game's controls, and true unlocks them again.
	 */
	void setEnabledElements(boolean enabled);

	/** Leaves the game. */
	void hacerAlFinalizarJuego();
}
