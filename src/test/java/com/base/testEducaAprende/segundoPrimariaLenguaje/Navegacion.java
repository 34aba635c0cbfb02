package com.base.testEducaAprende.segundoPrimariaLenguaje;

import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.ListActivity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.view.DragEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ListView;

import com.base.juegocuentos.bd.DatosFichaSeccionDAO;
import com.base.juegocuentos.bd.PaqueteMapaDAO;
import com.base.juegocuentos.persistence.PaqueteMapa;
import com.base.juegocuentos.persistence.Seccion;
import com.base.juegocuentos.persistence.Tema;

import com.base.testEducaAprende.segundoPrimariaLenguaje.activity.CargandoActivity;
import com.base.testEducaAprende.segundoPrimariaLenguaje.activity.PrincipalActivity;

import org.robolectric.Robolectric;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.function.BooleanSupplier;

/**
 * Opens the app's screens as Android does: from the launcher, and then each activity that a screen
 * starts, with the Intent it started it with.
 */
public final class Navegacion {

	/** The screen in front, which esperar draws as the display does. */
	private static Activity pantalla;

	private Navegacion() {
	}

	/** Starts the app from its launcher and waits for the loading screen to open the main menu. */
	public static PrincipalActivity arrancar() {
		// setup() runs create, start and resume, so the loading screen is showing and has begun
		// whatever leads it to the main menu before seguir polls for the Intent.
		Activity cargando = Robolectric.buildActivity(CargandoActivity.class).setup().get();
		// Throws ClassCastException if the loading screen starts any activity other than the main
		// menu first.
		return (PrincipalActivity) seguir(cargando);
	}

	/** Starts the app and opens the package list from the main menu. */
	public static Activity abrirLista() {
		PrincipalActivity menu = arrancar();
		// performClick only records the started Intent; the list is built by seguir.
		menu.findViewById(R.id.buttonJugar).performClick();
		return seguir(menu);
	}

	/**
	 * Scrolls the package list to the topic's package, taps the button of its test number
	 * numeroTest (from 1) and opens the screen it starts.
	 */
	public static Activity abrirTest(Activity lista, int idTema, int numeroTest) {
		// The list must be a ListActivity, and its row at position p must show paquetes.get(p),
		// because the package index is used as the list position.
		ListView listView = ((ListActivity) lista).getListView();
		List<PaqueteMapa> paquetes = new DatosFichaSeccionDAO(lista).getSecciones(new PaqueteMapaDAO(lista).getPaqueteMapas());
		for (int paquete = 0; paquete < paquetes.size(); paquete++) {
			// Counts the tests of the earlier topics in this package, since one row shows the
			// buttons of all its tests in a single run. If the first topic has 3 tests, test 1 of
			// the second topic is button 0 + 3 + 1 - 1 = 3.
			int indice = 0;
			for (Seccion seccion : paquetes.get(paquete).getSecciones()) {
				for (Tema tema : seccion.getTemas()) {
					if (tema.getIdTema() == idTema) {
						listView.setSelection(paquete);
						// Lays out the scrolled list so the chosen row exists as a child.
						shadowOf(Looper.getMainLooper()).idle();
						// A ListView's children are only the rows on screen, so the child index is
						// the position minus the first visible one.
						View fila = listView.getChildAt(paquete - listView.getFirstVisiblePosition());
						botonesDeTests(fila).get(indice + numeroTest - 1).performClick();
						return seguir(lista);
					}
					indice += tema.getNumeroTest();
				}
			}
		}
		// No package holds a topic with this id.
		throw new AssertionError("no hay tema " + idTema);
	}

	/** The Intent of the next activity that the screen starts, waiting for its background work. */
	public static Intent siguienteIntent(final Activity desde) {
		// A one-element array, so the anonymous class can set the result.
		final Intent[] intent = new Intent[1];
		esperar(new BooleanSupplier() {
			@Override
			public boolean getAsBoolean() {
				// Each call takes the Intent off Robolectric's queue, so a later call sees the
				// next start or null.
				intent[0] = shadowOf(desde).getNextStartedActivity();
				return intent[0] != null;
			}
		});
		// Reports which screen started nothing when esperar gives up.
		assertNotNull("no se abrió ninguna pantalla desde " + desde.getClass().getSimpleName(), intent[0]);
		return intent[0];
	}

	/**
	 * Runs the main looper, with its clock going on as the real one does, while the app's threads
	 * post their results to it, until the condition holds or about half a minute passes; returns
	 * whether it holds.
	 */
	public static boolean esperar(BooleanSupplier condicion) {
		// 3000 rounds of 10 ms move the looper clock 30 s, and the sleeps take at least another 30
		// s of real time.
		for (int i = 0; i < 3000; i++) {
			// Advancing the clock runs delayed messages as they fall due, such as a per-question
			// timer.
			shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(10));
			dibujar();
			if (condicion.getAsBoolean()) {
				return true;
			}
			// Real time for the app's own threads to finish and post to the main looper.
			dormir();
		}
		return false;
	}

	/** Opens the next activity that the screen starts and returns it. */
	public static Activity seguir(Activity desde) {
		return abrir(siguienteIntent(desde));
	}

	@SuppressWarnings("unchecked")
	public static Activity abrir(Intent intent) {
		try {
			// The Intent must name its component; getComponent() is null for an implicit Intent,
			// and this line then throws.
			Class<? extends Activity> clase = (Class<? extends Activity>) Class.forName(intent.getComponent().getClassName());
			// windowFocusChanged(true) gives the screen a focused window, as on a device.
			Activity activity = Robolectric.buildActivity(clase, intent).setup().windowFocusChanged(true).get();
			// Robolectric leaves the window's visibility at GONE; on a device it is VISIBLE, which
			// is what starts a Chronometer.
			activity.getWindow().getDecorView().dispatchWindowVisibilityChanged(View.VISIBLE);
			// esperar draws only the screen opened last.
			pantalla = activity;
			return activity;
		} catch (ClassNotFoundException e) {
			throw new AssertionError(e);
		}
	}

	/**
	 * The buttons of the tests in the package list, in the order they are shown: the views with a
	 * click listener inside the list (or map), leaving out the number drawn over each button and
	 * the buttons of the screen.
	 */
	public static List<View> botonesDeTests(View raiz) {
		List<View> botones = new ArrayList<View>();
		// Rows are walked depth first, parents before children, so the buttons come out in layout
		// order.
		if (raiz instanceof LinearLayout && raiz.hasOnClickListeners() && raiz.getId() == View.NO_ID && !((View) raiz.getParent()).hasOnClickListeners()) {
			botones.add(raiz);
		}
		if (raiz instanceof ViewGroup) {
			for (int i = 0; i < ((ViewGroup) raiz).getChildCount(); i++) {
				botones.addAll(botonesDeTests(((ViewGroup) raiz).getChildAt(i)));
			}
		}
		return botones;
	}

	/**
	 * Drags origen onto destino as a finger and the system do: the touch that starts the drag,
	 * then the drag events sent to the whole window, the drop at destino's centre.
	 */
	public static void arrastrar(View origen, View destino) {
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
		// Sent straight to origen, so (0, 0) is in its own coordinates; no ACTION_UP follows.
		origen.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 0, 0, 0));
		View raiz = destino.getRootView();
		float[] centro = centro(destino);
		// STARTED must come first: only views that accept it receive the DROP.
		for (int accion : new int[]{DragEvent.ACTION_DRAG_STARTED, DragEvent.ACTION_DROP, DragEvent.ACTION_DRAG_ENDED}) {
			// The events go to the root view, so the centre is in window coordinates.
			raiz.dispatchDragEvent(DragEvent.obtain(accion, centro[0], centro[1], 0, 0, 0, origen, null, null, null, null, accion == DragEvent.ACTION_DROP));
		}
		shadowOf(Looper.getMainLooper()).idle();
	}

	/**
	 * Taps the screen where the view's centre is drawn, as a finger does: the touch goes to
	 * whatever the window shows there, and misses a view that is clipped or off the screen.
	 */
	public static void tocar(View view) {
		// Finishes pending layout first, so the view's position is current.
		shadowOf(Looper.getMainLooper()).idle();
		float[] centro = centro(view);
		for (int accion : new int[]{MotionEvent.ACTION_DOWN, MotionEvent.ACTION_UP}) {
			// Sending to the root lets the window's hit testing choose the view, as a real touch
			// does.
			view.getRootView().dispatchTouchEvent(MotionEvent.obtain(0, 0, accion, centro[0], centro[1], 0));
		}
		shadowOf(Looper.getMainLooper()).idle();
	}

	/** Where the view's centre is drawn in its window. */
	private static float[] centro(View view) {
		int[] posicion = new int[2];
		view.getLocationInWindow(posicion);
		// A view at (100, 40) that is 60 by 20 gives (130, 50).
		return new float[]{posicion[0] + view.getWidth() / 2f, posicion[1] + view.getHeight() / 2f};
	}

	/**
	 * Draws the screen in front, as each frame of the display does; Robolectric draws nothing by
	 * itself, and the view animations, which the games wait for, only run while drawn.
	 */
	private static void dibujar() {
		// Nothing is drawn before the first abrir, or once the screen is destroyed.
		if (pantalla != null && !pantalla.isDestroyed()) {
			View raiz = pantalla.getWindow().getDecorView();
			// Before layout the size is 0, and createBitmap rejects a zero width or height.
			if (raiz.getWidth() > 0 && raiz.getHeight() > 0) {
				raiz.draw(new Canvas(Bitmap.createBitmap(raiz.getWidth(), raiz.getHeight(), Bitmap.Config.ARGB_8888)));
			}
		}
	}

	private static void dormir() {
		try {
			Thread.sleep(10);
		} catch (InterruptedException e) {
			// Keeps the interrupt flag set for the caller; the wait goes on.
			Thread.currentThread().interrupt();
		}
	}
}
