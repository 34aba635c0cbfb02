/*
 * Checks Examen's pass and fail thresholds, that each question's result counts only once, and the
 * mark out of ten rounded to one decimal.
 */
package com.base.juegocuentos.persistence;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import org.junit.Test;

public class ExamenTest {

	@Test
	public void laMitadRedondeadaHaciaArribaApruebaYElPrimerFalloQueLoImpideSuspende() {
		// With three questions, passing needs 2 (1.5 rounded up), and 2 fails leave at most 1
		// right, so the exam is failed.
		Examen tres = new Examen(3, false);
		assertEquals(2, tres.getNumeroPreguntasAacertarParaAprobar());
		assertEquals(2, tres.getNumeroPreguntasAfallarParaSuspender());
		// With ten questions, 5 right answers pass, while 6 fails leave at most 4 right.
		Examen diez = new Examen(10, false);
		assertEquals(5, diez.getNumeroPreguntasAacertarParaAprobar());
		assertEquals(6, diez.getNumeroPreguntasAfallarParaSuspender());
		Examen una = new Examen(1, false);
		assertEquals(1, una.getNumeroPreguntasAacertarParaAprobar());
		assertEquals(1, una.getNumeroPreguntasAfallarParaSuspender());
	}

	@Test
	public void losAciertosYFallosSeCuentanUnaVezPorPreguntaYDecidenElAprobado() {
		Examen examen = new Examen(3, false);
		examen.addNumeroPreguntaAcertada(1);
		// A second right answer to question 1 is not counted again.
		examen.addNumeroPreguntaAcertada(1);
		examen.addNumeroPreguntaFallada(2);
		assertEquals(1, examen.getPreguntasAcertadas());
		assertEquals(1, examen.getPreguntasFalladas());
		assertTrue(examen.isFalloNumeroPregunta(2));
		assertFalse(examen.isAprobado());

		// Two right answers out of three reach the pass mark even with one fail.
		examen.addNumeroPreguntaAcertada(3);
		assertTrue(examen.isAprobado());

		examen.reiniciarPreguntasAcertadasFalladas();
		assertEquals(0, examen.getPreguntasAcertadas());
		assertFalse(examen.isFalloNumeroPregunta(2));
	}

	@Test
	public void laNotaEsSobreDiezConUnDecimal() {
		Examen examen = new Examen(3, true);
		assertTrue(examen.isMostrarNota());
		// The pass mark is 2 of 3 right, 6.67 out of ten, kept as 6.7.
		assertEquals(6.7f, examen.getNotaMinimaParaAprobar(), 0f);
		examen.addNumeroPreguntaAcertada(1);
		// One right answer is 3.33 out of ten, kept as 3.3.
		assertEquals(3.3f, examen.getNota(), 0f);
	}
}
