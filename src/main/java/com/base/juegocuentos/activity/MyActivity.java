package com.base.juegocuentos.activity;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.util.DisplayMetrics;

import com.base.juegocuentos.R;
import com.base.juegocuentos.util.ParametrosApp;
import com.base.juegocuentos.util.Utilidades;

import java.io.Serializable;
import java.util.Map;

/**
 * Base of the screens: the window size, known when onCreate(Bundle, ParametrosApp) returns, the
 * dialogs and the loading indicator shown while the next screen opens.
 */
public class MyActivity extends Activity {

	protected int anchoPantalla;
	protected int altoPantalla;
	private ProgressDialog cargando;

	/**
	 * Sets no layout: each screen sets its own right after this call.
	 */
	public void onCreate(Bundle savedInstanceState, ParametrosApp parametrosApp) {
		super.onCreate(savedInstanceState);
		// The window size is read here, so anchoPantalla and altoPantalla are 0 until this call;
		// subclasses read them only after super.onCreate.
		DisplayMetrics metrics = Utilidades.getScreenTam(this);
		anchoPantalla = metrics.widthPixels;
		altoPantalla = metrics.heightPixels;
	}

	public int getAnchoPantalla() {
		return anchoPantalla;
	}

	/**
	 * Opens destino with the extras, showing textoCargando until this screen stops; this screen
	 * stays open.
	 */
	public void cargarActivity(Activity origen, Class<?> destino, Map<String, Serializable> extras, String textoCargando) {
		// The old indicator is closed and the new one is kept, so only one shows at a time; onStop
		// closes it.
		cargando = cargarActivity(origen, cargando, destino, extras, textoCargando);
	}

	public void cargarActivity(Activity origen, Class<?> destino, String textoCargando) {
		cargarActivity(origen, destino, null, textoCargando);
	}

	/**
	 * Closes the indicator given, opens destino and returns the new indicator, or null when origen
	 * is finishing.
	 */
	static ProgressDialog cargarActivity(Activity origen, ProgressDialog cargando, Class<?> destino, Map<String, Serializable> extras, String textoCargando) {
		pararCargando(cargando);
		// A finishing screen gets no indicator and null is returned, but the next screen is still
		// started.
		ProgressDialog nuevoCargando = origen.isFinishing() ? null : ProgressDialog.show(origen, null, textoCargando, true);
		Intent intent = new Intent(origen, destino);
		if (extras != null) {
			for (Map.Entry<String, Serializable> extra : extras.entrySet()) {
				// Every value goes through putExtra(String, Serializable).
				intent.putExtra(extra.getKey(), extra.getValue());
			}
		}
		origen.startActivity(intent);
		return nuevoCargando;
	}

	public void pararCargando() {
		pararCargando(cargando);
		// Cleared so that the next cargarActivity or onStop finds no indicator left to close.
		cargando = null;
	}

	static void pararCargando(ProgressDialog cargando) {
		if (cargando != null) {
			cargando.dismiss();
		}
	}

	@Override
	protected void onStop() {
		// The indicator stays up until the new screen covers this one, and is closed here.
		pararCargando();
		super.onStop();
	}

	/**
	 * A message with one button; listener null only closes it. icono is a drawable id, -1 for none.
	 */
	public void generarAlert(String titulo, String mensaje, int icono, String textoBoton, boolean cancelable, DialogInterface.OnClickListener listener) {
		// With cancelable false, Back and a tap outside do not close it; only the button does.
		crearAlert(this, titulo, mensaje, icono).setCancelable(cancelable).setPositiveButton(textoBoton, listener).show();
	}

	/**
	 * A question with OK, which runs okListener, and Cancelar, which only closes it.
	 */
	public void generarAlertOKCancel(String titulo, String mensaje, int icono, DialogInterface.OnClickListener okListener) {
		generarAlertOKCancel(this, titulo, mensaje, icono, okListener);
	}

	static AlertDialog.Builder crearAlert(Activity activity, String titulo, String mensaje, int icono) {
		AlertDialog.Builder builder = new AlertDialog.Builder(activity).setTitle(titulo).setMessage(mensaje);
		// -1 means no icon; any other value goes to setIcon as a drawable id.
		if (icono != -1) {
			builder.setIcon(icono);
		}
		return builder;
	}

	static void generarAlertOKCancel(Activity activity, String titulo, String mensaje, int icono, DialogInterface.OnClickListener okListener) {
		// Not cancelable, so only OK or Cancelar close it. The null listener makes Cancelar just
		// close the dialog.
		crearAlert(activity, titulo, mensaje, icono).setCancelable(false).setPositiveButton("OK", okListener)
				.setNegativeButton(activity.getString(R.string.Cancelar), null).show();
	}
}
