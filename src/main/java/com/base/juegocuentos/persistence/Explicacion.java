package com.base.juegocuentos.persistence;

/**
 * Explanation (syllabus text) of a section; texto is "" when the section has none.
 */
public class Explicacion {

	private int idSeccion;
	/**
	 * Defaults to "", so a section without explanation reads as empty text, not null.
	 */
	private String texto = "";

	public int getIdSeccion() {
		return idSeccion;
	}
	public void setIdSeccion(int idSeccion) {
		this.idSeccion = idSeccion;
	}
	public String getTexto() {
		return texto;
	}
	public void setTexto(String texto) {
		this.texto = texto;
	}
}
