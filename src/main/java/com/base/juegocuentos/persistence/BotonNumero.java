package com.base.juegocuentos.persistence;

import java.util.Arrays;
import java.util.List;

/**
 * The keypad of the arithmetic games: one button per digit, laid out as a calculator's (1 to 9,
 * then 0 in the middle of the last row; "x" marks a place without a button).
 */
public class BotonNumero {

	private List<String> botonesTotales;

	public void crearBotonesTyping() {
		// Twelve places in a 3-by-4 grid; the "x" entries keep 0 in the middle column. The list is
		// fixed-size.
		botonesTotales = Arrays.asList("1", "2", "3", "4", "5", "6", "7", "8", "9", "x", "0", "x");
	}

	public List<String> getBotonesTotales() {
		return botonesTotales;
	}

	public String getNombreImagenBoton(String digito) {
		return "numero_" + digito;
	}
}
