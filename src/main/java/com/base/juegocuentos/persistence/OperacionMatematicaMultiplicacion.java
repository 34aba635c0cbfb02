package com.base.juegocuentos.persistence;

/**
 * A multiplication written in the question, as "23 x 4" or "12 x 13". With a one-digit
 * multiplier the answer is one row; with two digits, the rows are the two partial products (the
 * second moved one place left, "x" marking the gap) and their sum, and the result is written
 * "partial_partial_total".
 */
public class OperacionMatematicaMultiplicacion {

	private String primerTermino;
	private String segundoTermino;
	private String respuesta01;
	private String respuesta02 = "";
	private String respuesta03 = "";
	private String resultado;

	public OperacionMatematicaMultiplicacion(Pregunta pregunta) {
		// The signs "x", "×" and "*" are all read as multiplication.
		String[] terminos = pregunta.getPregunta().split("[x×*]");
		primerTermino = terminos[0].trim();
		segundoTermino = terminos[1].trim();
		long primero = Long.parseLong(primerTermino);
		String total = String.valueOf(primero * Long.parseLong(segundoTermino));
		if (segundoTermino.length() == 1) {
			respuesta01 = total;
			resultado = total;
		} else {
			int longitud = segundoTermino.length();
			// "12 x 13" gives 12 × 3 = 36, then "12x", then 156, so resultado is "36_12_156".
			respuesta01 = String.valueOf(primero * Character.getNumericValue(segundoTermino.charAt(longitud - 1)));
			// The trailing "x" moves the second row one column left.
			respuesta02 = primero * Character.getNumericValue(segundoTermino.charAt(longitud - 2)) + "x";
			respuesta03 = total;
			resultado = respuesta01 + "_" + respuesta02.replace("x", "") + "_" + total;
		}
	}

	public String getPrimerTermino() {
		return primerTermino;
	}
	public String getSegundoTermino() {
		return segundoTermino;
	}
	public String getTextoOperacion() {
		return "multiplicar";
	}
	public String getCaracteresNumerosRespuesta01() {
		return respuesta01;
	}
	public String getCaracteresNumerosRespuesta02() {
		return respuesta02;
	}
	public String getCaracteresNumerosRespuesta03() {
		return respuesta03;
	}
	public String getResultado() {
		return resultado;
	}
	/** Cells of the line under the factors: as wide as they are (the sign included) and the first row. */
	public int getNumeroCasillasPrimeraLineaDivisores() {
		// The sign takes one cell beside the multiplier: "23 x 4" gives max(2, 2, 2) = 2, "12 x
		// 13" gives 3.
		return Math.max(Math.max(primerTermino.length(), segundoTermino.length() + 1), respuesta01.length());
	}
	/** Cells of the line above the sum of the partial products. */
	public int getNumeroCasillasSegundaLineaDivisores() {
		// "36", "12x" and "156" give 3.
		return Math.max(Math.max(respuesta01.length(), respuesta02.length()), respuesta03.length());
	}
	public int getTamanoMaxCaracteresLinea() {
		// One more cell for the sign column.
		return Math.max(getNumeroCasillasPrimeraLineaDivisores(), getNumeroCasillasSegundaLineaDivisores()) + 1;
	}
}
