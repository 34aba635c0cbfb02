/*
 * Reads rows of PalabrasDeMil into PalabraDeMil objects. Both public readers go through
 * getPalabras, which opens a connection via PalabraDeMilBD, maps each row, and closes the cursor
 * and connection before returning. The per-board reader lets SQL filter by idLamina, then filters
 * in memory by image name while keeping idPalabra order.
 */
package com.base.juegocuentos.bd;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.base.juegocuentos.persistence.PalabraDeMil;

import java.util.ArrayList;
import java.util.List;

/**
 * Reads the labelled objects of the boards, in the original picture's pixels; the screen scales
 * them.
 */
public class PalabraDeMilDAO {

    private PalabraDeMilBD palabraDeMilBD;

    public PalabraDeMilDAO(Context context, int altoPantalla, int anchoPantalla) {
        palabraDeMilBD = new PalabraDeMilBD(context);
    }

    public List<PalabraDeMil> getListaTodasLasPalabras() {
        return getPalabras("SELECT * FROM " + PalabraDeMilBD.TABLENAME + " ORDER BY " + PalabraDeMilBD.IDPALABRA, null);
    }

    /**
     * The objects of the board whose image is one of the names given.
     */
    public List<PalabraDeMil> getListaPalabrasPorListaImagenes(int idLamina, List<String> nombresImagen) {
        List<PalabraDeMil> palabras = new ArrayList<>();
        // SQL excludes rows of other boards. Image names are then matched with List.contains, so a
        // name must equal the stored nombreImagen exactly, including case, and an empty name list
        // gives an empty result.
        for (PalabraDeMil palabra : getPalabras("SELECT * FROM " + PalabraDeMilBD.TABLENAME + " WHERE " + PalabraDeMilBD.IDLAMINA + "=? ORDER BY " + PalabraDeMilBD.IDPALABRA,
                new String[]{String.valueOf(idLamina)})) {
            if (nombresImagen.contains(palabra.getNombreImagen())) {
                palabras.add(palabra);
            }
        }
        return palabras;
    }

    private List<PalabraDeMil> getPalabras(String query, String[] valores) {
        List<PalabraDeMil> palabras = new ArrayList<>();
        SQLiteDatabase db = palabraDeMilBD.getConexionBD();
        Cursor c = db.rawQuery(query, valores);
        // An empty result skips the loop, so both readers return an empty list and never null.
        if (c.moveToFirst()) {
            do {
                PalabraDeMil palabra = new PalabraDeMil();
                palabra.setTexto(c.getString(c.getColumnIndex(PalabraDeMilBD.TEXTO)));
                palabra.setNombreImagen(c.getString(c.getColumnIndex(PalabraDeMilBD.NOMBREIMAGEN)));
                palabra.setNombreAudio(c.getString(c.getColumnIndex(PalabraDeMilBD.NOMBREAUDIO)));
                // The flag is true only when the column holds 1; any other value gives false.
                palabra.setPublicarImagenEnLamina(c.getInt(c.getColumnIndex(PalabraDeMilBD.PUBLICARIMAGENENLAMINA)) == 1);
                palabra.setRectangulo(c.getInt(c.getColumnIndex(PalabraDeMilBD.POSICIONX)), c.getInt(c.getColumnIndex(PalabraDeMilBD.POSICIONY)),
                        c.getInt(c.getColumnIndex(PalabraDeMilBD.ANCHO)), c.getInt(c.getColumnIndex(PalabraDeMilBD.ALTURA)));
                palabra.setOrientacionFlecha(c.getInt(c.getColumnIndex(PalabraDeMilBD.ORIENTACIONFLECHA)));
                palabras.add(palabra);
            }
            while (c.moveToNext());
        }
        c.close();
        db.close();
        return palabras;
    }
}
