/*
 * Plays the library's arithmetic games, value basket and puzzle through test subclasses. empezar
 * inserts the given questions under topic 96, with ids from 9600, and puts their ids into a Test.
 * It passes that Test with a map card and an empty Tema as intent extras, presses start and waits
 * for a question. rellenar drags the character buttons onto the answer boxes by reading the game's
 * fields through EstadoJuego. The tests then count right and failed questions, and for division
 * and the basket they press the check button. The puzzle test inserts its own Puzzle row for card
 * 95.
 */
package com.base.testEducaAprende.segundoPrimariaLenguaje;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Adapter;
import android.widget.GridView;
import android.widget.SeekBar;

import com.base.juegocuentos.activity.juegos.EstadoJuego;
import com.base.juegocuentos.activity.juegos.MyCalculaElValorActivity;
import com.base.juegocuentos.activity.juegos.MyJuegoActivity;
import com.base.juegocuentos.activity.juegos.MyOperacionMatematicaDivisionActivity;
import com.base.juegocuentos.activity.juegos.MyOperacionMatematicaMultiplicacionActivity;
import com.base.juegocuentos.activity.juegos.MyOperacionMatematicaSumaRestaActivity;
import com.base.juegocuentos.activity.juegos.MyPuzzleExpertActivity;
import com.base.juegocuentos.persistence.CasillaCaracter;
import com.base.juegocuentos.persistence.FichaMapa;
import com.base.juegocuentos.persistence.OperacionMatematicaDivision;
import com.base.juegocuentos.persistence.Tema;
import com.base.juegocuentos.util.ParametrosMapa;
import com.base.testEducaAprende.segundoPrimariaLenguaje.util.UtilParametrosApp;
import com.base.testEducaAprende.segundoPrimariaLenguaje.util.UtilParametrosPersonajes;
import com.base.testEducaAprende.segundoPrimariaLenguaje.util.UtilParametrosPlayServices;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.List;

/**
 * The library's arithmetic games and puzzle, which this app does not use, each started as an app
 * would: a thin subclass hands in the parameters, and the test puts in the rows it plays.
 */
@RunWith(RobolectricTestRunner.class)
public class JuegosDeLaBibliotecaTest {

	/**
	 * Each subclass only hands the library onCreate the app's parameter singletons. The puzzle
	 * also gets a new ParametrosMapa.
	 */
	public static class SumaRestaDePrueba extends MyOperacionMatematicaSumaRestaActivity {
		@Override
		public void onCreate(Bundle savedInstanceState) {
			super.onCreate(savedInstanceState, UtilParametrosApp.getMiInstancia(), UtilParametrosPersonajes.getMiInstancia(), UtilParametrosPlayServices.getMiInstancia());
		}
	}

	public static class MultiplicacionDePrueba extends MyOperacionMatematicaMultiplicacionActivity {
		@Override
		public void onCreate(Bundle savedInstanceState) {
			super.onCreate(savedInstanceState, UtilParametrosApp.getMiInstancia(), UtilParametrosPersonajes.getMiInstancia(), UtilParametrosPlayServices.getMiInstancia());
		}
	}

	public static class DivisionDePrueba extends MyOperacionMatematicaDivisionActivity {
		@Override
		public void onCreate(Bundle savedInstanceState) {
			super.onCreate(savedInstanceState, UtilParametrosApp.getMiInstancia(), UtilParametrosPersonajes.getMiInstancia(), UtilParametrosPlayServices.getMiInstancia());
		}
	}

	public static class CalculaElValorDePrueba extends MyCalculaElValorActivity {
		@Override
		public void onCreate(Bundle savedInstanceState) {
			super.onCreate(savedInstanceState, UtilParametrosApp.getMiInstancia(), UtilParametrosPersonajes.getMiInstancia(), UtilParametrosPlayServices.getMiInstancia());
		}
	}

	public static class PuzzleDePrueba extends MyPuzzleExpertActivity {
		@Override
		public void onCreate(Bundle savedInstanceState) {
			super.onCreate(savedInstanceState, UtilParametrosApp.getMiInstancia(), new ParametrosMapa(), UtilParametrosPersonajes.getMiInstancia(), UtilParametrosPlayServices.getMiInstancia());
		}
	}

	/** Puts in the questions given (their text, and the value to reach for the basket) and opens the game on them. */
	static MyJuegoActivity empezar(Class<?> juego, String[]... preguntas) {
		Activity menu = Navegacion.arrancar();
		StringBuilder ids = new StringBuilder();
		for (int i = 0; i < preguntas.length; i++) {
			// Each entry is text, answer A, answer B and stored answer. Their ids, 9600 and up,
			// are joined with commas, as in "9600,9601,9602".
			int idPregunta = 9600 + i;
			Filas.insertar(menu, "Preguntas", "idPregunta", idPregunta, "idTema", 96, "pregunta", preguntas[i][0],
					"respuestaA", preguntas[i][1], "respuestaB", preguntas[i][2], "respuesta", preguntas[i][3]);
			ids.append(i == 0 ? "" : ",").append(idPregunta);
		}
		com.base.juegocuentos.persistence.Test test = new com.base.juegocuentos.persistence.Test();
		test.setIdsPregunta(ids.toString());
		FichaMapa fichaMapa = new FichaMapa();
		fichaMapa.setTexto("Cálculo. Test 1");
		fichaMapa.setIdJuego(95);
		// The card's idJuego is 95 and the Tema is empty. The chosen Test carries only the ids of
		// the inserted questions.
		Intent intent = new Intent(menu, juego).putExtra("fichaMapaSeleccionado", fichaMapa).putExtra("temaSeleccionado", new Tema())
				.putExtra("testSeleccionado", test);
		MyJuegoActivity activity = (MyJuegoActivity) Navegacion.abrir(intent);
		activity.findViewById(R.id.buttonComenzar).performClick();
		// The first question is set only after start is pressed, so the helper waits for it before
		// returning.
		Navegacion.esperar(() -> EstadoJuego.pregunta(activity) != null);
		return activity;
	}

	private static String[] operacion(String texto) {
		return new String[]{texto, "", "", ""};
	}

	/**
	 * Drags onto every answer box a button with its character, or, conFallo, only a button with
	 * another one onto the first box still empty (the game fills some boxes of shuffled buttons
	 * itself). The keypads of some games keep their buttons. The boxes of the division start
	 * empty: their characters are those of the operation.
	 */
	private static void rellenar(MyJuegoActivity juego, boolean conFallo) {
		List<CasillaCaracter> respuesta = EstadoJuego.campo(juego, "casillasCaracteresRespuesta");
		List<CasillaCaracter> aMover = EstadoJuego.campo(juego, "casillasCaracteresAmover");
		// For division, box i expects character i of getTodosLosCaracteres: the quotient digits,
		// then the remainder digits. Other games read the expected character from the box itself.
		String division = (juego instanceof MyOperacionMatematicaDivisionActivity)
				? EstadoJuego.<OperacionMatematicaDivision>campo(juego, "operacionMatematicaDivision").getTodosLosCaracteres() : null;
		for (int i = 0; i < respuesta.size(); i++) {
			CasillaCaracter casilla = respuesta.get(i);
			String caracter = (division != null) ? "" + division.charAt(i) : casilla.getCaracter();
			// Boxes already marked right are skipped, and so are buttons no longer attached to a
			// parent. With conFallo, the first empty box gets a button with a different character
			// if one is still attached. The helper then returns after that box in either case.
			if (!casilla.isAcertado()) {
				for (CasillaCaracter boton : aMover) {
					boolean buscado = conFallo ? !boton.getCaracter().equals(caracter) : boton.getCaracter().equals(caracter);
					if (buscado && boton.getImage().getParent() != null) {
						Navegacion.arrastrar(boton.getImage(), casilla.getImage());
						break;
					}
				}
				if (conFallo) {
					return;
				}
			}
		}
	}

	private static void esperarPregunta(MyJuegoActivity juego, int numero) {
		JuegosDeArrastrarYMarcarTest.esperarPregunta(juego, numero);
	}

	@Test
	public void sumaYRestaSeResuelvenArrastrandoLasCifrasDelResultado() {
		MyJuegoActivity juego = empezar(SumaRestaDePrueba.class, operacion("345 + 123"), operacion("58 - 23"), operacion("12 + 7"));
		rellenar(juego, true);
		// One wrong drag fails the first question. The later right answer completes it, but only
		// questions 2 and 3 count as right.
		assertEquals(1, EstadoJuego.examen(juego).getPreguntasFalladas());
		rellenar(juego, false);
		esperarPregunta(juego, 2);
		rellenar(juego, false);
		esperarPregunta(juego, 3);
		rellenar(juego, false);
		JugarPreguntas.esperarFin(juego);
		assertEquals(2, EstadoJuego.examen(juego).getPreguntasAcertadas());
		assertTrue(EstadoJuego.examen(juego).isAprobado());
	}

	@Test
	public void laMultiplicacionPorDosCifrasPideLosProductosParcialesYLaSuma() {
		MyJuegoActivity juego = empezar(MultiplicacionDePrueba.class, operacion("12 x 13"), operacion("23 x 4"));
		// For 12 × 13 the boxes are 2 for 36, 2 for the 12 of "12x" and 3 for 156, which makes 7.
		assertEquals(7, ((List<?>) EstadoJuego.campo(juego, "casillasCaracteresRespuesta")).size());
		assertEquals(View.VISIBLE, juego.findViewById(R.id.stackPanelSegundaLineaDivisoria).getVisibility());
		rellenar(juego, false);
		JugarPreguntas.esperarFin(juego);
		assertTrue(EstadoJuego.examen(juego).isAprobado());

		juego = empezar(MultiplicacionDePrueba.class, operacion("12 x 13"), operacion("23 x 4"));
		rellenar(juego, true);
		rellenar(juego, false);
		esperarPregunta(juego, 2);
		rellenar(juego, true);
		JugarPreguntas.esperarFin(juego);
		// The failures on question 1 and on 23 × 4 make 2, even though question 1 was later
		// completed.
		assertEquals(2, EstadoJuego.examen(juego).getPreguntasFalladas());
	}

	@Test
	public void laDivisionSeCompruebaConElCocienteYLosRestos() {
		MyJuegoActivity juego = empezar(DivisionDePrueba.class, operacion("84 : 4"), operacion("96 : 3"), operacion("50 : 5"));
		rellenar(juego, true);
		// Division is checked only when the check button is pressed, so each fill is followed by a
		// press.
		juego.findViewById(R.id.linearLayoutComprobar).performClick();
		assertEquals(1, EstadoJuego.examen(juego).getPreguntasFalladas());
		rellenar(juego, false);
		juego.findViewById(R.id.linearLayoutComprobar).performClick();
		// A second press while the right answer is shown counts nothing more.
		juego.findViewById(R.id.linearLayoutComprobar).performClick();
		esperarPregunta(juego, 2);
		assertEquals(2, EstadoJuego.examen(juego).getNumeroPreguntaActual());
		rellenar(juego, false);
		juego.findViewById(R.id.linearLayoutComprobar).performClick();
		esperarPregunta(juego, 3);
		rellenar(juego, false);
		juego.findViewById(R.id.linearLayoutComprobar).performClick();
		JugarPreguntas.esperarFin(juego);
		assertEquals(2, EstadoJuego.examen(juego).getPreguntasAcertadas());
	}

	@Test
	public void calculaElValorSumaLoQueSeMeteEnLaCestaYExplicaUnValorMalo() {
		MyJuegoActivity juego = empezar(CalculaElValorDePrueba.class,
				new String[]{"Mete 5 puntos en la cesta.", "imagen_pelota,imagen_lapiz", "2,1", "5"},
				new String[]{"Mete 4 puntos en la cesta.", "imagen_pez,imagen_perro", "2,2", "4"});
		ViewGroup imagenes = juego.findViewById(R.id.linearLayoutImagenesValores);
		View cesta = juego.findViewById(R.id.gridViewCesta);
		// Question 1 asks for 5, and two drags of the value-2 picture make 4. Checking fails the
		// question and shows the explanation panel. Adding the value-1 picture makes 5, but the
		// question has already failed.
		Navegacion.arrastrar(imagenes.getChildAt(0), cesta);
		Navegacion.arrastrar(imagenes.getChildAt(0), cesta);
		juego.findViewById(R.id.linearLayoutComprobar).performClick();
		assertEquals(1, EstadoJuego.examen(juego).getPreguntasFalladas());
		assertNotNull(juego.findViewById(R.id.panelExplicacion));

		Navegacion.arrastrar(imagenes.getChildAt(1), cesta);
		juego.findViewById(R.id.linearLayoutComprobar).performClick();
		esperarPregunta(juego, 2);
		// The picture row is looked up again because the second question draws its own images.
		imagenes = juego.findViewById(R.id.linearLayoutImagenesValores);
		Navegacion.arrastrar(imagenes.getChildAt(0), cesta);
		Navegacion.arrastrar(imagenes.getChildAt(1), cesta);
		// Two items of equal value are each shown with their own picture.
		Adapter enCesta = ((GridView) cesta).getAdapter();
		assertEquals(List.of(R.drawable.imagen_pez, R.drawable.imagen_perro), List.of(enCesta.getItem(0), enCesta.getItem(1)));
		juego.findViewById(R.id.linearLayoutComprobar).performClick();
		JugarPreguntas.esperarFin(juego);
		assertEquals(1, EstadoJuego.examen(juego).getPreguntasAcertadas());
	}

	@Test
	public void calculaElValorArrastraLaImagenTocadaAunqueAntesHayaUnaSinNombre() {
		// The first picture name is empty with value 0. The two drags must add 2 + 1 = 3 for the
		// question to count as right.
		MyJuegoActivity juego = empezar(CalculaElValorDePrueba.class, new String[]{"Mete 3 puntos en la cesta.", ",imagen_pelota,imagen_lapiz", "0,2,1", "3"});
		ViewGroup imagenes = juego.findViewById(R.id.linearLayoutImagenesValores);
		View cesta = juego.findViewById(R.id.gridViewCesta);
		Navegacion.arrastrar(imagenes.getChildAt(1), cesta);
		Navegacion.arrastrar(imagenes.getChildAt(0), cesta);
		juego.findViewById(R.id.linearLayoutComprobar).performClick();
		JugarPreguntas.esperarFin(juego);
		assertEquals(1, EstadoJuego.examen(juego).getPreguntasAcertadas());
	}

	@Test
	public void elPuzzleSeCompletaPoniendoCadaPiezaEnSuSitio() {
		Activity menu = Navegacion.arrancar();
		// The Puzzle row's idJuego 95 matches the card's. With 3 pieces across and 1 down, there
		// are 3 pieces.
		Filas.insertar(menu, "Puzzle", "idJuego", 95, "nombre", "Preparados", "nombreImagen", "are_you_ready",
				"numeroPiezasAncho", 3, "numeroPiezasAlto", 1, "textos", "Pon cada pieza en su sitio.");
		FichaMapa fichaMapa = new FichaMapa();
		fichaMapa.setIdJuego(95);
		MyJuegoActivity juego = (MyJuegoActivity) Navegacion.abrir(new Intent(menu, PuzzleDePrueba.class).putExtra("fichaMapaSeleccionado", fichaMapa));
		juego.findViewById(R.id.buttonComenzar).performClick();
		ViewGroup tablero = juego.findViewById(R.id.cuerpoCentral);
		// The slider at its end, 100, shows the board's picture whole.
		SeekBar seekBar = juego.findViewById(R.id.seekBar);
		shadowOf(seekBar).getOnSeekBarChangeListener().onProgressChanged(seekBar, 100, true);
		assertEquals(1f, EstadoJuego.<Float>campo(juego, "anteriorNivelTransparencia"), 0f);

		View pieza = tablero.findViewWithTag("are_you_ready_1");
		// Dropped on another piece's cell, the dragged view stays on the board. Each piece dropped
		// on its own cell leaves the board.
		Navegacion.arrastrar(pieza, celda(tablero, "are_you_ready_2"));
		assertEquals(tablero, pieza.getParent());
		for (int i = 1; i <= 3; i++) {
			pieza = piezaLateral(tablero, "are_you_ready_" + i);
			Navegacion.arrastrar(pieza, celda(tablero, "are_you_ready_" + i));
			assertEquals(null, pieza.getParent());
		}
		JugarPreguntas.esperarFin(juego);
	}

	/** The cell of the board with that piece's place (added before the pieces to move). */
	private static View celda(ViewGroup tablero, String nombre) {
		// Cells are added before the pieces, so the first child with the tag is the cell.
		for (int i = 0; i < tablero.getChildCount(); i++) {
			if (nombre.equals(tablero.getChildAt(i).getTag())) {
				return tablero.getChildAt(i);
			}
		}
		throw new AssertionError(nombre);
	}

	/** The piece to move with that name: the last view with its tag. */
	private static View piezaLateral(ViewGroup tablero, String nombre) {
		// Searches from the end, so the match is the piece and not the cell that shares its tag.
		for (int i = tablero.getChildCount() - 1; i >= 0; i--) {
			if (nombre.equals(tablero.getChildAt(i).getTag())) {
				return tablero.getChildAt(i);
			}
		}
		throw new AssertionError(nombre);
	}
}
