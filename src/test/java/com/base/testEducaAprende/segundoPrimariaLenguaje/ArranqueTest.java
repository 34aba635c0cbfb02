/*
 * Checks the first start and a second start of the app. The first start must load the seed
 * database, with 3 map packages and topic 1's name, and each main-menu button must start its own
 * activity. After progress and a setting are changed, starting again must keep both, so the seed
 * data does not overwrite rows that already exist.
 */
package com.base.testEducaAprende.segundoPrimariaLenguaje;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import com.base.juegocuentos.activity.ConfiguracionActivityAcciones;
import com.base.juegocuentos.bd.PaqueteMapaDAO;
import com.base.juegocuentos.bd.TemaDAO;
import com.base.testEducaAprende.segundoPrimariaLenguaje.activity.ConfiguracionActivity;
import com.base.testEducaAprende.segundoPrimariaLenguaje.activity.ListaDePaquetesConSeccionesActivity;
import com.base.testEducaAprende.segundoPrimariaLenguaje.activity.OtrasAppsActivity;
import com.base.testEducaAprende.segundoPrimariaLenguaje.activity.PrincipalActivity;
import com.base.testEducaAprende.segundoPrimariaLenguaje.util.UtilParametrosApp;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class ArranqueTest {

	@Test
	public void elLanzadorCargaLaBaseDeDatosYAbreElMenuCuyosBotonesAbrenSusPantallas() {
		PrincipalActivity menu = Navegacion.arrancar();

		// The DAOs read the seed database directly, so these counts come from the rows the first
		// start loaded.
		assertEquals(3, new PaqueteMapaDAO(menu).getPaqueteMapas().size());
		assertEquals("Nombres comunes y propios", new TemaDAO(menu, UtilParametrosApp.getMiInstancia()).getTema(1).getTema());

		menu.findViewById(R.id.buttonJugar).performClick();
		assertEquals(ListaDePaquetesConSeccionesActivity.class.getName(), Navegacion.siguienteIntent(menu).getComponent().getClassName());
		menu.findViewById(R.id.buttonConfiguracion).performClick();
		assertEquals(ConfiguracionActivity.class.getName(), Navegacion.siguienteIntent(menu).getComponent().getClassName());
		menu.findViewById(R.id.buttonOtrasApps).performClick();
		assertEquals(OtrasAppsActivity.class.getName(), Navegacion.siguienteIntent(menu).getComponent().getClassName());
	}

	@Test
	public void unSegundoArranqueConservaElProgresoYLaConfiguracion() {
		PrincipalActivity menu = Navegacion.arrancar();
		// The DAO is created from the first menu and used again after the restart, which reads the
		// stored rows and not any activity's state.
		TemaDAO temaDAO = new TemaDAO(menu, UtilParametrosApp.getMiInstancia());
		// Only topic 2 is set to state 2. Topic 1 stays at 0, which shows that the restart changed
		// nothing else.
		temaDAO.actualizarEstado(temaDAO.getTema(2), 2);
		new ConfiguracionActivityAcciones(menu, UtilParametrosApp.getMiInstancia()).cambiarReproducirSonido();

		menu = Navegacion.arrancar();

		assertEquals(Integer.valueOf(2), temaDAO.getTema(2).getEstado());
		assertEquals(Integer.valueOf(0), temaDAO.getTema(1).getEstado());
		assertFalse(new ConfiguracionActivityAcciones(menu, UtilParametrosApp.getMiInstancia()).getReproducirSonido());
	}
}
