package com.base.juegocuentos.util;

import android.content.Context;

/**
 * Stand-in for the resolver of the stored reading texts and images: this build stores them as they
 * are shown, so get returns the stored value unchanged.
 */
public class Grafics {

	public Grafics(Context context) {
	}

	/**
	 * The value comes back as it was given, null included.
	 */
	public String get(String valor) {
		return valor;
	}
}
