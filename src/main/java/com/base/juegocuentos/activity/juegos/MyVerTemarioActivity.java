/*
 * Shows the explanation of the section for a chosen map card, then forwards to that card's game.
 * onCreate reads the card and the section from the intent extras, sizes the buttons, and draws the
 * title. It then loads the section's explanation from the database and renders it as HTML.
 * onClickJugar passes the four extras on to the activity class mapped to the card's game type,
 * then closes this screen.
 */
package com.base.juegocuentos.activity.juegos;

import android.os.Bundle;
import android.text.Html;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.base.juegocuentos.R;
import com.base.juegocuentos.activity.MyActivity;
import com.base.juegocuentos.bd.ExplicacionesDAO;
import com.base.juegocuentos.persistence.FichaMapa;
import com.base.juegocuentos.persistence.PersonajeJuego;
import com.base.juegocuentos.persistence.Seccion;
import com.base.juegocuentos.util.ParametrosApp;
import com.base.juegocuentos.util.Utilidades;
import com.base.juegocuentos.util.UtilidadesImagenesCaracter;

import java.io.Serializable;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * The screen before a game: the explanation of the card's section, then "jugar" opens the game
 * of the card's type with the same extras.
 */
public class MyVerTemarioActivity extends MyActivity {

	/**
	 * These are the extras copied to the game. A missing one is passed on as a null value.
	 */
	private static final String[] EXTRAS = {"temaSeleccionado", "testSeleccionado", "seccionSeleccionada", "fichaMapaSeleccionado"};

	private Map<Integer, Class> mapaClasesActivity;
	private FichaMapa fichaMapa;

	public void onCreate(Bundle savedInstanceState, ParametrosApp parametrosApp, List<PersonajeJuego> personajesJuegos, Map<Integer, Class> mapaClasesActivity) {
		super.onCreate(savedInstanceState, parametrosApp);
		setContentView(R.layout.activity_ver_temario);
		this.mapaClasesActivity = mapaClasesActivity;
		fichaMapa = (FichaMapa) getIntent().getSerializableExtra("fichaMapaSeleccionado");

		// On a screen 900 pixels wide, the close button is 60 pixels and the play button 120.
		int tamanoBoton = anchoPantalla / 15;
		Utilidades.escalarView(findViewById(R.id.buttonCerrar), tamanoBoton, tamanoBoton);
		Utilidades.escalarView(findViewById(R.id.buttonJugar), tamanoBoton * 2, tamanoBoton * 2);

		String titulo = getString(R.string.Ficha) + " " + fichaMapa.getTexto();
		// The title width leaves room for three button widths: 900 - 180 = 720.
		new UtilidadesImagenesCaracter(this, Arrays.asList(titulo), anchoPantalla - tamanoBoton * 3, false, UtilidadesImagenesCaracter.TIPOCONTENTEDOR_GRANDE)
				.mostrarCadenasConImagenesCaracter((LinearLayout) findViewById(R.id.linearLayoutTextoSuperior), titulo, null);

		Seccion seccion = (Seccion) getIntent().getSerializableExtra("seccionSeleccionada");
		// The DAO must return an explanation for this section id, or getTexto() fails.
		String explicacion = new ExplicacionesDAO(this).getExplicacion(seccion.getIdSeccion()).getTexto();
		((TextView) findViewById(R.id.textoExplicacion)).setText(Html.fromHtml(explicacion));

		// With no characters, the image set in the layout stays.
		if (!personajesJuegos.isEmpty()) {
			((ImageView) findViewById(R.id.imagenPersonaje)).setImageResource(personajesJuegos.get(0).getIdImagenPersonajeParado01());
		}
	}

	public void onClickJugar(View boton) {
		Map<String, Serializable> extras = new HashMap<String, Serializable>();
		for (String extra : EXTRAS) {
			extras.put(extra, getIntent().getSerializableExtra(extra));
		}
		cargarActivity(this, mapaClasesActivity.get(fichaMapa.getIdTipoJuego()), extras, getString(R.string.cargando));
		// Finishing removes this screen from the back stack, so going back from the game does not
		// return here.
		finish();
	}

	public void onClickCerrar(View boton) {
		finish();
	}
}
