/*
 * Application class that starts up by passing the object from UtilParametrosApp.getMiInstancia()
 * to the MyApplication onCreate overload.
 */
package com.base.testEducaAprende.segundoPrimariaLenguaje.activity;

import com.base.juegocuentos.activity.MyApplication;
import com.base.testEducaAprende.segundoPrimariaLenguaje.util.UtilParametrosApp;

public class ApplicationActivity extends MyApplication {

	@Override
	public void onCreate() {
		super.onCreate(UtilParametrosApp.getMiInstancia());
	}
}
