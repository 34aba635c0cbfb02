/*
 * Reads rows of the secciones table into Seccion objects through the connection that SeccionBD
 * supplies. Each public query opens a connection and walks its cursor with rellenaSeccion. It then
 * closes the cursor before the connection, so calls share nothing beyond the SeccionBD helper.
 */
package com.base.juegocuentos.bd;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.base.juegocuentos.persistence.Seccion;

import java.util.ArrayList;
import java.util.List;

public class SeccionDAO {

    private SeccionBD seccionBD;

    public SeccionDAO(Context context){
        seccionBD = new SeccionBD(context);
    }

    public List<Seccion> getListSecciones() {
        List<Seccion> lista = new ArrayList<>();
        SQLiteDatabase db = seccionBD.getConexionBD();
        String query = "select * from secciones";
        Cursor c = db.rawQuery(query, null);
        // moveToFirst returns false on an empty result, so the list comes back empty rather than
        // null.
        if (c.moveToFirst()) {
            do {
                lista.add(rellenaSeccion(c));
            }
            while (c.moveToNext());
        }
        c.close();
        db.close();
        return lista;
    }

    public List<Seccion> getListSeccionesPorBloque(int idBloque) {
        List<Seccion> lista = new ArrayList<>();
        SQLiteDatabase db = seccionBD.getConexionBD();
        String query = "select * from secciones WHERE idBloque="+idBloque;
        Cursor c = db.rawQuery(query, null);
        if (c.moveToFirst()) {
            do {
                lista.add(rellenaSeccion(c));
            }
            while (c.moveToNext());
        }
        c.close();
        db.close();
        return lista;
    }

    public Seccion getSeccion(int idSeccion) {
        Seccion seccion = new Seccion();
        SQLiteDatabase db = seccionBD.getConexionBD();
        String query = "select * from secciones WHERE idSeccion="+idSeccion;
        Cursor c = db.rawQuery(query, null);
        // If no row matches, the blank Seccion created above is returned; if several matched, the
        // last row read would win.
        if (c.moveToFirst()) {
            do {
                seccion = rellenaSeccion(c);
            }
            while (c.moveToNext());
        }
        c.close();
        db.close();
        return seccion;
    }

    private Seccion rellenaSeccion(Cursor c) {
        Seccion seccion = new Seccion();
        seccion.setIdSeccion(c.getInt(c.getColumnIndex("idSeccion")));
        seccion.setSeccion(c.getString(c.getColumnIndex("seccion")));
        // idBloque is read only when the cursor has that column, so a secciones table without it
        // still maps, leaving the id at the Seccion default.
        if (c.getColumnIndex("idBloque")!=-1){
            seccion.setIdBloque(c.getInt(c.getColumnIndex("idBloque")));
        }
        return seccion;
    }
}
