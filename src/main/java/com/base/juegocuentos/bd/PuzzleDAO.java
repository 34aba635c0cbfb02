/*
 * Loads the Puzzle row of one idJuego into a Puzzle object, opening a connection through PuzzleBD
 * and closing it before returning. The piece counts across and down are passed together, and the
 * textos column is split into a list.
 */
package com.base.juegocuentos.bd;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.base.juegocuentos.persistence.Puzzle;
import com.base.juegocuentos.util.ParametrosApp;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * Reads the puzzle of a game.
 */
public class PuzzleDAO {

    private PuzzleBD puzzleBD;

    public PuzzleDAO(Context context, ParametrosApp parametrosApp) {
        puzzleBD = new PuzzleBD(context);
    }

    /**
     * Returns an empty puzzle, not null, when the game has none.
     */
    public Puzzle getPuzzle(int idJuego) {
        Puzzle puzzle = new Puzzle();
        SQLiteDatabase db = puzzleBD.getConexionBD();
        Cursor c = db.rawQuery("SELECT * FROM " + PuzzleBD.TABLENAME + " WHERE " + PuzzleBD.IDJUEGO + "=?", new String[]{String.valueOf(idJuego)});
        if (c.moveToFirst()) {
            puzzle.setNombre(c.getString(c.getColumnIndex(PuzzleBD.NOMBRE)));
            puzzle.setPersonaje(c.getString(c.getColumnIndex(PuzzleBD.PERSONAJE)));
            puzzle.setNombreImagen(c.getString(c.getColumnIndex(PuzzleBD.NOMBREIMAGEN)));
            puzzle.setNumeroPiezas(c.getInt(c.getColumnIndex(PuzzleBD.NUMEROPIEZASANCHO)), c.getInt(c.getColumnIndex(PuzzleBD.NUMEROPIEZASALTO)));
            String textos = c.getString(c.getColumnIndex(PuzzleBD.TEXTOS));
            // The pipe is escaped because split takes a regex, so "a|b|c" gives three texts. An
            // empty column gives an empty list instead of the single empty string that split would
            // return.
            puzzle.setTextos(textos.isEmpty() ? new ArrayList<String>() : Arrays.asList(textos.split("\\|")));
        }
        c.close();
        db.close();
        return puzzle;
    }
}
