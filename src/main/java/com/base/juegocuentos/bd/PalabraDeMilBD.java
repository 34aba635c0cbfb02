/*
 * Declares the PalabrasDeMil table and its columns. Each row ties an object to a board through
 * idLamina and stores its text, image and audio names, a rectangle given by position and size, an
 * arrow orientation and a publish flag. The table name is passed to AccesoBD.
 */
package com.base.juegocuentos.bd;

import android.content.Context;

/**
 * Names the table of the labelled objects of the boards.
 */
public class PalabraDeMilBD extends AccesoBD {

    public static final String TABLENAME = "PalabrasDeMil";
    public static final String IDPALABRA = "idPalabra";
    public static final String IDLAMINA = "idLamina";
    public static final String TEXTO = "texto";
    public static final String NOMBREIMAGEN = "nombreImagen";
    public static final String NOMBREAUDIO = "nombreAudio";
    public static final String POSICIONX = "posicionX";
    public static final String POSICIONY = "posicionY";
    public static final String ANCHO = "ancho";
    public static final String ALTURA = "altura";
    public static final String ORIENTACIONFLECHA = "orientacionFlecha";
    public static final String PUBLICARIMAGENENLAMINA = "publicarImagenEnLamina";
    public static boolean iniciadaConexion = false;

    public PalabraDeMilBD(Context context) {
        super(context, TABLENAME);
    }
}
