package com.base.juegocuentos.persistence;

/**
 * The reading text of a reading test, with its image; both "" when the test has none.
 */
public class ComprensionLectora {

	private int idComprensionLectora;
	private int idTema;
	/**
	 * Defaults to "" rather than null, so a test without text or image reads as empty.
	 */
	private String texto = "";
	private String imagen = "";

	public void setIdComprensionLectora(int idComprensionLectora) {
		this.idComprensionLectora = idComprensionLectora;
	}
	public void setIdTema(int idTema) {
		this.idTema = idTema;
	}
	public String getTexto() {
		return texto;
	}
	public void setTexto(String texto) {
		this.texto = texto;
	}
	public String getImagen() {
		return imagen;
	}
	public void setImagen(String imagen) {
		this.imagen = imagen;
	}
}
