/*
 * Plays the ordering, word-marking and word-to-picture games of topics 6, 8 and 9, once right and
 * once wrong. empezar opens the topic's first test and presses start. The helpers read the game's
 * model through EstadoJuego and drag or tap the views that belong to the right or the wrong
 * answer. esperarPregunta waits for the next question to appear, or for the game to end, before
 * the next move. The test state stored afterwards is 21 after an all-correct run and 22 after the
 * marking run with wrong taps. The library tests reuse empezar, esperarPregunta and relacionar.
 */
package com.base.testEducaAprende.segundoPrimariaLenguaje;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.base.juegocuentos.activity.juegos.EstadoJuego;
import com.base.juegocuentos.activity.juegos.MyJuegoActivity;
import com.base.juegocuentos.bd.TemaDAO;
import com.base.juegocuentos.persistence.CasillaCaracter;
import com.base.juegocuentos.persistence.MarcacionDePalabras;
import com.base.juegocuentos.persistence.Ordenacion;
import com.base.juegocuentos.persistence.Pregunta;
import com.base.juegocuentos.persistence.RelacionarElementoImagenes;
import com.base.testEducaAprende.segundoPrimariaLenguaje.activity.VerTemarioActivity;
import com.base.testEducaAprende.segundoPrimariaLenguaje.activity.juegos.MarcacionDePalabrasActivity;
import com.base.testEducaAprende.segundoPrimariaLenguaje.activity.juegos.OrdenacionActivity;
import com.base.testEducaAprende.segundoPrimariaLenguaje.activity.juegos.RelacionarElementosImagenesActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowChoreographer;

import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class JuegosDeArrastrarYMarcarTest {

	private static final int TEMA_ORDENA = 6;
	private static final int TEMA_MARCA = 8;
	private static final int TEMA_RELACIONA = 9;

	/**
	 * Opens test 1 of the topic from the package list. A topic with a syllabus screen first shows
	 * VerTemarioActivity, so its play button is pressed and the next screen followed. The game
	 * class is asserted before start is pressed.
	 */
	static MyJuegoActivity empezar(int idTema, Class<?> clase) {
		Activity pantalla = Navegacion.abrirTest(Navegacion.abrirLista(), idTema, 1);
		if (pantalla instanceof VerTemarioActivity) {
			pantalla.findViewById(R.id.buttonJugar).performClick();
			pantalla = Navegacion.seguir(pantalla);
		}
		MyJuegoActivity juego = (MyJuegoActivity) pantalla;
		assertEquals(clase, juego.getClass());
		juego.findViewById(R.id.buttonComenzar).performClick();
		return juego;
	}

	/** Waits until the game shows its question number numero, or has ended. */
	static void esperarPregunta(MyJuegoActivity juego, int numero) {
		// The questions are compared by identity against the one shown, so numero counts from 1 in
		// the game's own list. The assertion fails if neither condition is met before the wait
		// gives up.
		List<Pregunta> preguntas = EstadoJuego.campo(juego, "listaPreguntas");
		assertTrue(Navegacion.esperar(() -> EstadoJuego.examen(juego).isTerminado() || EstadoJuego.pregunta(juego) == preguntas.get(numero - 1)));
	}

	static int estadoTest(MyJuegoActivity juego, int idTema) {
		// Reads the state of the topic's first test from the database, with no app parameters
		// given to the DAO.
		return new TemaDAO(juego, null).getTema(idTema).getTests().get(0).getEstado();
	}

	/** Drags the terms into the solution cells, in the right order or with the first two swapped. */
	private static void ordenar(MyJuegoActivity juego, boolean bien) {
		Ordenacion ordenacion = EstadoJuego.campo(juego, "ordenacion");
		List<String> solucion = ordenacion.getListaSolucion();
		LinearLayout aMover = juego.findViewById(R.id.stackPanelCasillasAMover01);
		LinearLayout casillasSolucion = juego.findViewById(R.id.stackPanelCasillasSolucion01);
		// Cells already filled by the game are skipped, so the first free solution position is
		// colocados. For a wrong answer, the terms for positions colocados and colocados + 1 swap
		// cells. With colocados = 1, term 1 goes to cell 2 and term 2 to cell 1. indexOf finds the
		// first equal term, so the buttons are assumed to hold distinct terms.
		int colocados = ordenacion.getCasillasRellenadasPreviamente().size();
		for (int i = colocados; i < solucion.size(); i++) {
			int destino = (!bien && i == colocados) ? i + 1 : (!bien && i == colocados + 1) ? i - 1 : i;
			int origen = ordenacion.getListaDesordenada().indexOf(solucion.get(i));
			Navegacion.arrastrar(aMover.getChildAt(origen), casillasSolucion.getChildAt(destino));
		}
	}

	@Test
	public void ordenacionAprobadaYSuspendida() {
		MyJuegoActivity juego = empezar(TEMA_ORDENA, OrdenacionActivity.class);
		Ordenacion ordenacion = EstadoJuego.campo(juego, "ordenacion");
		// The first shuffled term, "El", is already placed, so its button is hidden.
		assertEquals("El", ordenacion.getListaDesordenada().get(0));
		assertEquals(View.GONE, ((ViewGroup) juego.findViewById(R.id.stackPanelCasillasAMover01)).getChildAt(0).getVisibility());

		// Frames come as the clock goes on, so the right answer stays shown while a term is dropped
		// again, which counts nothing more.
		ShadowChoreographer.setPaused(true);
		ordenar(juego, true);
		View primera = ((ViewGroup) juego.findViewById(R.id.stackPanelCasillasSolucion01)).getChildAt(0);
		Navegacion.arrastrar(primera, primera);
		ShadowChoreographer.setPaused(false);
		// The question number moves to 2 as soon as the answer is complete, before the next
		// question is drawn. That is why the test then waits for it to appear.
		assertEquals(2, EstadoJuego.examen(juego).getNumeroPreguntaActual());
		esperarPregunta(juego, 2);
		ordenar(juego, true);
		JugarPreguntas.esperarFin(juego);
		assertEquals(21, estadoTest(juego, TEMA_ORDENA));

		juego = empezar(TEMA_ORDENA, OrdenacionActivity.class);
		ordenar(juego, false);
		// Swapping two terms counts one failed question and keeps the game on question 1.
		assertEquals(1, EstadoJuego.examen(juego).getPreguntasFalladas());
		assertEquals(1, EstadoJuego.examen(juego).getNumeroPreguntaActual());
	}

	/**
	 * Taps the words to mark of the question shown (those written with "*" in its phrases), or the
	 * first word that is not one.
	 */
	private static void marcar(MyJuegoActivity juego, boolean bien) {
		Pregunta pregunta = EstadoJuego.pregunta(juego);
		String[] frases = {pregunta.getRespuestaA(), pregunta.getRespuestaB()};
		int[] filas = {R.id.stackPanelFrase01, R.id.stackPanelFrase02};
		// A null second phrase ends the loop. Each term split on spaces matches the child of the
		// same index in its row, and the tap goes to that child's first child. For a wrong answer,
		// only the first unmarked word is tapped before returning.
		for (int f = 0; f < frases.length && frases[f] != null; f++) {
			String[] terminos = frases[f].split(" ");
			for (int i = 0; i < terminos.length; i++) {
				if (terminos[i].startsWith("*") == bien) {
					Navegacion.tocar(((ViewGroup) ((LinearLayout) juego.findViewById(filas[f])).getChildAt(i)).getChildAt(0));
					if (!bien) {
						return;
					}
				}
			}
		}
	}

	@Test
	@Config(qualifiers = "w800dp-h480dp-land-mdpi")
	public void marcacionDePalabrasAprobadaYSuspendida() {
		MyJuegoActivity juego = empezar(TEMA_MARCA, MarcacionDePalabrasActivity.class);
		// "El *perro de *Luis" over "come *pan.": a word already marked does not count again.
		ViewGroup perro = (ViewGroup) ((ViewGroup) juego.findViewById(R.id.stackPanelFrase01)).getChildAt(1);
		perro.getChildAt(0).performClick();
		perro.getChildAt(0).performClick();
		MarcacionDePalabras marcacion = EstadoJuego.campo(juego, "marcacionDePalabras");
		// The question has three marked words. Tapping perro twice still leaves 2 to find.
		assertEquals(2, marcacion.getNumeroCasillasQueQuedaPorAcertar());
		marcar(juego, true);
		esperarPregunta(juego, 2);
		assertEquals(0, EstadoJuego.examen(juego).getPreguntasFalladas());
		marcar(juego, true);
		JugarPreguntas.esperarFin(juego);
		assertEquals(21, estadoTest(juego, TEMA_MARCA));

		juego = empezar(TEMA_MARCA, MarcacionDePalabrasActivity.class);
		// Here question 1 gets a wrong tap and is then completed, and question 2 gets only a wrong
		// tap before the game ends. That run stores 22 instead of 21.
		marcar(juego, false);
		marcar(juego, true);
		esperarPregunta(juego, 2);
		marcar(juego, false);
		JugarPreguntas.esperarFin(juego);
		assertEquals(22, estadoTest(juego, TEMA_MARCA));
	}

	/** Drags each word onto the box beside its picture, or the first word onto another picture's box. */
	static void relacionar(MyJuegoActivity juego, boolean bien) {
		RelacionarElementoImagenes relacionar = EstadoJuego.campo(juego, "relacionarElementoImagenes");
		RelativeLayout cuerpo = juego.findViewById(R.id.cuerpoCentralRelativeLayout);
		// Finds the word's partner in the full list by image name. For a wrong answer the target
		// is the next picture, wrapping round: with 3 pictures, partner 2 goes to 0. Only the
		// first word is dragged in that case.
		for (int a = 0; a < relacionar.getBotonesA().size(); a++) {
			String palabra = relacionar.getBotonesA().get(a).getNombreImagen();
			int pareja = 0;
			while (!relacionar.getBotonesTotales().get(pareja).getNombreImagen().equals(palabra)) {
				pareja++;
			}
			int destino = bien ? pareja : (pareja + 1) % relacionar.getBotonesTotales().size();
			Navegacion.arrastrar(buscar(cuerpo, a, relacionar.getPosicionXBotonA()),
					buscar(cuerpo, destino, relacionar.getPosicionXCasillaEnBlanco(destino)));
			if (!bien) {
				return;
			}
		}
	}

	private static View buscar(RelativeLayout cuerpo, int tag, int posicionX) {
		for (int i = 0; i < cuerpo.getChildCount(); i++) {
			View view = cuerpo.getChildAt(i);
			// Several views share an index tag, so the left margin picks the word button or the
			// blank cell. If none matches, the test fails naming the tag.
			if (String.valueOf(tag).equals(view.getTag()) && ((RelativeLayout.LayoutParams) view.getLayoutParams()).leftMargin == posicionX) {
				return view;
			}
		}
		throw new AssertionError("no hay casilla " + tag);
	}

	@Test
	public void relacionarElementosImagenesAprobadaYUnaPalabraEnOtroDibujoEsFallo() {
		// A wrong pair counts as a failed question but does not end the game.
		MyJuegoActivity juego = empezar(TEMA_RELACIONA, RelacionarElementosImagenesActivity.class);
		relacionar(juego, true);
		esperarPregunta(juego, 2);
		relacionar(juego, true);
		JugarPreguntas.esperarFin(juego);
		assertEquals(21, estadoTest(juego, TEMA_RELACIONA));

		juego = empezar(TEMA_RELACIONA, RelacionarElementosImagenesActivity.class);
		relacionar(juego, false);
		assertEquals(1, EstadoJuego.examen(juego).getPreguntasFalladas());
		assertFalse(EstadoJuego.examen(juego).isTerminado());
	}

	@Test
	public void relacionarElementosConUnDibujoSinPalabraDelanteDeLosDemas() {
		// The first picture has a blank word in " ,sol,luna". Each movable word is dragged onto
		// every answer cell with the same character, and the game must end with no failures.
		MyJuegoActivity juego = JuegosDeLaBibliotecaTest.empezar(RelacionarElementosImagenesActivity.class,
				new String[]{"Une cada palabra con su dibujo.", " ,sol,luna", "imagen_casa,imagen_sol,imagen_luna", ""});
		List<CasillaCaracter> casillas = EstadoJuego.campo(juego, "casillasCaracteresRespuesta");
		for (CasillaCaracter palabra : EstadoJuego.<List<CasillaCaracter>>campo(juego, "casillasCaracteresAmover")) {
			for (CasillaCaracter casilla : casillas) {
				if (casilla.getCaracter().equals(palabra.getCaracter())) {
					Navegacion.arrastrar(palabra.getImage(), casilla.getImage());
				}
			}
		}
		JugarPreguntas.esperarFin(juego);
		assertEquals(0, EstadoJuego.examen(juego).getPreguntasFalladas());
	}
}
