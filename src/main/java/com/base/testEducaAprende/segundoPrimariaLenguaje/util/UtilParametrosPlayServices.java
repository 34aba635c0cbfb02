package com.base.testEducaAprende.segundoPrimariaLenguaje.util;

import com.base.juegocuentos.util.ParametrosPlayServices;

/**
 * This app's scoring settings: no leaderboard and no achievements, so the games show no points.
 */
public class UtilParametrosPlayServices {

	private static ParametrosPlayServices miInstancia;

	/**
	 * Nothing is set after construction, so the leaderboard and achievements keep the
	 * constructor's values.
	 */
	public static synchronized ParametrosPlayServices getMiInstancia() {
		if (miInstancia == null) {
			miInstancia = new ParametrosPlayServices();
		}
		return miInstancia;
	}
}
