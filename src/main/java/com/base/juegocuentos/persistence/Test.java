package com.base.juegocuentos.persistence;

import java.io.Serializable;

/**
 * A row of TemaTest: test idTest of topic idTema, keyed by idRelacion (idTemaTest); estado 0
 * pending, 21 passed, 22 failed.
 */
public class Test implements Serializable {

	private static final long serialVersionUID = 1L;
	/**
	 * The row key; idTest is only the number shown in the name.
	 */
	private int idRelacion;
	private int idTema;
	private int idTest;
	private int estado;
	private int activo;
	/**
	 * CargarDatos splits this on commas and parses each entry, so an empty or non-numeric entry
	 * throws NumberFormatException.
	 */
	private String idsPregunta = "";

	public int getIdRelacion() {
		return idRelacion;
	}
	public void setIdRelacion(int idRelacion) {
		this.idRelacion = idRelacion;
	}
	public int getIdTema() {
		return idTema;
	}
	public void setIdTema(int idTema) {
		this.idTema = idTema;
	}
	public int getIdTest() {
		return idTest;
	}
	public void setIdTest(int idTest) {
		this.idTest = idTest;
	}
	public int getEstado() {
		return estado;
	}
	public void setEstado(int estado) {
		this.estado = estado;
	}
	public int getActivo() {
		return activo;
	}
	public void setActivo(int activo) {
		this.activo = activo;
	}
	/**
	 * Comma separated ids of the questions of the test, in the order they are asked.
	 */
	public String getIdsPregunta() {
		return idsPregunta;
	}
	public void setIdsPregunta(String idsPregunta) {
		this.idsPregunta = idsPregunta;
	}
	/**
	 * The table has no name column; the name is built from the test number, e.g. "Test 2".
	 */
	public String getNombreTest() {
		// idTest 2 gives "Test 2".
		return "Test " + idTest;
	}
}
