/*
 * Reads the map card, topic, section and test from the Intent extras, picks one of three question
 * sources from them, and sizes the Examen by how many questions came back. cargarDatos must run
 * before the getters, which return null until then.
 */
package com.base.juegocuentos.util;

import android.app.Activity;

import com.base.juegocuentos.bd.PreguntaDAO;
import com.base.juegocuentos.bd.TemaDAO;
import com.base.juegocuentos.persistence.Examen;
import com.base.juegocuentos.persistence.FichaMapa;
import com.base.juegocuentos.persistence.Pregunta;
import com.base.juegocuentos.persistence.Seccion;
import com.base.juegocuentos.persistence.Tema;
import com.base.juegocuentos.persistence.Test;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * Loads what a game plays from the extras it was opened with: the questions of the selected test,
 * those of the selected topic when no test comes with the card, or, for the final exam card,
 * questions drawn from every topic that can go in an exam.
 */
public class CargarDatos {

	/**
	 * An upper bound: a smaller pool of questions gives a shorter exam.
	 */
	public static final int NUMERO_PREGUNTAS_EXAMEN = 10;

	private Activity activity;
	private ParametrosApp parametrosApp;
	private ArrayList<Pregunta> listaPreguntas;
	private Examen examen;
	private String titulo;
	private FichaMapa fichaMapa;
	private Tema tema;
	private Seccion seccion;
	private Test test;

	public CargarDatos(Activity activity, ParametrosApp parametrosApp) {
		this.activity = activity;
		this.parametrosApp = parametrosApp;
	}

	public void cargarDatos() {
		// fichaMapa is always dereferenced below, so this extra must be present; tema is needed
		// when the card is not special and no test comes.
		fichaMapa = (FichaMapa) activity.getIntent().getSerializableExtra("fichaMapaSeleccionado");
		tema = (Tema) activity.getIntent().getSerializableExtra("temaSeleccionado");
		seccion = (Seccion) activity.getIntent().getSerializableExtra("seccionSeleccionada");
		test = (Test) activity.getIntent().getSerializableExtra("testSeleccionado");

		PreguntaDAO preguntaDAO = new PreguntaDAO(activity, parametrosApp);
		// Pools the questions of every topic fit for an exam, shuffles them, and keeps the first
		// ten: a pool of 25 gives 10, a pool of 6 gives all 6.
		if (fichaMapa.isFichaEspecial()) {
			List<Pregunta> preguntas = new ArrayList<Pregunta>();
			for (Tema temaExamen : new TemaDAO(activity, parametrosApp).getListTemasAptosParaHacerUnExamen()) {
				preguntas.addAll(preguntaDAO.getListPreguntasPorTema(temaExamen.getIdTema(), temaExamen.getTipoJuego()));
			}
			Collections.shuffle(preguntas);
			// Copies the subList into its own ArrayList, separate from the pool.
			listaPreguntas = new ArrayList<Pregunta>(preguntas.subList(0, Math.min(NUMERO_PREGUNTAS_EXAMEN, preguntas.size())));
		} else if (test == null) {
			listaPreguntas = new ArrayList<Pregunta>(preguntaDAO.getListPreguntasPorTema(tema.getIdTema(), tema.getTipoJuego()));
		} else {
			List<Integer> idsPregunta = new ArrayList<Integer>();
			// "3, 7,12" gives ids 3, 7 and 12; an empty or non-numeric entry makes Integer.valueOf
			// throw NumberFormatException.
			for (String idPregunta : test.getIdsPregunta().split(",")) {
				idsPregunta.add(Integer.valueOf(idPregunta.trim()));
			}
			listaPreguntas = new ArrayList<Pregunta>(preguntaDAO.getListPreguntas(idsPregunta));
		}
		// The question count comes from the list actually loaded, not from the test's id list or
		// the exam constant.
		examen = new Examen(listaPreguntas.size(), parametrosApp.isMostrarNota());
		titulo = fichaMapa.getTexto();
	}

	public ArrayList<Pregunta> getListaPreguntas() {
		return listaPreguntas;
	}
	public Examen getExamen() {
		return examen;
	}
	public String getTitulo() {
		return titulo;
	}
	public FichaMapa getFichaMapa() {
		return fichaMapa;
	}
	public Tema getTema() {
		return tema;
	}
	public Seccion getSeccion() {
		return seccion;
	}
	public Test getTest() {
		return test;
	}
}
