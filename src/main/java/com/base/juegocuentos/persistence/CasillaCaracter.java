package com.base.juegocuentos.persistence;

import android.view.View;

/**
 * A box on screen of a drag game: its view, the image name it shows and the character or term it
 * holds, and whether it is done (solved, or emptied after its term was moved).
 */
public class CasillaCaracter {

	private View image;
	private String rutaImagen;
	private String caracter;
	/**
	 * A box starts not done; setAcertado and setFallado take no value and only set or clear this
	 * flag.
	 */
	private boolean acertado = false;

	public CasillaCaracter(View image, String rutaImagen, String caracter) {
		this.image = image;
		this.rutaImagen = rutaImagen;
		this.caracter = caracter;
	}

	public View getImage() {
		return image;
	}
	public String getRutaImagen() {
		return rutaImagen;
	}
	public String getCaracter() {
		return caracter;
	}
	/**
	 * Replaces the held term, so an emptied box can take a moved term.
	 */
	public void setCaracter(String caracter) {
		this.caracter = caracter;
	}
	public boolean isAcertado() {
		return acertado;
	}
	public void setAcertado() {
		acertado = true;
	}
	public void setFallado() {
		acertado = false;
	}
}
