package com.base.juegocuentos.bd;

import android.content.Context;

/**
 * Names the package table: one row per block of sections (idPaquete is the sections' idBloque).
 */
public class PaqueteMapaBD extends AccesoBD {

    public static final String TABLENAME = "PaqueteMapa";
    public static final String IDPAQUETE = "idPaquete";
    public static final String NOMBREPAQUETE = "nombrePaquete";
    /**
     * Display position of the package; ties are broken by idPaquete when the packages are read.
     */
    public static final String ORDEN = "orden";
    public static boolean iniciadaConexion = false;

    public PaqueteMapaBD(Context context) {
        super(context, TABLENAME);
    }
}
