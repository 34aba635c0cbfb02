/*
 * Names the reading-comprehension table and its columns, and binds an AccesoBD helper to that
 * table in either the default database file or a named one.
 */
package com.base.juegocuentos.bd;

import android.content.Context;

public class ComprensionLectoraBD extends AccesoBD {
	
	public static final String TABLENAME = "ComprensionLectora";
	public static final String IDCOMPRENSIONLECTORA = "idComprensionLectora";
	public static final String IDTEMA = "idTema";
	public static final String TEXTO = "texto";
	public static final String IMAGEN = "imagen";
	public static boolean iniciadaConexion = false;
	
	public ComprensionLectoraBD(Context contexto) {
		super(contexto, TABLENAME);
	}
	public ComprensionLectoraBD(Context context, String nombreBD) {
		super(context, TABLENAME, nombreBD);
	}
}
