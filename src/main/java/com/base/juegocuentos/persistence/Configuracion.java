package com.base.juegocuentos.persistence;

/**
 * One key and value of the Configuracion table; valor stays null while the key is not stored.
 */
public class Configuracion {

	private String clave;
	/**
	 * Null, not "", marks a key that is not stored, so readers must check for null.
	 */
	private String valor;

	public String getClave() {
		return clave;
	}
	public void setClave(String clave) {
		this.clave = clave;
	}
	public String getValor() {
		return valor;
	}
	public void setValor(String valor) {
		this.valor = valor;
	}
}
