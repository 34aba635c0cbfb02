package com.base.juegocuentos.persistence;

/**
 * One slide of the word preview: an image and its text.
 */
public class SlideShow {

	private String imagen;
	private String texto;

	public SlideShow(String imagen, String texto) {
		// Both values are set only here.
		this.imagen = imagen;
		this.texto = texto;
	}

	public String getImagen() {
		return imagen;
	}
	public String getTexto() {
		return texto;
	}
}
