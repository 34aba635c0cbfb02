/*
 * Robolectric tests play three games through their questions: joining word pairs (topic 10),
 * sorting words into two groups (topic 11) and filling a gap in a word (topic 7). Each test starts
 * the topic's game with JuegosDeArrastrarYMarcarTest.empezar. It answers the first question, waits
 * with esperarPregunta for the next question number, and after the last answer waits for the end
 * screen. The games' internal state is read through EstadoJuego. A run with only right answers
 * leaves the topic in state 21, and the failing runs checked here leave it in state 22.
 */
package com.base.testEducaAprende.segundoPrimariaLenguaje;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.base.juegocuentos.activity.juegos.EstadoJuego;
import com.base.juegocuentos.activity.juegos.MyJuegoActivity;
import com.base.juegocuentos.persistence.OrganizarPorGrupos;
import com.base.juegocuentos.persistence.Pregunta;
import com.base.testEducaAprende.segundoPrimariaLenguaje.activity.juegos.OrganizarPorGruposActivity;
import com.base.testEducaAprende.segundoPrimariaLenguaje.activity.juegos.RelacionarElementosPalabrasActivity;
import com.base.testEducaAprende.segundoPrimariaLenguaje.activity.juegos.RellenarPalabraActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.util.Arrays;

@RunWith(RobolectricTestRunner.class)
public class JuegosDeUnirAgruparYRellenarTest {

	/**
	 * Topic ids passed both to empezar, to choose the questions, and to estadoTest, to read the
	 * stored state of that same topic.
	 */
	private static final int TEMA_COMPLETA = 7;
	private static final int TEMA_RELACIONA_PALABRAS = 10;
	private static final int TEMA_ORGANIZA = 11;

	@Test
	public void relacionarPalabrasMuestraLasParejasComoPalabrasYUneCadaUnaConLaSuya() {
		MyJuegoActivity juego = JuegosDeArrastrarYMarcarTest.empezar(TEMA_RELACIONA_PALABRAS, RelacionarElementosPalabrasActivity.class);
		// The cards are Buttons placed directly in the central layout, so finding one whose text
		// is the word "caliente" shows that the pairs are drawn as words.
		assertNotNull(buscarTexto(juego.findViewById(R.id.cuerpoCentralRelativeLayout), "caliente"));
		JuegosDeArrastrarYMarcarTest.relacionar(juego, true);
		// Waiting for question 2 matters because the second relacionar call reads the question
		// shown at that moment, and it would otherwise act on the first one again.
		JuegosDeArrastrarYMarcarTest.esperarPregunta(juego, 2);
		JuegosDeArrastrarYMarcarTest.relacionar(juego, true);
		JugarPreguntas.esperarFin(juego);
		assertEquals(21, JuegosDeArrastrarYMarcarTest.estadoTest(juego, TEMA_RELACIONA_PALABRAS));

		juego = JuegosDeArrastrarYMarcarTest.empezar(TEMA_RELACIONA_PALABRAS, RelacionarElementosPalabrasActivity.class);
		JuegosDeArrastrarYMarcarTest.relacionar(juego, false);
		// A fresh game is needed because the first one has already ended; a single wrong join
		// counts as one failed question.
		assertEquals(1, EstadoJuego.examen(juego).getPreguntasFalladas());
	}

	/**
	 * Scans only the direct children of the layout and returns the first Button whose text equals
	 * texto exactly, or null when none does, which the caller's assertNotNull turns into a
	 * failure.
	 */
	private static Button buscarTexto(RelativeLayout cuerpo, String texto) {
		for (int i = 0; i < cuerpo.getChildCount(); i++) {
			if (cuerpo.getChildAt(i) instanceof Button && texto.equals(((Button) cuerpo.getChildAt(i)).getText().toString())) {
				return (Button) cuerpo.getChildAt(i);
			}
		}
		return null;
	}

	/**
	 * Drags each card of the question onto its group, the first one onto another group before if
	 * conFallo.
	 */
	private static void agrupar(MyJuegoActivity juego, boolean conFallo) {
		// Reads the game's field named organizarPorGrupos, whose shuffled list gives the order of
		// the draggable cards.
		OrganizarPorGrupos organizar = EstadoJuego.campo(juego, "organizarPorGrupos");
		View pantalla = juego.getWindow().getDecorView();
		for (int i = 0; i < organizar.getListaDesordenada().size(); i++) {
			// Only two groups are assumed: a card that is not in group 0 goes to group 1. For
			// example, a card of group 1 has target B-1 and wrong target B-0.
			int grupo = organizar.isDelGrupo(organizar.getListaDesordenada().get(i), 0) ? 0 : 1;
			// Card i of the shuffled list is found by the tag "A-" + i, so the list order and the
			// tags must match.
			View casilla = pantalla.findViewWithTag("A-" + i);
			if (conFallo && i == 0) {
				Navegacion.arrastrar(casilla, pantalla.findViewWithTag("B-" + (1 - grupo)));
				// A drop on the wrong group sends the card back to stackPanelCasillasAMover01, so
				// it can still be dragged to its right group next.
				assertEquals(juego.findViewById(R.id.stackPanelCasillasAMover01), casilla.getParent());
			}
			Navegacion.arrastrar(casilla, pantalla.findViewWithTag("B-" + grupo));
			assertEquals(pantalla.findViewWithTag("B-" + grupo), casilla.getParent());
		}
	}

	@Test
	public void organizarPorGruposColocaCadaPalabraEnSuGrupoYUnFalloLaDejaFuera() {
		MyJuegoActivity juego = JuegosDeArrastrarYMarcarTest.empezar(TEMA_ORGANIZA, OrganizarPorGruposActivity.class);
		agrupar(juego, false);
		JuegosDeArrastrarYMarcarTest.esperarPregunta(juego, 2);
		agrupar(juego, false);
		JugarPreguntas.esperarFin(juego);
		assertEquals(21, JuegosDeArrastrarYMarcarTest.estadoTest(juego, TEMA_ORGANIZA));

		juego = JuegosDeArrastrarYMarcarTest.empezar(TEMA_ORGANIZA, OrganizarPorGruposActivity.class);
		agrupar(juego, true);
		JuegosDeArrastrarYMarcarTest.esperarPregunta(juego, 2);
		// Because each question has one wrong drop, none of them counts as right even though every
		// card ends up in its group.
		assertEquals(0, EstadoJuego.examen(juego).getPreguntasAcertadas());
		agrupar(juego, true);
		JugarPreguntas.esperarFin(juego);
		assertEquals(22, JuegosDeArrastrarYMarcarTest.estadoTest(juego, TEMA_ORGANIZA));
	}

	/** Taps the right option of the question shown, or a wrong one. */
	private static void rellenar(MyJuegoActivity juego, boolean bien) {
		Pregunta pregunta = EstadoJuego.pregunta(juego);
		// The index of the right answer among the possible answers, taken as the position of the
		// matching option view in stackPanelOpciones.
		int correcta = Arrays.asList(pregunta.getRespuestasPosibles()).indexOf(pregunta.getRespuesta());
		LinearLayout opciones = juego.findViewById(R.id.stackPanelOpciones);
		// The wrong option maps index 0 to 1 and index 1 to 0.
		Navegacion.tocar(opciones.getChildAt(bien ? correcta : 1 - correcta));
	}

	@Test
	@Config(qualifiers = "w800dp-h480dp-land-mdpi")
	public void rellenarPalabraCompletaElHuecoConLaOpcionBuenaYUnaMalaLaMarcaComoFallo() {
		MyJuegoActivity juego = JuegosDeArrastrarYMarcarTest.empezar(TEMA_COMPLETA, RellenarPalabraActivity.class);
		rellenar(juego, false);
		// The wrong tap counts a fail but keeps the same question on screen, so the next tap still
		// answers question 1.
		assertEquals(1, EstadoJuego.examen(juego).getPreguntasFalladas());
		rellenar(juego, true);
		LinearLayout palabra = juego.findViewById(R.id.stackPanelPalabra);
		// "ca_po": "ca", the gap, now holding the option, and "po".
		assertEquals(1, ((LinearLayout) palabra.getChildAt(1)).getChildCount());
		JuegosDeArrastrarYMarcarTest.esperarPregunta(juego, 2);
		rellenar(juego, true);
		JuegosDeArrastrarYMarcarTest.esperarPregunta(juego, 3);
		// The third question's answer is a "palabra_" name instead of a plain syllable.
		assertTrue(EstadoJuego.pregunta(juego).getRespuesta().startsWith("palabra_"));
		rellenar(juego, true);
		JugarPreguntas.esperarFin(juego);
		assertEquals(21, JuegosDeArrastrarYMarcarTest.estadoTest(juego, TEMA_COMPLETA));
		// The topic still reaches state 21, even though question 1 is stored as not answered right
		// because of its earlier fail.
		assertFalse(EstadoJuego.examen(juego).isNumeroPreguntaAcertada(1));

		juego = JuegosDeArrastrarYMarcarTest.empezar(TEMA_COMPLETA, RellenarPalabraActivity.class);
		rellenar(juego, false);
		rellenar(juego, true);
		JuegosDeArrastrarYMarcarTest.esperarPregunta(juego, 2);
		rellenar(juego, false);
		JugarPreguntas.esperarFin(juego);
		// With wrong taps on two questions the topic ends in state 22, and the run reaches the end
		// screen after the wrong tap on question 2.
		assertEquals(22, JuegosDeArrastrarYMarcarTest.estadoTest(juego, TEMA_COMPLETA));
	}
}
