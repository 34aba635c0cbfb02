/*
 * Drives the app through Navegacion under Robolectric, from the launcher to the package list, and
 * checks what the list does. It covers which screen a test button opens, how packages and sections
 * count as completed, the "access topic" menu, the gate on the final exam, the reset, and the
 * dialog shown when the whole map is done. Tests set their starting state by writing topic and
 * test states through the DAOs. They then open the list again, so the checks run against a screen
 * built from the new states.
 */
package com.base.testEducaAprende.segundoPrimariaLenguaje;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.ListActivity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.base.juegocuentos.bd.DatosFichaSeccionDAO;
import com.base.juegocuentos.bd.PaqueteMapaDAO;
import com.base.juegocuentos.bd.TemaDAO;
import com.base.juegocuentos.bd.TemaTestDAO;
import com.base.juegocuentos.persistence.FichaMapa;
import com.base.juegocuentos.persistence.PaqueteMapa;
import com.base.juegocuentos.persistence.Tema;
import com.base.testEducaAprende.segundoPrimariaLenguaje.activity.ListaDePaquetesConSeccionesActivity;
import com.base.testEducaAprende.segundoPrimariaLenguaje.activity.VerTemarioActivity;
import com.base.testEducaAprende.segundoPrimariaLenguaje.activity.juegos.PreguntasActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;

import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class PaquetesTest {

	/** Marks every topic but the exam completed (estado 2), or every one with the exam too. */
	private static void completarTemas(Activity activity, boolean tambienElExamen) {
		// Goes over every topic that getTemas returns, so with tambienElExamen set the exam topic
		// is marked too and the whole map counts as completed, as
		// conElMapaCompletadoSeOfreceEmpezarDeNuevo needs.
		TemaDAO temaDAO = new TemaDAO(activity, null);
		for (Tema tema : temaDAO.getTemas()) {
			// Game type 100 is the exam's, as the exam test checks through the temaSeleccionado
			// extra; with false only that topic keeps its state, which is the state the exam
			// button waits for.
			if (tambienElExamen || tema.getTipoJuego() != 100) {
				temaDAO.actualizarEstado(tema, 2);
			}
		}
	}

	@Test
	public void unTestConExplicacionAbreElTemarioYDespuesSuJuego() {
		Activity lista = Navegacion.abrirLista();
		// Topic 1, test 1 belongs to a section with an explanation, so the list opens
		// VerTemarioActivity first instead of the game.
		Activity temario = Navegacion.abrirTest(lista, 1, 1);
		assertEquals(VerTemarioActivity.class, temario.getClass());
		String explicacion = ((TextView) temario.findViewById(R.id.textoExplicacion)).getText().toString();
		assertTrue(explicacion, explicacion.startsWith("El nombre (o sustantivo)"));

		// Playing from the explanation starts PreguntasActivity with the chosen FichaMapa as a
		// Serializable extra, and the explanation screen finishes itself as it does so.
		temario.findViewById(R.id.buttonJugar).performClick();
		Intent juego = Navegacion.siguienteIntent(temario);
		assertEquals(PreguntasActivity.class.getName(), juego.getComponent().getClassName());
		FichaMapa fichaMapa = (FichaMapa) juego.getSerializableExtra("fichaMapaSeleccionado");
		assertEquals(1, fichaMapa.getIdJuego());
		assertEquals(11, fichaMapa.getIdTipoJuego());
		assertEquals("El nombre. Test 1", fichaMapa.getTexto());
		assertTrue(temario.isFinishing());
	}

	@Test
	public void unTestDeUnaSeccionSinExplicacionAbreDirectamenteSuJuego() {
		Activity lista = Navegacion.abrirLista();
		// Topic 4's section has no explanation, so abrirTest lands straight on the game, whose
		// FichaMapa carries game type 41 where topic 1's carried 11.
		Activity juego = Navegacion.abrirTest(lista, 4, 1);
		assertEquals(PreguntasActivity.class, juego.getClass());
		assertEquals(41, ((FichaMapa) juego.getIntent().getSerializableExtra("fichaMapaSeleccionado")).getIdTipoJuego());
	}

	@Test
	public void unPaqueteYUnaSeccionEstanCompletadosCuandoLoEstanTodosSusTemas() {
		Activity lista = Navegacion.abrirLista();
		TemaDAO temaDAO = new TemaDAO(lista, null);
		for (Tema tema : temaDAO.getTemasPorBloque(1)) {
			temaDAO.actualizarEstado(tema, 2);
		}
		// Topic 12 is set back to 1 after the loop, so whichever section and package hold it
		// cannot count as completed even if it is in block 1.
		temaDAO.actualizarEstado(temaDAO.getTema(12), 1);

		// Built anew from the DAOs after the writes, the same way abrirTest builds them, so the
		// completion flags come from the states just stored.
		List<PaqueteMapa> paquetes = new DatosFichaSeccionDAO(lista).getSecciones(new PaqueteMapaDAO(lista).getPaqueteMapas());
		assertTrue(paquetes.get(0).isPaqueteCompletado());
		assertTrue(paquetes.get(0).getSecciones().get(1).isSeccionCompletada());
		assertFalse(paquetes.get(2).isPaqueteCompletado());
		assertFalse(paquetes.get(2).getSecciones().get(0).isSeccionCompletada());
	}

	@Test
	public void elMenuAccedeAlTemaLlevaAlPaqueteElegido() {
		ListActivity lista = (ListActivity) Navegacion.abrirLista();
		LinearLayout menu = lista.findViewById(R.id.linearLayoutAccedeAlTema);
		// The menu's first child is the header that shows and hides this body, its second child.
		LinearLayout cuerpo = (LinearLayout) menu.getChildAt(1);
		assertEquals(View.GONE, cuerpo.getVisibility());
		menu.getChildAt(0).performClick();
		assertEquals(View.VISIBLE, cuerpo.getVisibility());

		// The body's third entry closes the menu and selects row 2 of the list, the third package.
		cuerpo.getChildAt(2).performClick();
		assertEquals(View.GONE, cuerpo.getVisibility());
		assertEquals(2, lista.getListView().getSelectedItemPosition());
	}

	@Test
	public void elExamenFinalSoloSeAbreCuandoTodosLosDemasTemasEstanCompletados() {
		Activity lista = Navegacion.abrirLista();
		// With no topic completed the exam button only shows the not-available dialog and starts
		// no screen.
		lista.findViewById(R.id.buttonRealizarExamen).performClick();
		assertEquals(lista.getString(R.string.ExamenFinalNoDisponible),
				shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getTitle().toString());
		assertTrue(shadowOf(lista).getNextStartedActivity() == null);

		completarTemas(lista, false);
		// The list is opened again so that it reads the states completarTemas just wrote.
		lista = Navegacion.abrirLista();
		lista.findViewById(R.id.buttonRealizarExamen).performClick();
		Intent examen = Navegacion.siguienteIntent(lista);
		assertEquals(PreguntasActivity.class.getName(), examen.getComponent().getClassName());
		FichaMapa fichaMapa = (FichaMapa) examen.getSerializableExtra("fichaMapaSeleccionado");
		// The exam goes to PreguntasActivity as a special card, with the type 100 topic as its
		// temaSeleccionado extra.
		assertTrue(fichaMapa.isFichaEspecial());
		assertEquals(100, ((Tema) examen.getSerializableExtra("temaSeleccionado")).getTipoJuego());
	}

	@Test
	public void reiniciarDejaTodosLosTemasYTestsSinEmpezar() {
		Activity lista = Navegacion.abrirLista();
		TemaDAO temaDAO = new TemaDAO(lista, null);
		// Topic 1 is put in progress and one test row set to 21 first, so the reset has states to
		// clear.
		temaDAO.actualizarEstado(temaDAO.getTema(1), 1);
		new TemaTestDAO(lista, null).actualizarEstado(1, 21);

		((LinearLayout) lista.findViewById(R.id.LinearLayoutLimpiarPaginas)).getChildAt(0).performClick();
		// The reset asks for confirmation; the positive button runs it, and idling the looper lets
		// its posted work finish before the checks.
		ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick();
		shadowOf(Looper.getMainLooper()).idle();

		assertEquals(Integer.valueOf(0), temaDAO.getTema(1).getEstado());
		assertEquals(0, temaDAO.getTema(1).getTests().get(0).getEstado());
		// Once reset, the list starts a new copy of itself.
		assertEquals(ListaDePaquetesConSeccionesActivity.class.getName(), Navegacion.siguienteIntent(lista).getComponent().getClassName());
	}

	@Test
	public void conElMapaCompletadoSeOfreceEmpezarDeNuevo() {
		Activity lista = Navegacion.abrirLista();
		completarTemas(lista, true);
		lista = Navegacion.abrirLista();
		// With every topic completed, the exam included, the reopened list shows the map-completed
		// dialog as soon as it opens.
		AlertDialog dialogo = ShadowAlertDialog.getLatestAlertDialog();
		assertEquals(lista.getString(R.string.MapaCompletado), shadowOf(dialogo).getTitle().toString());

		dialogo.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
		shadowOf(Looper.getMainLooper()).idle();
		// Accepting starts over: topic 13, the exam's topic and set to 2 above, reads 0 again.
		assertEquals(Integer.valueOf(0), new TemaDAO(lista, null).getTema(13).getEstado());
		// The list opens again once.
		assertEquals(ListaDePaquetesConSeccionesActivity.class.getName(), shadowOf(lista).getNextStartedActivity().getComponent().getClassName());
		// getNextStartedActivity removes each Intent it returns, so null here means no second
		// start was queued.
		assertNull(shadowOf(lista).getNextStartedActivity());
	}
}
