/*
 * Plays question tests through Navegacion and JugarPreguntas and checks what the game stores: test
 * and topic states, the per-question hit flag, the time limit, the final exam, a reading test, the
 * game's own controls and leaderboard points. Some tests change app-wide parameters held in
 * singletons, and restaurarParametros sets them back after each test so that the next test starts
 * from the same values. Progress is read through EstadoJuego while the game runs. After esperarFin
 * it is read through the DAOs or a direct query, once the game has written its results.
 */
package com.base.testEducaAprende.segundoPrimariaLenguaje;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.graphics.Point;
import android.graphics.Rect;
import android.os.Looper;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.base.juegocuentos.activity.ConfiguracionActivityAcciones;
import com.base.juegocuentos.activity.juegos.EstadoJuego;
import com.base.juegocuentos.activity.juegos.MyJuegoActivity;
import com.base.juegocuentos.bd.PreguntaDAO;
import com.base.juegocuentos.bd.TemaDAO;
import com.base.juegocuentos.bd.TemaTestDAO;
import com.base.juegocuentos.persistence.FichaMapa;
import com.base.juegocuentos.persistence.Pregunta;
import com.base.juegocuentos.persistence.Tema;
import com.base.juegocuentos.util.ParametrosPlayServices;
import com.base.testEducaAprende.segundoPrimariaLenguaje.activity.juegos.ComprensionLectoraActivity;
import com.base.testEducaAprende.segundoPrimariaLenguaje.activity.juegos.PreguntasActivity;
import com.base.testEducaAprende.segundoPrimariaLenguaje.util.UtilParametrosApp;
import com.base.testEducaAprende.segundoPrimariaLenguaje.util.UtilParametrosPlayServices;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowAlertDialog;

import java.time.Duration;

@RunWith(RobolectricTestRunner.class)
public class PreguntasTest {

	private static final int TEMA_MASCULINO_FEMENINO = 4;
	private static final int TEMA_LECTURAS = 12;

	@After
	public void restaurarParametros() {
		// Puts back the three values a test may change: no time limit, an empty leaderboard and
		// zero points per right answer.
		UtilParametrosApp.getMiInstancia().setSegundosParaContestarCadaPregunta(-1);
		UtilParametrosPlayServices.getMiInstancia().setLeaderboard("");
		UtilParametrosPlayServices.getMiInstancia().setPuntosPorAcertar(0);
	}

	/**
	 * The cast needs a topic whose first test opens a game directly, as topic 4 does; a topic with
	 * an explanation would give VerTemarioActivity and fail here.
	 */
	private static MyJuegoActivity empezarTest(int idTema) {
		MyJuegoActivity juego = (MyJuegoActivity) Navegacion.abrirTest(Navegacion.abrirLista(), idTema, 1);
		JugarPreguntas.comenzar(juego);
		return juego;
	}


	private static boolean consultarAcertada(Activity activity, int idPregunta) {
		// Reads preguntaAcertada straight from the Preguntas table; a missing row, or any value
		// other than 1, gives false.
		android.database.sqlite.SQLiteDatabase db = activity.openOrCreateDatabase("temp_kakjdfiu_1lkjsdaf.mp3", 0, null);
		android.database.Cursor c = db.rawQuery("SELECT preguntaAcertada FROM Preguntas WHERE idPregunta=?", new String[]{String.valueOf(idPregunta)});
		boolean acertada = c.moveToFirst() && c.getInt(0) == 1;
		c.close();
		db.close();
		return acertada;
	}

	@Test
	public void aprobarUnTestLoGuardaYCompletaElTemaCuandoSuOtroTestYaEstaAprobado() {
		MyJuegoActivity juego = empezarTest(TEMA_MASCULINO_FEMENINO);
		TemaTestDAO temaTestDAO = new TemaTestDAO(juego, null);
		// The topic's other test is marked passed (21) before play, so passing this one completes
		// topic 4.
		temaTestDAO.actualizarEstado(8, 21);
		// Three questions, yet two right answers end the game, so question 403 is never answered.
		assertEquals(3, EstadoJuego.examen(juego).getNumeroPreguntas());
		// The answers to «niño», all starting with "n", are drawn with a capital first letter.
		View letra = juego.findViewById(R.id.linearLayoutRespuestas);
		// Goes down the first child at each level until it reaches a Button, the first letter of
		// the first answer.
		while (!(letra instanceof Button)) {
			letra = ((ViewGroup) letra).getChildAt(0);
		}
		assertEquals(R.drawable.imagen_caracter_n_may, shadowOf(letra.getBackground()).getCreatedFromResId());

		JugarPreguntas.responder(juego, true);
		JugarPreguntas.responder(juego, true);
		JugarPreguntas.esperarFin(juego);

		Tema tema = new TemaDAO(juego, null).getTema(4);
		assertEquals(21, tema.getTests().get(0).getEstado());
		assertEquals(Integer.valueOf(2), tema.getEstado());
		// Only the two questions answered right are flagged; 403 stays unflagged.
		assertTrue(consultarAcertada(juego, 401));
		assertTrue(consultarAcertada(juego, 402));
		assertFalse(consultarAcertada(juego, 403));

		// Going to the next level closes the game.
		juego.findViewById(R.id.buttonNivelSiguiente).performClick();
		assertTrue(juego.isFinishing());
	}

	@Test
	public void unaPreguntaFalladaYLuegoAcertadaSigueFalladaYDosFallosSuspenden() {
		MyJuegoActivity juego = empezarTest(TEMA_MASCULINO_FEMENINO);

		JugarPreguntas.responder(juego, false);
		// Two wrong answers to one question still count as a single failure.
		JugarPreguntas.responder(juego, false);
		assertEquals(1, EstadoJuego.examen(juego).getPreguntasFalladas());
		// A right answer to that same question, after failing it, does not count as a hit, so
		// acertadas stays at 0.
		JugarPreguntas.responder(juego, true);
		assertEquals(0, EstadoJuego.examen(juego).getPreguntasAcertadas());
		JugarPreguntas.responder(juego, false);
		JugarPreguntas.esperarFin(juego);

		Tema tema = new TemaDAO(juego, null).getTema(4);
		// A second failure fails the test: 22 is the failed state, and the topic stays in progress
		// (1).
		assertEquals(22, tema.getTests().get(0).getEstado());
		assertEquals(Integer.valueOf(1), tema.getEstado());
		assertFalse(consultarAcertada(juego, 401));
	}

	@Test
	public void conTiempoLimiteUnaPreguntaSinContestarCuentaComoFallada() {
		// Three seconds per question: after 2 seconds of looper time nothing has failed, and after
		// 4 the first question has timed out, counts as failed, and the game has moved on to
		// question 2.
		UtilParametrosApp.getMiInstancia().setSegundosParaContestarCadaPregunta(3);
		MyJuegoActivity juego = empezarTest(TEMA_MASCULINO_FEMENINO);

		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
		assertEquals(0, EstadoJuego.examen(juego).getPreguntasFalladas());
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
		assertEquals(1, EstadoJuego.examen(juego).getPreguntasFalladas());
		assertEquals(2, EstadoJuego.examen(juego).getNumeroPreguntaActual());
	}

	@Test
	public void elExamenFinalJuntaPreguntasDeLosTemasYAlAprobarloCompletaSuTema() {
		Activity lista = Navegacion.abrirLista();
		TemaDAO temaDAO = new TemaDAO(lista, null);
		for (Tema tema : temaDAO.getTemas()) {
			if (tema.getTipoJuego() != 100) {
				temaDAO.actualizarEstado(tema, 2);
			}
		}
		// Reopened so that the list reads the states just written and lets the exam start.
		lista = Navegacion.abrirLista();
		lista.findViewById(R.id.buttonRealizarExamen).performClick();
		MyJuegoActivity juego = (MyJuegoActivity) Navegacion.seguir(lista);
		JugarPreguntas.comenzar(juego);
		// The exam gathers 10 questions and passes at 5 right, so five right answers end it.
		assertEquals(10, EstadoJuego.examen(juego).getNumeroPreguntas());
		assertEquals(5, EstadoJuego.examen(juego).getNumeroPreguntasAacertarParaAprobar());

		for (int i = 0; i < 5; i++) {
			JugarPreguntas.responder(juego, true);
		}
		JugarPreguntas.esperarFin(juego);
		// Passing the exam completes its topic, 13.
		assertEquals(Integer.valueOf(2), temaDAO.getTema(13).getEstado());
	}

	@Test
	@Config(qualifiers = "w800dp-h480dp-land-mdpi")
	public void laLecturaMuestraSuTextoYDespuesSusPreguntas() {
		Activity lista = Navegacion.abrirLista();
		Activity lectura = Navegacion.abrirTest(lista, TEMA_LECTURAS, 1);
		assertEquals(ComprensionLectoraActivity.class, lectura.getClass());
		TextView texto = lectura.findViewById(R.id.buttonTexto);
		assertTrue(texto.getText().toString().startsWith("El huerto de la abuela"));
		// Scrolled to its end, the text shows its last line whole.
		((View) texto.getParent().getParent()).scrollTo(0, Integer.MAX_VALUE);
		Rect visible = new Rect();
		Point origen = new Point();
		texto.getGlobalVisibleRect(visible, origen);
		// Bottom of the last line on screen: the view's top taken from origen, plus its top
		// padding, plus that line's bottom in the text layout. It must not go past the bottom of
		// the visible rect, or the last line would show cut off.
		int finDelTexto = origen.y + texto.getTotalPaddingTop() + texto.getLayout().getLineBottom(texto.getLineCount() - 1);
		assertTrue(finDelTexto + " > " + visible.bottom, finDelTexto <= visible.bottom);

		// This button finishes the reading and starts its questions in PreguntasActivity with game
		// type 21.
		lectura.findViewById(R.id.buttonPreguntas02).performClick();
		assertTrue(lectura.isFinishing());
		MyJuegoActivity juego = (MyJuegoActivity) Navegacion.seguir(lectura);
		assertEquals(PreguntasActivity.class, juego.getClass());
		assertEquals(21, ((FichaMapa) juego.getIntent().getSerializableExtra("fichaMapaSeleccionado")).getIdTipoJuego());
		JugarPreguntas.comenzar(juego);
		assertEquals("¿Con quién pasa Marta el verano?", EstadoJuego.pregunta(juego).getPregunta());

		JugarPreguntas.responder(juego, true);
		JugarPreguntas.responder(juego, true);
		JugarPreguntas.esperarFin(juego);
		// Two right answers pass the reading's first test (21).
		assertEquals(21, new TemaDAO(juego, null).getTema(12).getTests().get(0).getEstado());
	}

	@Test
	public void losControlesDelJuegoSonidoVolverAEmpezarYSalir() {
		MyJuegoActivity juego = empezarTest(TEMA_MASCULINO_FEMENINO);

		// The speaker button turns sound off in the stored settings.
		juego.findViewById(R.id.buttonAltavoz).performClick();
		assertFalse(new ConfiguracionActivityAcciones(juego, null).getReproducirSonido());

		// Starting again finishes this game and starts another copy of the same screen with the
		// same component.
		juego.findViewById(R.id.buttonVolverAhacer).performClick();
		assertTrue(juego.isFinishing());
		Intent otraVez = Navegacion.siguienteIntent(juego);
		assertEquals(juego.getIntent().getComponent(), otraVez.getComponent());

		juego = (MyJuegoActivity) Navegacion.abrir(otraVez);
		// Back does not close the game; it asks first, and the negative button keeps the game
		// open.
		juego.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
		AlertDialog salir = ShadowAlertDialog.getLatestAlertDialog();
		assertEquals(juego.getString(R.string.Salir), shadowOf(salir).getTitle().toString());
		assertFalse(juego.isFinishing());
		salir.getButton(AlertDialog.BUTTON_NEGATIVE).performClick();
		shadowOf(Looper.getMainLooper()).idle();
		assertFalse(juego.isFinishing());

		// The close button also asks, and only the positive answer finishes the game.
		juego.findViewById(R.id.buttonCerrar).performClick();
		ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick();
		shadowOf(Looper.getMainLooper()).idle();
		assertTrue(juego.isFinishing());
	}

	@Test
	public void conClasificacionElJuegoSumaPuntosYLosGuarda() {
		ParametrosPlayServices parametrosPlayServices = UtilParametrosPlayServices.getMiInstancia();
		parametrosPlayServices.setLeaderboard("clasificacion");
		parametrosPlayServices.setPuntosPorAcertar(10);
		MyJuegoActivity juego = empezarTest(TEMA_MASCULINO_FEMENINO);
		LinearLayout barraTitulo = juego.findViewById(R.id.barraTitulo);
		// With a leaderboard set, the title bar has two children.
		assertEquals(2, barraTitulo.getChildCount());

		JugarPreguntas.responder(juego, true);
		JugarPreguntas.responder(juego, true);
		JugarPreguntas.esperarFin(juego);
		// Two right answers at 10 points each store 20.
		assertEquals(20, new ConfiguracionActivityAcciones(juego, null).getPuntuacionClasificacion());
	}
}
