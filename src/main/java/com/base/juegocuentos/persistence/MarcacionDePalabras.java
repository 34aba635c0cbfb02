package com.base.juegocuentos.persistence;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * A question where the right words of up to four phrases (respuestaA to respuestaD) are tapped.
 * Words are separated by spaces; a word to mark starts with "*", and may carry after "=" what
 * replaces it once marked, as in "*corre=correr".
 */
public class MarcacionDePalabras {

	/**
	 * Public, static and not final.
	 */
	public static int MAXIMO_IMAGENES_POR_LINEA = 4;

	private List<List<String>> frases = new ArrayList<List<String>>();
	private List<String> todasLasPalabras = new ArrayList<String>();
	private Set<String> soluciones = new HashSet<String>();
	private Map<String, String> explicaciones = new HashMap<String, String>();
	private Set<String> palabrasAcertadas = new HashSet<String>();
	private boolean haMarcadoAlgunaPalabra = false;
	private int anchoPantalla;

	public MarcacionDePalabras(Pregunta pregunta, int anchoPantalla) {
		this.anchoPantalla = anchoPantalla;
		// A null phrase gives an empty list, so there are always four lists and getPalabras01 to
		// 04 never go out of range.
		for (String frase : new String[]{pregunta.getRespuestaA(), pregunta.getRespuestaB(), pregunta.getRespuestaC(), pregunta.getRespuestaD()}) {
			List<String> palabras = new ArrayList<String>();
			if (frase != null) {
				for (String termino : frase.trim().split("\\s+")) {
					palabras.add(leerTermino(termino));
				}
			}
			frases.add(palabras);
		}
	}

	private String leerTermino(String termino) {
		boolean esSolucion = termino.startsWith("*");
		// Every "*" is removed. The limit of 2 keeps any later "=" in the replacement:
		// "*corre=correr" gives "corre" and "correr".
		String[] partes = termino.replace("*", "").split("=", 2);
		String palabra = partes[0];
		todasLasPalabras.add(palabra);
		if (esSolucion) {
			// A set: a word to mark in two phrases counts once, and marking either copy solves
			// both.
			soluciones.add(palabra);
			if (partes.length > 1) {
				explicaciones.put(palabra, partes[1]);
				// The replacement is also listed, so todasLasPalabras holds words and
				// replacements.
				todasLasPalabras.add(partes[1]);
			}
		}
		return palabra;
	}

	public List<String> getTodasLasPalabras() {
		return todasLasPalabras;
	}
	public List<String> getPalabras01() {
		return frases.get(0);
	}
	public List<String> getPalabras02() {
		return frases.get(1);
	}
	public List<String> getPalabras03() {
		return frases.get(2);
	}
	public List<String> getPalabras04() {
		return frases.get(3);
	}
	public boolean isPalabraYaAcertada(String palabra) {
		return palabrasAcertadas.contains(palabra);
	}
	/**
	 * Whether the word is one to mark; a word to mark is recorded as marked.
	 */
	public boolean isSolucion(String palabra) {
		// Set even when the word is not one to mark.
		haMarcadoAlgunaPalabra = true;
		if (soluciones.contains(palabra)) {
			palabrasAcertadas.add(palabra);
			return true;
		}
		return false;
	}
	/**
	 * What replaces the word once marked, or "" to keep the word.
	 */
	public String getExplicacion(String palabra) {
		String explicacion = explicaciones.get(palabra);
		return (explicacion == null) ? "" : explicacion;
	}
	public boolean estanTodasLasSolucionesContestadas() {
		return palabrasAcertadas.containsAll(soluciones);
	}
	public int getNumeroCasillasQueQuedaPorAcertar() {
		// Only words to mark enter palabrasAcertadas, so this never goes below 0.
		return soluciones.size() - palabrasAcertadas.size();
	}
	public boolean haMarcadoAlgunaPalabra() {
		return haMarcadoAlgunaPalabra;
	}
	/**
	 * The width of the panel beside the words, where what is left to mark is shown.
	 */
	public int getMargenLateralConjuntoCasillas() {
		// A quarter of the screen: 1200 px gives 300.
		return anchoPantalla / 4;
	}
}
