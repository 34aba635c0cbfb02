/*
 * Lists the PaqueteMapa rows as PaqueteMapa objects holding each package's id and name. The
 * connection comes from PaqueteMapaBD for the call and is closed before returning.
 */
package com.base.juegocuentos.bd;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.base.juegocuentos.persistence.PaqueteMapa;

import java.util.ArrayList;
import java.util.List;

/**
 * Reads the packages in their order; their sections are filled by DatosFichaSeccionDAO.
 */
public class PaqueteMapaDAO {

    private PaqueteMapaBD paqueteMapaBD;

    public PaqueteMapaDAO(Context context) {
        paqueteMapaBD = new PaqueteMapaBD(context);
    }

    public List<PaqueteMapa> getPaqueteMapas() {
        List<PaqueteMapa> lista = new ArrayList<>();
        SQLiteDatabase db = paqueteMapaBD.getConexionBD();
        // Sorting by orden and then by idPaquete fixes the order when two packages share an orden;
        // for example, orden 1 with ids 7 and 3 puts 3 before 7.
        Cursor c = db.rawQuery("SELECT * FROM " + PaqueteMapaBD.TABLENAME + " ORDER BY " + PaqueteMapaBD.ORDEN + ", " + PaqueteMapaBD.IDPAQUETE, null);
        // An empty table gives an empty list.
        if (c.moveToFirst()) {
            do {
                PaqueteMapa paqueteMapa = new PaqueteMapa();
                paqueteMapa.setIdPaquete(c.getInt(c.getColumnIndex(PaqueteMapaBD.IDPAQUETE)));
                paqueteMapa.setNombrePaquete(c.getString(c.getColumnIndex(PaqueteMapaBD.NOMBREPAQUETE)));
                lista.add(paqueteMapa);
            }
            while (c.moveToNext());
        }
        c.close();
        db.close();
        return lista;
    }
}
