/*
 * Wraps the theme table for write operations and holds the column names that TemaDAO uses to build
 * its queries. The table name is fixed per instance and defaults to Temas. Every write gets a
 * connection from the inherited getConexionBD, runs its UPDATE, and closes it.
 */
package com.base.juegocuentos.bd;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;

import com.base.juegocuentos.persistence.Tema;
import com.base.juegocuentos.util.ParametrosApp;

import java.util.List;

public class TemaBD extends AccesoBD {


    private String nombreTabla;

    public TemaBD(Context context, ParametrosApp parametrosApp) {
        this(context,TABLENAME,parametrosApp);
    }

    public TemaBD(Context context, String nombreTabla, ParametrosApp parametrosApp) {
        super(context,nombreTabla);
        this.nombreTabla=nombreTabla;
    }

    public void activarTema(Tema tema){
        SQLiteDatabase db = getConexionBD();
        // Only the row whose idTema equals the given theme's id gets activo set to 1; other rows
        // are left as they are.
        db.execSQL("UPDATE " + nombreTabla + " set activo=1 WHERE idTema="+ tema.getIdTema());
        db.close();
    }

    public void actualizarValores(List<Tema> temas) {
        SQLiteDatabase db = getConexionBD();
        // One UPDATE per theme on a single connection, copying each theme's estado into its row;
        // an empty list opens and closes the connection without writing.
        for (Tema tema:temas){
            db.execSQL("UPDATE " + nombreTabla + " set estado=" +tema.getEstado()+ " WHERE idTema="+ tema.getIdTema());
        }
        db.close();
    }

    public String getNombreTabla() {
        return nombreTabla;
    }

    public static final String TABLENAME = "Temas";
    public static final String IDTEMA = "idTema";
    public static final String TEMA = "tema";
    public static final String IDSECCION = "idSeccion";
    public static final String NUMEROTEST="numeroTest";
    public static final String ESTADO="estado";
    public static final String ACTIVO="activo";
    public static final String ICONOTEMA="iconoTema";
    public static final String DESCRIPCION="descripcion";
    public static final String TIPOJUEGO="tipoJuego";
    public static final String IDBLOQUE="idBloque";
    public static final String CARPETA ="carpeta";


    public static boolean iniciadaConexion = false;
}
