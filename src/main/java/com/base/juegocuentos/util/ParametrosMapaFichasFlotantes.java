package com.base.juegocuentos.util;

import java.io.Serializable;

/**
 * Settings of the section cards, shared by the floating-card map and the package list.
 */
public class ParametrosMapaFichasFlotantes implements Serializable {

	private static final long serialVersionUID = 1L;
	/**
	 * Off by default, so the switch is hidden unless setMostrarCambioDePantalla turns it on.
	 */
	private boolean mostrarCambioDePantalla = false;
	private boolean mostrarCadenasConImagenesCaracterEnMapaFichasFlotantes = true;
	private boolean nombreRotuloSeccionConIndice = true;
	private int alturaLayoutLineaSeparacion = 4;

	/** Whether the map offers the switch to the other view (game type key 10001). */
	public boolean isMostrarCambioDePantalla() {
		return mostrarCambioDePantalla;
	}
	/**
	 * This is the only setter, so the other settings keep their defaults.
	 */
	public void setMostrarCambioDePantalla(boolean mostrarCambioDePantalla) {
		this.mostrarCambioDePantalla = mostrarCambioDePantalla;
	}
	public boolean isMostrarCadenasConImagenesCaracterEnMapaFichasFlotantes() {
		return mostrarCadenasConImagenesCaracterEnMapaFichasFlotantes;
	}
	/** Whether a section's title starts with its number, as in "3. Name". */
	public boolean isNombreRotuloSeccionConIndice() {
		return nombreRotuloSeccionConIndice;
	}
	/** Height in px of the line between two topic rows of a card. */
	public int getAlturaLayoutLineaSeparacion() {
		return alturaLayoutLineaSeparacion;
	}
}
