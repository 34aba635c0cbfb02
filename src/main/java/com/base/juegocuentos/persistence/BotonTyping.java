package com.base.juegocuentos.persistence;

import android.graphics.Rect;

import java.util.ArrayList;
import java.util.List;

/**
 * One option of a matching game: its key and the name it shows, and the places where it may be
 * dropped.
 */
public class BotonTyping {

	private String clave;
	private String nombreImagen;
	/**
	 * One option can have several drop places, so each correct spot is added separately.
	 */
	private List<Rect> posicionesSolucion = new ArrayList<Rect>();

	public BotonTyping(String clave, String nombreImagen) {
		this.clave = clave;
		this.nombreImagen = nombreImagen;
	}

	public String getClave() {
		return clave;
	}
	public String getNombreImagen() {
		return nombreImagen;
	}
	public void addPosicionSolucion(Rect posicionSolucion) {
		posicionesSolucion.add(posicionSolucion);
	}
}
