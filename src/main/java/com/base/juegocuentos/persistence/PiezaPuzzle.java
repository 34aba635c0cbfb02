package com.base.juegocuentos.persistence;

import android.view.View;

/**
 * A piece of a puzzle: the image it shows (its name is also its key) and its view.
 */
public class PiezaPuzzle {

	private String tag;
	private String nombreImagen;
	private View view;
	/**
	 * Starts false until the piece is placed right.
	 */
	private boolean acertado = false;

	/**
	 * Puzzle.crearPiezasPuzzles passes an empty tag and a null view; the view is set later.
	 */
	public PiezaPuzzle(String tag, String nombreImagen, View view) {
		this.tag = tag;
		this.nombreImagen = nombreImagen;
		this.view = view;
	}

	public String getNombreImagen() {
		return nombreImagen;
	}
	public View getView() {
		return view;
	}
	public void setView(View view) {
		this.view = view;
	}
	public void setTag(String tag) {
		this.tag = tag;
	}
	public boolean isAcertado() {
		return acertado;
	}
	public void setAcertado(boolean acertado) {
		this.acertado = acertado;
	}
}
