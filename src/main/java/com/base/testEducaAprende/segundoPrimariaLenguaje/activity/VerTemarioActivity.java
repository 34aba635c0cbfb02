/*
 * Thin subclass that hands MyVerTemarioActivity the app and UtilParametrosPersonajes parameter
 * objects plus the value of UtilClassActivity.getClassActivity(); all screen logic stays in the
 * base class.
 */
package com.base.testEducaAprende.segundoPrimariaLenguaje.activity;

import android.os.Bundle;

import com.base.juegocuentos.activity.juegos.MyVerTemarioActivity;
import com.base.testEducaAprende.segundoPrimariaLenguaje.util.UtilClassActivity;
import com.base.testEducaAprende.segundoPrimariaLenguaje.util.UtilParametrosApp;
import com.base.testEducaAprende.segundoPrimariaLenguaje.util.UtilParametrosPersonajes;

public class VerTemarioActivity extends MyVerTemarioActivity {

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState, UtilParametrosApp.getMiInstancia(), UtilParametrosPersonajes.getMiInstancia(), UtilClassActivity.getClassActivity());
	}
}
