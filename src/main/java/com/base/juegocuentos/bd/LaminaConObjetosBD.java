package com.base.juegocuentos.bd;

import android.content.Context;

/**
 * Names the table of boards; a board's id is its section's id (or its card's game id).
 */
public class LaminaConObjetosBD extends AccesoBD {

    public static final String TABLENAME = "LaminaConObjetos";
    public static final String IDLAMINA = "idLamina";
    public static final String NOMBRELAMINA = "nombreLamina";
    public static final String NOMBREIMAGEN = "nombreImagen";
    /**
     * Size of the board picture in its own pixels; the object rectangles in PalabrasDeMil use this
     * same scale.
     */
    public static final String ANCHOIMAGENORIGINAL = "anchoImagenOriginal";
    public static final String ALTOIMAGENORIGINAL = "altoImagenOriginal";
    public static boolean iniciadaConexion = false;

    public LaminaConObjetosBD(Context context) {
        super(context, TABLENAME);
    }
}
