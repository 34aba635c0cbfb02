package com.base.juegocuentos.persistence;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * The draggable characters of a typing game: those of the answer and some filler ones, shuffled.
 * A letter group drawn as one tile ("ll") is handled as a one-character key ("@"), the same key
 * the character images use.
 */
public class BotonCaracter {

	private static final Map<String, String> NOMBRES_IMAGEN = new HashMap<String, String>();
	static {
		NOMBRES_IMAGEN.put(",", "coma");
		NOMBRES_IMAGEN.put(".", "punto");
		NOMBRES_IMAGEN.put(" ", "en_blanco");
		// The key of "ll" in GRUPOS_LETRAS; it must match that key for the image to resolve to
		// letra_doble_l.
		NOMBRES_IMAGEN.put("@", "doble_l");
	}

	private String caracteres;
	private String textoRelleno;
	private List<String> botonesTotales = new ArrayList<String>();

	public BotonCaracter(String caracteres, String textoRelleno) {
		this.caracteres = caracteres;
		this.textoRelleno = textoRelleno;
	}

	/** Image suffix of an empty box: "letra_en_blanco". */
	public static String ESPACIO_EN_BLANCO = "en_blanco";

	/**
	 * Keys must be characters that never appear in the texts, because convierteClaveACaracter
	 * turns every key back into its group.
	 */
	private static final String[][] GRUPOS_LETRAS = {{"ll", "@"}};

	/**
	 * One button for each character of the answer and of the filler text, in random order; the
	 * gaps ("x") of the answer are kept for the callers to skip.
	 */
	public void crearBotonesTyping() {
		botonesTotales = new ArrayList<String>();
		// Groups become keys before the text is split into characters, so "calle" gives buttons c,
		// a, @, e. The conversion runs on the joined text, so an answer ending in l and filler
		// starting with l merge into one key.
		for (char caracter : convierteGrupoLetrasEnClave(caracteres + textoRelleno).toCharArray()) {
			botonesTotales.add(String.valueOf(caracter));
		}
		// The order of the buttons differs on every call.
		Collections.shuffle(botonesTotales);
	}

	public List<String> getBotonesTotales() {
		return botonesTotales;
	}

	public int numeroBotonesTotales() {
		return botonesTotales.size();
	}

	/**
	 * The image of a character's button: "numero_5" for a digit, "letra_..." for the rest.
	 */
	public String getNombreImagenBoton(String caracter) {
		// Only a single digit gives numero_7; anything else, even a multi-digit string, gets a
		// letra_ name.
		if (caracter.length() == 1 && Character.isDigit(caracter.charAt(0))) {
			return "numero_" + caracter;
		}
		String nombre = NOMBRES_IMAGEN.get(caracter);
		// Unmapped characters fall back to their lower-case form, so "A" gives letra_a.
		return "letra_" + ((nombre != null) ? nombre : caracter.toLowerCase());
	}

	/**
	 * Replaces each letter group by its key; other characters are kept.
	 */
	public static String convierteGrupoLetrasEnClave(String texto) {
		for (String[] grupo : GRUPOS_LETRAS) {
			// String.replace is literal, not a regex, and replaces every occurrence.
			texto = texto.replace(grupo[0], grupo[1]);
		}
		return texto;
	}

	/**
	 * The letter group of a key, or the key itself when it stands for one character.
	 */
	public static String convierteClaveACaracter(String clave) {
		for (String[] grupo : GRUPOS_LETRAS) {
			clave = clave.replace(grupo[1], grupo[0]);
		}
		return clave;
	}
}
