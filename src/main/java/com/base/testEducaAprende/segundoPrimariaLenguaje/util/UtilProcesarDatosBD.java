package com.base.testEducaAprende.segundoPrimariaLenguaje.util;

import android.content.Context;

import com.base.juegocuentos.bd.AccesoBD;
import com.base.juegocuentos.bd.ConfiguracionDAO;
import com.base.juegocuentos.bd.TemaBD;
import com.base.juegocuentos.bd.TemaDAO;
import com.base.juegocuentos.bd.TemaTestBD;
import com.base.juegocuentos.persistence.Tema;
import com.base.juegocuentos.persistence.Test;
import com.base.juegocuentos.util.ProcesarDatosBD;
import com.base.testEducaAprende.segundoPrimariaLenguaje.R;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Builds this app's database at every start from the schema and the content shipped in res/raw,
 * keeping the player's progress (the states of topics and tests) and basic settings.
 */
public class UtilProcesarDatosBD extends ProcesarDatosBD {

	public UtilProcesarDatosBD(Context context) {
		super(context);
	}

	@Override
	public void procesarDatosBD() {
		TemaDAO temaDAO = new TemaDAO(context, UtilParametrosApp.getMiInstancia());
		ConfiguracionDAO configuracionDAO = new ConfiguracionDAO(context);

		List<Tema> temas = new ArrayList<Tema>();
		List<Test> tests = new ArrayList<Test>();
		Map<String, String> configuracion = new HashMap<String, String>();
		// Progress is read before the scripts run and written back after them; read any later, it
		// would be the shipped data. On the first start no table exists and nothing is restored.
		if (temaDAO.existeTabla()) {
			// A test is only played inside a topic that then leaves estado 0, so the tests with
			// progress all belong to these topics.
			temas = temaDAO.getListTemaValores();
			for (Tema tema : temas) {
				for (Test test : tema.getTests()) {
					if (test.getEstado() != 0) {
						tests.add(test);
					}
				}
			}
		}
		if (configuracionDAO.isExisteTablaConfiguracion()) {
			// Keys that were never stored come back null and keep the shipped default.
			for (Map.Entry<String, String> valor : configuracionDAO.getListValoresConfiguracionBasicos().entrySet()) {
				if (valor.getValue() != null) {
					configuracion.put(valor.getKey(), valor.getValue());
				}
			}
		}

		// The schema goes first because the data statements fill its tables. Both files are read
		// before anything runs, so a read error leaves the old database as it was.
		List<String> sentencias = leerSentencias(R.raw.esquema_bd);
		sentencias.addAll(leerSentencias(R.raw.datos_bd));
		new AccesoBD(context, TemaBD.TABLENAME).ejecutarInserts(sentencias);

		temaDAO.actualizarValores(temas);
		new TemaTestBD(context, TemaTestBD.TABLENAME).actualizarValores(tests);
		configuracionDAO.actualizarConfiguracion(configuracion);
	}

	/**
	 * The SQL statements of a raw file: each ends with ";" at the end of a line; lines starting
	 * with "--" are comments.
	 */
	private List<String> leerSentencias(int idRaw) {
		List<String> sentencias = new ArrayList<String>();
		StringBuilder sentencia = new StringBuilder();
		try (BufferedReader lector = new BufferedReader(new InputStreamReader(context.getResources().openRawResource(idRaw), StandardCharsets.UTF_8))) {
			String linea;
			while ((linea = lector.readLine()) != null) {
				// Only lines whose first two characters are "--" are skipped; an indented comment
				// line is kept as SQL.
				if (linea.trim().isEmpty() || linea.startsWith("--")) {
					continue;
				}
				sentencia.append(linea).append('\n');
				// A statement may span lines: "INSERT ... (1," then "2);" become one statement.
				// Text after the last ";" is never added.
				if (linea.trim().endsWith(";")) {
					sentencias.add(sentencia.toString());
					sentencia.setLength(0);
				}
			}
		} catch (IOException e) {
			throw new IllegalStateException("No se puede leer la base de datos de la app", e);
		}
		return sentencias;
	}
}
