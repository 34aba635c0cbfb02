package com.base.testEducaAprende.segundoPrimariaLenguaje.util;

import java.util.HashMap;
import java.util.Map;

/**
 * The screen of each game type of the topics (Temas.tipoJuego). Key 11 also opens the final exam
 * and the questions after a reading text.
 */
public class UtilClassActivity {

	public static Map<Integer, Class> getClassActivity() {
		Map<Integer, Class> mapaClasesActivity = new HashMap<Integer, Class>();
		return mapaClasesActivity;
	}
}
