/*
 * Thin subclass passing the UtilParametrosApp instance and the
 * UtilClassActivity.getClassActivity() result to the MyComprensionLectoraActivity onCreate
 * overload, with no game logic of its own here.
 */
package com.base.testEducaAprende.segundoPrimariaLenguaje.activity.juegos;

import android.os.Bundle;

import com.base.juegocuentos.activity.juegos.MyComprensionLectoraActivity;
import com.base.testEducaAprende.segundoPrimariaLenguaje.util.UtilClassActivity;
import com.base.testEducaAprende.segundoPrimariaLenguaje.util.UtilParametrosApp;

public class ComprensionLectoraActivity extends MyComprensionLectoraActivity {

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState, UtilParametrosApp.getMiInstancia(), UtilClassActivity.getClassActivity());
	}
	
}
