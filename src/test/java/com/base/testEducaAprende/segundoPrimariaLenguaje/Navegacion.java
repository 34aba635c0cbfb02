package com.base.testEducaAprende.segundoPrimariaLenguaje;

import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;

import com.base.testEducaAprende.segundoPrimariaLenguaje.activity.CargandoActivity;
import com.base.testEducaAprende.segundoPrimariaLenguaje.activity.PrincipalActivity;

import org.robolectric.Robolectric;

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

	/** The Intent of the next activity that the screen starts, waiting for its background work. */
	public static Intent siguienteIntent(Activity desde) {
		Intent intent = null;
		for (int i = 0; i < 500 && intent == null; i++) {
			shadowOf(Looper.getMainLooper()).idle();
			intent = shadowOf(desde).getNextStartedActivity();
			if (intent == null) {
				dormir();
			}
		}
		assertNotNull("no se abrió ninguna pantalla desde " + desde.getClass().getSimpleName(), intent);
		return intent;
	}

	/** Opens the next activity that the screen starts and returns it. */
	public static Activity seguir(Activity desde) {
		return abrir(siguienteIntent(desde));
	}

	@SuppressWarnings("unchecked")
	public static Activity abrir(Intent intent) {
		try {
			Class<? extends Activity> clase = (Class<? extends Activity>) Class.forName(intent.getComponent().getClassName());
			return Robolectric.buildActivity(clase, intent).setup().get();
		} catch (ClassNotFoundException e) {
			throw new AssertionError(e);
		}
	}

	private static void dormir() {
		try {
			Thread.sleep(10);
		} catch (InterruptedException e) {
			Thread.currentThread().interrupt();
		}
	}
}
