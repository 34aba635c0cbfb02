/*
 * Describes the app-list table and the main-screen link table through column-name constants, and
 * inserts App rows. addApp(List) takes a connection from getConexionBD and hands it to addApp(db,
 * list), which closes it after the loop. A connection passed to the second overload therefore
 * cannot be reused afterwards.
 */
package com.base.juegocuentos.bd;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;

import com.base.juegocuentos.persistence.App;

import java.util.List;

public class AppBD extends AccesoBD {
	public static final String TABLENAME = "App_eluniversodeandroid";
	public static final String TABLENAME_ENLACESPANTALLAPRINCIPAL = "AppEnlacesPantallaPrincipal";
	public static final String IDAPP = "idApp";
	public static final String NOMBRE = "nombre";
	public static final String RUTA_VERSION_PAGO = "rutaVersionPago";
	public static final String BOTTON_COLOR = "bottonColor";
	public static final String ORDEN = "orden";
	public static final String NOMBRE_ICONO = "nombreIcono";
	public static final String NUM_GRUPO = "numGrupo";
	public static boolean iniciadaConexion = false;
	public AppBD(Context contexto){		
		super(contexto,TABLENAME);
	}
	public AppBD(Context context, String nombreBD) {
		super(context, TABLENAME, nombreBD);
	}
	
	/**
	 * Checks the link table rather than this instance's tableName, passing that name to the
	 * overload that takes a connection.
	 */
	public boolean existeTablaEnlacesPantallaPrincipal(){
		SQLiteDatabase db = getWritableDatabase();
		return existeTabla(db, TABLENAME_ENLACESPANTALLAPRINCIPAL);
	}

	/** Añade a la bd una lista de apps a la tabla de la bd
	 * @param lista
	 */
	public void addApp(List<App> lista) {
		SQLiteDatabase db = this.getConexionBD();		
		addApp(db,lista);
	}
	
	/**
	 * Inserta las apps de la lista y cierra la conexion
	 * @param db
	 * @param lista
	 */
	public void addApp(SQLiteDatabase db , List<App> lista){			
		for(App app:lista){
			// orden and numGrupo are joined into the statement as numbers; the four text values
			// are bound to the ? markers in column order: nombre, rutaVersionPago, bottonColor,
			// nombreIcono.
			String sql = "INSERT INTO App_eluniversodeandroid("
					+ NOMBRE
					+ ", "+ RUTA_VERSION_PAGO
					+ ", "+ BOTTON_COLOR
					+ ", "+ ORDEN
					+ ", "+ NOMBRE_ICONO+", "+NUM_GRUPO
					+ ") VALUES(?"
					+ ",?"
					+ ",?"
					+ "," + app.getOrden()
					+ ",?"
					+ "," + app.getNumGrupo()
					+ ")";
			db.execSQL(sql, new Object[]{
					String.valueOf(app.getNombre()),
					String.valueOf(app.getRutaVersionPago()),
					String.valueOf(app.getBottonColor()),
					String.valueOf(app.getRutaIconoLocal())});
		}
		db.close();
	}
}
