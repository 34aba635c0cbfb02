package com.base.juegocuentos.persistence;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

/**
 * An ordering question: respuestaA holds the terms in their right order, separated by commas, and
 * respuestaB the terms already placed when the question starts (in that same order), if any. The
 * terms to move are the placed ones first, in order, then the rest shuffled.
 */
public class Ordenacion {

	private List<String> listaSolucion;
	private List<String> casillasRellenadasPreviamente = new ArrayList<String>();
	private List<String> listaDesordenada;

	public Ordenacion(Pregunta pregunta) {
		// respuestaA must be set; respuestaB may be null.
		listaSolucion = separar(pregunta.getRespuestaA());
		if (pregunta.getRespuestaB() != null) {
			casillasRellenadasPreviamente = separar(pregunta.getRespuestaB());
		}
		List<String> porColocar = new ArrayList<String>(listaSolucion);
		for (String termino : casillasRellenadasPreviamente) {
			// remove drops only the first equal term, so a term written twice but placed once
			// still has one copy to move.
			porColocar.remove(termino);
		}
		Collections.shuffle(porColocar);
		// Placed terms come first, so they fill positions 0 to k-1.
		listaDesordenada = new ArrayList<String>(casillasRellenadasPreviamente);
		listaDesordenada.addAll(porColocar);
	}

	private static List<String> separar(String terminos) {
		List<String> lista = new ArrayList<String>();
		for (String termino : Arrays.asList(terminos.split(","))) {
			lista.add(termino.trim());
		}
		return lista;
	}

	public List<String> getListaSolucion() {
		return listaSolucion;
	}
	public List<String> getListaDesordenada() {
		return listaDesordenada;
	}
	public List<String> getCasillasRellenadasPreviamente() {
		return casillasRellenadasPreviamente;
	}
	/**
	 * The position of the term among the terms to move, searching from desde; -1 if not found.
	 */
	public int getPosicionCasillaOrigen(String termino, int desde) {
		return buscar(listaDesordenada, termino, desde);
	}
	/**
	 * The position of the term in the solution, searching from desde; -1 if not found.
	 */
	public int getPosicionCasillaDestino(String termino, int desde) {
		return buscar(listaSolucion, termino, desde);
	}
	/**
	 * desde lets a repeated term be found at its next place after one already used.
	 */
	private static int buscar(List<String> lista, String termino, int desde) {
		for (int i = desde; i < lista.size(); i++) {
			if (lista.get(i).equals(termino)) {
				return i;
			}
		}
		return -1;
	}
	public int getTamanoMaxCaracteresLinea() {
		int tamanoMaximo = 0;
		for (String termino : listaSolucion) {
			tamanoMaximo = Math.max(tamanoMaximo, termino.length());
		}
		return tamanoMaximo;
	}
}
