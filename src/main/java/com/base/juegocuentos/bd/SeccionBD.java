package com.base.juegocuentos.bd;

import android.content.Context;

/**
 * Names the secciones table and its columns; access comes from AccesoBD.
 */
public class SeccionBD extends AccesoBD {

    public static final String TABLENAME = "secciones";
    public static final String IDSECCION = "idSeccion";
    public static final String SECCION = "seccion";
    /**
     * Equals PaqueteMapa.idPaquete, which groups the sections into packages.
     */
    public static final String IDBLOQUE = "idBloque";
    public static boolean iniciadaConexion = false;

    public SeccionBD(Context context) {
        super(context, TABLENAME);
    }
}
