/*
 * Holds the defaults of the shared game screens as fields with getters. Only the time limit, the
 * welcome icon name and the image layout have setters, so every other value stays at the default
 * written here. Being Serializable, an instance can be written out and read back whole.
 */
package com.base.juegocuentos.util;

import java.io.Serializable;

/**
 * Settings of one app for the shared screens. The app holds a single instance, so a change made by
 * a screen (the image layout of the questions) applies to the screens after it too.
 */
public class ParametrosApp implements Serializable {

	/**
	 * Changing this makes instances serialized before the change fail to read back.
	 */
	private static final long serialVersionUID = 1L;
	private boolean tienePantallaAnteriorDelJuego = false;
	private boolean mostrarNota = false;
	/** -1: no time limit for each question. */
	private int segundosParaContestarCadaPregunta = -1;
	/**
	 * Utilidades.getNombreImagenBoton puts this before an image name that lacks it, so "sol"
	 * becomes "imagen_sol".
	 */
	private String prefijoImagen = "imagen_";
	/**
	 * Empty by default, and Utilidades.getIdDrawable gives 0 for an empty name.
	 */
	private String nombreImagenIconoMensajeBienvenidaPreguntas = "";
	/** 1 text then image, 2 image then text, 3 image above text, 4 text above image. */
	private int orientacionImagenRespectoAlaPregunta = 1;
	private boolean desordenarRespuestasPosibles = true;
	private boolean incluirBordeNegroALasImagenesDeLasRespuestasDePreguntas = false;
	private boolean incluirBordeNegroConFondoBlancoALasImagenesDeLasRespuestasDePreguntas = false;
	private boolean verConfiguracionTantoPorCientoDePreguntasAacertarParaAprobar = false;
	/** 0 black, 1 white, 2 white button, 3 no frame. */
	private int tipoMarcoRelacionarElementosImagenes = 0;
	private float nivelTransparenciaInicial = 0.3f;
	private boolean tienenLosJuegosTextos = true;

	public boolean isTienePantallaAnteriorDelJuego() {
		return tienePantallaAnteriorDelJuego;
	}
	public boolean isMostrarNota() {
		return mostrarNota;
	}
	public int getSegundosParaContestarCadaPregunta() {
		return segundosParaContestarCadaPregunta;
	}
	/**
	 * Any int is stored as given; only -1 carries the no-limit meaning.
	 */
	public void setSegundosParaContestarCadaPregunta(int segundosParaContestarCadaPregunta) {
		this.segundosParaContestarCadaPregunta = segundosParaContestarCadaPregunta;
	}
	public String getPrefijoImagen() {
		return prefijoImagen;
	}
	/**
	 * UtilParametrosApp sets "imagen_icono_bienvenida" here on its instance.
	 */
	public String getNombreImagenIconoMensajeBienvenidaPreguntas() {
		return nombreImagenIconoMensajeBienvenidaPreguntas;
	}
	public void setNombreImagenIconoMensajeBienvenidaPreguntas(String nombreImagenIconoMensajeBienvenidaPreguntas) {
		this.nombreImagenIconoMensajeBienvenidaPreguntas = nombreImagenIconoMensajeBienvenidaPreguntas;
	}
	public int getOrientacionImagenRespectoAlaPregunta() {
		return orientacionImagenRespectoAlaPregunta;
	}
	/**
	 * Stored without checking that the value is one of 1 to 4.
	 */
	public void setOrientacionImagenRespectoAlaPregunta(int orientacionImagenRespectoAlaPregunta) {
		this.orientacionImagenRespectoAlaPregunta = orientacionImagenRespectoAlaPregunta;
	}
	public boolean isDesordenarRespuestasPosibles() {
		return desordenarRespuestasPosibles;
	}
	public boolean isIncluirBordeNegroALasImagenesDeLasRespuestasDePreguntas() {
		return incluirBordeNegroALasImagenesDeLasRespuestasDePreguntas;
	}
	public boolean isIncluirBordeNegroConFondoBlancoALasImagenesDeLasRespuestasDePreguntas() {
		return incluirBordeNegroConFondoBlancoALasImagenesDeLasRespuestasDePreguntas;
	}
	public boolean isVerConfiguracionTantoPorCientoDePreguntasAacertarParaAprobar() {
		return verConfiguracionTantoPorCientoDePreguntasAacertarParaAprobar;
	}
	public int getTipoMarcoRelacionarElementosImagenes() {
		return tipoMarcoRelacionarElementosImagenes;
	}
	public float getNivelTransparenciaInicial() {
		return nivelTransparenciaInicial;
	}
	public boolean isTienenLosJuegosTextos() {
		return tienenLosJuegosTextos;
	}
}
