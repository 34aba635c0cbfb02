/*
 * Gives a ListActivity the window size and loading-indicator handling of MyActivity by calling
 * MyActivity's static helpers, since this class already extends ListActivity. The screen keeps at
 * most one indicator in cargando. Each cargarActivity call closes the previous indicator before
 * showing a new one, and pararCargando dismisses it and clears the field.
 */
package com.base.juegocuentos.activity;

import android.app.Activity;
import android.app.ListActivity;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.util.DisplayMetrics;

import com.base.juegocuentos.util.ParametrosApp;
import com.base.juegocuentos.util.Utilidades;

import java.io.Serializable;
import java.util.Map;

/**
 * MyActivity's helpers for a screen built on a list (its layout holds @android:id/list).
 */
public class MyListActivity extends ListActivity {

	protected int anchoPantalla;
	protected int altoPantalla;
	/**
	 * This is null when no indicator is shown, or when the last cargarActivity ran while origen
	 * was finishing.
	 */
	private ProgressDialog cargando;

	public void onCreate(Bundle savedInstanceState, ParametrosApp parametrosApp) {
		super.onCreate(savedInstanceState);
		DisplayMetrics metrics = Utilidades.getScreenTam(this);
		anchoPantalla = metrics.widthPixels;
		altoPantalla = metrics.heightPixels;
	}

	public int getAnchoPantalla() {
		return anchoPantalla;
	}

	public void cargarActivity(Activity origen, Class<?> destino, Map<String, Serializable> extras, String textoCargando) {
		cargando = MyActivity.cargarActivity(origen, cargando, destino, extras, textoCargando);
	}

	public void pararCargando() {
		MyActivity.pararCargando(cargando);
		cargando = null;
	}

	/**
	 * Unlike MyActivity's version, this one takes no cancelable flag, so the dialog keeps the
	 * builder's default and stays cancelable.
	 */
	public void generarAlert(String titulo, String mensaje, int icono, String textoBoton, DialogInterface.OnClickListener listener) {
		MyActivity.crearAlert(this, titulo, mensaje, icono).setPositiveButton(textoBoton, listener).show();
	}

	public void generarAlertOKCancel(String titulo, String mensaje, int icono, DialogInterface.OnClickListener okListener) {
		MyActivity.generarAlertOKCancel(this, titulo, mensaje, icono, okListener);
	}
}
