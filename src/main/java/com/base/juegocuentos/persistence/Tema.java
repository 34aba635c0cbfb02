/*
 * A topic of a section: its name, game type, progress state and its tests. Seccion reads these
 * objects to decide completion and count tests, and CargarDatos receives one as an Intent extra,
 * so the type and its list stay serializable.
 */
package com.base.juegocuentos.persistence;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * A topic with its tests; estado 0 not started, 1 started, 2 completed.
 */
public class Tema implements Serializable {

	private static final long serialVersionUID = 1L;
	private int idTema;
	private String tema = "";
	private int idSeccion;
	/**
	 * Stored apart from tests; Seccion.getNumeroTests adds these counts, not the sizes of the test
	 * lists.
	 */
	private int numeroTest;
	/**
	 * Boxed, and Seccion.isSeccionCompletada unboxes it with intValue(), so it must not be set to
	 * null.
	 */
	private Integer estado = 0;
	private String iconoTema = "";
	/**
	 * Passed with idTema to PreguntaDAO.getListPreguntasPorTema when the questions are loaded.
	 */
	private int tipoJuego;
	private ArrayList<Test> tests = new ArrayList<Test>();

	public int getIdTema() {
		return idTema;
	}
	public void setIdTema(int idTema) {
		this.idTema = idTema;
	}
	public String getTema() {
		return tema;
	}
	public void setTema(String tema) {
		this.tema = tema;
	}
	public int getIdSeccion() {
		return idSeccion;
	}
	public void setIdSeccion(int idSeccion) {
		this.idSeccion = idSeccion;
	}
	public int getNumeroTest() {
		return numeroTest;
	}
	public void setNumeroTest(int numeroTest) {
		this.numeroTest = numeroTest;
	}
	public Integer getEstado() {
		return estado;
	}
	public void setEstado(Integer estado) {
		this.estado = estado;
	}
	public void setIconoTema(String iconoTema) {
		this.iconoTema = iconoTema;
	}
	public int getTipoJuego() {
		return tipoJuego;
	}
	public void setTipoJuego(int tipoJuego) {
		this.tipoJuego = tipoJuego;
	}
	public List<Test> getTests() {
		return tests;
	}
	/**
	 * Copies into an ArrayList, so the field stays serializable and later changes to the caller's
	 * list do not reach it.
	 */
	public void setTests(List<Test> tests) {
		this.tests = new ArrayList<Test>(tests);
	}
}
