/*
 * Screen set up entirely by MyListaDePaquetesConSeccionesActivity; this subclass only gathers the
 * app, UtilParametrosMapaFichasFlotantes and Play Services parameter objects, the value of
 * UtilClassActivity.getClassActivity() and VerTemarioActivity.class.
 */
package com.base.testEducaAprende.segundoPrimariaLenguaje.activity;

import android.os.Bundle;

import com.base.juegocuentos.activity.MyListaDePaquetesConSeccionesActivity;
import com.base.testEducaAprende.segundoPrimariaLenguaje.util.UtilClassActivity;
import com.base.testEducaAprende.segundoPrimariaLenguaje.util.UtilParametrosApp;
import com.base.testEducaAprende.segundoPrimariaLenguaje.util.UtilParametrosMapaFichasFlotantes;
import com.base.testEducaAprende.segundoPrimariaLenguaje.util.UtilParametrosPlayServices;

public class ListaDePaquetesConSeccionesActivity extends MyListaDePaquetesConSeccionesActivity {

	@Override
	public void onCreate(Bundle savedInstanceState) {
		// Arguments are positional, so their order must match the superclass overload's parameter
		// list exactly.
		super.onCreate(savedInstanceState, UtilParametrosApp.getMiInstancia(), UtilParametrosMapaFichasFlotantes.getMiInstancia(), UtilParametrosPlayServices.getMiInstancia(), UtilClassActivity.getClassActivity(), VerTemarioActivity.class);
	}
}
