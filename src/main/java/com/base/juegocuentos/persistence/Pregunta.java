package com.base.juegocuentos.persistence;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

/**
 * A question and its up to four answers. respuesta is the text of the right answer, which the
 * screens may rewrite; mensajeRespuestaCorrecta keeps the stored one. The games that are not
 * multiple choice read their own data from these same fields.
 */
public class Pregunta implements Serializable {

	private static final long serialVersionUID = 1L;
	private int idPregunta;
	private int idTema;
	private String pregunta = "";
	private String pregunta2 = "";
	private String respuestaA;
	private String respuestaB;
	private String respuestaC;
	private String respuestaD;
	private String respuesta = "";
	private String mensajeRespuestaCorrecta = "";
	private String imagen = "";
	private String audio = "";
	private String explicacion = "";
	/** The answers as shown; an empty answer is null, so it gets no button. */
	private String[] respuestasPosibles = new String[4];

	public int getIdPregunta() {
		return idPregunta;
	}
	public void setIdPregunta(int idPregunta) {
		this.idPregunta = idPregunta;
	}
	public int getIdTema() {
		return idTema;
	}
	public void setIdTema(int idTema) {
		this.idTema = idTema;
	}
	public String getPregunta() {
		return pregunta;
	}
	public void setPregunta(String pregunta) {
		this.pregunta = pregunta;
	}
	public String getPregunta2() {
		return pregunta2;
	}
	public void setPregunta2(String pregunta2) {
		this.pregunta2 = pregunta2;
	}
	public String getRespuestaA() {
		return respuestaA;
	}
	public String getRespuestaB() {
		return respuestaB;
	}
	public String getRespuestaC() {
		return respuestaC;
	}
	public String getRespuestaD() {
		return respuestaD;
	}
	/**
	 * Sets the four stored answers; empty ones become null, and the shown answers start in this
	 * order.
	 */
	public void setRespuestas(String a, String b, String c, String d) {
		respuestaA = vacioANulo(a);
		respuestaB = vacioANulo(b);
		respuestaC = vacioANulo(c);
		respuestaD = vacioANulo(d);
		// A new array: any earlier shuffle is dropped, and callers holding the old array from
		// getRespuestasPosibles no longer see the shown answers.
		respuestasPosibles = new String[] {respuestaA, respuestaB, respuestaC, respuestaD};
	}
	private static String vacioANulo(String texto) {
		// Null and "" are treated alike.
		return (texto == null || texto.equals("")) ? null : texto;
	}
	public String getRespuesta() {
		return respuesta;
	}
	public void setRespuesta(String respuesta) {
		this.respuesta = respuesta;
	}
	public String getMensajeRespuestaCorrecta() {
		return mensajeRespuestaCorrecta;
	}
	public void setMensajeRespuestaCorrecta(String mensajeRespuestaCorrecta) {
		this.mensajeRespuestaCorrecta = mensajeRespuestaCorrecta;
	}
	public String getImagen() {
		return imagen;
	}
	public void setImagen(String imagen) {
		this.imagen = imagen;
	}
	public String getAudio() {
		return audio;
	}
	public void setAudio(String audio) {
		this.audio = audio;
	}
	public String getExplicacion() {
		return explicacion;
	}
	public void setExplicacion(String explicacion) {
		this.explicacion = explicacion;
	}
	/**
	 * The live array of the shown answers: the screens change its entries in place.
	 */
	public String[] getRespuestasPosibles() {
		return respuestasPosibles;
	}
	public List<String> getListaRespuestasPosibles() {
		// Backed by the array: writes go through to it, and add or remove throw
		// UnsupportedOperationException.
		return Arrays.asList(respuestasPosibles);
	}
	/**
	 * Shuffles the answers that exist; they stay in the first slots, so the empty ones remain at
	 * the end.
	 */
	public void desordenarRespuestasPosibles(boolean desordenar) {
		// With false the current order stays as it is.
		if (desordenar) {
			List<String> respuestas = new ArrayList<String>();
			for (String respuestaPosible : respuestasPosibles) {
				if (respuestaPosible != null) {
					respuestas.add(respuestaPosible);
				}
			}
			// Only the existing answers are shuffled, so a null never lands among them.
			Collections.shuffle(respuestas);
			// Refills the same array, so holders of it see the new order: [A, null, C, null]
			// becomes A and C in some order in slots 0 and 1, nulls in 2 and 3.
			Arrays.fill(respuestasPosibles, null);
			for (int i = 0; i < respuestas.size(); i++) {
				respuestasPosibles[i] = respuestas.get(i);
			}
		}
	}
}
