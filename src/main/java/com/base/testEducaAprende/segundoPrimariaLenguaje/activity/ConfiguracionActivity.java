/*
 * Settings screen with no logic of its own, passing the UtilParametrosApp instance to the
 * MyConfiguracionActivity onCreate overload.
 */
package com.base.testEducaAprende.segundoPrimariaLenguaje.activity;

import android.os.Bundle;

import com.base.juegocuentos.activity.MyConfiguracionActivity;
import com.base.testEducaAprende.segundoPrimariaLenguaje.util.UtilParametrosApp;

public class ConfiguracionActivity extends MyConfiguracionActivity {

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState, UtilParametrosApp.getMiInstancia());
	}
}
