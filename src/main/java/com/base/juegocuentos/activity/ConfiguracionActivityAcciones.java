package com.base.juegocuentos.activity;

import android.content.Context;

import com.base.juegocuentos.bd.ConfiguracionDAO;
import com.base.juegocuentos.util.ParametrosApp;

/**
 * The settings the screens read and change, kept as keys of the Configuracion table.
 */
public class ConfiguracionActivityAcciones {

	/**
	 * These strings are the stored key names, so renaming one leaves the value already saved under
	 * the old name unread.
	 */
	public static final String CLAVE_REPRODUCIR_SONIDO = "Configuracion_reproducirSonido";
	public static final String CLAVE_IDIOMA = "idioma";
	public static final String CLAVE_PUNTUACION = "miPuntuacionEnLeaderBoard";
	public static final String CLAVE_VISUALIZACIONES_MENSAJE_PUNTUACIONES = "visualizacionesMensajePuntuaciones";
	public static final String CLAVE_JUEGO_COMPLETADO = "haCompletadoElJuego";
	public static final String CLAVE_VISTA_FICHAS_FLOTANTES = "vistaFichasFlotantes";

	private ConfiguracionDAO configuracionDAO;

	public ConfiguracionActivityAcciones(Context context, ParametrosApp parametrosApp) {
		configuracionDAO = new ConfiguracionDAO(context);
	}

	/**
	 * Sound is on until it is turned off.
	 */
	public boolean getReproducirSonido() {
		return !"false".equals(getValor(CLAVE_REPRODUCIR_SONIDO));
	}

	/**
	 * Turns the sound on or off and returns the new value.
	 */
	public boolean cambiarReproducirSonido() {
		// The value is read before it is flipped, so with the key unset (sound on) the first call
		// stores "false".
		boolean reproducirSonido = !getReproducirSonido();
		configuracionDAO.setConfiguracion(CLAVE_REPRODUCIR_SONIDO, String.valueOf(reproducirSonido));
		return reproducirSonido;
	}

	/**
	 * The language chosen in the app, or "" to follow the device's.
	 */
	public String getIdioma() {
		String idioma = getValor(CLAVE_IDIOMA);
		return (idioma == null) ? "" : idioma;
	}

	public void setIdioma(String idioma) {
		configuracionDAO.setConfiguracion(CLAVE_IDIOMA, idioma);
	}

	public int getPuntuacionClasificacion() {
		return getEntero(CLAVE_PUNTUACION);
	}

	public void guardarPuntuacionClasificacion(int puntos) {
		configuracionDAO.setConfiguracion(CLAVE_PUNTUACION, String.valueOf(puntos));
	}

	public int getNumeroVisualizacionesMensajePuntuaciones() {
		return getEntero(CLAVE_VISUALIZACIONES_MENSAJE_PUNTUACIONES);
	}

	public void setNumeroVisualizacionesMensajePuntuaciones(int numeroVisualizaciones) {
		configuracionDAO.setConfiguracion(CLAVE_VISUALIZACIONES_MENSAJE_PUNTUACIONES, String.valueOf(numeroVisualizaciones));
	}

	public boolean isHaCompletadoElJuego() {
		// Only the exact string "true" counts; an unset key means the game is not completed.
		return "true".equals(getValor(CLAVE_JUEGO_COMPLETADO));
	}

	/**
	 * Switches the preferred map view between the floating cards and the package list.
	 */
	public void cambiarVistaFichasFlotantes() {
		// Read with the same default as the sound: no value, or any value but "false", means
		// floating cards, so the first switch stores "false".
		boolean vistaFichasFlotantes = !"false".equals(getValor(CLAVE_VISTA_FICHAS_FLOTANTES));
		configuracionDAO.setConfiguracion(CLAVE_VISTA_FICHAS_FLOTANTES, String.valueOf(!vistaFichasFlotantes));
	}

	private String getValor(String clave) {
		// Callers take a null value as an unset key: getIdioma gives "", getEntero gives 0, and
		// the flags fall back to their defaults.
		return configuracionDAO.getConfiguracion(clave).getValor();
	}

	/**
	 * 0 when the key is not stored.
	 */
	private int getEntero(String clave) {
		String valor = getValor(clave);
		// A stored value that is not a whole number makes Integer.parseInt throw
		// NumberFormatException.
		return (valor == null) ? 0 : Integer.parseInt(valor);
	}
}
