package com.base.juegocuentos.activity;

import android.content.Intent;
import android.os.Bundle;

import com.base.juegocuentos.R;
import com.base.juegocuentos.util.ParametrosApp;
import com.base.juegocuentos.util.ParametrosPlayServices;
import com.base.juegocuentos.util.ProcesarDatosBD;

/**
 * Loading screen: runs the app's data processor off the UI thread, then opens the next screen
 * and closes itself, so Back does not return here.
 */
public class MyCargandoActivity extends MyActivity {

	public void onCreate(Bundle savedInstanceState, final ProcesarDatosBD procesarDatosBD, ParametrosApp parametrosApp,
			ParametrosPlayServices parametrosPlayServices, final Class<?> classSiguiente) {
		super.onCreate(savedInstanceState, parametrosApp);
		setContentView(R.layout.activity_cargando);

		// The processing runs off the UI thread, and the next screen opens only after it has
		// returned.
		new Thread() {
			public void run() {
				procesarDatosBD.procesarDatosBD();
				// startActivity and finish are run back on the UI thread.
				runOnUiThread(new Runnable() {
					@Override
					public void run() {
						startActivity(new Intent(MyCargandoActivity.this, classSiguiente));
						finish();
					}
				});
			}
		}.start();
	}
}
