package com.base.testEducaAprende.segundoPrimariaLenguaje;

import android.content.ContentValues;
import android.content.Context;
import android.database.sqlite.SQLiteDatabase;

import com.base.juegocuentos.bd.AccesoBD;

/**
 * Rows the tests put in the app's database, with their values bound as parameters.
 */
public final class Filas {

	private Filas() {
	}

	/** Inserts a row given as column, value, column, value... */
	public static void insertar(Context context, String tabla, Object... columnasYValores) {
		ContentValues valores = new ContentValues();
		for (int i = 0; i < columnasYValores.length; i += 2) {
			// Every value is stored as its String form. Arguments must alternate name and value;
			// an odd count throws ArrayIndexOutOfBoundsException.
			valores.put((String) columnasYValores[i], String.valueOf(columnasYValores[i + 1]));
		}
		// Each call opens its own connection and closes it before returning.
		SQLiteDatabase db = new AccesoBD(context, tabla).getConexionBD();
		// insertOrThrow raises an SQLException on a rejected row instead of returning -1, so a bad
		// row fails the test.
		db.insertOrThrow(tabla, null, valores);
		db.close();
	}

	/** Runs a statement whose values are given as arguments. */
	public static void ejecutar(Context context, String sql, Object... argumentos) {
		SQLiteDatabase db = new AccesoBD(context, "").getConexionBD();
		db.execSQL(sql, argumentos);
		db.close();
	}
}
