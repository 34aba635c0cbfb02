/*
 * Maps each game-type number to the activity class that plays it, so a caller looks up the key and
 * starts that screen. Five keys share the question screen and every other key has its own. A key
 * missing from the map gives null from get.
 */
package com.base.testEducaAprende.segundoPrimariaLenguaje.util;

import com.base.testEducaAprende.segundoPrimariaLenguaje.activity.juegos.ComprensionLectoraActivity;
import com.base.testEducaAprende.segundoPrimariaLenguaje.activity.juegos.MarcacionDePalabrasActivity;
import com.base.testEducaAprende.segundoPrimariaLenguaje.activity.juegos.OrdenacionActivity;
import com.base.testEducaAprende.segundoPrimariaLenguaje.activity.juegos.OrganizarPorGruposActivity;
import com.base.testEducaAprende.segundoPrimariaLenguaje.activity.juegos.PreguntasActivity;
import com.base.testEducaAprende.segundoPrimariaLenguaje.activity.juegos.RelacionarElementosImagenesActivity;
import com.base.testEducaAprende.segundoPrimariaLenguaje.activity.juegos.RelacionarElementosPalabrasActivity;
import com.base.testEducaAprende.segundoPrimariaLenguaje.activity.juegos.RellenarPalabraActivity;

import java.util.HashMap;
import java.util.Map;

/**
 * The screen of each game type of the topics (Temas.tipoJuego). Key 11 also opens the final exam
 * and the questions after a reading text.
 */
public class UtilClassActivity {

	public static Map<Integer, Class> getClassActivity() {
		// A new map on each call, so a caller that changes it affects no other caller.
		Map<Integer, Class> mapaClasesActivity = new HashMap<Integer, Class>();
		mapaClasesActivity.put(9, PreguntasActivity.class);
		mapaClasesActivity.put(10, PreguntasActivity.class);
		mapaClasesActivity.put(11, PreguntasActivity.class);
		mapaClasesActivity.put(41, PreguntasActivity.class);
		mapaClasesActivity.put(42, PreguntasActivity.class);
		mapaClasesActivity.put(21, ComprensionLectoraActivity.class);
		mapaClasesActivity.put(16, OrdenacionActivity.class);
		mapaClasesActivity.put(18, RelacionarElementosImagenesActivity.class);
		mapaClasesActivity.put(19, MarcacionDePalabrasActivity.class);
		mapaClasesActivity.put(14, RellenarPalabraActivity.class);
		mapaClasesActivity.put(20, OrganizarPorGruposActivity.class);
		mapaClasesActivity.put(22, RelacionarElementosPalabrasActivity.class);
		return mapaClasesActivity;
	}
}
