package com.base.juegocuentos.util;

import android.content.Context;

/**
 * The work the loading screen runs off the UI thread before the first screen that reads the
 * database: each app puts its own data in place.
 */
public abstract class ProcesarDatosBD {

	protected Context context;

	public ProcesarDatosBD(Context context) {
		this.context = context;
	}

	/**
	 * Called off the UI thread, so implementations must not touch views.
	 */
	public abstract void procesarDatosBD();
}
