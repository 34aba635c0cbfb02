/*
 * Starts the app the way the launcher does and saves a PNG of each screen it reaches under
 * target/pantallas/. It reads the launch intent from the package manager, builds that activity by
 * class name through its full setup, and follows the screen it opens to the main menu. It then
 * clicks the three menu buttons in turn, follows the activity each one starts, and saves every
 * screen through guardar. The native graphics mode and the fixed landscape 800 by 480 dp
 * configuration make the drawings real pixels of a known size.
 */
package com.base.testEducaAprende.segundoPrimariaLenguaje;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.view.View;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

/**
 * The host of the README's start command (not a test): it launches the manifest's launcher
 * activity as Android does, follows the screen it opens, presses each button of the main menu and
 * saves a PNG of every screen reached under target/pantallas/.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w800dp-h480dp-land-mdpi")
public class ArranqueApp {

	@Test
	public void arrancar() throws Exception {
		Intent lanzador = RuntimeEnvironment.getApplication().getPackageManager()
				.getLaunchIntentForPackage(RuntimeEnvironment.getApplication().getPackageName());
		// setup() takes the activity through create, start and resume so that it lays out and
		// draws like a started app.
		Activity cargando = Robolectric.buildActivity(Class.forName(lanzador.getComponent().getClassName()).asSubclass(Activity.class), lanzador).setup().get();
		guardar(cargando, "1_cargando");

		Activity menu = Navegacion.seguir(cargando);
		guardar(menu, "2_menu");

		// Every button is clicked on the same menu activity, and the screen it starts is followed
		// from that menu. The files are numbered from 3 and named after the activity class.
		int[] botones = {R.id.buttonJugar, R.id.buttonConfiguracion, R.id.buttonOtrasApps};
		for (int i = 0; i < botones.length; i++) {
			menu.findViewById(botones[i]).performClick();
			Activity pantalla = Navegacion.seguir(menu);
			guardar(pantalla, (i + 3) + "_" + pantalla.getClass().getSimpleName());
		}
	}

	/**
	 * Runs the pending main-looper work first, so posted layout and UI changes are in place before
	 * the decor view is drawn into a bitmap of its own size. It creates the folder if it is
	 * missing, writes the PNG at full quality, and prints the path.
	 */
	private static void guardar(Activity activity, String nombre) throws IOException {
		shadowOf(Looper.getMainLooper()).idle();
		View raiz = activity.getWindow().getDecorView();
		Bitmap bitmap = Bitmap.createBitmap(raiz.getWidth(), raiz.getHeight(), Bitmap.Config.ARGB_8888);
		raiz.draw(new Canvas(bitmap));
		File fichero = new File("target/pantallas/" + nombre + ".png");
		fichero.getParentFile().mkdirs();
		try (FileOutputStream salida = new FileOutputStream(fichero)) {
			bitmap.compress(Bitmap.CompressFormat.PNG, 100, salida);
		}
		System.out.println("Pantalla guardada: " + fichero);
	}
}
