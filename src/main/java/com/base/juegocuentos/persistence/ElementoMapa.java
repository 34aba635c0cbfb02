package com.base.juegocuentos.persistence;

import android.app.Activity;
import android.widget.Button;
import android.widget.RelativeLayout;

import com.base.juegocuentos.util.Utilidades;

/**
 * An image placed at absolute coordinates of a RelativeLayout, such as a star of the star bar.
 */
public class ElementoMapa {

	private String nombreImagen;
	private int posicionX;
	private int posicionY;
	private int ancho;
	private int altura;

	public ElementoMapa(int tipo, String nombreImagen, int posicionX, int posicionY, int ancho, int altura) {
		this.nombreImagen = nombreImagen;
		this.posicionX = posicionX;
		this.posicionY = posicionY;
		this.ancho = ancho;
		this.altura = altura;
	}

	/**
	 * Adds a button showing the image at the element's place and size, and returns it.
	 */
	public Button publicarElementoMapa(Activity activity, RelativeLayout capa) {
		// Each call adds a new button to capa, so calling it twice shows the image twice.
		Button boton = new Button(activity);
		boton.setBackgroundResource(Utilidades.getIdDrawable(activity, nombreImagen));
		// Width and height are used as given; the margins put the top-left corner at posicionX,
		// posicionY from the layout's top-left.
		RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(ancho, altura);
		layoutParams.leftMargin = posicionX;
		layoutParams.topMargin = posicionY;
		capa.addView(boton, layoutParams);
		return boton;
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
}
