/*
 * Game screen driven entirely by MyOrdenacionActivity; this subclass just forwards the app,
 * UtilParametrosPersonajes and Play Services parameter objects to the base onCreate, in the order
 * that overload expects.
 */
package com.base.testEducaAprende.segundoPrimariaLenguaje.activity.juegos;

import android.os.Bundle;

import com.base.juegocuentos.activity.juegos.MyOrdenacionActivity;
import com.base.testEducaAprende.segundoPrimariaLenguaje.util.UtilParametrosApp;
import com.base.testEducaAprende.segundoPrimariaLenguaje.util.UtilParametrosPersonajes;
import com.base.testEducaAprende.segundoPrimariaLenguaje.util.UtilParametrosPlayServices;

public class OrdenacionActivity extends MyOrdenacionActivity {

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState, UtilParametrosApp.getMiInstancia(), UtilParametrosPersonajes.getMiInstancia(), UtilParametrosPlayServices.getMiInstancia());
	}
}
