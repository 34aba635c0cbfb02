package com.base.juegocuentos.bd;

import android.content.Context;

/**
 * Names the table of puzzles, one per game id; textos holds the puzzle's texts separated by "|".
 */
public class PuzzleBD extends AccesoBD {

    public static final String TABLENAME = "Puzzle";
    public static final String IDJUEGO = "idJuego";
    public static final String NOMBRE = "nombre";
    public static final String PERSONAJE = "personaje";
    public static final String NOMBREIMAGEN = "nombreImagen";
    public static final String NUMEROPIEZASANCHO = "numeroPiezasAncho";
    public static final String NUMEROPIEZASALTO = "numeroPiezasAlto";
    /**
     * Pipe-separated texts: "uno|dos" gives two texts, and an empty value gives none.
     */
    public static final String TEXTOS = "textos";
    public static boolean iniciadaConexion = false;

    public PuzzleBD(Context context) {
        super(context, TABLENAME);
    }
}
