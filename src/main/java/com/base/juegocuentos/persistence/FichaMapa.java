package com.base.juegocuentos.persistence;

import java.io.Serializable;
import java.util.Map;

/**
 * The card a game is opened with: its game type, the game (idJuego, the test's idTemaTest in the
 * section map) and its state. A special card stands for the final exam.
 */
public class FichaMapa implements Serializable {

	/**
	 * Kept fixed so cards passed as serialized extras keep deserializing.
	 */
	private static final long serialVersionUID = 1L;
	private int id;
	private String texto = "";
	private int idTipoJuego;
	private int idJuego;
	private int estado;
	private boolean fichaEspecial;

	public int getId() {
		return id;
	}
	public void setId(int id) {
		this.id = id;
	}
	public String getTexto() {
		return texto;
	}
	public void setTexto(String texto) {
		this.texto = texto;
	}
	public int getIdTipoJuego() {
		return idTipoJuego;
	}
	public void setIdTipoJuego(int idTipoJuego) {
		this.idTipoJuego = idTipoJuego;
	}
	public int getIdJuego() {
		return idJuego;
	}
	public void setIdJuego(int idJuego) {
		this.idJuego = idJuego;
	}
	public int getEstado() {
		return estado;
	}
	public void setEstado(int estado) {
		this.estado = estado;
	}
	public boolean isFichaEspecial() {
		return fichaEspecial;
	}
	public void setFichaEspecial(boolean fichaEspecial) {
		this.fichaEspecial = fichaEspecial;
	}
	/**
	 * The label given to this card in the map's labels, or "" when it has none.
	 */
	public String getNombreRotulo(Map<Integer, String> rotulosMapa) {
		// A null map and a missing id both give "".
		String rotulo = (rotulosMapa != null) ? rotulosMapa.get(id) : null;
		return (rotulo != null) ? rotulo : "";
	}
}
