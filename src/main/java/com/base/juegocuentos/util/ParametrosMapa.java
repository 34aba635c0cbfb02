package com.base.juegocuentos.util;

import java.io.Serializable;
import java.util.HashMap;
import java.util.Map;

/**
 * Settings of an app's map of cards: the labels given to some cards, by card id.
 */
public class ParametrosMapa implements Serializable {

	private static final long serialVersionUID = 1L;
	private HashMap<Integer, String> rotulosMapa = new HashMap<Integer, String>();

	/**
	 * The live map is returned, so labels added by the caller are kept here.
	 */
	public Map<Integer, String> getRotulosMapa() {
		return rotulosMapa;
	}
}
