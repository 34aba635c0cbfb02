/*
 * Wraps the TemaTest table, which links themes to tests, and updates its estado and activo
 * columns; the constants here name that table's fields. Each write opens a connection, runs one or
 * more UPDATE statements, and closes it.
 */
package com.base.juegocuentos.bd;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;

import com.base.juegocuentos.persistence.Test;

import java.util.List;
import java.util.Map;

public class TemaTestBD extends AccesoBD {


    private String nombreTabla;

    public TemaTestBD(Context context, String nombreTabla) {
        super(context,nombreTabla);
        this.nombreTabla=nombreTabla;
    }

    public static final String TABLENAME = "TemaTest";
    public static final String IDTEMATEST = "idTemaTest";
    public static final String IDTEMA = "idTema";
    public static final String IDTEST="idTest";
    public static final String ESTADO="estado";
    public static final String ACTIVO="activo";
    public static final String NUMEROPREGUNTAS="numeroPreguntas";
    public static final String IDSPREGUNTA="idsPregunta";

    public static boolean iniciadaConexion = false;

    /**
     * Overrides the inherited check so the lookup runs against this instance's table name on a
     * writable connection, closed before returning.
     */
    @Override
    public boolean existeTabla() {
        SQLiteDatabase db = getWritableDatabase();
        boolean existe = existeTabla(db,nombreTabla);
        db.close();
        return existe;
    }

    public void actualizarEstado(int idTemaTest, Integer nuevoEstado) {
                SQLiteDatabase db = getConexionBD();
                // Targets a single link row by its idTemaTest key.
                db.execSQL("UPDATE " + nombreTabla + " set "+ESTADO+"=" +nuevoEstado+ " WHERE "+IDTEMATEST+"="+ idTemaTest);
                db.close();
    }


    public void activarTest(Test test){
        SQLiteDatabase db = getConexionBD();
        // The test's getIdRelacion value is matched against idTemaTest, so it must hold the link
        // row's key, not the test id.
        db.execSQL("UPDATE " + nombreTabla + " set "+ACTIVO+"=1 WHERE "+IDTEMATEST+"="+ test.getIdRelacion());
        db.close();
    }

    public void activarTodosTest(){
        SQLiteDatabase db = getConexionBD();
        db.execSQL("UPDATE " + nombreTabla + " set "+ACTIVO+"=1 ");
        db.close();
    }

    /**
     * Each map entry becomes one UPDATE, key as idTemaTest and value as the new estado; an empty
     * map writes nothing.
     */
    public void actualizarEstado(Map<Integer, Integer> mapa) {
        SQLiteDatabase db = getConexionBD();
        for (Map.Entry<Integer, Integer> entry : mapa.entrySet())
        {
            db.execSQL("UPDATE " + nombreTabla + " set "+ESTADO+"=" +entry.getValue()+ " WHERE "+IDTEMATEST+"="+entry.getKey());
        }
        db.close();
    }

    public void actualizarValores(List<Test> tests) {
        SQLiteDatabase db = getConexionBD();
        for (Test test:tests){
            // Unlike the other updates, rows are matched on the idTema and idTest pair, and both
            // estado and activo are copied from the Test.
            db.execSQL("UPDATE " + nombreTabla + " set "+ESTADO+"=" +test.getEstado()+","+ACTIVO+"="+test.getActivo()+ " WHERE "+IDTEMA+"="+test.getIdTema()+" and "+IDTEST+"="+test.getIdTest());
        }
        db.close();
    }

    public String getNombreTabla() {
        return nombreTabla;
    }
}
