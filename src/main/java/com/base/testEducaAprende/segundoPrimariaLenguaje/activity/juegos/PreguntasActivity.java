/*
 * Question screen that lets MyPreguntasActivity build everything from the app,
 * UtilParametrosPersonajes and Play Services parameter objects, then swaps in its own background.
 */
package com.base.testEducaAprende.segundoPrimariaLenguaje.activity.juegos;

import android.os.Bundle;
import android.widget.RelativeLayout;

import com.base.juegocuentos.activity.juegos.MyPreguntasActivity;
import com.base.testEducaAprende.segundoPrimariaLenguaje.R;
import com.base.testEducaAprende.segundoPrimariaLenguaje.util.UtilParametrosApp;
import com.base.testEducaAprende.segundoPrimariaLenguaje.util.UtilParametrosPersonajes;
import com.base.testEducaAprende.segundoPrimariaLenguaje.util.UtilParametrosPlayServices;

public class PreguntasActivity extends MyPreguntasActivity {

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState, UtilParametrosApp.getMiInstancia(), UtilParametrosPersonajes.getMiInstancia(), UtilParametrosPlayServices.getMiInstancia());
		
		((RelativeLayout)findViewById(R.id.background)).setBackgroundResource(R.drawable.background_secundario);
	}
}
