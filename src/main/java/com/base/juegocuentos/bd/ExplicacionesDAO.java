/*
 * Looks up one section's explanation by idSeccion. Each call takes a connection from
 * ExplicacionesBD, reads the row, and closes the cursor and the connection before returning a new
 * Explicacion.
 */
package com.base.juegocuentos.bd;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.base.juegocuentos.persistence.Explicacion;

/**
 * Reads the explanation shown before the games of a section.
 */
public class ExplicacionesDAO {

    private ExplicacionesBD explicacionesBD;

    public ExplicacionesDAO(Context context) {
        explicacionesBD = new ExplicacionesBD(context);
    }

    public boolean existeTabla() {
        return explicacionesBD.existeTabla();
    }

    /**
     * Returns an explanation with texto "" when the section has none.
     */
    public Explicacion getExplicacion(int idSeccion) {
        // The id is set before the query runs, so even the result for a section with no row
        // carries that section's id.
        Explicacion explicacion = new Explicacion();
        explicacion.setIdSeccion(idSeccion);
        SQLiteDatabase db = explicacionesBD.getConexionBD();
        Cursor c = db.rawQuery("SELECT " + ExplicacionesBD.TEXTO + " FROM " + ExplicacionesBD.TABLENAME + " WHERE " + ExplicacionesBD.IDSECCION + "=?",
                new String[]{String.valueOf(idSeccion)});
        // Only the first row is read, and a NULL texto is treated the same as a missing row.
        if (c.moveToFirst() && c.getString(0) != null) {
            explicacion.setTexto(c.getString(0));
        }
        c.close();
        db.close();
        return explicacion;
    }
}
