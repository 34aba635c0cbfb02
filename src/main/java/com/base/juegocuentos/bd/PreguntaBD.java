/*
 * Declares the Preguntas table and its column names. These cover the question and topic ids, two
 * question texts, four options from A to D, the answer, the image, audio and explanation names,
 * and the preguntaAcertada result column. The table name is passed to AccesoBD.
 */
package com.base.juegocuentos.bd;

import android.content.Context;

/**
 * Names the question table and its columns. respuesta holds the text of the right answer.
 */
public class PreguntaBD extends AccesoBD {

    public static final String TABLENAME = "Preguntas";
    public static final String IDPREGUNTA = "idPregunta";
    public static final String IDTEMA = "idTema";
    public static final String PREGUNTA = "pregunta";
    public static final String PREGUNTA2 = "pregunta2";
    public static final String RESPUESTAA = "respuestaA";
    public static final String RESPUESTAB = "respuestaB";
    public static final String RESPUESTAC = "respuestaC";
    public static final String RESPUESTAD = "respuestaD";
    public static final String RESPUESTA = "respuesta";
    public static final String IMAGEN = "imagen";
    public static final String AUDIO = "audio";
    public static final String EXPLICACION = "explicacion";
    public static final String PREGUNTAACERTADA = "preguntaAcertada";
    public static boolean iniciadaConexion = false;

    public PreguntaBD(Context context) {
        super(context, TABLENAME);
    }
}
