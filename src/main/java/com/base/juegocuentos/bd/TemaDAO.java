/*
 * Reads and updates themes in a theme table, Temas by default, turning each row into a Tema and,
 * when the TemaTest table exists, attaching that theme's tests through TemaTestDAO. Query methods
 * open a connection from TemaBD, walk the cursor with rellenaTema, and close the cursor and then
 * the connection. Simple writes either run their own UPDATE or delegate to TemaBD. Other methods
 * answer progress questions by counting rows by estado, such as whether every theme is completed
 * or whether any has been started.
 */
package com.base.juegocuentos.bd;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.base.juegocuentos.persistence.Pregunta;
import com.base.juegocuentos.persistence.Tema;
import com.base.juegocuentos.util.ParametrosApp;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class TemaDAO  {

    private TemaBD temaBD;
    /**
     * Used only inside rellenaTema, so every theme loaded by this class also triggers a TemaTest
     * lookup.
     */
    private TemaTestDAO temaTestDAO;


    public TemaDAO(Context context, ParametrosApp parametrosApp) {
        this(context,TemaBD.TABLENAME,parametrosApp);
    }

    /**
     * The table name reaches TemaBD only, so the same reads can run against another table with the
     * same columns; the TemaTestDAO is built without it.
     */
    public TemaDAO(Context context, String nombreTabla, ParametrosApp parametrosApp){
        this.temaBD = new TemaBD(context,nombreTabla,parametrosApp);
        this.temaTestDAO = new TemaTestDAO(context,parametrosApp);
    }

    public List<Tema> getTemas() {
        List<Tema> temas = new ArrayList<>();
        SQLiteDatabase db = temaBD.getConexionBD();
        String query = "SELECT * FROM " + temaBD.getNombreTabla() + " ORDER BY "+temaBD.getNombreTabla()+".idTema ASC";
        Cursor c = db.rawQuery(query, null);

        // An empty table yields an empty list, not null.
        if (c.moveToFirst()) {
            do {
                temas.add(rellenaTema(c));
            }
            while (c.moveToNext());
        }
        c.close();
        db.close();
        return temas;
    }

    public List<Tema> getTemasPorTipoJuego(String tipoJuego) {
        List<Tema> temas = new ArrayList<>();
        SQLiteDatabase db = temaBD.getConexionBD();
        // tipoJuego is pasted inside IN ( ), so it may hold one value or a comma-separated list;
        // for example "9,10" returns the themes of both game types, ordered by idTema.
        String query = "SELECT * FROM " + temaBD.getNombreTabla() + " WHERE "+TemaBD.TIPOJUEGO+" in ("+tipoJuego+") ORDER BY "+temaBD.getNombreTabla()+".idTema ASC";
        Cursor c = db.rawQuery(query, null);

        if (c.moveToFirst()) {
            do {
                temas.add(rellenaTema(c));
            }
            while (c.moveToNext());
        }
        c.close();
        db.close();
        return temas;
    }

    public Tema getTemaExamen() {
        // Takes the first theme, by ascending idTema, whose tipoJuego is 100; if there is none,
        // get(0) on the empty list throws IndexOutOfBoundsException.
        return getTemasPorTipoJuego("100").get(0);
    }

    /**
     * Expects a comma-separated id list such as "3,5,8"; the result holds the matching rows in
     * ascending idTema order, and ids with no row are simply absent.
     */
    public List<Tema> getTemas(String listadoIdentificadoresTema) {
        List<Tema> temas = new ArrayList<>();
        SQLiteDatabase db = temaBD.getConexionBD();
        String query = "SELECT * FROM " + temaBD.getNombreTabla() + " where "+TemaBD.IDTEMA+" in ("+listadoIdentificadoresTema+ ") ORDER BY "+temaBD.getNombreTabla()+".idTema ASC";
        Cursor c = db.rawQuery(query, null);

        if (c.moveToFirst()) {
            do {
                temas.add(rellenaTema(c));
            }
            while (c.moveToNext());
        }
        c.close();
        db.close();
        return temas;
    }

    public List<Tema> getTemasActivos() {
        List<Tema> temas = new ArrayList<>();
        SQLiteDatabase db = temaBD.getConexionBD();
        String query = "SELECT * FROM " + temaBD.getNombreTabla() + "  ORDER BY "+temaBD.getNombreTabla()+".idTema ASC";
        Cursor c = db.rawQuery(query, null);

        if (c.moveToFirst()) {
            do {
                temas.add(rellenaTema(c));
            }
            while (c.moveToNext());
        }
        c.close();
        db.close();
        return temas;
    }

    public Tema getTema(int idTema) {
        // When no row has this idTema, the blank Tema built here is returned instead of null.
        Tema temas = new Tema();
        SQLiteDatabase db = temaBD.getConexionBD();
        String query = "SELECT * FROM " + temaBD.getNombreTabla() + " WHERE idTema="+idTema;
        Cursor c = db.rawQuery(query, null);

        if (c.moveToFirst()) {
            do {
                temas = rellenaTema(c);
            }
            while (c.moveToNext());
        }
        c.close();
        db.close();
        return temas;
    }

    public List<Tema> getTemasPorSeccion(int idSeccion) {
        List<Tema> lista = new ArrayList<>();
        SQLiteDatabase db = temaBD.getConexionBD();
        String query = "SELECT * FROM " + temaBD.getNombreTabla() + " WHERE " + temaBD.getNombreTabla() + ".idSeccion=" + idSeccion+" ORDER BY "+temaBD.getNombreTabla()+".idTema ASC";
        Cursor c = db.rawQuery(query, null);
        if (c.moveToFirst()) {
            do {
                lista.add(rellenaTema(c));
            }
            while (c.moveToNext());
        }
        c.close();
        db.close();
        return lista;
    }

    public List<Tema> getTemasPorBloque(int idBloque) {
        List<Tema> lista = new ArrayList<>();
        SQLiteDatabase db = temaBD.getConexionBD();
        String query = "SELECT * FROM " + temaBD.getNombreTabla() + " WHERE " + temaBD.getNombreTabla() + ".idBloque=" + idBloque+" ORDER BY "+temaBD.getNombreTabla()+".idTema ASC";
        Cursor c = db.rawQuery(query, null);
        if (c.moveToFirst()) {
            do {
                lista.add(rellenaTema(c));
            }
            while (c.moveToNext());
        }
        c.close();
        db.close();
        return lista;
    }

    /**
     * Maps one cursor row to a Tema, and is called from inside each query loop while that query's
     * cursor and connection are still open.
     */
    private Tema rellenaTema(Cursor c) {
        Tema tema = new Tema();
        tema.setIdTema(c.getInt(c.getColumnIndex("idTema")));
        tema.setTema(c.getString(c.getColumnIndex("tema")));
        // Each optional column is read only if getColumnIndex finds it (it returns -1 otherwise),
        // so tables lacking estado, tipoJuego or the others still load, those fields keeping their
        // Tema defaults.
        if (c.getColumnIndex(TemaBD.IDSECCION)!=-1) {
            tema.setIdSeccion(c.getInt(c.getColumnIndex(TemaBD.IDSECCION)));
        }
        if (c.getColumnIndex(TemaBD.NUMEROTEST)!=-1) {
            tema.setNumeroTest(c.getInt(c.getColumnIndex(TemaBD.NUMEROTEST)));
        }
        if (c.getColumnIndex(TemaBD.ESTADO)!=-1) {
            tema.setEstado(c.getInt(c.getColumnIndex(TemaBD.ESTADO)));
        }
        if (c.getColumnIndex(TemaBD.ICONOTEMA)!=-1) {
            tema.setIconoTema(c.getString(c.getColumnIndex(TemaBD.ICONOTEMA)));
        }

        if (c.getColumnIndex(TemaBD.TIPOJUEGO)!=-1) {
            tema.setTipoJuego(c.getInt(c.getColumnIndex(TemaBD.TIPOJUEGO)));
        }


        // This check and the test query are repeated for every row, through TemaTestDAO's own
        // access, so the tests list stays unset when the TemaTest table is absent.
        if (temaTestDAO.existeTabla()) {
            tema.setTests(temaTestDAO.getTemaTestPorIdTema(tema.getIdTema()));
        }
        return tema;
    }


    public Map<Integer,String> getMapaTemas() {
        // A HashMap keeps no order, so the ORDER BY does not carry over to iteration; a repeated
        // idTema would keep the last name read.
        Map<Integer,String> map = new HashMap<Integer,String>();
        SQLiteDatabase db = temaBD.getConexionBD();
        String query = "SELECT * FROM " + temaBD.getNombreTabla() + "  ORDER BY "+temaBD.getNombreTabla()+".idTema ASC";
        Cursor c = db.rawQuery(query, null);

        if (c.moveToFirst()) {
            do {
                map.put(c.getInt(c.getColumnIndex("idTema")),c.getString(c.getColumnIndex("tema")));
            }
            while (c.moveToNext());
        }
        c.close();
        db.close();
        return map;
    }

    public void actualizarEstado(Tema tema, Integer nuevoEstado) {

        SQLiteDatabase db = temaBD.getConexionBD();
        // nuevoEstado is written only to the row whose idTema matches the given theme.
        db.execSQL("UPDATE " + temaBD.getNombreTabla() + " set "+TemaBD.ESTADO+"=" + nuevoEstado +" WHERE "+TemaBD.IDTEMA+"="+tema.getIdTema());
        db.close();
    }

    public void reiniciarEstados() {
            SQLiteDatabase db = temaBD.getConexionBD();
            // No WHERE clause, so every row of the table goes back to estado 0.
            db.execSQL("UPDATE " + temaBD.getNombreTabla() + " set "+TemaBD.ESTADO+"=0 ");
            db.close();
    }

    public void reiniciarEstadosDeLaSeccion(int idSeccion) {
        SQLiteDatabase db = temaBD.getConexionBD();
        db.execSQL("UPDATE " + temaBD.getNombreTabla() + " set "+TemaBD.ESTADO+"=0 where idSeccion="+idSeccion);
        db.close();
    }

    /**
     * Lets callers check the schema before relying on estado, which rellenaTema skips when the
     * column is absent.
     */
    public boolean existeColumnaEstado() {
        return temaBD.existeColumna(TemaBD.ESTADO);


    }
    public boolean existeColumnaTipoJuego() {
        return temaBD.existeColumna(TemaBD.TIPOJUEGO);
    }

    public List<Tema> getListTemaValores() {
        List<Tema> temas = new ArrayList<>();
        SQLiteDatabase db = temaBD.getConexionBD();
        // Rows with any non-zero estado are returned, in no set order, each with its tests
        // attached.
        String query = "SELECT * FROM " + temaBD.getNombreTabla() + " where "+TemaBD.ESTADO+"<>0";
        Cursor c = db.rawQuery(query, null);

        if (c.moveToFirst()) {
            do {
                temas.add(rellenaTema(c));
            }
            while (c.moveToNext());
        }
        c.close();
        db.close();
        return temas;
    }


    public void actualizarValores(List<Tema> temas) {
        temaBD.actualizarValores(temas);
    }

    /**
     * Loads every theme with a non-zero estado in full and counts them, so one started or
     * completed theme is enough for true.
     */
    public boolean hayAlgunTemaIniciadoOCompletado() {
        return getListTemaValores().size()>0;
    }

    public List<Tema> getListTemasAptosParaHacerUnExamen() {
        List<Tema> temas = new ArrayList<>();
        SQLiteDatabase db = temaBD.getConexionBD();
        // Selects by a fixed set of tipoJuego values; the result carries no ORDER BY.
        String query = "select * from " + temaBD.getNombreTabla() +
                " where "+TemaBD.TIPOJUEGO+" in (9,10,11,41,42) ";
        Cursor c = db.rawQuery(query, null);

        if (c.moveToFirst()) {
            do {
                temas.add(rellenaTema(c));
            }
            while (c.moveToNext());
        }
        c.close();
        db.close();
        return temas;
    }

    public int getIdTipoJuegoPorIdPregunta(Pregunta pregunta) {
        SQLiteDatabase db = temaBD.getConexionBD();

        // Stays -1 when no theme row matches the question's idTema.
        int tipoJuego = -1;

            String query = "SELECT "+TemaBD.TIPOJUEGO+" FROM Temas WHERE idTema="+pregunta.getIdTema();
            Cursor c = db.rawQuery(query, null);
            if (c.moveToFirst()) {
                do {
                    tipoJuego = c.getInt(c.getColumnIndex("tipoJuego"));
                }
                while (c.moveToNext());
            }

        c.close();
        db.close();
        return tipoJuego;
    }

    public boolean existeTabla() {
        return temaBD.existeTabla();
    }


    public int getNumeroTemasConEstado(int estado) {
        SQLiteDatabase db = temaBD.getConexionBD();
        Cursor c = db.rawQuery("select idTema from "+TemaBD.TABLENAME+" where "+TemaBD.ESTADO+"="+estado, null);
        // getCount gives the number of rows, so only idTema is selected; three rows at estado 2
        // give 3 when estado is 2.
        int total= c.getCount();
        c.close();
        db.close();
        return total;
    }

    public boolean estanTodosLosTemasCompletados() {
        SQLiteDatabase db = temaBD.getConexionBD();
        // Counts themes still at estado 0 or 1; four themes with estados 2, 2, 1, 2 give numero=1,
        // so the result is false. The initial true holds only if the cursor has no row.
        Cursor c = db.rawQuery("select count(1) as numero from "+TemaBD.TABLENAME+" WHERE (estado=0 or estado=1) ", null);
        boolean resultado =true;
        if (c.moveToFirst()) {
            resultado=c.getInt(c.getColumnIndex("numero"))<=0;
        }
        c.close();
        db.close();
        return resultado;
    }
    public boolean isSimularExamenDisponible() {
        SQLiteDatabase db = temaBD.getConexionBD();
        // Same test as estanTodosLosTemasCompletados but ignoring rows with tipoJuego 100, so such
        // a theme still at estado 0 does not make the result false.
        Cursor c = db.rawQuery("select count(1) as numero from "+TemaBD.TABLENAME+" WHERE (estado=0 or estado=1)  and ("+TemaBD.TIPOJUEGO+"<>100)", null);
        boolean resultado =true;
        if (c.moveToFirst()) {
            resultado=c.getInt(c.getColumnIndex("numero"))<=0;
        }
        c.close();
        db.close();
        return resultado;
    }


}
