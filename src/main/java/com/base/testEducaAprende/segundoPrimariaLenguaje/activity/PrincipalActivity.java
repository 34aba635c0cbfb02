/*
 * Main screen set up by MyPrincipalActivity from the app and Play Services parameter objects and
 * three activity classes; this subclass then sets its background after the layout exists.
 */
package com.base.testEducaAprende.segundoPrimariaLenguaje.activity;

import android.os.Bundle;
import android.widget.RelativeLayout;

import com.base.juegocuentos.activity.MyPrincipalActivity;
import com.base.testEducaAprende.segundoPrimariaLenguaje.R;
import com.base.testEducaAprende.segundoPrimariaLenguaje.util.UtilParametrosApp;
import com.base.testEducaAprende.segundoPrimariaLenguaje.util.UtilParametrosPlayServices;

public class PrincipalActivity extends MyPrincipalActivity {
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		// The three arguments after the parameter objects are all Class literals, so swapping them
		// would still compile; their order must match the superclass parameters.
		super.onCreate(savedInstanceState,
				UtilParametrosApp.getMiInstancia(),
				UtilParametrosPlayServices.getMiInstancia(),
				ListaDePaquetesConSeccionesActivity.class,
				ConfiguracionActivity.class,
				OtrasAppsActivity.class);
        
        ((RelativeLayout)findViewById(R.id.background)).setBackgroundResource(R.drawable.background);
	}
}
