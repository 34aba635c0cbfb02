/*
 * Shows the main menu and connects three buttons, each opening the screen class the app passes in.
 * The base screen's setup runs before the layout is set. startActivity leaves the menu open below
 * the screen it opens.
 */
package com.base.juegocuentos.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import com.base.juegocuentos.R;
import com.base.juegocuentos.util.ParametrosApp;
import com.base.juegocuentos.util.ParametrosPlayServices;

/**
 * Main menu: one button for each screen the app hands in (play, settings, other apps).
 */
public class MyPrincipalActivity extends MyActivity {

	public void onCreate(Bundle savedInstanceState, ParametrosApp parametrosApp, ParametrosPlayServices parametrosPlayServices,
			Class<?> classJugar, Class<?> classConfiguracion, Class<?> classOtrasApps) {
		super.onCreate(savedInstanceState, parametrosApp);
		setContentView(R.layout.activity_principal);

		abrirAlPulsar(R.id.buttonJugar, classJugar);
		abrirAlPulsar(R.id.buttonConfiguracion, classConfiguracion);
		abrirAlPulsar(R.id.buttonOtrasApps, classOtrasApps);
	}

	/**
	 * The destination is captured as final, so each button keeps its own class.
	 */
	private void abrirAlPulsar(int idBoton, final Class<?> classDestino) {
		findViewById(idBoton).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				startActivity(new Intent(MyPrincipalActivity.this, classDestino));
			}
		});
	}
}
