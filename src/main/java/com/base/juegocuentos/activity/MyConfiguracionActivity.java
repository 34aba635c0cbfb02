/*
 * Shows the settings screen with two buttons. Each tap changes one stored setting through
 * ConfiguracionActivityAcciones, then relabels both buttons by reading the stored values back.
 * onCreate(Bundle, ParametrosApp) must run before any tap, because it creates the settings helper
 * and finds the buttons that the listeners and mostrarValores use.
 */
package com.base.juegocuentos.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.Button;

import com.base.juegocuentos.R;
import com.base.juegocuentos.util.ParametrosApp;

/**
 * Settings screen: the sound of the games and the language of their texts ("" follows the
 * device, "es" is Spanish). Each change is stored at once.
 */
public class MyConfiguracionActivity extends MyActivity {

	public static final String IDIOMA_ESPANOL = "es";

	private ConfiguracionActivityAcciones configuracionActivityAcciones;
	private Button buttonSonido;
	private Button buttonIdioma;

	public void onCreate(Bundle savedInstanceState, ParametrosApp parametrosApp) {
		super.onCreate(savedInstanceState, parametrosApp);
		setContentView(R.layout.activity_configuracion);
		configuracionActivityAcciones = new ConfiguracionActivityAcciones(this, parametrosApp);

		buttonSonido = (Button) findViewById(R.id.buttonSonido);
		buttonSonido.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				configuracionActivityAcciones.cambiarReproducirSonido();
				mostrarValores();
			}
		});
		buttonIdioma = (Button) findViewById(R.id.buttonIdioma);
		buttonIdioma.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				// The language only switches between "" and "es". Any other stored value is not
				// "", so a tap replaces it with "".
				configuracionActivityAcciones.setIdioma(configuracionActivityAcciones.getIdioma().equals("") ? IDIOMA_ESPANOL : "");
				mostrarValores();
			}
		});
		// The labels are set once here, so the buttons show the stored state before the first tap.
		mostrarValores();
	}

	private void mostrarValores() {
		// The label is read from storage after the change, not taken from the value
		// cambiarReproducirSonido returns.
		buttonSonido.setText(configuracionActivityAcciones.getReproducirSonido() ? R.string.SonidoActivado : R.string.SonidoDesactivado);
		buttonIdioma.setText(configuracionActivityAcciones.getIdioma().equals("") ? R.string.IdiomaDelDispositivo : R.string.IdiomaEspanol);
	}
}
