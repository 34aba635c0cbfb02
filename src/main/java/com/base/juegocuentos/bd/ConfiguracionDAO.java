package com.base.juegocuentos.bd;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.base.juegocuentos.persistence.Configuracion;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class ConfiguracionDAO {
	
	private ConfiguracionBD configuracionBD;
	public static final String SIN_TEMA="-1";
	public static final String SIN_BLOQUE="-1";
	 
	public ConfiguracionDAO(Context context){
		configuracionBD = new ConfiguracionBD(context);	
	}
	public ConfiguracionDAO(Context context,String nombreBD){
		configuracionBD = new ConfiguracionBD(context,nombreBD);	
	}
	/**
	 * Obtiene la lista de todos los configuraciones 
	 * @return listConfiguracion
	 */
	public List<Configuracion> getListConfiguraciones(){
		List<Configuracion> listConfiguraciones = new ArrayList<Configuracion>();
		SQLiteDatabase db = configuracionBD.getReadableDatabase();
		Cursor cursor = db.rawQuery("SELECT * FROM "+ConfiguracionBD.TABLENAME,null);
		if(cursor.moveToFirst()){
			do{
				listConfiguraciones.add(rellenaConfiguracion(cursor));
			}while (cursor.moveToNext());
		}
		cursor.close();
		db.close();
		return listConfiguraciones;
	}
	/**
	 * Obtiene la configuración correspondiente a la clave pasada
	 * @param clave
	 * @return
	 */
	public Configuracion getConfiguracion(String clave){
		Configuracion configuracion = new Configuracion();
		// If the table is missing, an empty Configuracion with a null value is returned without
		// querying.
		if(isExisteTablaConfiguracion()){
			SQLiteDatabase db = configuracionBD.getReadableDatabase();
			Cursor cursor = db.rawQuery("SELECT * FROM "+ConfiguracionBD.TABLENAME+" WHERE "+ConfiguracionBD.CLAVE+"=?",new String[]{String.valueOf(clave)});
			if(cursor.moveToFirst()){
				do{
					configuracion = rellenaConfiguracion(cursor);
				}while (cursor.moveToNext());
			}
			cursor.close();
			db.close();
		}
		return configuracion;
	}
	/**
	 * Modifica o crea el valor de una configuración, si la clave existe modifica el valor pasado, si no, crea esa clave con el valor pasado
	 * 
	 * @param clave
	 * @param valor
	 */
	public void setConfiguracion(String clave, String valor) {
		Configuracion config = getConfiguracion(clave);
		// A null value means the key was not found, and it is then inserted; a key stored with a
		// NULL value is also treated as missing.
		if(config.getValor()==null){
			addConfiguracion(clave, valor);
		}else{
			updateConfiguracion(clave, valor);
		}
		
	}
	/**
	 * Agrega una configuracion nueva a la bd 
	 * @param clave
	 * @param valor
	 */
	public void addConfiguracion(String clave, String valor) {
		try {
			// A readable handle is used for writing; on a writable database this returns the same
			// connection.
			SQLiteDatabase db = configuracionBD.getReadableDatabase();
			String sql = "INSERT INTO " + ConfiguracionBD.TABLENAME
					+ " ("+ConfiguracionBD.CLAVE +","+ ConfiguracionBD.VALOR+") values"
					+" (?,?) ";
			// String.valueOf stores a null valor as the text "null", so a later lookup no longer
			// sees the key as missing.
			db.execSQL(sql, new Object[]{String.valueOf(clave), String.valueOf(valor)});			
			
			db.close();
		} catch (Exception e) {
			System.out.println(e.toString());
		}
		
	}
	/**
	 * Modifica el valor de una configuracion existente en la bd
	 * @param clave
	 * @param valor
	 */
	public void updateConfiguracion(String clave, String valor) {
		try {
			SQLiteDatabase db = configuracionBD.getReadableDatabase();
			String sql = "UPDATE "+ ConfiguracionBD.TABLENAME+ " SET "+ ConfiguracionBD.VALOR +"=?"
					+ " WHERE "+ConfiguracionBD.CLAVE+"=?";
			
			db.execSQL(sql, new Object[]{String.valueOf(valor), String.valueOf(clave)});			
			
			db.close();
		} catch (Exception e) {
			System.out.println(e.toString());
		}
	}
	/**Crea una configuracion desde la fila del cursor
	 * @param cursor
	 * @return
	 */
	private Configuracion rellenaConfiguracion(Cursor cursor) {
		Configuracion configuracion = new Configuracion();
		configuracion.setClave(cursor.getString(cursor.getColumnIndex(ConfiguracionBD.CLAVE)));
		configuracion.setValor(cursor.getString(cursor.getColumnIndex(ConfiguracionBD.VALOR)));
		return configuracion;
	}
	/**
	 * Obtiene el numero de registros de la tabla
	 * @return
	 */
	public int getNumeroConfiguraciones(){
		int numero = 0;
		SQLiteDatabase db = configuracionBD.getReadableDatabase();
		Cursor cursor = db.rawQuery("SELECT * FROM " + ConfiguracionBD.TABLENAME, null);		
		numero = cursor.getCount();
		cursor.close();
		db.close();
		return numero;
	}
	/**
	 * Comprueba si existe la tabla Configuracion
	 * @return true si existe la tabla y false si no existe
	 */
	public boolean isExisteTablaConfiguracion(){
		boolean existeTabla = configuracionBD.existeTabla();
		return existeTabla;
	}
	/**
	 * Obtiene los valores de las configuraciones básicas guardadas en la bd
	 * @return
	 */
	public Map<String,String> getListValoresConfiguracionBasicos() {
		// A key that is not stored maps to null in the result.
		Map<String,String> mapValoresConfiguracion = new HashMap<String, String>();
		mapValoresConfiguracion.put("Configuracion_reproducirSonido", getConfiguracion("Configuracion_reproducirSonido").getValor());
		mapValoresConfiguracion.put("idioma", getConfiguracion("idioma").getValor());
		mapValoresConfiguracion.put("mayusculasMinusculas", getConfiguracion("mayusculasMinusculas").getValor());
		mapValoresConfiguracion.put("visualizacionesInstrucciones", getConfiguracion("visualizacionesInstrucciones").getValor());
		mapValoresConfiguracion.put("miPuntuacionEnLeaderBoard", getConfiguracion("miPuntuacionEnLeaderBoard").getValor());
		mapValoresConfiguracion.put("visualizacionesMensajePuntuaciones", getConfiguracion("visualizacionesMensajePuntuaciones").getValor());
				
		return mapValoresConfiguracion;
	}
	/**Modifica los valores de configuración en bd contando con la lista pasada como parametro (key valor)
	 * @param valoresConfiguracion
	 */
	public void actualizarConfiguracion(
			Map<String, String> valoresConfiguracion) {
		
		for (Map.Entry<String, String> entryConfiguracion : valoresConfiguracion.entrySet()) { 
		     // Each entry does its own lookup and write, opening and closing the connection, with
		     // no shared transaction.
		     this.setConfiguracion(entryConfiguracion.getKey(), entryConfiguracion.getValue());
		}
	}	
}
