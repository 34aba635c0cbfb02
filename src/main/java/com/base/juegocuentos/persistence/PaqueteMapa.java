package com.base.juegocuentos.persistence;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * A package (block) of sections shown as one row of the package list.
 */
public class PaqueteMapa implements Serializable {

	private static final long serialVersionUID = 1L;
	private int idPaquete;
	private String nombrePaquete = "";
	private ArrayList<Seccion> secciones = new ArrayList<Seccion>();

	public int getIdPaquete() {
		return idPaquete;
	}
	public void setIdPaquete(int idPaquete) {
		this.idPaquete = idPaquete;
	}
	public String getNombrePaquete() {
		return nombrePaquete;
	}
	public void setNombrePaquete(String nombrePaquete) {
		this.nombrePaquete = nombrePaquete;
	}
	public List<Seccion> getSecciones() {
		return secciones;
	}
	public void setSecciones(List<Seccion> secciones) {
		// Copied into an ArrayList so the field stays serializable and later changes to the
		// caller's list do not reach it.
		this.secciones = new ArrayList<Seccion>(secciones);
	}
	/**
	 * Completed when every one of its sections is completed.
	 */
	public boolean isPaqueteCompletado() {
		for (Seccion seccion : secciones) {
			if (!seccion.isSeccionCompletada()) {
				return false;
			}
		}
		// A package without sections is not completed.
		return !secciones.isEmpty();
	}
}
