/*
 * Reads one LaminaConObjetos row by idLamina into a LaminaConObjetos object. The connection comes
 * from LaminaConObjetosBD for this call and is closed, together with the cursor, before returning.
 */
package com.base.juegocuentos.bd;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.base.juegocuentos.persistence.LaminaConObjetos;

/**
 * Reads the boards of the 1000-words screen.
 */
public class LaminaConObjetosDAO {

    private LaminaConObjetosBD laminaConObjetosBD;

    public LaminaConObjetosDAO(Context context) {
        laminaConObjetosBD = new LaminaConObjetosBD(context);
    }

    /**
     * Returns an empty board, not null, when there is none with that id.
     */
    public LaminaConObjetos getLamina(int idLamina) {
        LaminaConObjetos lamina = new LaminaConObjetos();
        // A fresh connection is taken on every call and closed at the end, so the DAO holds no
        // open handle between lookups.
        SQLiteDatabase db = laminaConObjetosBD.getConexionBD();
        Cursor c = db.rawQuery("SELECT * FROM " + LaminaConObjetosBD.TABLENAME + " WHERE " + LaminaConObjetosBD.IDLAMINA + "=?",
                new String[]{String.valueOf(idLamina)});
        // Only the first row is read. When there is no row, every field keeps the value a new
        // LaminaConObjetos starts with.
        if (c.moveToFirst()) {
            lamina.setId(c.getInt(c.getColumnIndex(LaminaConObjetosBD.IDLAMINA)));
            lamina.setNombreLamina(c.getString(c.getColumnIndex(LaminaConObjetosBD.NOMBRELAMINA)));
            lamina.setNombreImagen(c.getString(c.getColumnIndex(LaminaConObjetosBD.NOMBREIMAGEN)));
            lamina.setAnchoImagenOriginal(c.getInt(c.getColumnIndex(LaminaConObjetosBD.ANCHOIMAGENORIGINAL)));
            lamina.setAltoImagenOriginal(c.getInt(c.getColumnIndex(LaminaConObjetosBD.ALTOIMAGENORIGINAL)));
        }
        c.close();
        db.close();
        return lamina;
    }
}
