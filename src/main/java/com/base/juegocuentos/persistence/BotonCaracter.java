package com.base.juegocuentos.persistence;

/**
 * The draggable characters of a typing game. A letter group drawn as one tile ("ll") is handled
 * as a one-character key ("@"), the same key the character images use.
 */
public class BotonCaracter {

	/** Image suffix of an empty box: "letra_en_blanco". */
	public static String ESPACIO_EN_BLANCO = "en_blanco";

	private static final String[][] GRUPOS_LETRAS = {{"ll", "@"}};

	/**
	 * Replaces each letter group by its key; other characters are kept.
	 */
	public static String convierteGrupoLetrasEnClave(String texto) {
		for (String[] grupo : GRUPOS_LETRAS) {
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
