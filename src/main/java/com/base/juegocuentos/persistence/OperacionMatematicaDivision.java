package com.base.juegocuentos.persistence;

import java.util.ArrayList;
import java.util.List;

/**
 * A division written in the question, as "84 : 4", solved step by step: each remainder row is the
 * remainder with the next digit brought down, under the dividend (the columns before it marked
 * "x"), and the last row is the final remainder.
 */
public class OperacionMatematicaDivision {

	private String dividendo;
	private String divisor;
	private String cociente;
	private List<String> restos = new ArrayList<String>();

	public OperacionMatematicaDivision(Pregunta pregunta) {
		// The signs ":", "÷" and "/" are all read as division.
		String[] terminos = pregunta.getPregunta().split("[:÷/]");
		dividendo = terminos[0].trim();
		divisor = terminos[1].trim();
		// A zero divisor throws ArithmeticException at the first quotient digit.
		long valorDivisor = Long.parseLong(divisor);

		// The first partial dividend is the shortest start of the dividend not smaller than the divisor.
		int columna = 0;
		long parcial = Character.getNumericValue(dividendo.charAt(0));
		// "125 : 5" starts with 12. If the whole dividend is smaller, as "3 : 5", the quotient is
		// "0" with remainder 3.
		while (parcial < valorDivisor && columna < dividendo.length() - 1) {
			columna++;
			parcial = parcial * 10 + Character.getNumericValue(dividendo.charAt(columna));
		}
		StringBuilder digitosCociente = new StringBuilder();
		// "84 : 4" gives quotient "21" and rows "x4" and "x0"; "125 : 5" gives "25", "x25" and
		// "xx0".
		while (true) {
			digitosCociente.append(parcial / valorDivisor);
			long resto = parcial % valorDivisor;
			columna++;
			if (columna == dividendo.length()) {
				// columna is already past the end, so the final remainder sits under the last
				// digit.
				restos.add(alineado(String.valueOf(resto), columna - 1));
				break;
			}
			parcial = resto * 10 + Character.getNumericValue(dividendo.charAt(columna));
			restos.add(alineado(String.valueOf(parcial), columna));
		}
		cociente = digitosCociente.toString();
	}

	/** The number with its last digit under the dividend's column ultimaColumna. */
	private static String alineado(String numero, int ultimaColumna) {
		StringBuilder fila = new StringBuilder();
		// Pads with "x" up to column ultimaColumna: "4" at column 1 gives "x4".
		for (int i = numero.length(); i <= ultimaColumna; i++) {
			fila.append('x');
		}
		return fila.append(numero).toString();
	}

	public String getDividendo() {
		return dividendo;
	}
	public String getDivisor() {
		return divisor;
	}
	public String getCociente() {
		return cociente;
	}
	/** Remainder row n (from 1), or "" when the division has fewer rows. */
	public String getResto(int n) {
		return (n <= restos.size()) ? restos.get(n - 1) : "";
	}
	/** The characters of every answer box in order: the quotient, then the remainder rows. */
	public String getTodosLosCaracteres() {
		StringBuilder caracteres = new StringBuilder(cociente);
		for (String resto : restos) {
			// The "x" padding is not a box: "84 : 4" gives "2140".
			caracteres.append(resto.replace("x", ""));
		}
		return caracteres.toString();
	}
	public int getTamanoMaxCaracteresLinea() {
		return dividendo.length() + divisor.length();
	}
}
