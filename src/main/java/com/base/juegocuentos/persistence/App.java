package com.base.juegocuentos.persistence;

/**
 * One app of the "other apps" tables; the icon is the drawable named in nombreIcono.
 */
public class App {

	private int idApp;
	private String nombre;
	private String rutaVersionPago;
	private String bottonColor;
	private int orden;
	private String nombreIcono;
	private int numGrupo;

	public void setIdApp(int idApp) {
		this.idApp = idApp;
	}
	public String getNombre() {
		return nombre;
	}
	public void setNombre(String nombre) {
		this.nombre = nombre;
	}
	public String getRutaVersionPago() {
		return rutaVersionPago;
	}
	public void setRutaVersionPago(String rutaVersionPago) {
		this.rutaVersionPago = rutaVersionPago;
	}
	public String getBottonColor() {
		return bottonColor;
	}
	public void setBottonColor(String bottonColor) {
		this.bottonColor = bottonColor;
	}
	public int getOrden() {
		return orden;
	}
	public void setOrden(int orden) {
		this.orden = orden;
	}
	public String getNombreIcono() {
		return nombreIcono;
	}
	public void setNombreIcono(String nombreIcono) {
		this.nombreIcono = nombreIcono;
	}
	public int getNumGrupo() {
		return numGrupo;
	}
	public void setNumGrupo(int numGrupo) {
		this.numGrupo = numGrupo;
	}
	/**
	 * The icon is shipped with the app, so its local path is the drawable name itself.
	 */
	public String getRutaIconoLocal() {
		// Returns the same value as getNombreIcono, so any change to how icons are named affects
		// both.
		return nombreIcono;
	}
}
