package com.base.juegocuentos.util;

import android.content.Context;

import com.base.juegocuentos.bd.FichasMapaDAO;
import com.base.juegocuentos.persistence.FichaMapa;

import java.util.List;

/**
 * Progress of the cards of the older map, which has no table of tests.
 */
public class UtilidadesFichaMapa {

	/** Estado of a card whose game has been solved. */
	public static final int ESTADO_COMPLETADA = 2;

	public static void actualizaFichaMapa(Context context, List<FichaMapa> fichasMapa) {
		// One DAO serves the whole list.
		FichasMapaDAO fichasMapaDAO = new FichasMapaDAO(context);
		for (FichaMapa fichaMapa : fichasMapa) {
			// Every card given is marked completed, whatever its estado was. An empty list changes
			// nothing.
			fichasMapaDAO.actualizarEstado(fichaMapa, ESTADO_COMPLETADA);
		}
	}
}
