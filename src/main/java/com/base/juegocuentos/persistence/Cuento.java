package com.base.juegocuentos.persistence;

/**
 * Progress of one story in the Cuento table of the story apps.
 */
public class Cuento {

	/**
	 * The class has getters only, no setters or constructor arguments.
	 */
	private int idCuento;
	private int estadoCuento;
	private int estadoCuentoJuego;

	public int getIdCuento() {
		return idCuento;
	}
	public int getEstadoCuento() {
		return estadoCuento;
	}
	public int getEstadoCuentoJuego() {
		return estadoCuentoJuego;
	}
}
