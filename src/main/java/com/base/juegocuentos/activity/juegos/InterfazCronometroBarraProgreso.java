package com.base.juegocuentos.activity.juegos;

/**
 * A game told when the time to answer a question runs out.
 */
public interface InterfazCronometroBarraProgreso {

	void tiempoCumplido();
}
