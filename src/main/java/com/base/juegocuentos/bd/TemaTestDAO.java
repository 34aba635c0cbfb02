/*
 * Reads and updates the TemaTest rows that link a topic to its tests, using a TemaTestBD built
 * with that table name. The readers and the state queries open a connection per call and close it
 * before returning, while state changes for a single row are delegated to TemaTestBD. Completion
 * is decided by counting a topic's rows whose estado is not ESTADO_APROBADO. reiniciarEstados sets
 * every row back to 0.
 */
package com.base.juegocuentos.bd;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.base.juegocuentos.persistence.Tema;
import com.base.juegocuentos.persistence.Test;
import com.base.juegocuentos.util.ParametrosApp;

import java.util.ArrayList;
import java.util.List;

/**
 * Reads and updates the tests of each topic in the TemaTest table through TemaTestBD.
 */
public class TemaTestDAO {

    /** Estado of a passed test; 22 is a failed one and 0 a pending one. */
    public static final int ESTADO_APROBADO = 21;

    private TemaTestBD temaTestBD;

    public TemaTestDAO(Context context, ParametrosApp parametrosApp) {
        temaTestBD = new TemaTestBD(context, TemaTestBD.TABLENAME);
    }

    public boolean existeTabla() {
        return temaTestBD.existeTabla();
    }

    /**
     * The tests of a topic in test order; an empty list when it has none.
     */
    public List<Test> getTemaTestPorIdTema(int idTema) {
        List<Test> tests = new ArrayList<>();
        SQLiteDatabase db = temaTestBD.getConexionBD();
        // Ordering by idTest keeps the tests of a topic in a fixed sequence.
        Cursor c = db.rawQuery("SELECT * FROM " + TemaTestBD.TABLENAME + " WHERE " + TemaTestBD.IDTEMA + "=? ORDER BY " + TemaTestBD.IDTEST,
                new String[]{String.valueOf(idTema)});
        if (c.moveToFirst()) {
            do {
                tests.add(rellenaTest(c));
            }
            while (c.moveToNext());
        }
        c.close();
        db.close();
        return tests;
    }

    private Test rellenaTest(Cursor c) {
        Test test = new Test();
        test.setIdRelacion(c.getInt(c.getColumnIndex(TemaTestBD.IDTEMATEST)));
        test.setIdTema(c.getInt(c.getColumnIndex(TemaTestBD.IDTEMA)));
        test.setIdTest(c.getInt(c.getColumnIndex(TemaTestBD.IDTEST)));
        test.setEstado(c.getInt(c.getColumnIndex(TemaTestBD.ESTADO)));
        test.setActivo(c.getInt(c.getColumnIndex(TemaTestBD.ACTIVO)));
        String idsPregunta = c.getString(c.getColumnIndex(TemaTestBD.IDSPREGUNTA));
        // A NULL idsPregunta becomes an empty string, so callers can treat the question ids as
        // text without a null check.
        test.setIdsPregunta(idsPregunta == null ? "" : idsPregunta);
        return test;
    }

    public void actualizarEstado(int idTemaTest, Integer estado) {
        temaTestBD.actualizarEstado(idTemaTest, estado);
    }

    /**
     * True when every test of the topic has been passed.
     */
    public boolean isTodosLosTestCompletados(Tema tema) {
        SQLiteDatabase db = temaTestBD.getConexionBD();
        // Counting the rows not yet passed avoids loading them, and both values are bound as
        // strings.
        Cursor c = db.rawQuery("SELECT count(1) AS numero FROM " + TemaTestBD.TABLENAME + " WHERE " + TemaTestBD.IDTEMA + "=? AND " + TemaTestBD.ESTADO + "<>?",
                new String[]{String.valueOf(tema.getIdTema()), String.valueOf(ESTADO_APROBADO)});
        // A topic with no TemaTest rows counts 0 and is therefore reported as complete. With
        // states 21 and 22, the count is 1 and the result is false.
        boolean resultado = c.moveToFirst() && c.getInt(0) == 0;
        c.close();
        db.close();
        return resultado;
    }

    public void reiniciarEstados() {
        SQLiteDatabase db = temaTestBD.getConexionBD();
        // With no WHERE clause, every test of every topic goes back to pending.
        db.execSQL("UPDATE " + TemaTestBD.TABLENAME + " SET " + TemaTestBD.ESTADO + "=0");
        db.close();
    }
}
