package com.base.juegocuentos.persistence;

/**
 * A board (picture) with labelled objects, whose positions are given in the pixels of the
 * original picture; empty ("") when there is none.
 */
public class LaminaConObjetos {

	private int id;
	private String nombreLamina = "";
	private String nombreImagen = "";
	/**
	 * Object positions are in these pixels, so these sizes are the reference for placing them on
	 * the shown picture.
	 */
	private int anchoImagenOriginal;
	private int altoImagenOriginal;

	public int getId() {
		return id;
	}
	public void setId(int id) {
		this.id = id;
	}
	public String getNombreLamina() {
		return nombreLamina;
	}
	public void setNombreLamina(String nombreLamina) {
		this.nombreLamina = nombreLamina;
	}
	public String getNombreImagen() {
		return nombreImagen;
	}
	public void setNombreImagen(String nombreImagen) {
		this.nombreImagen = nombreImagen;
	}
	public int getAnchoImagenOriginal() {
		return anchoImagenOriginal;
	}
	public void setAnchoImagenOriginal(int anchoImagenOriginal) {
		this.anchoImagenOriginal = anchoImagenOriginal;
	}
	public int getAltoImagenOriginal() {
		return altoImagenOriginal;
	}
	public void setAltoImagenOriginal(int altoImagenOriginal) {
		this.altoImagenOriginal = altoImagenOriginal;
	}
}
