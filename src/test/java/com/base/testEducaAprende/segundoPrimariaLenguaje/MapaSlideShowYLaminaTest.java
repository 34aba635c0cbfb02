/*
 * Robolectric tests open library screens (the floating-card map, the slide show and the word
 * sheet) through small subclasses that call the library's onCreate with this app's parameters and
 * class map. Rows are written to the database through TemaDAO and Filas, and the latest dialog is
 * kept by ShadowAlertDialog. Both persist between the screens opened within one test, so each test
 * prepares topics or rows first and then opens the screen that reads them. Assertions check the
 * Intent each screen starts next, the dialogs it shows, the views it lays out and what it writes
 * back to the database.
 */
package com.base.testEducaAprende.segundoPrimariaLenguaje;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.os.Bundle;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import com.base.juegocuentos.activity.ConfiguracionActivityAcciones;
import com.base.juegocuentos.activity.MyMapaFichasFlotantesPorSeccionesActivity;
import com.base.juegocuentos.activity.juegos.EstadoJuego;
import com.base.juegocuentos.activity.juegos.MyJuegoActivity;
import com.base.juegocuentos.activity.juegos.MyVerLamina1000palabras;
import com.base.juegocuentos.activity.juegos.MyVerSlideShowActivity;
import com.base.juegocuentos.bd.TemaDAO;
import com.base.juegocuentos.persistence.FichaMapa;
import com.base.juegocuentos.persistence.PalabraDeMil;
import com.base.juegocuentos.persistence.Seccion;
import com.base.juegocuentos.persistence.Tema;
import com.base.juegocuentos.util.ParametrosMapaFichasFlotantes;
import com.base.testEducaAprende.segundoPrimariaLenguaje.activity.ListaDePaquetesConSeccionesActivity;
import com.base.testEducaAprende.segundoPrimariaLenguaje.activity.VerTemarioActivity;
import com.base.testEducaAprende.segundoPrimariaLenguaje.activity.juegos.PreguntasActivity;
import com.base.testEducaAprende.segundoPrimariaLenguaje.activity.juegos.RelacionarElementosImagenesActivity;
import com.base.testEducaAprende.segundoPrimariaLenguaje.util.UtilClassActivity;
import com.base.testEducaAprende.segundoPrimariaLenguaje.util.UtilParametrosApp;
import com.base.testEducaAprende.segundoPrimariaLenguaje.util.UtilParametrosPlayServices;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;

import java.util.List;
import java.util.Map;

/**
 * The library screens that this app does not use, each started as an app would: a thin subclass
 * hands in the parameters.
 */
@RunWith(RobolectricTestRunner.class)
public class MapaSlideShowYLaminaTest {

	/**
	 * The map is given map parameters with the view-switch button shown, plus the app's class map
	 * with ListaDePaquetesConSeccionesActivity added under key 10001, and VerTemarioActivity as
	 * the syllabus screen.
	 */
	public static class MapaDePrueba extends MyMapaFichasFlotantesPorSeccionesActivity {
		@Override
		public void onCreate(Bundle savedInstanceState) {
			ParametrosMapaFichasFlotantes parametrosMapa = new ParametrosMapaFichasFlotantes();
			parametrosMapa.setMostrarCambioDePantalla(true);
			// The entry is put into the very map object that getClassActivity returns, before that
			// map is handed to super.onCreate.
			Map<Integer, Class> clases = UtilClassActivity.getClassActivity();
			clases.put(10001, ListaDePaquetesConSeccionesActivity.class);
			super.onCreate(savedInstanceState, UtilParametrosApp.getMiInstancia(), parametrosMapa, UtilParametrosPlayServices.getMiInstancia(), clases, VerTemarioActivity.class);
		}
	}

	/**
	 * Hands in only the app parameters and the class map; the topic, test and card come from the
	 * Intent extras that intentDeTest builds.
	 */
	public static class SlideShowDePrueba extends MyVerSlideShowActivity {
		@Override
		public void onCreate(Bundle savedInstanceState) {
			super.onCreate(savedInstanceState, UtilParametrosApp.getMiInstancia(), UtilClassActivity.getClassActivity());
		}
	}

	public static class LaminaDePrueba extends MyVerLamina1000palabras {
		@Override
		public void onCreate(Bundle savedInstanceState) {
			super.onCreate(savedInstanceState, UtilParametrosApp.getMiInstancia(), UtilClassActivity.getClassActivity());
		}
	}

	/**
	 * The app's start screen is launched first, and the map is then opened from it as its Intent's
	 * context.
	 */
	private static Activity abrirMapa() {
		Activity menu = Navegacion.arrancar();
		return Navegacion.abrir(new Intent(menu, MapaDePrueba.class));
	}

	/**
	 * Sets state 2 on the first numeroTemas topics in the order getTemas returns them; subList
	 * throws if there are fewer topics than asked for.
	 */
	private static void completarTemas(Activity activity, int numeroTemas) {
		TemaDAO temaDAO = new TemaDAO(activity, null);
		for (Tema tema : temaDAO.getTemas().subList(0, numeroTemas)) {
			temaDAO.actualizarEstado(tema, 2);
		}
	}

	@Test
	public void elMapaAbreElTemarioOElJuegoDeUnTestYExplicaQueElExamenNoEstaDisponible() {
		Activity mapa = abrirMapa();
		// Index 0 is the first card's first test, which opens the syllabus before the game.
		List<View> botones = Navegacion.botonesDeTests(mapa.findViewById(R.id.cuerpoCentral));
		botones.get(0).performClick();
		assertEquals(VerTemarioActivity.class.getName(), Navegacion.siguienteIntent(mapa).getComponent().getClassName());
		// The second card, "El adjetivo y el verbo", has no explanation: its first test opens its game.
		botones.get(6).performClick();
		Intent juego = Navegacion.siguienteIntent(mapa);
		assertEquals(PreguntasActivity.class.getName(), juego.getComponent().getClassName());
		// The selected card travels as the Serializable extra "fichaMapaSeleccionado" and carries
		// the game type, 41 for this test.
		assertEquals(41, ((FichaMapa) juego.getSerializableExtra("fichaMapaSeleccionado")).getIdTipoJuego());

		mapa.findViewById(R.id.buttonRealizarExamen).performClick();
		// With the map not yet completed, the exam button only shows an alert whose title is the
		// ExamenFinalNoDisponible text.
		assertEquals(mapa.getString(R.string.ExamenFinalNoDisponible), shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getTitle().toString());
	}

	@Test
	public void elBotonDeCambioDeVistaGuardaLaVistaYAbreLaLista() {
		Activity mapa = abrirMapa();
		ViewGroup cuerpo = mapa.findViewById(R.id.cuerpoCentral);
		// After the back and restart buttons comes the one that switches the view.
		cuerpo.getChildAt(2).performClick();
		// The map finishes itself and starts the list screen in its place.
		assertTrue(mapa.isFinishing());
		assertEquals(ListaDePaquetesConSeccionesActivity.class.getName(), Navegacion.siguienteIntent(mapa).getComponent().getClassName());
		// The choice persists as the text "false" under the floating-cards view key, so later
		// openings read it from configuration.
		assertEquals("false", new com.base.juegocuentos.bd.ConfiguracionDAO(mapa).getConfiguracion(ConfiguracionActivityAcciones.CLAVE_VISTA_FICHAS_FLOTANTES).getValor());
	}

	@Test
	public void conSeisTemasCompletadosPideUnaVezValorarLaApp() {
		Activity mapa = abrirMapa();
		completarTemas(mapa, 5);
		// The map opened above had no topics completed, and no dialog has been shown yet.
		assertNull(ShadowAlertDialog.getLatestAlertDialog());
		completarTemas(mapa, 6);
		// Only a map opened after the sixth topic is completed shows the rating question.
		mapa = Navegacion.abrir(new Intent(mapa, MapaDePrueba.class));
		AlertDialog valorar = ShadowAlertDialog.getLatestAlertDialog();
		assertEquals(mapa.getString(R.string.QuieresValorarNuestraAplicacionEnGooglePlay), shadowOf(valorar).getMessage().toString());
		valorar.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
		// Idling the main looper runs the work posted by the button click before the started
		// Intent is read.
		shadowOf(Looper.getMainLooper()).idle();
		// Accepting opens the store page for this package through a market: URI.
		assertEquals("market://details?id=" + mapa.getPackageName(), shadowOf(mapa).getNextStartedActivity().getDataString());

		ShadowAlertDialog.reset();
		Navegacion.abrir(new Intent(mapa, MapaDePrueba.class));
		// After the dialog was accepted once, a new opening shows no rating question.
		assertNull(ShadowAlertDialog.getLatestAlertDialog());

		// With no store on the device, the tap leaves the map as it is.
		new ConfiguracionActivityAcciones(mapa, null).setNumeroVisualizacionesMensajePuntuaciones(0);
		// With checkActivities(true), Robolectric refuses Intents that no installed activity
		// resolves, which stands for a device with no store app.
		shadowOf(mapa.getApplication()).checkActivities(true);
		mapa = Navegacion.abrir(new Intent(mapa, MapaDePrueba.class));
		ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick();
		shadowOf(Looper.getMainLooper()).idle();
		assertNull(shadowOf(mapa).getNextStartedActivity());
	}

	@Test
	public void conElMapaCompletadoEmpezarDeNuevoReiniciaLosTemas() {
		Activity mapa = abrirMapa();
		completarTemas(mapa, 13);
		// The rating counter is set to 1 before reopening; the rating-question case above used 0.
		new ConfiguracionActivityAcciones(mapa, null).setNumeroVisualizacionesMensajePuntuaciones(1);
		mapa = Navegacion.abrir(new Intent(mapa, MapaDePrueba.class));
		AlertDialog completado = ShadowAlertDialog.getLatestAlertDialog();
		assertEquals(mapa.getString(R.string.MapaCompletado), shadowOf(completado).getTitle().toString());
		completado.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
		shadowOf(Looper.getMainLooper()).idle();
		// Accepting the completed-map dialog sets topic 13 back to state 0.
		assertEquals(Integer.valueOf(0), new TemaDAO(mapa, null).getTema(13).getEstado());
		// The map opens again once.
		assertEquals(MapaDePrueba.class.getName(), shadowOf(mapa).getNextStartedActivity().getComponent().getClassName());
		// A second read finding nothing proves that the map was opened only once.
		assertNull(shadowOf(mapa).getNextStartedActivity());
	}

	/** The Intent of a test's screen, with the extras the package list gives. */
	private static Intent intentDeTest(Activity desde, Class<?> clase, int tipoJuego, String idsPregunta, int idSeccion, boolean especial) {
		// Builds the four extras that the screens read: a test with id 1 and the given question
		// ids, a topic and a card that share the game type, and a section with the given id. The
		// card's especial flag decides whether the presentation is skipped.
		com.base.juegocuentos.persistence.Test test = new com.base.juegocuentos.persistence.Test();
		test.setIdTest(1);
		test.setIdsPregunta(idsPregunta);
		Tema tema = new Tema();
		tema.setTipoJuego(tipoJuego);
		Seccion seccion = new Seccion();
		seccion.setIdSeccion(idSeccion);
		FichaMapa fichaMapa = new FichaMapa();
		fichaMapa.setIdTipoJuego(tipoJuego);
		fichaMapa.setTexto("Palabras nuevas. Test 1");
		fichaMapa.setFichaEspecial(especial);
		return new Intent(desde, clase).putExtra("testSeleccionado", test).putExtra("temaSeleccionado", tema)
				.putExtra("seccionSeleccionada", seccion).putExtra("fichaMapaSeleccionado", fichaMapa);
	}

	/** Waits for the dialog at the end of a presentation and chooses to play. */
	private static Intent jugarAlTerminar(Activity pantalla) {
		// The dialog appears only after the presentation has run out, so this waits for it instead
		// of checking at once.
		assertTrue(Navegacion.esperar(() -> ShadowAlertDialog.getLatestAlertDialog() != null));
		// The negative button is the one that starts the game.
		ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_NEGATIVE).performClick();
		shadowOf(Looper.getMainLooper()).idle();
		return Navegacion.siguienteIntent(pantalla);
	}

	@Test
	public void elSlideShowPasaUnaDiapositivaPorCadaParejaYDespuesAbreElJuegoDeSuTema() {
		Activity menu = Navegacion.arrancar();
		// One question row for topic 99 whose answers hold three comma-separated words and their
		// three images, which gives three pairs and so three slides.
		Filas.insertar(menu, "Preguntas", "idPregunta", 9001, "idTema", 99, "pregunta", "Aprende las palabras.",
				"respuestaA", "sol,luna,casa", "respuestaB", "imagen_sol,imagen_luna,imagen_casa");
		Intent intent = intentDeTest(menu, SlideShowDePrueba.class, 18, "9001", 4, false);
		((Tema) intent.getSerializableExtra("temaSeleccionado")).setIdTema(99);
		Activity slideShow = Navegacion.abrir(intent);

		Intent juego = jugarAlTerminar(slideShow);
		// Game type 18 leads to the picture-joining game.
		assertEquals(RelacionarElementosImagenesActivity.class.getName(), juego.getComponent().getClassName());
		// The countdown's two views, then a frame, a picture and a text for each of the 3 slides.
		assertEquals(2 + 3 * 3, ((ViewGroup) slideShow.findViewById(R.id.cuerpoCentral)).getChildCount());

		// The game comes with the topic alone, and plays its question to the end.
		MyJuegoActivity relacionar = (MyJuegoActivity) Navegacion.abrir(juego);
		// The start button is clicked directly here, and the test then waits for question 1 before
		// answering it.
		relacionar.findViewById(R.id.buttonComenzar).performClick();
		JuegosDeArrastrarYMarcarTest.esperarPregunta(relacionar, 1);
		JuegosDeArrastrarYMarcarTest.relacionar(relacionar, true);
		JugarPreguntas.esperarFin(relacionar);
		assertTrue(EstadoJuego.examen(relacionar).isAprobado());
	}

	@Test
	public void unaFichaEspecialVaDirectaAlJuegoSinPresentacion() {
		Activity menu = Navegacion.arrancar();
		// A special card of type 11 opens the questions game right away, with no dialog to wait
		// for.
		Activity slideShow = Navegacion.abrir(intentDeTest(menu, SlideShowDePrueba.class, 11, "101", 1, true));
		assertEquals(PreguntasActivity.class.getName(), Navegacion.siguienteIntent(slideShow).getComponent().getClassName());
	}

	@Test
	public void laLaminaMuestraSoloLasPalabrasDeLasPreguntasEnSuSitioYDespuesAbreElJuego() {
		Activity menu = Navegacion.arrancar();
		// Sheet 77 has an original size of 1000x500, which the screen scales word positions
		// against.
		Filas.insertar(menu, "LaminaConObjetos", "idLamina", 77, "nombreLamina", "El cielo", "nombreImagen", "background_secundario",
				"anchoImagenOriginal", 1000, "altoImagenOriginal", 500);
		// Each entry holds a word's text, its image name and its arrow direction.
		Object[][] palabras = {{"sol", "imagen_sol", 2}, {"luna", "imagen_luna", 4}, {"casa", "imagen_casa", 3}};
		for (Object[] palabra : palabras) {
			// All three words share the same position (500, 250) and size (100x50); only their
			// arrow directions differ.
			Filas.insertar(menu, "PalabrasDeMil", "idLamina", 77, "texto", palabra[0], "nombreImagen", palabra[1],
					"posicionX", 500, "posicionY", 250, "ancho", 100, "altura", 50, "orientacionFlecha", palabra[2]);
		}
		Filas.insertar(menu, "Preguntas", "idPregunta", 9101, "idTema", 3, "pregunta", "¿Dónde está el sol?", "respuestaA", "imagen_sol", "respuestaB", "imagen_luna", "respuesta", "imagen_sol");
		// Only imagen_sol and imagen_luna appear in the questions, so "casa" is left off the
		// sheet, and 2 words remain.
		Filas.insertar(menu, "Preguntas", "idPregunta", 9102, "idTema", 3, "pregunta", "¿Dónde está la luna?", "respuestaA", "imagen_sol", "respuestaB", "imagen_luna", "respuesta", "imagen_luna");
		// Section id 77 is the same number as the sheet row's idLamina.
		MyVerLamina1000palabras lamina = (MyVerLamina1000palabras) Navegacion.abrir(intentDeTest(menu, LaminaDePrueba.class, 10, "9101,9102", 77, false));

		Intent juego = jugarAlTerminar(lamina);
		assertEquals(PreguntasActivity.class.getName(), juego.getComponent().getClassName());
		assertEquals(2, lamina.palabras.size());
		PalabraDeMil sol = lamina.palabras.get(0);
		// X scales by the screen width over the original 1000; for example, a width of 800 gives
		// 500 * 800 / 1000 = 400.
		assertEquals(500 * lamina.getAnchoPantalla() / 1000, sol.getPosicionX());
		// Arrow 2 points left to the object, so the label is right of it.
		assertEquals(sol.getPosicionX() + sol.getAncho(), sol.getPosicionXtexto(40));
		RelativeLayout cuerpo = lamina.findViewById(R.id.cuerpoCentral);
		// The countdown's two views, then the mark, the label and the arrow of each word.
		assertEquals(2 + 2 * 3, cuerpo.getChildCount());
		// Arrow 4 points down at the object and ends where the object's rectangle begins.
		RelativeLayout.LayoutParams flechaAbajo = (RelativeLayout.LayoutParams) cuerpo.getChildAt(7).getLayoutParams();
		assertEquals(lamina.palabras.get(1).getPosicionY(), flechaAbajo.topMargin + flechaAbajo.height);
		// The first word gets an audio name.
		assertNotNull(lamina.palabras.get(0).getNombreAudio());
	}

	@Test
	public void unaLaminaSinNingunaPalabraDeLasPreguntasTerminaYOfreceElJuego() {
		Activity menu = Navegacion.arrancar();
		Filas.insertar(menu, "LaminaConObjetos", "idLamina", 78, "nombreLamina", "El mar", "nombreImagen", "background_secundario",
				"anchoImagenOriginal", 1000, "altoImagenOriginal", 500);
		Filas.insertar(menu, "Preguntas", "idPregunta", 9111, "idTema", 3, "pregunta", "¿Dónde está el sol?", "respuestaA", "imagen_sol", "respuestaB", "imagen_luna", "respuesta", "imagen_sol");
		Activity lamina = Navegacion.abrir(intentDeTest(menu, LaminaDePrueba.class, 10, "9111", 78, false));
		// Sheet 78 has no word rows at all, yet the screen still reaches the end dialog and offers
		// the questions game.
		assertEquals(PreguntasActivity.class.getName(), jugarAlTerminar(lamina).getComponent().getClassName());
	}
}
