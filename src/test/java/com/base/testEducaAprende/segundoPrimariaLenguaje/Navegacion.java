package com.base.testEducaAprende.segundoPrimariaLenguaje;

import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;

import com.base.testEducaAprende.segundoPrimariaLenguaje.activity.CargandoActivity;
import com.base.testEducaAprende.segundoPrimariaLenguaje.activity.PrincipalActivity;

import org.robolectric.Robolectric;

import java.util.ArrayList;
import java.util.List;
import java.util.function.BooleanSupplier;

/**
 * Opens the app's screens as Android does: from the launcher, and then each activity that a screen
 * starts, with the Intent it started it with.
 */
public final class Navegacion {

	private Navegacion() {
	}

	/** Starts the app from its launcher and waits for the loading screen to open the main menu. */
	public static PrincipalActivity arrancar() {
		Activity cargando = Robolectric.buildActivity(CargandoActivity.class).setup().get();
		return (PrincipalActivity) seguir(cargando);
	}

	/** Starts the app and opens the package list from the main menu. */
	public static Activity abrirLista() {
		PrincipalActivity menu = arrancar();
		menu.findViewById(R.id.buttonJugar).performClick();
		return seguir(menu);
	}

	/** Taps the button of the n-th test of the package list and opens the screen it starts. */
	public static Activity abrirTest(Activity lista, int numeroTest) {
		botonesDeTests(lista.findViewById(android.R.id.list)).get(numeroTest).performClick();
		return seguir(lista);
	}

	/** The Intent of the next activity that the screen starts, waiting for its background work. */
	public static Intent siguienteIntent(final Activity desde) {
		final Intent[] intent = new Intent[1];
		esperar(new BooleanSupplier() {
			@Override
			public boolean getAsBoolean() {
				intent[0] = shadowOf(desde).getNextStartedActivity();
				return intent[0] != null;
			}
		});
		assertNotNull("no se abrió ninguna pantalla desde " + desde.getClass().getSimpleName(), intent[0]);
		return intent[0];
	}

	/**
	 * Runs the main looper, as the app's threads post their results to it, until the condition
	 * holds or ten seconds pass; returns whether it holds.
	 */
	public static boolean esperar(BooleanSupplier condicion) {
		for (int i = 0; i < 1000; i++) {
			shadowOf(Looper.getMainLooper()).idle();
			if (condicion.getAsBoolean()) {
				return true;
			}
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
			Class<? extends Activity> clase = (Class<? extends Activity>) Class.forName(intent.getComponent().getClassName());
			Activity activity = Robolectric.buildActivity(clase, intent).setup().windowFocusChanged(true).get();
			// Robolectric leaves the window's visibility at GONE; on a device it is VISIBLE, which
			// is what starts a Chronometer.
			activity.getWindow().getDecorView().dispatchWindowVisibilityChanged(View.VISIBLE);
			return activity;
		} catch (ClassNotFoundException e) {
			throw new AssertionError(e);
		}
	}

	/**
	 * The buttons of the tests in the package list, in the order they are shown: the views with a
	 * click listener inside the list, leaving out the number drawn over each button and the exam
	 * button.
	 */
	public static List<View> botonesDeTests(View raiz) {
		List<View> botones = new ArrayList<View>();
		if (raiz.hasOnClickListeners() && raiz.getId() == View.NO_ID && !((View) raiz.getParent()).hasOnClickListeners()) {
			botones.add(raiz);
		}
		if (raiz instanceof ViewGroup) {
			for (int i = 0; i < ((ViewGroup) raiz).getChildCount(); i++) {
				botones.addAll(botonesDeTests(((ViewGroup) raiz).getChildAt(i)));
			}
		}
		return botones;
	}

	private static void dormir() {
		try {
			Thread.sleep(10);
		} catch (InterruptedException e) {
			Thread.currentThread().interrupt();
		}
	}
}
