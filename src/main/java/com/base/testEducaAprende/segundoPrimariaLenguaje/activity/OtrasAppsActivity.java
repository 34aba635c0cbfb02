/*
 * Thin subclass of MyOtrasAppsActivity that passes the UtilParametrosApp instance to its onCreate
 * overload and adds no behavior.
 */
package com.base.testEducaAprende.segundoPrimariaLenguaje.activity;

import android.os.Bundle;

import com.base.juegocuentos.activity.MyOtrasAppsActivity;
import com.base.testEducaAprende.segundoPrimariaLenguaje.util.UtilParametrosApp;

public class OtrasAppsActivity extends MyOtrasAppsActivity {

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState, UtilParametrosApp.getMiInstancia());
	}
}
