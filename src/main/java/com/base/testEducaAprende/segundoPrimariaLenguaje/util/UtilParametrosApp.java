package com.base.testEducaAprende.segundoPrimariaLenguaje.util;

import com.base.juegocuentos.util.ParametrosApp;

/**
 * This app's settings for the shared screens, one instance for the whole app.
 */
public class UtilParametrosApp {

	private static ParametrosApp miInstancia;

	/**
	 * Synchronized, so all threads share one instance. The icon name is set only when the instance
	 * is first created.
	 */
	public static synchronized ParametrosApp getMiInstancia() {
		if (miInstancia == null) {
			miInstancia = new ParametrosApp();
			miInstancia.setNombreImagenIconoMensajeBienvenidaPreguntas("imagen_icono_bienvenida");
		}
		return miInstancia;
	}
}
