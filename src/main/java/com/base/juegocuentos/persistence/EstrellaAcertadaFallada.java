package com.base.juegocuentos.persistence;

import android.widget.Button;

/**
 * One star of the star bar, filled once its answer is known.
 */
public class EstrellaAcertadaFallada {

	private Button button;
	/**
	 * Starts empty. Setting this flag does not change the button's image.
	 */
	private boolean estrellaRellenada = false;

	public EstrellaAcertadaFallada(Button button) {
		this.button = button;
	}

	public Button getButton() {
		return button;
	}
	public boolean isEstrellaRellenada() {
		return estrellaRellenada;
	}
	public void setEstrellaRellenada(boolean estrellaRellenada) {
		this.estrellaRellenada = estrellaRellenada;
	}
}
