/*
 * Static debugging helpers that load questions, word lists and map tiles through the DAOs, check
 * them and report problems with System.out.println, or print randomly generated multiplication
 * questions. The methods share no state: each builds its own DAO, SoundPool or formatter, so they
 * can be called in any order. The two question generators feed their operands through
 * convertirStringADouble and print their answers through convertirDoubleAString. Nothing is
 * written back to the database.
 */
package com.base.juegocuentos.util;

import android.app.Activity;
import android.content.Context;
import android.media.AudioManager;
import android.media.SoundPool;

import com.base.juegocuentos.bd.FichasMapaDAO;
import com.base.juegocuentos.bd.PalabraDeMilDAO;
import com.base.juegocuentos.bd.PreguntaDAO;
import com.base.juegocuentos.persistence.FichaMapa;
import com.base.juegocuentos.persistence.OperacionMatematicaSumaResta;
import com.base.juegocuentos.persistence.PalabraDeMil;
import com.base.juegocuentos.persistence.Pregunta;

import java.text.NumberFormat;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Set;

public class UtilidadesDepuracion
{
	/**
	 * Consigue las preguntas que estan repetidas en la base de datos.
	 * Una vez que encuentra una pregunta repetida, la mira para ver si la respuesta correcta es la misma o hay alguna que se contradice.
	 */
	public static void detectarPreguntasRepetidas (Context context, ParametrosApp parametrosApp)
	{
		PreguntaDAO preguntaDAO = new PreguntaDAO(context, parametrosApp);
		// Each returned string is a question text stored more than once; the loop below fetches
		// every row with that text.
		List<String> listPreguntasRepetidas = preguntaDAO.getListPreguntasRepetidas();

		for (String cadena : listPreguntasRepetidas)
		{
			List<Pregunta> listPreguntasPorPregunta = preguntaDAO.getListPreguntasPorPregunta(cadena);
			boolean seContra = false;
			// The first copy's correct answer is the reference, so this assumes each repeated text
			// returns at least one row. The loop stops at the first copy whose answer differs, and
			// only the text is printed, not which copy disagreed.
			String respuestaReferencia = listPreguntasPorPregunta.get(0).getMensajeRespuestaCorrecta();

			for (int i = 1; i < listPreguntasPorPregunta.size() && !seContra; i++)
			{
				if (!listPreguntasPorPregunta.get(i).getMensajeRespuestaCorrecta().equals(respuestaReferencia))
				{
					seContra = true;
				}
			}

			if (seContra)
			{
				System.out.println(cadena);
			}
		}

	}

	/**
	 * Comprobar que hay un archivo de audio por cada palabra.
	 */
	public static void comprobacionArchivosSonidoEnPalabrasDeMil(Context context, ParametrosApp parametrosApp)
	{
		// The -1, -1 arguments are passed to the DAO unchanged; the method relies only on
		// getListaTodasLasPalabras returning every word.
		PalabraDeMilDAO dao = new PalabraDeMilDAO(context, -1, -1);
		List<PalabraDeMil> listaTodasLasPalabras = dao.getListaTodasLasPalabras();

		SoundPool soundPool = new SoundPool(5, AudioManager.STREAM_MUSIC, 0);
		int id = 0;

		for (int i = 0; i < listaTodasLasPalabras.size(); i++)
		{
			// getIdentifier returns 0 when no raw resource has that name, which is why the check
			// below treats only positive ids as present.
			id = context.getResources().getIdentifier(listaTodasLasPalabras.get(i).getNombreAudio(), "raw", context.getPackageName());

			if (id > 0)
			{
				// A positive return from load is a sound id; zero or less is reported as a corrupt
				// file.
				int loadCorrecto = soundPool.load(context, id, 0);

				if (loadCorrecto <= 0)
				{
					System.out.println("El archivo mp3 está corrupto: " + listaTodasLasPalabras.get(i).getNombreAudio());
				}
			}
			else
			{
				System.out.println("Falta el archivo (" + listaTodasLasPalabras.get(i).getTexto() + ") mp3 de: " + listaTodasLasPalabras.get(i).getNombreAudio());
			}
		}
		// The pool exists only for this check, so it is released after the loop.
		soundPool.release();

		System.out.println("Fin");
	}

	/**
	 * Comprobar que hay un archivo de audio por cada pregunta que lo usa.
	 */
	public static void comprobacionArchivosSonido(Context context, ParametrosApp parametrosApp)
	{
		SoundPool soundPool = new SoundPool(5, AudioManager.STREAM_MUSIC, 0);
		int id = 0;

		PreguntaDAO preguntaDAO = new PreguntaDAO(context, parametrosApp);
		List<Pregunta> listPreguntas = preguntaDAO.getListPreguntas();

		Map<String, Integer> sounds = new HashMap<String, Integer>();

		for (int i = 0; i < listPreguntas.size(); i++)
		{
			// Only audio names containing "audio_" are checked; other questions are skipped
			// without a message.
			if (listPreguntas.get(i).getAudio().contains("audio_"))
			{
				id = context.getResources().getIdentifier(listPreguntas.get(i).getAudio(), "raw", context.getPackageName());

				if (id > 0)
				{
					int loadCorrecto = soundPool.load(context, id, 0);

					if (loadCorrecto > 0)
					{
						// Successfully loaded sounds are collected by audio name, but the pool is
						// released right after the loop.
						sounds.put(listPreguntas.get(i).getAudio(), loadCorrecto);
					}
					else
					{
						System.out.println("El archivo mp3 está corrupto: " + listPreguntas.get(i).getAudio());
					}
				}
				else
				{
					System.out.println("Falta el archivo " + listPreguntas.get(i).getAudio());
				}
			}

		}
		soundPool.release();

	}

	/**
	 * Imprime los textos de las respuestas cuyo ancho de caracter queda por debajo de 20.
	 */
	public static void comprobarTamanoUtilidadesImagenesCaracter(Activity activity, ParametrosApp parametrosApp)
	{
		Set<String> respuestas_menos_de_20 = new HashSet<String>();
		// Starting at 1000 means that value is printed when the list is empty or no width is
		// smaller.
		int minimo = 1000;
		// Each answer box gets a fifth of the screen width; for example, a 1080-pixel-wide screen
		// gives 216 pixels.
		int anchoRespuestas = Utilidades.getScreenTam(activity).widthPixels / 5;

		PreguntaDAO preguntaDAO = new PreguntaDAO(activity, parametrosApp);
		List<Pregunta> listPreguntas = preguntaDAO.getListPreguntas();

		int cont = 0;
		int tam = listPreguntas.size();

		for (Pregunta pregunta : listPreguntas)
		{
			// The counter is printed before it is incremented, so progress runs from "0 / tam" to
			// "tam-1 / tam".
			System.out.println("Pregunta (" + cont + " / " + tam + ") ");
			UtilidadesImagenesCaracter utilidadesCaracter = new UtilidadesImagenesCaracter(activity, pregunta.getListaRespuestasPosibles(), anchoRespuestas, false,
					UtilidadesImagenesCaracter.TIPOCONTENTEDOR_PEQUENO);

			if (utilidadesCaracter.getAnchoCaracter() < 20)
			{
				// The HashSet keeps each short answer text once, even if several questions share
				// it.
				respuestas_menos_de_20.addAll(utilidadesCaracter.getCadenas());
			}
			minimo = Math.min(minimo, utilidadesCaracter.getAnchoCaracter());

			cont++;
		}

		System.out.println("Tamaño más pequeño de un caracter: " + minimo);
		System.out.println("Número de textos: " + respuestas_menos_de_20.size());

		for (String cadena : respuestas_menos_de_20)
		{
			System.out.println("Texto: " + cadena);
		}

	}

	/**
	 * Convierte un double en un string.
	 */
	public static String convertirDoubleAString(double num)
	{
		// Uses the default locale, so grouping and decimal separators follow the device; at most
		// four fraction digits are kept.
		NumberFormat numberFormat = NumberFormat.getInstance();
		numberFormat.setMaximumFractionDigits(4);
		return numberFormat.format(num);
	}

	/**
	 * Convierte un string en un double.
	 */
	public static double convertirStringADouble(String cadena)
	{
		Number res = 0;

		// Parses with French conventions, a "." (as the generators of decimals write it) read as
		// the decimal comma; any parse failure is swallowed and the method returns 0.
		NumberFormat format = NumberFormat.getInstance(Locale.FRANCE);
		try
		{
			// Example: "12.5" becomes "12,5" and parses as 12.5. A null or unparsable input throws
			// inside the try, and the method returns 0.
			res = format.parse(cadena.replace(".", ","));
		} catch (Exception e)
		{

		}

		return res.doubleValue();
	}

	public static void verificacionCompletarPalabra(Context context, ParametrosApp parametrosApp)
	{
		FichasMapaDAO fichasMapaDAO = new FichasMapaDAO(context);
		List<FichaMapa> listFichaMapa = fichasMapaDAO.getListFichaMapa();
		// These are reassigned for each matching tile, so their values never carry over between
		// tiles.
		List<Pregunta> listPreguntasPorTema = null;
		PreguntaDAO preguntaDAO = null;

		for (FichaMapa fichaMapa : listFichaMapa)
		{
			// Tipo de juego de completar palabra
			if (fichaMapa.getIdTipoJuego() == 14)
			{
				preguntaDAO = new PreguntaDAO(context, parametrosApp);
				listPreguntasPorTema = preguntaDAO.getListPreguntasPorTema(fichaMapa.getId(), fichaMapa.getIdTipoJuego());

				for (Pregunta pregunta : listPreguntasPorTema)
				{
					// Each of the four answers is checked separately and null-guarded, so one
					// question can print up to four lines.
					if (pregunta.getRespuestaA() != null && pregunta.getRespuestaA().contains("palabra_"))
					{
						System.out.println("Pregunta: " + pregunta.getRespuestaA());
					}
					if (pregunta.getRespuestaB() != null && pregunta.getRespuestaB().contains("palabra_"))
					{
						System.out.println("Pregunta: " + pregunta.getRespuestaB());
					}
					if (pregunta.getRespuestaC() != null && pregunta.getRespuestaC().contains("palabra_"))
					{
						System.out.println("Pregunta: " + pregunta.getRespuestaC());
					}
					if (pregunta.getRespuestaD() != null && pregunta.getRespuestaD().contains("palabra_"))
					{
						System.out.println("Pregunta: " + pregunta.getRespuestaD());
					}
				}
			}
		}
	}



	/**
	 * Imprime las var preguntas por consola para el juego operacioones matematicas.
	 */
	public static void imprimirPreguntas (Context context, ParametrosApp parametrosApp)
	{
		double correcta = 0;
		double incorrecta1 = 0;
		double incorrecta2 = 0;
		double incorrecta3 = 0;
		String num1 = "";
		String num2 = "";
		String operacion = "";
		int cont = 0;

		while (cont < 80)
		{
			int entero1 = Utilidades.getNumeroAzar(900, 1000);
			int entero2 = Utilidades.getNumeroAzar(90, 4);

			num1 = "";
			num2 = "";

			// Obtener números
			if (entero1 > entero2)
			{
				num1 = entero1 + "";
				num2 = entero2 + "";
			}
			else
			{
				num1 = entero2 + "";
				num2 = entero1 + "";
			}



			correcta = convertirStringADouble(num1) * convertirStringADouble(num2);
			// The counter goes up before the validity check, so rejected attempts still count: at
			// most 80 questions print, and the numbering can have gaps.
			cont++;

			// Two distractors are above the correct product and one is below it. Equal random
			// offsets for the first and third make them identical.
			incorrecta1 = correcta + Utilidades.getNumeroAzar(500, 1);
			incorrecta2 = correcta - Utilidades.getNumeroAzar(500, 1);
			incorrecta3 = correcta + Utilidades.getNumeroAzar(500, 1);

			operacion = num1 + " x " + num2;

			// Comprobar que los números son válidos
			if (correcta != incorrecta1 && correcta != incorrecta2 && correcta != incorrecta3 && incorrecta1 != incorrecta2 && incorrecta1 != incorrecta3
					&& incorrecta2 != incorrecta3)
			{
				System.out.println(cont + ". " + operacion);
				// Every "." in the formatted number is removed before printing.
				System.out.println("a) " + convertirDoubleAString(correcta).replace(".", ""));
				System.out.println("b) " + convertirDoubleAString(incorrecta1).replace(".", ""));
				System.out.println("c) " + convertirDoubleAString(incorrecta2).replace(".", ""));
				System.out.println("d) " + convertirDoubleAString(incorrecta3).replace(".", ""));
			}
		}

	}

	/**
	 * Imprime las var preguntas por consola para el juego operacioones matematicas.
	 */
	public static void imprimirPreguntasConDecimales (Context context, ParametrosApp parametrosApp)
	{
		double correcta = 0;
		double incorrecta1 = 0;
		double incorrecta2 = 0;
		double incorrecta3 = 0;
		String num1 = "";
		String num2 = "";
		String operacion = "";
		int cont = 0;
		int tipo = 0;

		while (cont < 80)
		{
			int entero1 = Utilidades.getNumeroAzar(900, 1000);
			int entero2 = Utilidades.getNumeroAzar(90, 4);
			int entero3 = Utilidades.getNumeroAzar(9, 3);
			int decimal1 = Utilidades.getNumeroAzar(30, 1);
			int decimal2 = Utilidades.getNumeroAzar(9, 1);
			// tipo picks whether the second operand also gets a decimal part (2) or stays a whole
			// number.
			tipo = Utilidades.getNumeroAzar(2, 1);

			num1 = "";
			num2 = "";

			// Obtener números
			if (entero1 > entero2)
			{
				// Operands are built as text with "." as the decimal mark; convertirStringADouble
				// turns that into a comma before parsing with French conventions.
				num1 = entero1 + "." + decimal1;

				if (tipo == 2)
				{
					num2 = entero3 + "." + decimal2;
				}
				else
				{
					num2 = entero2 + "";
				}
			}
			else
			{
				num1 = entero2 + "." + decimal2;

				if (tipo == 2)
				{
					num2 = entero3 + "." + decimal2;
				}
				else
				{
					num2 = entero1 + "";
				}
			}



			// The product of the two parsed operands is the correct answer; the distractors below
			// are offset from it exactly as in imprimirPreguntas.
			correcta = convertirStringADouble(num1) * convertirStringADouble(num2);
			cont++;

			incorrecta1 = correcta + Utilidades.getNumeroAzar(500, 1);
			incorrecta2 = correcta - Utilidades.getNumeroAzar(500, 1);
			incorrecta3 = correcta + Utilidades.getNumeroAzar(500, 1);

			operacion = num1 + " x " + num2;

			// Comprobar que los números son válidos
			if (correcta != incorrecta1 && correcta != incorrecta2 && correcta != incorrecta3 && incorrecta1 != incorrecta2 && incorrecta1 != incorrecta3
					&& incorrecta2 != incorrecta3)
			{
				System.out.println(cont + ". " + operacion);
				System.out.println("a) " + convertirDoubleAString(correcta).replace(".", ""));
				System.out.println("b) " + convertirDoubleAString(incorrecta1).replace(".", ""));
				System.out.println("c) " + convertirDoubleAString(incorrecta2).replace(".", ""));
				System.out.println("d) " + convertirDoubleAString(incorrecta3).replace(".", ""));
			}
		}

	}

	/**
	 * Comprueba que el resultado calculado de cada operación matemática coincide con la respuesta guardada en la base de datos.
	 */
	public static void comprobarQueLaOperacionMatematicaEsCorrecta (Context context, ParametrosApp parametrosApp)
	{
		OperacionMatematicaSumaResta operacionMatematica = null;
		List<Pregunta> listPreguntas = null;


		FichasMapaDAO fichasMapaDAO = new FichasMapaDAO(context);
		// Only tiles returned as having math operations are checked; each gets a fresh PreguntaDAO
		// and a copy of its question list.
		List<FichaMapa> listFichaConOperacionMatematicas = fichasMapaDAO.getListFichasConOperacionMatematicas();

		for (FichaMapa fichaMapa : listFichaConOperacionMatematicas)
		{
			PreguntaDAO preguntaDAO = new PreguntaDAO(context, parametrosApp);
			listPreguntas = new ArrayList<Pregunta>(
					preguntaDAO.getListPreguntasPorTema(fichaMapa.getIdJuego(), fichaMapa.getIdJuego()));

			for (int i = 0; i < listPreguntas.size(); i++)
			{
				Pregunta pregunta = listPreguntas.get(i);
				// The operation object is built from the stored question, so its result comes from
				// the question's own data.
				operacionMatematica = new OperacionMatematicaSumaResta(pregunta);
				// Only the text after the last "_" is kept, with the comma turned into a dot. For
				// example, "x_12,5" becomes "12.5". A result with no "_" is used whole.
				String resultado = operacionMatematica.getResultado().split("_")[operacionMatematica.getResultado().split("_").length - 1].replace(",", ".");

				// The comparison is plain string equality, so "12.50" and "12.5" are reported as
				// different.
				if (!pregunta.getMensajeRespuestaCorrecta().equals(resultado))
				{
					System.out.println("Error. Respuesta BD:" + pregunta.getMensajeRespuestaCorrecta() + ", Respuesta calculada: " + resultado);
				}
			}
		}
	}
}
