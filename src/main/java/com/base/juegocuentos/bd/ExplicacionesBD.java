/*
 * Declares the Explicaciones table name and its idSeccion and texto column names, and passes the
 * table name to the AccesoBD base constructor.
 */
package com.base.juegocuentos.bd;

import android.content.Context;

/**
 * Names the table of section explanations.
 */
public class ExplicacionesBD extends AccesoBD {

    public static final String TABLENAME = "Explicaciones";
    public static final String IDSECCION = "idSeccion";
    public static final String TEXTO = "texto";
    public static boolean iniciadaConexion = false;

    public ExplicacionesBD(Context context) {
        super(context, TABLENAME);
    }
}
