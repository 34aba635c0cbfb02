/*
 * Holds the per-game scoring and achievement settings as one serializable object, with string
 * fields that start empty and numbers that start at zero. Points for a correct answer and a wrong
 * answer are stored and returned as they are. Points for finishing a game are worked out from a
 * base value plus a per-game step. Achievements live in a map from integer id to string, which can
 * be searched either way, and one separate string is kept for the finished-game achievement.
 */
package com.base.juegocuentos.util;

import java.io.Serializable;
import java.util.HashMap;
import java.util.Map;

public class ParametrosPlayServices implements Serializable {
	
	private static final long serialVersionUID = 1L;
	private String leaderboard = "";
	private int puntosPorAcertar = 0;
	private int puntosPorFallar = 0;
	private int puntosPorCompletarJuego = 0;
	/**
	 * Extra points added per unit of game id when working out the reward for finishing a game; see
	 * getPuntosPorCompletarJuego.
	 */
	private float progresionDePuntosPorCompletarElJuegoEnFuncionDelNumeroDelJuego = 0;
	private HashMap<Integer, String> mapaLogros = new HashMap<Integer, String>();
	private String logroJuegoCompletado = "";
	
	
	public String getLeaderboard() {
		return leaderboard;
	}
	public void setLeaderboard(String leaderboard) {
		this.leaderboard = leaderboard;
	}
	public int getPuntosPorAcertar() {
		return puntosPorAcertar;
	}
	public void setPuntosPorAcertar(int puntosPorAcertar) {
		this.puntosPorAcertar = puntosPorAcertar;
	}
	public int getPuntosPorFallar() {
		return puntosPorFallar;
	}
	public void setPuntosPorFallar(int puntosPorFallar) {
		this.puntosPorFallar = puntosPorFallar;
	}
	/**
	 * Adds the base to the game id times the step, truncated toward zero by the int cast; for
	 * example base 100, step 1.5 and game 3 give 100 + (int) 4.5 = 104.
	 */
	public int getPuntosPorCompletarJuego(int idJuego) {
		return (puntosPorCompletarJuego + (int) (idJuego * getProgresionDePuntosPorCompletarElJuegoEnFuncionDelNumeroDelJuego()));
	}
	public void setPuntosPorCompletarJuego(int puntosPorCompletarJuego) {
		this.puntosPorCompletarJuego = puntosPorCompletarJuego;
	}
	public float getProgresionDePuntosPorCompletarElJuegoEnFuncionDelNumeroDelJuego() {
		return progresionDePuntosPorCompletarElJuegoEnFuncionDelNumeroDelJuego;
	}
	public void setProgresionDePuntosPorCompletarElJuegoEnFuncionDelNumeroDelJuego(
			float progresionDePuntosPorCompletarElJuegoEnFuncionDelNumeroDelJuego) {
		this.progresionDePuntosPorCompletarElJuegoEnFuncionDelNumeroDelJuego = progresionDePuntosPorCompletarElJuegoEnFuncionDelNumeroDelJuego;
	}

	/**
	 * Hands out the internal map itself, so changes made through it change this object's
	 * achievements.
	 */
	public HashMap<Integer, String> getMapaLogros() {
		return mapaLogros;
	}
	public void addLogro(int idLogro, String logro) {
		mapaLogros.put(idLogro, logro);
	}
	public boolean isTieneLogro(int idLogro) {
		return mapaLogros.containsKey(idLogro);
	}
	public String getLogro(int idLogro) {
		return mapaLogros.get(idLogro);
	}
	/**
	 * Scans the entries one by one and returns the first key whose value equals the given string,
	 * or -1 if none match; if several ids share a string, the one returned depends on HashMap
	 * iteration order.
	 */
	public int getIdLogro(String logro) {
		int idLogro = -1;
		for(Map.Entry<Integer, String> entrada: mapaLogros.entrySet()){
			if (entrada.getValue().equals(logro)) {
				idLogro = entrada.getKey();
				break;
			}
		}
		
		return idLogro;
	}
	public boolean tieneLogros() {
		return !mapaLogros.isEmpty();
	}

	public String getLogroJuegoCompletado() {
		return logroJuegoCompletado;
	}
	/**
	 * Replaces the single stored value rather than adding to a collection.
	 */
	public void addLogroJuegoCompletado(String logroJuegoCompletado) {
		this.logroJuegoCompletado = logroJuegoCompletado;
	}
	
	
}
