/*
 * Game screen implemented in MyRelacionarElementosImagenesActivity; this subclass only passes the
 * app, UtilParametrosPersonajes and Play Services parameter objects to the base onCreate, matching
 * its parameter order.
 */
package com.base.testEducaAprende.segundoPrimariaLenguaje.activity.juegos;

import android.os.Bundle;

import com.base.juegocuentos.activity.juegos.MyRelacionarElementosImagenesActivity;
import com.base.testEducaAprende.segundoPrimariaLenguaje.util.UtilParametrosApp;
import com.base.testEducaAprende.segundoPrimariaLenguaje.util.UtilParametrosPersonajes;
import com.base.testEducaAprende.segundoPrimariaLenguaje.util.UtilParametrosPlayServices;

public class RelacionarElementosImagenesActivity extends MyRelacionarElementosImagenesActivity {

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState, UtilParametrosApp.getMiInstancia(), UtilParametrosPersonajes.getMiInstancia(), UtilParametrosPlayServices.getMiInstancia());
	}
}
