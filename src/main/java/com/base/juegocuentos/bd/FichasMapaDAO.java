/*
 * Queries and updates the FichasMapa table through a FichasMapaBD helper. Each public method opens
 * a connection, runs one statement and closes the connection before returning, so no state is kept
 * between calls. The two list readers share getFichas, which maps each row into a FichaMapa in id
 * order. The type lookup links a question to its card by matching the question's idTema against
 * the card's idJuego.
 */
package com.base.juegocuentos.bd;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.base.juegocuentos.persistence.FichaMapa;
import com.base.juegocuentos.persistence.Pregunta;
import com.base.juegocuentos.util.ParametrosApp;

import java.util.ArrayList;
import java.util.List;

/**
 * Reads and updates the cards of the older map (table FichasMapa).
 */
public class FichasMapaDAO {

    /** Game types of the arithmetic games, whose answers can be computed. */
    public static final String TIPOS_JUEGO_OPERACIONES_MATEMATICAS = "43,44,45";

    private FichasMapaBD fichasMapaBD;

    public FichasMapaDAO(Context context) {
        fichasMapaBD = new FichasMapaBD(context);
    }

    /**
     * The game type of the card that holds the question, or -1 when no card does.
     */
    public int getIdTipoJuegoPorIdPregunta(Pregunta pregunta, ParametrosApp parametrosApp) {
        // The result stays -1 when no card has the question's idTema as its idJuego. When several
        // cards match, the first row the query returns decides.
        int tipoJuego = -1;
        SQLiteDatabase db = fichasMapaBD.getConexionBD();
        Cursor c = db.rawQuery("SELECT " + FichasMapaBD.IDTIPOJUEGO + " FROM " + FichasMapaBD.TABLENAME + " WHERE " + FichasMapaBD.IDJUEGO + "=?",
                new String[]{String.valueOf(pregunta.getIdTema())});
        if (c.moveToFirst()) {
            tipoJuego = c.getInt(0);
        }
        c.close();
        db.close();
        return tipoJuego;
    }

    public List<FichaMapa> getListFichaMapa() {
        return getFichas("SELECT * FROM " + FichasMapaBD.TABLENAME + " ORDER BY " + FichasMapaBD.ID);
    }

    public List<FichaMapa> getListFichasConOperacionMatematicas() {
        // The type list is written into the SQL text rather than bound, so it must stay a
        // comma-separated list of integers; for example "43,44,45" becomes IN (43,44,45).
        return getFichas("SELECT * FROM " + FichasMapaBD.TABLENAME + " WHERE " + FichasMapaBD.IDTIPOJUEGO + " IN (" + TIPOS_JUEGO_OPERACIONES_MATEMATICAS + ") ORDER BY " + FichasMapaBD.ID);
    }

    public void actualizarEstado(FichaMapa fichaMapa, int estado) {
        SQLiteDatabase db = fichasMapaBD.getConexionBD();
        // estado and id are bound as arguments. A card id with no row updates nothing and raises
        // no error.
        db.execSQL("UPDATE " + FichasMapaBD.TABLENAME + " SET " + FichasMapaBD.ESTADO + "=? WHERE " + FichasMapaBD.ID + "=?",
                new Object[]{estado, fichaMapa.getId()});
        db.close();
    }

    private List<FichaMapa> getFichas(String query) {
        List<FichaMapa> fichas = new ArrayList<>();
        SQLiteDatabase db = fichasMapaBD.getConexionBD();
        Cursor c = db.rawQuery(query, null);
        // moveToFirst is false on an empty result, which skips the loop and returns an empty list
        // rather than null.
        if (c.moveToFirst()) {
            do {
                FichaMapa fichaMapa = new FichaMapa();
                fichaMapa.setId(c.getInt(c.getColumnIndex(FichasMapaBD.ID)));
                fichaMapa.setTexto(c.getString(c.getColumnIndex(FichasMapaBD.TEXTO)));
                fichaMapa.setIdTipoJuego(c.getInt(c.getColumnIndex(FichasMapaBD.IDTIPOJUEGO)));
                fichaMapa.setIdJuego(c.getInt(c.getColumnIndex(FichasMapaBD.IDJUEGO)));
                fichaMapa.setEstado(c.getInt(c.getColumnIndex(FichasMapaBD.ESTADO)));
                fichas.add(fichaMapa);
            }
            while (c.moveToNext());
        }
        c.close();
        db.close();
        return fichas;
    }
}
