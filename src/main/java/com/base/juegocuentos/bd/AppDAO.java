/*
 * Reads App records from the app-list table and the main-screen link table through one AppBD. Each
 * query method gets a connection from getConexionBD, runs one rawQuery, maps every row with
 * rellenaApp, then closes the cursor and the connection. Lists are sorted by group, then order,
 * then name, and the single-app lookups keep the last matching row. The existence checks pass
 * through to AppBD, so callers can test for the link table or the nombreIcono column before
 * querying.
 */
package com.base.juegocuentos.bd;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.base.juegocuentos.persistence.App;

import java.util.ArrayList;
import java.util.List;

public class AppDAO {
	
	/**
	 * Helper for the app-list table, using either the default database file or the name given to
	 * the second constructor.
	 */
	private AppBD appBD;
	 
	public AppDAO(Context context){
		appBD = new AppBD(context);		
	}
	public AppDAO(Context context,String nombreBD){
		appBD = new AppBD(context,nombreBD);		
	}

	/** Devuelve todos las apps excepto la version de pago corresponediente al parametro recibido
	 * @param rutaPaquete
	 * @return
	 */
	public List<App> getListApp(String rutaPaquete){
		List<App> apps = new ArrayList<App>();
		SQLiteDatabase db = appBD.getConexionBD();
		// Leaves out the app whose paid-version path equals rutaPaquete; rows whose
		// rutaVersionPago is NULL never satisfy != and are also left out.
		Cursor cursor = db.rawQuery("SELECT * FROM " + AppBD.TABLENAME + " WHERE " + AppBD.RUTA_VERSION_PAGO +"!=? "
				  +"ORDER BY " + AppBD.TABLENAME+"."+AppBD.NUM_GRUPO+" ASC"
						  +", "+ AppBD.TABLENAME+"."+AppBD.ORDEN
				  		  +", "+ AppBD.TABLENAME+"."+AppBD.NOMBRE, new String[]{String.valueOf(rutaPaquete)});
		if (cursor.moveToFirst()) {
			do {
				App app = rellenaApp(cursor);
				apps.add(app);
			} while (cursor.moveToNext());
		}
		cursor.close();
		db.close();
		return apps;
	}
	/**Devuelve una lista de apps de un grupo
	 * @param grupo
	 * @return
	 */
	public List<App> getListAppPorNumeroGrupo(int grupo){
		List<App> apps = new ArrayList<App>();
		SQLiteDatabase db = appBD.getConexionBD();
		// The group number is joined in as an integer literal; SQLite accepts == as equality.
		Cursor cursor = db.rawQuery("SELECT * FROM " + AppBD.TABLENAME + " WHERE " + AppBD.NUM_GRUPO +"=="+grupo+" "
				  +"ORDER BY " + AppBD.TABLENAME+"."+AppBD.NUM_GRUPO+" ASC"
						  +", "+ AppBD.TABLENAME+"."+AppBD.ORDEN
				  		  +", "+ AppBD.TABLENAME+"."+AppBD.NOMBRE, null);
		if (cursor.moveToFirst()) {
			do {
				App app = rellenaApp(cursor);
				apps.add(app);
			} while (cursor.moveToNext());
		}
		cursor.close();
		db.close();
		return apps;
	}
	/** 
	 * devuelve la app correspondiente al parametro recibido
	 * @param rutaPaquete
	 * @return
	 */
	public App getApp(String rutaPaquete){
		// Starts as an empty App, so a path with no match returns an object with default fields
		// rather than null, unlike getAppConRuta.
		App app = new App(); 
		SQLiteDatabase db = appBD.getConexionBD();
		Cursor cursor = db.rawQuery("SELECT * FROM " + AppBD.TABLENAME
				  +" WHERE "+AppBD.RUTA_VERSION_PAGO+"=? "
				  , new String[]{String.valueOf(rutaPaquete)});
		if (cursor.moveToFirst()) {
			// When several rows match, each one overwrites the previous, so the last row read is
			// returned.
			do {
				app = rellenaApp(cursor);
			} while (cursor.moveToNext());
		}
		cursor.close();
		db.close();
		return app;
	}
	public int getNumeroApp(){
		int numero = 0;
		SQLiteDatabase db = appBD.getConexionBD();
		// Counts by loading every row into the cursor and reading getCount.
		Cursor cursor = db.rawQuery("SELECT * FROM " + AppBD.TABLENAME, null);		
		numero = cursor.getCount();
		cursor.close();
		db.close();
		return numero;
	}


	/**
	 * Reads the columns by name, so it serves both the main table and the link table when each has
	 * these seven columns.
	 */
	private App rellenaApp(Cursor cursor){
		App app = new App();
		app.setIdApp(cursor.getInt(cursor.getColumnIndex(AppBD.IDAPP)));
		app.setNombre(cursor.getString(cursor.getColumnIndex(AppBD.NOMBRE)));
		app.setRutaVersionPago(cursor.getString(cursor.getColumnIndex(AppBD.RUTA_VERSION_PAGO)));
		app.setBottonColor(cursor.getString(cursor.getColumnIndex(AppBD.BOTTON_COLOR)));
		app.setOrden(cursor.getInt(cursor.getColumnIndex(AppBD.ORDEN)));
		app.setNombreIcono(cursor.getString(cursor.getColumnIndex(AppBD.NOMBRE_ICONO)));
		app.setNumGrupo(cursor.getInt(cursor.getColumnIndex(AppBD.NUM_GRUPO)));
		return app;
	}

	/**Obtiene la lista de apps por si se han definido en una tabla aparte de los enlaces de la pantalla inicial
	 * @return
	 */
	public List<App> getAppsEnlacePantallaPrincipal() {
		List<App> apps = new ArrayList<App>();
		SQLiteDatabase db = appBD.getConexionBD();
		// Sorted only by orden, with no group or name tie-break.
		Cursor cursor = db.rawQuery("SELECT * FROM " + AppBD.TABLENAME_ENLACESPANTALLAPRINCIPAL +"  "
				  +"ORDER BY " + AppBD.TABLENAME_ENLACESPANTALLAPRINCIPAL+"."+AppBD.ORDEN +" ASC"
				  , null);
		if (cursor.moveToFirst()) {
			do {
				App app = rellenaApp(cursor);
				apps.add(app);
			} while (cursor.moveToNext());
		}
		cursor.close();
		db.close();
		return apps;
	}
	/**
	 * @param ruta
	 * @return la app con esa ruta o null si no existe
	 */
	public App getAppConRuta(String ruta) {
		// Null when nothing matches; with several matches the rows come in ascending orden and
		// each overwrites the last, so the highest orden is returned.
		App app = null;
		SQLiteDatabase db = appBD.getConexionBD();
		Cursor cursor = db.rawQuery("SELECT * FROM " + AppBD.TABLENAME + " WHERE " + AppBD.RUTA_VERSION_PAGO +"=? "
				  +"ORDER BY " + AppBD.TABLENAME+"."+AppBD.ORDEN +" ASC", new String[]{String.valueOf(ruta)});
		if (cursor.moveToFirst()) {
			do {
				app = rellenaApp(cursor);
			} while (cursor.moveToNext());
		}
		cursor.close();
		db.close();
		return app;
	}
	public boolean existeTablaEnlacesPantallaPrincipal() {
	   return appBD.existeTablaEnlacesPantallaPrincipal();
	}
	public boolean existeColumnaNombreIcono() {
		// True only if the column exists and the table has at least one row, following
		// AccesoBD.existeColumna.
		return appBD.existeColumna(AppBD.NOMBRE_ICONO);
	}
	public boolean existeTabla() {
		return appBD.existeTabla();
	}
	
}
