/*
 * Unit tests for the arithmetic models, the value basket and the puzzle. Each model is built from
 * a Pregunta made by the helper, and the test reads the terms, the partial results and the answer
 * strings the model derives from the question text. Comma decimals are used as in the app's data,
 * so "12,5 - 3,25" gives "9,25".
 */
package com.base.juegocuentos.persistence;

import static org.junit.Assert.assertEquals;

import org.junit.Test;

public class OperacionesYCestaTest {

	/**
	 * Builds a question with only its text, the first two answers and the stored answer set, and
	 * leaves the other two answers empty. The arithmetic models only read the text, so most tests
	 * pass empty strings.
	 */
	private static Pregunta pregunta(String texto, String respuestaA, String respuestaB, String respuesta) {
		Pregunta pregunta = new Pregunta();
		pregunta.setPregunta(texto);
		pregunta.setRespuestas(respuestaA, respuestaB, "", "");
		pregunta.setRespuesta(respuesta);
		return pregunta;
	}

	@Test
	public void laSumaYLaRestaSeCalculanDeSusTerminos() {
		// Traced example: 345 + 123 + 9 has three terms, term index 2 is "9", and the digits of
		// the answer are 477. The widest line is asserted as 4 characters, for terms of at most
		// three digits.
		OperacionMatematicaSumaResta suma = new OperacionMatematicaSumaResta(pregunta("345 + 123 + 9", "", "", ""));
		assertEquals(3, suma.getNumeroTerminos());
		assertEquals("9", suma.getTermino(2));
		assertEquals("mas", suma.getTextoOperacion());
		assertEquals("477", suma.getCaracteresNumerosRespuesta01());
		assertEquals(4, suma.getTamanoMaxCaracteresLinea());

		// 12,5 - 3,25 = 9,25, so subtraction keeps the comma as its decimal mark.
		OperacionMatematicaSumaResta resta = new OperacionMatematicaSumaResta(pregunta("12,5 - 3,25", "", "", ""));
		assertEquals("menos", resta.getTextoOperacion());
		assertEquals("9,25", resta.getResultado());
	}

	@Test
	public void laMultiplicacionPorDosCifrasDaSusProductosParcialesYElTotal() {
		// With a one-digit multiplier there is a single product line, 23 × 4 = 92, and the second
		// line is empty.
		OperacionMatematicaMultiplicacion porUnaCifra = new OperacionMatematicaMultiplicacion(pregunta("23 x 4", "", "", ""));
		assertEquals("92", porUnaCifra.getCaracteresNumerosRespuesta01());
		assertEquals("", porUnaCifra.getCaracteresNumerosRespuesta02());
		assertEquals("92", porUnaCifra.getResultado());

		// 12 × 13 gives the partials 12 × 3 = 36 and 12 × 1 = 12, and the second is written one
		// column left with "x" holding the units place. Their sum 36 + 120 = 156 is the third
		// line, and the result joins all three with "_".
		OperacionMatematicaMultiplicacion porDosCifras = new OperacionMatematicaMultiplicacion(pregunta("12 x 13", "", "", ""));
		assertEquals("36", porDosCifras.getCaracteresNumerosRespuesta01());
		assertEquals("12x", porDosCifras.getCaracteresNumerosRespuesta02());
		assertEquals("156", porDosCifras.getCaracteresNumerosRespuesta03());
		assertEquals("36_12_156", porDosCifras.getResultado());
		assertEquals(3, porDosCifras.getNumeroCasillasSegundaLineaDivisores());
	}

	@Test
	public void laDivisionDaElCocienteYLosRestosBajoElDividendo() {
		// 845 : 5 is traced step by step. First 8 − 5 leaves 3, and bringing down the 4 gives 34.
		// Then 34 − 30 leaves 4, and bringing down the 5 gives 45. Finally 45 − 45 leaves 0. Each
		// "x" shifts a remainder one column right under the dividend. All the characters are the
		// quotient followed by the remainder digits without the x's: 169 + 34 + 45 + 0.
		OperacionMatematicaDivision division = new OperacionMatematicaDivision(pregunta("845 : 5", "", "", ""));
		assertEquals("169", division.getCociente());
		assertEquals("34", division.getResto(1));
		assertEquals("x45", division.getResto(2));
		assertEquals("xx0", division.getResto(3));
		assertEquals("", division.getResto(4));
		assertEquals("16934450", division.getTodosLosCaracteres());

		// The first partial dividend takes two digits when the first is smaller than the divisor.
		OperacionMatematicaDivision conResto = new OperacionMatematicaDivision(pregunta("127 : 6", "", "", ""));
		// 12 : 6 leaves 0 and the 7 comes down, which shows as "xx7" with the zero not written.
		// Then 7 : 6 gives quotient digit 1 and remainder 1.
		assertEquals("21", conResto.getCociente());
		assertEquals("xx7", conResto.getResto(1));
		assertEquals("xx1", conResto.getResto(2));
	}

	@Test
	public void laCestaSumaSusObjetosConDosDecimalesYAdmiteCuatroDeCadaUno() {
		// The basket's values are 0.1 and 0.2, and the target is written "0,3". In binary floating
		// point 0.1 + 0.2 is not exactly 0.3, so equality with the target relies on the
		// two-decimal rounding.
		CalculaElValor calcula = new CalculaElValor(pregunta("Mete 0,3 en la cesta.", "imagen_pelota,imagen_lapiz", "0.1,0.2", "0,3"), 600);
		calcula.addItem(calcula.getValores().get(0));
		calcula.addItem(calcula.getValores().get(1));
		assertEquals(calcula.getValorAcalcular(), calcula.getValorCalculadoPorUsuario());

		// After the 0.1 and the 0.2, five more 0.1 items are tried. Only three are accepted
		// because four of one kind is the cap, which leaves 4 + 1 = 5 items. Removing one 0.1 then
		// leaves 3 × 0.1 + 0.2 = 0.5.
		for (int i = 0; i < 5; i++) {
			calcula.addItem(calcula.getValores().get(0));
		}
		assertEquals(5, calcula.getNumeroElementosEnCesta());
		calcula.deleteItem(0);
		assertEquals(Double.valueOf(0.5), calcula.getValorCalculadoPorUsuario());
	}

	@Test
	public void lasPiezasDelPuzzleVanEnElOrdenDelTableroFilaAFila() {
		Puzzle puzzle = new Puzzle();
		puzzle.setNombreImagen("granja");
		// With 3 pieces across and 2 down there are 6 pieces, numbered from 1 row by row. Index 3
		// is therefore the first piece of the second row, "granja_4".
		puzzle.setNumeroPiezas(3, 2);
		puzzle.crearPiezasPuzzles();
		assertEquals(6, puzzle.getNumeroPiezasPuzzle());
		assertEquals("granja_1", puzzle.getPiezasPuzzle().get(0).getNombreImagen());
		assertEquals("granja_4", puzzle.getPiezasPuzzle().get(3).getNombreImagen());
	}
}
