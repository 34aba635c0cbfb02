/*
 * Wraps an SQLiteOpenHelper around one named table and offers checks for that table and its
 * columns, row counting, deleting or dropping the table, and running a batch of SQL strings.
 * onCreate and onUpgrade are empty, so no schema is ever built here; the helpers only inspect or
 * change tables already in the database file. The overloads existeTabla(), existeColumna(String)
 * and borrarDatosTabla() open a writable connection, pass it to the overload that takes a
 * SQLiteDatabase, and close it. Those overloads leave the connection open for the caller.
 */
package com.base.juegocuentos.bd;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteException;
import android.database.sqlite.SQLiteOpenHelper;

import java.util.ArrayList;
import java.util.List;

public class AccesoBD extends SQLiteOpenHelper {
	 /**
	  * Table that every single-table helper works on; it is fixed per instance by the constructor.
	  */
	 private String tableName;
	 /**
	  * Default database file used by the two-argument constructor; the three-argument constructor
	  * selects another file.
	  */
	 private static final String DATABASE_NAME = "temp_kakjdfiu_1lkjsdaf.mp3";
	 /**
	  * SQL strings that subclasses collect (ConfiguracionBD appends each insert it runs); this
	  * class only hands them out through getInserts.
	  */
	 public List<String> inserts = new ArrayList<String>();
	 
	public AccesoBD(Context context,String tableName) {
	    // Schema version 1 with empty onCreate and onUpgrade, so opening the file never creates or
	    // migrates tables.
	    super(context,DATABASE_NAME,null,1);
	    this.tableName = tableName;
	  }
	public AccesoBD(Context context,String tableName,String nombreBD) {
	    super(context,nombreBD,null,1);
	    this.tableName = tableName;
	  }
	@Override
	public void onCreate(SQLiteDatabase db) {}

	@Override
	public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {}

	/**
	 * Obtiene la conexion con la base de datos
	 */
	public SQLiteDatabase getConexionBD() {
		return this.getWritableDatabase();
	}
	/**
	 * Metodo  para saber si existe una tabla determinada en la base de datos
	 * @return boolean true si existe la tabla o si no se puede abrir la base de datos
	 */
	public boolean existeTabla(){
		// Starts as true, so a SQLiteException while opening the database reports the table as
		// present, as the javadoc says.
		boolean existe = true;
		try{
			SQLiteDatabase db = this.getWritableDatabase();
			existe = existeTabla(db, tableName);
			db.close();
		}catch(SQLiteException e){
		}
		return existe;
	}
	public boolean existeTabla(SQLiteDatabase db,String table_name){
		// Both sides are lowercased, so 'Cuento' and 'cuento' both match the stored name.
		String sql = " SELECT name FROM sqlite_master WHERE type='table' AND LOWER(name)='"+table_name.toLowerCase()+"';";
		Cursor cursor = db.rawQuery(sql, null);
		boolean existe = false;
		
		try{
			existe = cursor.getCount()!=0;
		}catch(Exception e){
			existe = false;
		}finally{
			cursor.close();
		}
		return existe;
	}
	public boolean existeColumna(String columna){
		boolean resultado = false;
		SQLiteDatabase db = getWritableDatabase();
		resultado = existeColumna(db, tableName, columna);
		db.close();
		return resultado;
	}
	public boolean existeColumna(SQLiteDatabase db,String table_name,String columna){
		// Probes the column by selecting it: SQLite raises an error for an unknown column, and the
		// catch turns that into false. The count must also be non-zero, so an existing column in
		// an empty table also gives false.
		String sql = " SELECT "+columna+" FROM "+table_name;
		Cursor c = null;
		
		boolean existe = false;
		try{
			c = db.rawQuery(sql, null);
			existe = c.getCount()!=0;
			c.close();
		}catch(Exception e){
			existe = false;
		}
		return existe;
	}
	public boolean imprimeTablas(SQLiteDatabase db){
		String sql = " SELECT name FROM sqlite_master WHERE type='table'; ";
		Cursor cursor = db.rawQuery(sql, null);
		if (cursor.moveToFirst()) {
			do {
				// Prints each table name to standard output; the method returns true in every
				// case.
				System.out.println("Tabla: "+cursor.getString(cursor.getColumnIndex("name")));
			} while (cursor.moveToNext());
		}
		cursor.close();
		return true;
	}
	public void borrarTabla(SQLiteDatabase db) {
		// Checked first, so dropping a table that does not exist raises no error.
		if (this.existeTabla(db,tableName)) {
			db.execSQL("DROP TABLE " + tableName);
		}
	}
	public void borrarDatosTabla(){
		SQLiteDatabase db = this.getWritableDatabase();
		borrarDatosTabla(db);
		db.close();
	}
	public void borrarDatosTabla(SQLiteDatabase db){
		if (this.existeTabla(db,tableName)) {
			db.execSQL("DELETE FROM " + tableName );
		}
	}
	public int getNumeroRegistros(){
		int num = 0;
		SQLiteDatabase db = this.getWritableDatabase();
		// count(1) returns exactly one row, read through its alias numero.
		Cursor cursor = db.rawQuery("SELECT count(1) as numero from "+tableName, null);
		if (cursor.moveToFirst()) {
			num = cursor.getInt(cursor.getColumnIndex("numero"));
		}
		cursor.close();
		db.close();
		return num;
	}
	
	/**
	 * Inserta los datos en la BD pasados en una lista de inserts
	 * @param sentencias
	 */
	public void ejecutarInserts(List<String> sentencias){
		SQLiteDatabase db = this.getWritableDatabase();
		try{
			// All statements run in one transaction; if any execSQL throws,
			// setTransactionSuccessful is skipped and endTransaction rolls back the whole batch.
			db.beginTransaction();
			for(String insert:sentencias){
				db.execSQL(insert);
			}
			db.setTransactionSuccessful();
		}finally{
			db.endTransaction();
		}
		db.close();
	}
	/**
	 * Get the value of inserts.
	 *
	 * @return the inserts
	 */
	public List<String> getInserts() {
	    return inserts;
	}
}
