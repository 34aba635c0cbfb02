/*
 * Names the story table and its state and page columns, and writes the two state fields of each
 * Cuento back to its row by id.
 */
package com.base.juegocuentos.bd;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;

import com.base.juegocuentos.persistence.Cuento;

import java.util.List;

public class CuentoBD extends AccesoBD {
	
	public static final String TABLENAME = "Cuento";
	public static final String IDCUENTO = "idCuento";
	public static final String IMAGEN = "imagen";
	public static final String ESTADO_CUENTO = "estado_cuento";
	public static final String ESTADO_CUENTO_JUEGO = "estado_cuentoJuego";
	public static final String NUMERO_PAGINA = "numPagina";
	public static boolean iniciadaConexion = false;
	
	public CuentoBD(Context contexto) {
		super(contexto, TABLENAME);
	}
	public CuentoBD(Context context, String nombreBD) {
		super(context, TABLENAME, nombreBD);
	}
	/**
	 * Runs one UPDATE per story on a single connection with no transaction, so a failure partway
	 * leaves the earlier updates applied; the connection is closed at the end.
	 */
	public void actualizarValores(List<Cuento> cuentos) {
		SQLiteDatabase db = this.getConexionBD();
		for(Cuento cuento:cuentos){
			
			// The getter values are joined in unquoted: for states 1 and 0 and id 5 this gives
			// UPDATE Cuento set estado_cuento=1,estado_cuentoJuego=0 WHERE idCuento=5.
			String sql = "UPDATE " + TABLENAME
					+ " set "+ESTADO_CUENTO+"="+cuento.getEstadoCuento()
							+ ","+ ESTADO_CUENTO_JUEGO+"="+cuento.getEstadoCuentoJuego()
					+ " WHERE "+ IDCUENTO + "="+ cuento.getIdCuento();
			db.execSQL(sql);
		}
		db.close();
	}
	
}
