package com.base.testEducaAprende.segundoPrimariaLenguaje.util;

import com.base.juegocuentos.util.ParametrosMapaFichasFlotantes;

/**
 * This app's settings of the section cards; it has no floating map to switch to.
 */
public class UtilParametrosMapaFichasFlotantes {

	private static ParametrosMapaFichasFlotantes miInstancia;

	/**
	 * Synchronized, so all callers share one instance. No setter is called, so it keeps the
	 * constructor's values.
	 */
	public static synchronized ParametrosMapaFichasFlotantes getMiInstancia() {
		if (miInstancia == null) {
			miInstancia = new ParametrosMapaFichasFlotantes();
		}
		return miInstancia;
	}
}
