package com.base.juegocuentos.activity.juegos;

/**
 * What a game does once the ad shown on leaving it is closed (or when there is none).
 */
public interface InterfazPublicidadInterstitial {

	void hacerAlFinalizarPublicidad();
}
