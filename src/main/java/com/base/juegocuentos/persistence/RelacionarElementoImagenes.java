package com.base.juegocuentos.persistence;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * A question that matches words with pictures: respuestaA and respuestaB are two comma lists in
 * the same order, one of words and one of images (the one with "imagen_"). The words (options A)
 * are dragged from the left column onto the blank box beside their picture (options B).
 */
public class RelacionarElementoImagenes {

	private static final String PREFIJO_IMAGEN = "imagen_";

	private String[] palabras;
	private String[] opcionesB;
	private int anchoPantalla;
	private int tamanoAnchoBoton;
	private int tamanoAlturaBoton;
	private List<BotonTyping> botonesA;
	private List<BotonTyping> botonesTotales;

	public RelacionarElementoImagenes(Pregunta pregunta, int anchoPantalla, int altoPantalla) {
		// Only respuestaA is checked for the prefix; if it lacks it, A is the words. It must not
		// be empty, since setRespuestas stores an empty answer as null.
		boolean imagenesEnA = pregunta.getRespuestaA().contains(PREFIJO_IMAGEN);
		palabras = separar(imagenesEnA ? pregunta.getRespuestaB() : pregunta.getRespuestaA());
		opcionesB = separar(imagenesEnA ? pregunta.getRespuestaA() : pregunta.getRespuestaB());
		this.anchoPantalla = anchoPantalla;
		tamanoAnchoBoton = anchoPantalla / 5;
		// Each row is a picture twice a button's height plus a gap of half a button, in about
		// two thirds of the screen's height.
		tamanoAlturaBoton = Math.min(tamanoAnchoBoton / 2, altoPantalla * 2 / (3 * (palabras.length * 5 / 2 + 1)));
	}

	private static String[] separar(String lista) {
		// String.split drops trailing empty entries, and each entry is trimmed, so "perro, gato,"
		// gives "perro" and "gato".
		String[] elementos = lista.split(",");
		for (int i = 0; i < elementos.length; i++) {
			elementos[i] = elementos[i].trim();
		}
		return elementos;
	}

	/**
	 * Builds the options to drag and the boxes to fill, one each per pair.
	 */
	public void crearBotones() {
		botonesA = new ArrayList<BotonTyping>();
		botonesTotales = new ArrayList<BotonTyping>();
		for (int i = 0; i < palabras.length; i++) {
			botonesA.add(new BotonTyping("A" + i, palabras[i]));
			// Box i is built from the same word as option i, so a dragged option and its box match
			// by text.
			botonesTotales.add(new BotonTyping("B" + i, palabras[i]));
		}
	}

	public List<String> getTodosLosNombres() {
		List<String> nombres = new ArrayList<String>();
		for (String palabra : palabras) {
			nombres.add(desformatearNombreImagen(palabra));
		}
		return nombres;
	}

	/**
	 * The text of an image name: "imagen_arbol_grande" gives "arbol grande"; a word stays as it is.
	 */
	public String desformatearNombreImagen(String nombreImagen) {
		// Removes the prefix wherever it appears and turns every underscore into a space.
		return nombreImagen.replace(PREFIJO_IMAGEN, "").replace("_", " ");
	}

	public void desordenarBotonesA() {
		// Only the options move; the boxes keep pair order. Needs crearBotones first.
		Collections.shuffle(botonesA);
	}
	public List<BotonTyping> getBotonesA() {
		return botonesA;
	}
	public List<BotonTyping> getBotonesTotales() {
		return botonesTotales;
	}
	public String[] getOpcionesB() {
		return opcionesB;
	}
	public int getTamanoAnchoBoton() {
		return tamanoAnchoBoton;
	}
	public int getTamanoAlturaBoton() {
		return tamanoAlturaBoton;
	}

	private int getPosicionYFila(int fila) {
		// Rows are 2.5 button heights apart: height 72 puts row 0 at 36 and row 1 at 216.
		return tamanoAlturaBoton / 2 + fila * (tamanoAlturaBoton * 5 / 2);
	}
	public int getPosicionXBotonA() {
		return anchoPantalla / 20;
	}
	public int getPosicionYBotonA(int indice) {
		// Half a button down centres the option on a picture two buttons high.
		return getPosicionYFila(indice) + tamanoAlturaBoton / 2;
	}
	public int getPosicionXBotonB(int indice) {
		return anchoPantalla * 2 / 5;
	}
	public int getPosicionYBotonB(int indice) {
		return getPosicionYFila(indice);
	}
	public int getPosicionXCasillaEnBlanco(int indice) {
		// The box goes right of the picture, one twentieth of the width further: width 800 gives
		// 320 + 160 + 40 = 520.
		return getPosicionXBotonB(indice) + tamanoAnchoBoton + anchoPantalla / 20;
	}
	public int getPosicionYCasillaEnBlanco(int indice) {
		return getPosicionYFila(indice) + tamanoAlturaBoton / 2;
	}
}
