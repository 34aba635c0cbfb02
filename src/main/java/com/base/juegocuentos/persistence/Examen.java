package com.base.juegocuentos.persistence;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

/**
 * The state of one game: which questions (numbered from 1) were answered right or wrong, and the
 * counts that pass or fail it. A question missed once stays failed even if it is answered right
 * later. Half of the questions, rounded up, pass it; the first miss after which that count cannot
 * be reached fails it.
 */
public class Examen implements Serializable {

	/**
	 * Kept fixed so saved states still deserialize after compatible class changes.
	 */
	private static final long serialVersionUID = 1L;
	public static final int TANTO_POR_CIENTO_PARA_APROBAR = 50;

	private int numeroPreguntas;
	private int numeroPreguntaActual = 0;
	private int numeroPreguntasAacertarParaAprobar;
	private int numeroPreguntasAfallarParaSuspender;
	private boolean mostrarNota;
	private boolean terminado = false;
	/**
	 * Sets, so recording the same question twice counts once.
	 */
	private HashSet<Integer> preguntasAcertadas = new HashSet<Integer>();
	private HashSet<Integer> preguntasFalladas = new HashSet<Integer>();
	private HashSet<Integer> preguntasContestadasBien = new HashSet<Integer>();
	/**
	 * A list, not a set: keeps order and repeats.
	 */
	private ArrayList<Integer> idsPreguntasAcertadas = new ArrayList<Integer>();
	private HashMap<Integer, String> respuestas = new HashMap<Integer, String>();

	public Examen(int numeroPreguntas, boolean mostrarNota) {
		this.numeroPreguntas = numeroPreguntas;
		this.mostrarNota = mostrarNota;
		// Half rounded up: 5 questions give (250 + 99) / 100 = 3, 4 give 2; at least 1, even with
		// 0 questions.
		numeroPreguntasAacertarParaAprobar = Math.max(1, (numeroPreguntas * TANTO_POR_CIENTO_PARA_APROBAR + 99) / 100);
		// The misses after which the pass count is out of reach: with 5 questions and 3 to pass,
		// the 3rd miss leaves at most 2 right.
		numeroPreguntasAfallarParaSuspender = numeroPreguntas - numeroPreguntasAacertarParaAprobar + 1;
	}

	public int getNumeroPreguntas() {
		return numeroPreguntas;
	}
	public int getNumeroPreguntaActual() {
		return numeroPreguntaActual;
	}
	public void setNumeroPreguntaActual(int numeroPreguntaActual) {
		this.numeroPreguntaActual = numeroPreguntaActual;
	}
	public void aumentarNumeroPregunta() {
		// Not bounded here; callers keep the number in range.
		numeroPreguntaActual++;
	}
	public void disminuirNumeroPregunta() {
		numeroPreguntaActual--;
	}
	public int getNumeroPreguntasAacertarParaAprobar() {
		return numeroPreguntasAacertarParaAprobar;
	}
	public int getNumeroPreguntasAfallarParaSuspender() {
		return numeroPreguntasAfallarParaSuspender;
	}
	/**
	 * The grade (out of 10, one decimal) of the pass count.
	 */
	public float getNotaMinimaParaAprobar() {
		return getNota(numeroPreguntasAacertarParaAprobar);
	}
	/**
	 * The grade (out of 10, one decimal) of the right answers.
	 */
	public float getNota() {
		return getNota(getPreguntasAcertadas());
	}
	private float getNota(int acertadas) {
		// One decimal out of 10: 3 right of 7 gives round(42.86) / 10 = 4.3.
		return Math.round(acertadas * 100f / numeroPreguntas) / 10f;
	}
	public boolean isMostrarNota() {
		return mostrarNota;
	}
	public int getPreguntasAcertadas() {
		return preguntasAcertadas.size();
	}
	public int getPreguntasFalladas() {
		return preguntasFalladas.size();
	}
	public void addNumeroPreguntaAcertada(int numeroPregunta) {
		preguntasAcertadas.add(numeroPregunta);
	}
	public boolean isNumeroPreguntaAcertada(int numeroPregunta) {
		return preguntasAcertadas.contains(numeroPregunta);
	}
	public void addNumeroPreguntaFallada(int numeroPregunta) {
		preguntasFalladas.add(numeroPregunta);
	}
	public boolean isFalloNumeroPregunta(int numeroPregunta) {
		return preguntasFalladas.contains(numeroPregunta);
	}
	public void addPreguntaYaContestadaBien(int numeroPregunta) {
		preguntasContestadasBien.add(numeroPregunta);
	}
	public boolean isPreguntaYaContestadaBien(int numeroPregunta) {
		return preguntasContestadasBien.contains(numeroPregunta);
	}
	public void addIdPreguntasAcertada(int idPregunta) {
		idsPreguntasAcertadas.add(idPregunta);
	}
	public List<Integer> getIdsPreguntasAcertadas() {
		return idsPreguntasAcertadas;
	}
	/**
	 * Keeps the last answer given to each question.
	 */
	public void setRespuesta(int idPregunta, String respuesta, boolean isRespuestaFinal) {
		// A later answer for the same id replaces the earlier one; isRespuestaFinal is not kept.
		respuestas.put(idPregunta, respuesta);
	}
	/**
	 * Clears the answers, for a game that starts its questions again.
	 */
	public void reiniciarPreguntasAcertadasFalladas() {
		// respuestas, the current question number and terminado are kept.
		preguntasAcertadas.clear();
		preguntasFalladas.clear();
		preguntasContestadasBien.clear();
		idsPreguntasAcertadas.clear();
	}
	public boolean isTerminado() {
		return terminado;
	}
	public void setTerminado(boolean terminado) {
		this.terminado = terminado;
	}
	public boolean isAprobado() {
		// Counts only right answers; misses do not lower a pass once reached.
		return getPreguntasAcertadas() >= numeroPreguntasAacertarParaAprobar;
	}
}
