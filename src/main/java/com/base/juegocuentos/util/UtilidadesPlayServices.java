package com.base.juegocuentos.util;

import android.app.Activity;
import android.widget.LinearLayout;

import com.base.juegocuentos.R;

import java.util.Arrays;

/**
 * Stand-in for the game services (sign-in, leaderboards and achievements), which this build does
 * not have: they are never available, nobody is signed in and nothing is sent. The points panel
 * of the title bar is real, for the points kept on the device.
 */
public class UtilidadesPlayServices {

	private Activity activity;
	private ParametrosPlayServices parametrosPlayServices;

	public UtilidadesPlayServices(Activity activity, ParametrosApp parametrosApp, ParametrosPlayServices parametrosPlayServices) {
		this.activity = activity;
		this.parametrosPlayServices = parametrosPlayServices;
	}

	public boolean isGooglePlayServicesAvailable() {
		return false;
	}

	public boolean isUsuarioLogadoEnGooglePlayServices() {
		return false;
	}

	public void setJuegoCompletado() {
	}

	public void guardarMiPuntuacion(String leaderboard, int puntos) {
	}

	public void desbloquearLogro(String logro) {
	}

	/**
	 * Adds the points panel after the title when the game has a leaderboard. forma 1 shows points
	 * just won, 2 points just lost, any other value the plain panel.
	 */
	public void publicarPuntos(LinearLayout barraTitulo, int anchoBarraPuntos, int puntos, int forma) {
		// Also skips a null ParametrosPlayServices. getLeaderboard() must not return null, or
		// equals() throws.
		if (parametrosPlayServices != null && !parametrosPlayServices.getLeaderboard().equals("")) {
			LinearLayout panelPuntos = new LinearLayout(activity);
			// The width comes from the caller and the height follows the text.
			panelPuntos.setLayoutParams(new LinearLayout.LayoutParams(anchoBarraPuntos, LinearLayout.LayoutParams.WRAP_CONTENT));
			if (forma == 1) {
				panelPuntos.setBackgroundResource(R.color.fondo_verde);
			} else if (forma == 2) {
				panelPuntos.setBackgroundResource(R.color.fondo_rojo);
			}
			// With 25 points the text is "25 " followed by the string resource puntos.
			String texto = puntos + " " + activity.getString(R.string.puntos);
			new UtilidadesImagenesCaracter(activity, Arrays.asList(texto), anchoBarraPuntos, false, UtilidadesImagenesCaracter.TIPOCONTENTEDOR_MEDIANO)
					.mostrarCadenasConImagenesCaracter(panelPuntos, texto, null);
			// The panel is added as the last child, so the title must be added first. Each call
			// adds one more panel.
			barraTitulo.addView(panelPuntos);
		}
	}
}
