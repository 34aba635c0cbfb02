/*
 * Binds an AccesoBD helper to the key/value Configuracion table and inserts Configuracion objects
 * into it. Each statement it runs is recorded in the inherited inserts list, which getInserts
 * returns.
 */
package com.base.juegocuentos.bd;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;

import com.base.juegocuentos.persistence.Configuracion;

import java.util.List;

public class ConfiguracionBD extends AccesoBD {
	
	public static final String TABLENAME = "Configuracion";
	public static final String IDCONFIGURACION = "idConfiguracion";
	public static final String CLAVE = "clave";
	public static final String VALOR = "valor";
	public static boolean iniciadaConexion = false;
	public ConfiguracionBD(Context contexto){		
		super(contexto,TABLENAME);
	}
	public ConfiguracionBD(Context context,String nombreBD) {
		super(context, TABLENAME, nombreBD);
	}
	/**
	 * Agrega la lista de Configuraciones a la tabla Configuracion
	 * @param configuraciones
	 */
	public void addConfiguraciones(List<Configuracion> configuraciones){
		// The overload closes this connection after its loop.
		SQLiteDatabase db = getWritableDatabase();
		addConfiguraciones(db, configuraciones);
	}
	/**
	 * Agrega la lista de Configuraciones a la tabla Configuracion y guarda los inserts ejecutados
	 * @param db
	 * @param configuraciones
	 */
	public void addConfiguraciones(SQLiteDatabase db,List<Configuracion> configuraciones){
		
		for(Configuracion configuracion: configuraciones){

			String sql = generarInsert(configuracion);
			
			db.execSQL(sql);			
			// Recorded only after execSQL returns, so an insert that throws is not added.
			this.inserts.add(sql);
		}		
		db.close();
	}
	
	public String generarInsert (Configuracion configuracion){
		// Builds a literal statement: for clave idioma and valor es it gives INSERT INTO
		// Configuracion('clave','valor') VALUES('idioma','es');
		String sql = "INSERT INTO "
				+ TABLENAME
				+ "('" + CLAVE+ "','"+ VALOR
				+ "') VALUES('" + configuracion.getClave() + "','"+configuracion.getValor()
				+ "'); ";
		return sql;
	}
}
