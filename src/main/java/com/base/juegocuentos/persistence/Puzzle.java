package com.base.juegocuentos.persistence;

import java.util.ArrayList;
import java.util.List;

/**
 * A puzzle of numeroPiezasAncho by numeroPiezasAlto pieces. The piece images are named after the
 * puzzle's image and their place, counted row by row from 1: "granja_1", "granja_2"...
 */
public class Puzzle {

	private String nombre = "";
	private String personaje = "";
	private String nombreImagen = "";
	private int numeroPiezasAncho;
	private int numeroPiezasAlto;
	private List<String> textos = new ArrayList<String>();
	private List<PiezaPuzzle> piezasPuzzle = new ArrayList<PiezaPuzzle>();

	public String getNombre() {
		return nombre;
	}
	public void setNombre(String nombre) {
		this.nombre = nombre;
	}
	/** The drawable of the character shown at the start, or "" for the game's own. */
	public String getPersonaje() {
		return personaje;
	}
	public void setPersonaje(String personaje) {
		this.personaje = personaje;
	}
	public void setNombreImagen(String nombreImagen) {
		this.nombreImagen = nombreImagen;
	}
	public int getNumeroPiezasAncho() {
		return numeroPiezasAncho;
	}
	public int getNumeroPiezasAlto() {
		return numeroPiezasAlto;
	}
	public void setNumeroPiezas(int numeroPiezasAncho, int numeroPiezasAlto) {
		this.numeroPiezasAncho = numeroPiezasAncho;
		this.numeroPiezasAlto = numeroPiezasAlto;
	}
	public List<String> getTextos() {
		return textos;
	}
	public void setTextos(List<String> textos) {
		// Stored as given, not copied.
		this.textos = textos;
	}
	public int getNumeroPiezasPuzzle() {
		// 3 by 2 pieces gives 6.
		return numeroPiezasAncho * numeroPiezasAlto;
	}
	public List<PiezaPuzzle> getPiezasPuzzle() {
		return piezasPuzzle;
	}
	public void setPiezasPuzzle(List<PiezaPuzzle> piezasPuzzle) {
		this.piezasPuzzle = piezasPuzzle;
	}

	/** The pieces in board order, row by row, each without a view yet. */
	public void crearPiezasPuzzles() {
		// Replaces the list, dropping earlier pieces and their views.
		piezasPuzzle = new ArrayList<PiezaPuzzle>();
		for (int i = 1; i <= getNumeroPiezasPuzzle(); i++) {
			// Needs the image name and the piece counts set first: "granja" with 3 by 2 gives
			// "granja_1" to "granja_6". Zero pieces gives an empty list.
			piezasPuzzle.add(new PiezaPuzzle("", nombreImagen + "_" + i, null));
		}
	}
}
