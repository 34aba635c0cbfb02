package com.base.juegocuentos.persistence;

/**
 * A labelled object of a board: its word, image and sound, its rectangle on the board, and where
 * its label goes. orientacionFlecha is the arrow from the label to the object: 1 right (the label
 * is left of the object), 2 left (label right of it), 3 up (label below it), 4 down (label above it).
 */
public class PalabraDeMil {

	private String texto = "";
	private String nombreImagen = "";
	private String nombreAudio = "";
	private boolean publicarImagenEnLamina;
	private int posicionX;
	private int posicionY;
	private int ancho;
	private int altura;
	private int orientacionFlecha;
	private int anchoRecuadro;
	private int altoRecuadro;

	public String getTexto() {
		return texto;
	}
	public void setTexto(String texto) {
		this.texto = texto;
	}
	public String getNombreImagen() {
		return nombreImagen;
	}
	public void setNombreImagen(String nombreImagen) {
		this.nombreImagen = nombreImagen;
	}
	public String getNombreAudio() {
		return nombreAudio;
	}
	public void setNombreAudio(String nombreAudio) {
		this.nombreAudio = nombreAudio;
	}
	public boolean isPublicarImagenEnLamina() {
		return publicarImagenEnLamina;
	}
	public void setPublicarImagenEnLamina(boolean publicarImagenEnLamina) {
		this.publicarImagenEnLamina = publicarImagenEnLamina;
	}
	public int getPosicionX() {
		return posicionX;
	}
	public int getPosicionY() {
		return posicionY;
	}
	public int getAncho() {
		return ancho;
	}
	public int getAltura() {
		return altura;
	}
	/**
	 * Sets the object's rectangle, in the original picture's pixels.
	 */
	public void setRectangulo(int posicionX, int posicionY, int ancho, int altura) {
		this.posicionX = posicionX;
		this.posicionY = posicionY;
		this.ancho = ancho;
		this.altura = altura;
	}
	public int getOrientacionFlecha() {
		return orientacionFlecha;
	}
	public void setOrientacionFlecha(int orientacionFlecha) {
		this.orientacionFlecha = orientacionFlecha;
	}
	public int getAnchoRecuadro() {
		return anchoRecuadro;
	}
	public void setAnchoRecuadro(int anchoRecuadro) {
		this.anchoRecuadro = anchoRecuadro;
	}
	public int getAltoRecuadro() {
		return altoRecuadro;
	}
	public void setAltoRecuadro(int altoRecuadro) {
		this.altoRecuadro = altoRecuadro;
	}

	/**
	 * Scales the rectangle from the original picture to the area it is shown in.
	 */
	public void adaptarValoresAlDispositivoActual(int anchoPantalla, int altoDisponible, int anchoImagenOriginal, int altoImagenOriginal) {
		// Multiplies before dividing so integer division keeps the precision: x 300, screen 720,
		// original 1080 gives 300*720/1080 = 200, while 720/1080 first would give 0. Each call
		// scales again, and an original size of 0 throws ArithmeticException.
		posicionX = posicionX * anchoPantalla / anchoImagenOriginal;
		ancho = ancho * anchoPantalla / anchoImagenOriginal;
		posicionY = posicionY * altoDisponible / altoImagenOriginal;
		altura = altura * altoDisponible / altoImagenOriginal;
	}

	/**
	 * The left of a label anchoTexto wide: beside the object, on the side the arrow points from,
	 * or centred on it when the arrow is vertical.
	 */
	public int getPosicionXtexto(int anchoTexto) {
		// Orientations 3, 4 and any other value centre the label horizontally.
		if (orientacionFlecha == 1) {
			return posicionX - anchoTexto;
		} else if (orientacionFlecha == 2) {
			return posicionX + ancho;
		}
		// x 100, ancho 80, label 40 wide gives 100 + 20 = 120.
		return posicionX + (ancho - anchoTexto) / 2;
	}

	/**
	 * The top of a label altoTexto high: below the object, or above it by the label's whole box
	 * (altoRecuadro, with the arrow's room), when the arrow is vertical; or centred on it.
	 */
	public int getPosicionYtexto(int altoTexto) {
		if (orientacionFlecha == 3) {
			return posicionY + altura;
		} else if (orientacionFlecha == 4) {
			// Moves up by altoRecuadro, not altoTexto, so the arrow's room fits between label and
			// object.
			return posicionY - altoRecuadro;
		}
		// Orientations 1, 2 and any other value centre the label vertically.
		return posicionY + (altura - altoTexto) / 2;
	}
}
