package com.base.juegocuentos.bd;

import android.content.Context;

/**
 * Names the table of the cards of the older map, where a question's idTema is the card's idJuego.
 */
public class FichasMapaBD extends AccesoBD {

    public static final String TABLENAME = "FichasMapa";
    public static final String ID = "id";
    public static final String TEXTO = "texto";
    public static final String IDTIPOJUEGO = "idTipoJuego";
    /**
     * Matched against a question's idTema to find the card that holds the question, and so the
     * card's game type.
     */
    public static final String IDJUEGO = "idJuego";
    public static final String ESTADO = "estado";
    public static boolean iniciadaConexion = false;

    public FichasMapaBD(Context context) {
        super(context, TABLENAME);
    }
}
