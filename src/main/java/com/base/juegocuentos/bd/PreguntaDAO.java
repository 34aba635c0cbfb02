/*
 * Reads Preguntas rows into Pregunta objects and writes the preguntaAcertada result. Every query
 * goes through getPreguntas, which opens a connection via PreguntaBD, maps each row with
 * rellenaPregunta, and closes the cursor and connection before returning; texto turns NULL columns
 * into empty strings. The id-list reader runs one IN query and then rebuilds the caller's order
 * from a map. setPreguntaAcertada names that column directly, and existeColumnaPreguntaAcertada
 * reports whether the table has it.
 */
package com.base.juegocuentos.bd;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.base.juegocuentos.persistence.Pregunta;
import com.base.juegocuentos.util.ParametrosApp;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Reads the questions of the games and records which ones were answered right.
 */
public class PreguntaDAO {

    private PreguntaBD preguntaBD;

    public PreguntaDAO(Context context, ParametrosApp parametrosApp) {
        preguntaBD = new PreguntaBD(context);
    }

    public boolean existeColumnaPreguntaAcertada() {
        return preguntaBD.existeColumna(PreguntaBD.PREGUNTAACERTADA);
    }

    public void setPreguntaAcertada(int idPregunta, int valor) {
        SQLiteDatabase db = preguntaBD.getConexionBD();
        // valor is stored as given and bound together with the id. An id with no row changes
        // nothing.
        db.execSQL("UPDATE " + PreguntaBD.TABLENAME + " SET " + PreguntaBD.PREGUNTAACERTADA + "=? WHERE " + PreguntaBD.IDPREGUNTA + "=?",
                new Object[]{valor, idPregunta});
        db.close();
    }

    public List<Pregunta> getListPreguntas() {
        return getPreguntas("SELECT * FROM " + PreguntaBD.TABLENAME + " ORDER BY " + PreguntaBD.IDPREGUNTA, null);
    }

    /**
     * Question texts stored more than once.
     */
    public List<String> getListPreguntasRepetidas() {
        List<String> textos = new ArrayList<>();
        SQLiteDatabase db = preguntaBD.getConexionBD();
        // Grouping by question text and keeping groups with more than one row returns each
        // repeated text once; for example, three rows with the same text give one entry.
        Cursor c = db.rawQuery("SELECT " + PreguntaBD.PREGUNTA + " FROM " + PreguntaBD.TABLENAME + " GROUP BY " + PreguntaBD.PREGUNTA + " HAVING count(1)>1", null);
        if (c.moveToFirst()) {
            do {
                textos.add(c.getString(0));
            }
            while (c.moveToNext());
        }
        c.close();
        db.close();
        return textos;
    }

    public List<Pregunta> getListPreguntasPorPregunta(String texto) {
        // The text is bound, so it must match the stored pregunta exactly. Rows whose pregunta is
        // NULL never match.
        return getPreguntas("SELECT * FROM " + PreguntaBD.TABLENAME + " WHERE " + PreguntaBD.PREGUNTA + "=? ORDER BY " + PreguntaBD.IDPREGUNTA,
                new String[]{texto});
    }

    /**
     * The questions of a topic; every question of a topic belongs to the topic's game type, so
     * idTipoJuego does not narrow the result.
     */
    public List<Pregunta> getListPreguntasPorTema(int idTema, int idTipoJuego) {
        return getPreguntas("SELECT * FROM " + PreguntaBD.TABLENAME + " WHERE " + PreguntaBD.IDTEMA + "=? ORDER BY " + PreguntaBD.IDPREGUNTA,
                new String[]{String.valueOf(idTema)});
    }

    /**
     * The questions with the given ids, in the order of the list; unknown ids are skipped.
     */
    public List<Pregunta> getListPreguntas(List<Integer> idsPregunta) {
        // The ids are turned into strings so they can be bound to the placeholders built below,
        // one "?" per id.
        String[] valores = new String[idsPregunta.size()];
        for (int i = 0; i < valores.length; i++) {
            valores[i] = String.valueOf(idsPregunta.get(i));
        }
        Map<Integer, Pregunta> porId = new HashMap<>();
        for (Pregunta pregunta : getPreguntas("SELECT * FROM " + PreguntaBD.TABLENAME + " WHERE " + PreguntaBD.IDPREGUNTA
                + " IN (" + String.join(",", Collections.nCopies(valores.length, "?")) + ")", valores)) {
            porId.put(pregunta.getIdPregunta(), pregunta);
        }
        List<Pregunta> preguntas = new ArrayList<>();
        // Walking the caller's list keeps its order and repeats a question when its id appears
        // twice.
        for (Integer idPregunta : idsPregunta) {
            if (porId.containsKey(idPregunta)) {
                preguntas.add(porId.get(idPregunta));
            }
        }
        return preguntas;
    }

    private List<Pregunta> getPreguntas(String query, String[] valores) {
        List<Pregunta> preguntas = new ArrayList<>();
        SQLiteDatabase db = preguntaBD.getConexionBD();
        Cursor c = db.rawQuery(query, valores);
        // An empty result skips the loop and yields an empty list.
        if (c.moveToFirst()) {
            do {
                preguntas.add(rellenaPregunta(c));
            }
            while (c.moveToNext());
        }
        c.close();
        db.close();
        return preguntas;
    }

    /**
     * NULL text columns are read as "", and empty answers as missing ones.
     */
    private Pregunta rellenaPregunta(Cursor c) {
        Pregunta pregunta = new Pregunta();
        pregunta.setIdPregunta(c.getInt(c.getColumnIndex(PreguntaBD.IDPREGUNTA)));
        pregunta.setIdTema(c.getInt(c.getColumnIndex(PreguntaBD.IDTEMA)));
        pregunta.setPregunta(texto(c, PreguntaBD.PREGUNTA));
        pregunta.setPregunta2(texto(c, PreguntaBD.PREGUNTA2));
        pregunta.setRespuestas(texto(c, PreguntaBD.RESPUESTAA), texto(c, PreguntaBD.RESPUESTAB),
                texto(c, PreguntaBD.RESPUESTAC), texto(c, PreguntaBD.RESPUESTAD));
        // The same respuesta text fills both the answer and the correct-answer message.
        pregunta.setRespuesta(texto(c, PreguntaBD.RESPUESTA));
        pregunta.setMensajeRespuestaCorrecta(texto(c, PreguntaBD.RESPUESTA));
        pregunta.setImagen(texto(c, PreguntaBD.IMAGEN));
        pregunta.setAudio(texto(c, PreguntaBD.AUDIO));
        pregunta.setExplicacion(texto(c, PreguntaBD.EXPLICACION));
        return pregunta;
    }

    private static String texto(Cursor c, String columna) {
        // getColumnIndex finds the column by name on each call, so the mapping does not depend on
        // the column order of SELECT *.
        String valor = c.getString(c.getColumnIndex(columna));
        return (valor == null) ? "" : valor;
    }
}
