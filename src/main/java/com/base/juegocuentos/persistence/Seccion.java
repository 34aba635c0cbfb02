package com.base.juegocuentos.persistence;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * A section of the map with its topics; it travels in Intents, so its list stays serializable.
 */
public class Seccion implements Serializable {

	private static final long serialVersionUID = 1L;
	private int idSeccion;
	private String seccion = "";
	private int idBloque;
	private ArrayList<Tema> temas = new ArrayList<Tema>();

	public int getIdSeccion() {
		return idSeccion;
	}
	public void setIdSeccion(int idSeccion) {
		this.idSeccion = idSeccion;
	}
	public String getSeccion() {
		return seccion;
	}
	public void setSeccion(String seccion) {
		this.seccion = seccion;
	}
	public void setIdBloque(int idBloque) {
		this.idBloque = idBloque;
	}
	public List<Tema> getTemas() {
		return temas;
	}
	public void setTemas(List<Tema> temas) {
		// Copied into an ArrayList so the section stays serializable in Intents and apart from the
		// caller's list.
		this.temas = new ArrayList<Tema>(temas);
	}
	public void addTema(Tema tema) {
		temas.add(tema);
	}
	/**
	 * Completed when every topic is completed (estado 2); a section without topics is not.
	 */
	public boolean isSeccionCompletada() {
		for (Tema tema : temas) {
			// estado must not be null: setEstado accepts null, and intValue would then throw.
			if (tema.getEstado().intValue() != 2) {
				return false;
			}
		}
		return !temas.isEmpty();
	}
	public int getNumeroTests() {
		int numeroTests = 0;
		for (Tema tema : temas) {
			// Sums each topic's stored numeroTest, not the size of its tests list.
			numeroTests += tema.getNumeroTest();
		}
		return numeroTests;
	}
}
