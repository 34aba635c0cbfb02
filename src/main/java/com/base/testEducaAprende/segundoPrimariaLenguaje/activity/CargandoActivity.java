/*
 * Loading screen whose startup is handed to MyCargandoActivity, given a UtilProcesarDatosBD bound
 * to this activity, the app and Play Services parameter objects and the PrincipalActivity class;
 * afterwards it applies its own background.
 */
package com.base.testEducaAprende.segundoPrimariaLenguaje.activity;

import android.os.Bundle;
import android.widget.RelativeLayout;

import com.base.juegocuentos.activity.MyCargandoActivity;
import com.base.testEducaAprende.segundoPrimariaLenguaje.R;
import com.base.testEducaAprende.segundoPrimariaLenguaje.util.UtilParametrosApp;
import com.base.testEducaAprende.segundoPrimariaLenguaje.util.UtilParametrosPlayServices;
import com.base.testEducaAprende.segundoPrimariaLenguaje.util.UtilProcesarDatosBD;

public class CargandoActivity extends MyCargandoActivity {
	
	/** Called when the activity is first created. */
    @Override
    public void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState,
        		new UtilProcesarDatosBD(this),
        		UtilParametrosApp.getMiInstancia(),
        		UtilParametrosPlayServices.getMiInstancia(),
        		PrincipalActivity.class);
        
        ((RelativeLayout)findViewById(R.id.background)).setBackgroundResource(R.drawable.background);
    }
}
