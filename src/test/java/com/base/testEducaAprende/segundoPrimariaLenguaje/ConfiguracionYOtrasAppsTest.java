/*
 * Tests the settings screen and the other-apps list through the real menu. Settings changed with
 * the buttons must be stored and read again after a restart, and missing rows in Configuracion
 * fall back to defaults. The other-apps screen lists a title row followed by one row per app. By
 * default it reads the seed app table; when AppEnlacesPantallaPrincipal exists, it reads that
 * table. Tapping an app opens its store page.
 */
package com.base.testEducaAprende.segundoPrimariaLenguaje;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.base.juegocuentos.activity.ConfiguracionActivityAcciones;
import com.base.testEducaAprende.segundoPrimariaLenguaje.activity.PrincipalActivity;
import com.base.testEducaAprende.segundoPrimariaLenguaje.util.UtilParametrosApp;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;


@RunWith(RobolectricTestRunner.class)
public class ConfiguracionYOtrasAppsTest {

	@Test
	public void losAjustesCambiadosSeGuardanYSeLeenTrasReiniciar() {
		PrincipalActivity menu = Navegacion.arrancar();
		menu.findViewById(R.id.buttonConfiguracion).performClick();
		Activity configuracion = Navegacion.seguir(menu);
		Button sonido = configuracion.findViewById(R.id.buttonSonido);
		// The sound button's label follows the stored value, and sound is on in the seed.
		assertEquals(configuracion.getString(R.string.SonidoActivado), sonido.getText().toString());

		sonido.performClick();
		// The language button is pressed once, and after the restart the stored language is read
		// as "es".
		configuracion.findViewById(R.id.buttonIdioma).performClick();
		assertEquals(configuracion.getString(R.string.SonidoDesactivado), sonido.getText().toString());

		menu = Navegacion.arrancar();
		ConfiguracionActivityAcciones acciones = new ConfiguracionActivityAcciones(menu, UtilParametrosApp.getMiInstancia());
		assertFalse(acciones.getReproducirSonido());
		assertEquals("es", acciones.getIdioma());
	}

	@Test
	public void unAjusteQueNoEstaGuardadoTomaSuValorPorDefecto() {
		PrincipalActivity menu = Navegacion.arrancar();
		// With every settings row deleted, the defaults are: sound on, an empty language and a
		// score of 0. cambiarReproducirSonido returns the new value, here false, and that value is
		// then stored.
		Filas.ejecutar(menu, "DELETE FROM Configuracion");
		ConfiguracionActivityAcciones acciones = new ConfiguracionActivityAcciones(menu, UtilParametrosApp.getMiInstancia());

		assertTrue(acciones.getReproducirSonido());
		assertEquals("", acciones.getIdioma());
		assertEquals(0, acciones.getPuntuacionClasificacion());
		assertFalse(acciones.cambiarReproducirSonido());
		assertFalse(acciones.getReproducirSonido());
	}

	@Test
	public void otrasAppsMuestraLasAppsSinEstaYAbreSuPagina() {
		PrincipalActivity menu = Navegacion.arrancar();
		menu.findViewById(R.id.buttonOtrasApps).performClick();
		Activity otrasApps = Navegacion.seguir(menu);
		LinearLayout lista = otrasApps.findViewById(R.id.listaApps);

		// The title, then the three other apps of the seed, by group and order.
		assertEquals(4, lista.getChildCount());
		assertEquals("Lengua 3º de Primaria", ((TextView) lista.getChildAt(1).findViewById(R.id.textoNombreApp)).getText().toString());
		assertEquals("Inglés 7 años", ((TextView) lista.getChildAt(3).findViewById(R.id.textoNombreApp)).getText().toString());

		lista.getChildAt(3).performClick();
		Intent pagina = shadowOf(otrasApps).getNextStartedActivity();
		assertEquals(Intent.ACTION_VIEW, pagina.getAction());
		assertEquals("market://details?id=com.ejemplo.ingles.siete", pagina.getDataString());
	}

	@Test
	public void conTablaDeEnlacesOtrasAppsMuestraSusApps() {
		PrincipalActivity menu = Navegacion.arrancar();
		// The table is created as a copy of the seed app rows with idApp 3, bound as a parameter.
		// Its one app then follows the title, which gives 2 children.
		Filas.ejecutar(menu, "CREATE TABLE AppEnlacesPantallaPrincipal AS SELECT * FROM App_eluniversodeandroid WHERE idApp=?", 3);
		menu.findViewById(R.id.buttonOtrasApps).performClick();
		LinearLayout lista = Navegacion.seguir(menu).findViewById(R.id.listaApps);

		assertEquals(2, lista.getChildCount());
		assertEquals("Matemáticas 2º de Primaria", ((TextView) lista.getChildAt(1).findViewById(R.id.textoNombreApp)).getText().toString());
	}
}
