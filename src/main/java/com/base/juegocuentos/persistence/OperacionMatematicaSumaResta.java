package com.base.juegocuentos.persistence;

import com.base.juegocuentos.util.Utilidades;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.List;

/**
 * A sum or a subtraction written in the question, as "345 + 123" or "500 - 75" (decimals with a
 * comma). The result is worked out from the terms; the player drags its digits into the answer
 * row, among two filler digits.
 */
public class OperacionMatematicaSumaResta {

	private static final int NUMERO_DIGITOS_RELLENO = 2;

	private List<String> terminos = new ArrayList<String>();
	private boolean esResta;
	private String resultado;

	public OperacionMatematicaSumaResta(Pregunta pregunta) {
		String operacion = pregunta.getPregunta();
		// Any "-" makes every term after the first subtracted: "10 - 2 + 3" gives 5.
		esResta = operacion.contains("-");
		BigDecimal total = null;
		for (String termino : operacion.split("[+-]")) {
			terminos.add(termino.trim());
			// BigDecimal needs a dot, so the comma is swapped first.
			BigDecimal valor = new BigDecimal(termino.trim().replace(",", "."));
			total = (total == null) ? valor : (esResta ? total.subtract(valor) : total.add(valor));
		}
		// toPlainString keeps whole numbers written out after stripTrailingZeros: 100 + 200 gives
		// "300", not "3E+2"; "2,50 + 1" gives "3,5".
		resultado = total.stripTrailingZeros().toPlainString().replace(".", ",");
	}

	public int getNumeroTerminos() {
		return terminos.size();
	}
	public String getTermino(int numeroTermino) {
		return terminos.get(numeroTermino);
	}
	/** The suffix of the sign's image: "signo_mas" or "signo_menos". */
	public String getTextoOperacion() {
		return esResta ? "menos" : "mas";
	}
	public String getResultado() {
		return resultado;
	}
	/** The characters of the answer row. */
	public String getCaracteresNumerosRespuesta01() {
		return resultado;
	}
	/** Digits added to the answer's among the buttons to drag. */
	public String getTextoRelleno() {
		StringBuilder relleno = new StringBuilder();
		for (int i = 0; i < NUMERO_DIGITOS_RELLENO; i++) {
			// Built anew on each call, so two calls may give different digits.
			relleno.append(Utilidades.getNumeroAzar(0, 9));
		}
		return relleno.toString();
	}
	/** The longest row in characters, the sign included. */
	public int getTamanoMaxCaracteresLinea() {
		int tamanoMaximo = resultado.length();
		for (String termino : terminos) {
			tamanoMaximo = Math.max(tamanoMaximo, termino.length());
		}
		// One more character for the sign.
		return tamanoMaximo + 1;
	}
	/**
	 * The width in px of the line under the terms: the digits with their margins and the sign,
	 * whose side margins are ten times as wide.
	 */
	public int getTamanoLineaDivisoria(int tamanoBoton, int tamanoMargenBoton) {
		// 3 digits plus sign, buttons 40 and margins 5: 3 × 50 + 40 + 100 = 290.
		return (getTamanoMaxCaracteresLinea() - 1) * (tamanoBoton + 2 * tamanoMargenBoton) + tamanoBoton + 20 * tamanoMargenBoton;
	}
}
