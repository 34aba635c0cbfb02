/*
 * Runs the debugging checks of UtilidadesDepuracion against the database the app builds when it
 * starts. Each test adds its own rows first and then reads what the checks print. Before each
 * test, standard output is redirected to an in-memory buffer, and it is restored after the test.
 * The assertions compare either the whole trimmed output or only the lines that start with a given
 * prefix.
 */
package com.base.juegocuentos.util;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;

import com.base.testEducaAprende.segundoPrimariaLenguaje.Filas;
import com.base.testEducaAprende.segundoPrimariaLenguaje.Navegacion;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.io.ByteArrayOutputStream;
import java.io.PrintStream;
import java.util.ArrayList;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * The checks of UtilidadesDepuracion, run on the database the app builds at its start, with the
 * rows each test adds. They print what they find.
 */
@RunWith(RobolectricTestRunner.class)
public class UtilidadesDepuracionTest {

	/**
	 * Holds the real standard output so that restaurar can put it back. Without that, later tests
	 * in the same JVM would keep printing into this test's buffer.
	 */
	private PrintStream salidaOriginal;
	/**
	 * Collects everything the checks print. The PrintStream over it flushes on each line, so the
	 * text is complete when it is read.
	 */
	private ByteArrayOutputStream salida;
	/**
	 * The activity the app shows after starting, used as the Context for the checks and for the
	 * inserted rows.
	 */
	private Activity app;

	@Before
	public void arrancar() {
		app = Navegacion.arrancar();
		salidaOriginal = System.out;
		salida = new ByteArrayOutputStream();
		System.setOut(new PrintStream(salida, true));
	}

	@After
	public void restaurar() {
		System.setOut(salidaOriginal);
	}

	/** The lines the checks printed that start as given. */
	private List<String> lineas(String inicio) {
		// Splits the buffer on "\n" and keeps only the lines with the prefix, so output from other
		// checks or other rows does not affect the assertion. When nothing was printed, the list
		// is empty.
		List<String> lineas = new ArrayList<String>();
		for (String linea : salida.toString().split("\n")) {
			if (linea.startsWith(inicio)) {
				lineas.add(linea);
			}
		}
		return lineas;
	}

	@Test
	public void enLaBaseDeDatosDeLaAppNoHayPreguntasQueSeContradiganNiSonidosQueFalten() {
		// On the unchanged seed data the five checks together print only "Fin".
		UtilidadesDepuracion.detectarPreguntasRepetidas(app, null);
		UtilidadesDepuracion.comprobacionArchivosSonido(app, null);
		UtilidadesDepuracion.comprobacionArchivosSonidoEnPalabrasDeMil(app, null);
		UtilidadesDepuracion.verificacionCompletarPalabra(app, null);
		UtilidadesDepuracion.comprobarQueLaOperacionMatematicaEsCorrecta(app, null);
		assertEquals("Fin", salida.toString().trim());
	}

	@Test
	public void unaPreguntaRepetidaSoloSeAvisaSiSusRespuestasSeContradicen() {
		// Two rows with the same text and the same answer are not reported. A third row with the
		// same text but a different answer makes the check print that text, and it prints it once.
		Filas.insertar(app, "Preguntas", "idPregunta", 9701, "idTema", 1, "pregunta", "¿Cuál es un color?", "respuesta", "rojo");
		Filas.insertar(app, "Preguntas", "idPregunta", 9702, "idTema", 1, "pregunta", "¿Cuál es un color?", "respuesta", "rojo");
		UtilidadesDepuracion.detectarPreguntasRepetidas(app, null);
		assertEquals("", salida.toString().trim());

		Filas.insertar(app, "Preguntas", "idPregunta", 9703, "idTema", 1, "pregunta", "¿Cuál es un color?", "respuesta", "azul");
		UtilidadesDepuracion.detectarPreguntasRepetidas(app, null);
		assertEquals("¿Cuál es un color?", salida.toString().trim());
	}

	@Test
	public void seAvisaDeLosSonidosQueNoEstanEnLaApp() {
		Filas.insertar(app, "Preguntas", "idPregunta", 9711, "idTema", 1, "pregunta", "¿Qué animal ladra?", "audio", "audio_perro");
		// sonido_fanfarrias01 is a sound the app has, so only the two missing names are reported.
		// The PalabrasDeMil message also names the word, as in "(luna)".
		Filas.insertar(app, "PalabrasDeMil", "idLamina", 1, "texto", "sol", "nombreAudio", "sonido_fanfarrias01",
				"posicionX", 0, "posicionY", 0, "ancho", 1, "altura", 1);
		Filas.insertar(app, "PalabrasDeMil", "idLamina", 1, "texto", "luna", "nombreAudio", "audio_luna",
				"posicionX", 0, "posicionY", 0, "ancho", 1, "altura", 1);
		UtilidadesDepuracion.comprobacionArchivosSonido(app, null);
		UtilidadesDepuracion.comprobacionArchivosSonidoEnPalabrasDeMil(app, null);
		assertEquals(List.of("Falta el archivo audio_perro", "Falta el archivo (luna) mp3 de: audio_luna"), lineas("Falta"));
	}

	@Test
	@Config(qualifiers = "w2000dp-h1000dp-mdpi")
	public void seListanLasRespuestasQueQuedanConLetrasEstrechas() {
		// The activity is started again so that the 2000 by 1000 dp configuration applies. All
		// questions are then deleted, so the count of 2 covers only the two inserted rows.
		Activity pantallaGrande = Navegacion.arrancar();
		Filas.ejecutar(pantallaGrande, "DELETE FROM Preguntas");
		Filas.insertar(pantallaGrande, "Preguntas", "idPregunta", 1, "idTema", 1, "pregunta", "¿Cuál es más larga?",
				"respuestaA", "amarillo", "respuestaB", "anticonstitucionalmente");
		Filas.insertar(pantallaGrande, "Preguntas", "idPregunta", 2, "idTema", 1, "pregunta", "¿Cuál es corta?",
				"respuestaA", "sí", "respuestaB", "no");
		UtilidadesDepuracion.comprobarTamanoUtilidadesImagenesCaracter(pantallaGrande, null);
		assertEquals(List.of("Número de textos: 2"), lineas("Número de textos"));
		// Only the two long answers are listed. The short ones, "sí" and "no", print no "Texto:"
		// line.
		assertEquals(List.of("Texto: anticonstitucionalmente"), lineas("Texto: anti"));
		assertEquals(List.of("Texto: amarillo"), lineas("Texto: amari"));
	}

	@Test
	public void seListanLasRespuestasDeImagenDeLasFichasDeCompletarPalabra() {
		// Card 7 is the game type 14 ("completar palabra") of topic 7 of the app.
		Filas.insertar(app, "FichasMapa", "id", 7, "texto", "Completa", "idTipoJuego", 14, "idJuego", 7);
		UtilidadesDepuracion.verificacionCompletarPalabra(app, null);
		assertEquals(List.of("Pregunta: palabra_b", "Pregunta: palabra_v"), lineas("Pregunta:"));
	}

	@Test
	public void seAvisaDeUnaOperacionCuyaRespuestaGuardadaNoEsLaCalculada() {
		// The card's idJuego and the questions' idTema are both 97, which ties the three
		// operations to this card.
		Filas.insertar(app, "FichasMapa", "id", 1, "texto", "Sumas", "idTipoJuego", 43, "idJuego", 97);
		Filas.insertar(app, "Preguntas", "idPregunta", 9721, "idTema", 97, "pregunta", "345 + 123", "respuesta", "468");
		Filas.insertar(app, "Preguntas", "idPregunta", 9722, "idTema", 97, "pregunta", "58 - 23", "respuesta", "36");
		// 12,5 + 0,25 is stored as "12.75" with a point and is not reported, so the stored answer
		// is compared as a number. Only 58 − 23, stored as 36 and calculated as 35, produces an
		// error line.
		Filas.insertar(app, "Preguntas", "idPregunta", 9723, "idTema", 97, "pregunta", "12,5 + 0,25", "respuesta", "12.75");
		UtilidadesDepuracion.comprobarQueLaOperacionMatematicaEsCorrecta(app, null);
		assertEquals(List.of("Error. Respuesta BD:36, Respuesta calculada: 35"), lineas("Error."));
	}

	@Test
	public void lasMultiplicacionesGeneradasLlevanSuProductoComoPrimeraRespuesta() {
		UtilidadesDepuracion.imprimirPreguntas(app, null);
		// Matches each printed "N. a x b" line followed by an "a) product" line. The product may
		// have commas as thousands separators, and they are removed before comparing.
		Matcher operacion = Pattern.compile("\\d+\\. (\\d+) x (\\d+)\na\\) ([\\d,]+)\n").matcher(salida.toString());
		int operaciones = 0;
		while (operacion.find()) {
			long producto = Long.parseLong(operacion.group(1)) * Long.parseLong(operacion.group(2));
			assertEquals(producto, Long.parseLong(operacion.group(3).replace(",", "")));
			operaciones++;
		}
		// At least one multiplication must be printed, and no more than 80.
		assertTrue(operaciones > 0 && operaciones <= 80);

		// Both a comma and a point are read as the decimal mark. The reverse conversion writes
		// 1234.5 with a comma grouping thousands and a point for decimals.
		assertEquals(12.5, UtilidadesDepuracion.convertirStringADouble("12,5"), 0);
		assertEquals(905.12, UtilidadesDepuracion.convertirStringADouble("905.12"), 0);
		assertEquals("1,234.5", UtilidadesDepuracion.convertirDoubleAString(1234.5));
	}
}
