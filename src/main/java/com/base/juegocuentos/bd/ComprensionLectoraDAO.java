/*
 * Loads the reading-comprehension entry for one theme and passes its stored text and image values
 * through Grafics.get before setting them on the result. Each call opens and closes its own
 * connection.
 */
package com.base.juegocuentos.bd;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.base.juegocuentos.persistence.ComprensionLectora;
import com.base.juegocuentos.util.Grafics;

public class ComprensionLectoraDAO {
	
	private ComprensionLectoraBD comprensionLectoraBD;
	private Grafics grafics;
	 
	public ComprensionLectoraDAO(Context context){
		comprensionLectoraBD = new ComprensionLectoraBD(context);	
		grafics = new Grafics(context);
	}
	
	/**
	 * Obtiene la comprension lectora del tema indicado
	 * @param idTema
	 * @return
	 */
	public ComprensionLectora getComprensionLectora(int idTema){
		// Returned with default fields when no row has this idTema.
		ComprensionLectora comprensionLectora = new ComprensionLectora();
	    SQLiteDatabase db = comprensionLectoraBD.getConexionBD();
		// idTema is joined in as an integer; if several rows match, the loop overwrites the same
		// object, so the last row wins.
		Cursor cursor = db.rawQuery("select * from "+ComprensionLectoraBD.TABLENAME+" WHERE "+ComprensionLectoraBD.IDTEMA+"="+idTema, null);
		if (cursor.moveToFirst()) {
			do {
				comprensionLectora.setIdComprensionLectora(cursor.getInt(cursor.getColumnIndex(ComprensionLectoraBD.IDCOMPRENSIONLECTORA)));
				comprensionLectora.setIdTema(cursor.getInt(cursor.getColumnIndex(ComprensionLectoraBD.IDTEMA)));
				comprensionLectora.setTexto(grafics.get(cursor.getString(cursor.getColumnIndex(ComprensionLectoraBD.TEXTO))));
				comprensionLectora.setImagen(grafics.get(cursor.getString(cursor.getColumnIndex(ComprensionLectoraBD.IMAGEN))));
			} while (cursor.moveToNext());
		}
		cursor.close();
		db.close();
		return comprensionLectora;
	}
	
	public boolean existeTabla(){
		// Relies on AccesoBD.existeTabla, which also answers true when the database cannot be
		// opened.
		boolean existeTabla = comprensionLectoraBD.existeTabla();
		return existeTabla;
	}
}
