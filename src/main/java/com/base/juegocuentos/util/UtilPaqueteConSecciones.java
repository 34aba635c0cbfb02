/*
 * Builds the Android views for a section card: a frame, a title, one row per topic with its
 * game-type icon, a grid of clickable test buttons, and closing parts. publicarFichaSeccion
 * inflates the card and calls setTemaSeccion for each topic, and each row in turn calls
 * setTestDeTemas. Drawables are looked up by building resource names from suffixes chosen by
 * state. Every test button calls back accederFicha on the supplied interface. Two helpers
 * unrelated to views print each package's section names and turn a section, topic and test into a
 * FichaMapa.
 */
package com.base.juegocuentos.util;

import android.content.Context;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;

import com.base.juegocuentos.R;
import com.base.juegocuentos.activity.AccederFichaInterface;
import com.base.juegocuentos.activity.FichaSeccion;
import com.base.juegocuentos.bd.DatosFichaSeccionDAO;
import com.base.juegocuentos.bd.PaqueteMapaDAO;
import com.base.juegocuentos.persistence.FichaMapa;
import com.base.juegocuentos.persistence.PaqueteMapa;
import com.base.juegocuentos.persistence.Seccion;
import com.base.juegocuentos.persistence.Tema;
import com.base.juegocuentos.persistence.Test;

import java.util.List;

public class UtilPaqueteConSecciones {
	
	/**
	 * Returns the inflated card without attaching it to any parent. Its parts are filled in top to
	 * bottom, from frame and title through topic rows and section end to the lower frame.
	 */
	public static View publicarFichaSeccion(
			AccederFichaInterface accederFichaInterface,
			ParametrosMapaFichasFlotantes parametrosMapaFichasFlotantes,
			FichaSeccion fichaSeccion,
			Seccion seccion,
			UtilidadesImagenesCaracter utilidadesImagenesCaracterNombreSecciones,
			int tamanoFichaFlotante,
			int tamanoIconos
			) {

		// Inflating with a null root leaves the view detached, so the caller must add it to a
		// container.
		View ficha = ((LayoutInflater) (accederFichaInterface.getContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE))).inflate(R.layout.ficha_seccion, null);
		
		//Marco superior de la ficha
		fichaSeccion.setMarcoSuperior(seccion, (LinearLayout) ficha.findViewById(R.id.layoutMarcoSuperior), false);

		//Rotulo central de la ficha
		String rotulo = "";
		// With indexing on, section 3 named "Sumas" gets the title "3. Sumas"; otherwise just
		// "Sumas".
		if (parametrosMapaFichasFlotantes.isNombreRotuloSeccionConIndice()) {
			rotulo = seccion.getIdSeccion() + ". " + seccion.getSeccion();
		} else {
			rotulo = seccion.getSeccion();
		}

		if (parametrosMapaFichasFlotantes.isMostrarCadenasConImagenesCaracterEnMapaFichasFlotantes()) {
			fichaSeccion.setRotuloSeccionConImagenesCaracter((LinearLayout) ficha.findViewById(R.id.layoutRotuloSeccion), utilidadesImagenesCaracterNombreSecciones, seccion, rotulo, false);
		}
		else {
			fichaSeccion.setRotuloSeccionConImagen((LinearLayout) ficha.findViewById(R.id.layoutRotuloSeccion), seccion, rotulo, false);
		}

		//Temas de la Sección
		LinearLayout layoutListaTemas = (LinearLayout) ficha.findViewById(R.id.layoutListaTemas);
		// Read once and passed to every topic row so that all rows share the same completed
		// styling.
		boolean isSeccionCompletada = seccion.isSeccionCompletada();
		for (int i = 0; i < seccion.getTemas().size(); i++) {
			// The exam flag is always false here, so rows get the normal or completed styling,
			// never the locked one.
			setTemaSeccion(accederFichaInterface, parametrosMapaFichasFlotantes, seccion, layoutListaTemas, i, tamanoFichaFlotante, tamanoIconos, isSeccionCompletada, false);
		}
		
		//Fin Sección
		fichaSeccion.setFinSeccion(seccion, (LinearLayout) ficha.findViewById(R.id.layoutFinSeccion), false);

		//Marco inferior
		fichaSeccion.setMarcoInferior(seccion, (LinearLayout) ficha.findViewById(R.id.layoutMarcoInferior));
	
		return ficha;
	}
	
	/**
	 * Inflates one topic row for the topic at the given index and appends it to layoutListaTemas;
	 * the index must be a valid position in seccion.getTemas().
	 */
	public static void setTemaSeccion(
			AccederFichaInterface accederFichaInterface,
			ParametrosMapaFichasFlotantes parametrosMapaFichasFlotantes,
			Seccion seccion,
			LinearLayout layoutListaTemas,
			int indice,
			int tamanoFichaFlotante,
			int tamanoIconos,
			boolean isSeccionCompletada,
			boolean isRealizarExamen
			) {
		
		Tema tema = seccion.getTemas().get(indice);
		
		View filaTema = ((LayoutInflater) (accederFichaInterface.getContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE))).inflate(R.layout.linea_seccion_tema, null);

		LinearLayout layoutLineaTema = (LinearLayout) filaTema.findViewById(R.id.layoutLineaTema);
		
		Button botonIconoTema = (Button) filaTema.findViewById(R.id.buttonIconoTema);
		
		LinearLayout layoutListaTests = (LinearLayout) filaTema.findViewById(R.id.layoutListaTests);
		
		LinearLayout layoutSeparacion = (LinearLayout)filaTema.findViewById(R.id.layoutSeparacion);
		// Exam mode wins over section completion: exam gives "_bloqueado", otherwise a completed
		// section gives "_completado", otherwise there is no suffix.
		String separacion = (isRealizarExamen) ? ("_bloqueado") : ((isSeccionCompletada) ? ("_completado") : ("")); 
		// The separator is drawn only between rows; with four topics, indices 0 to 2 show it and
		// index 3 hides it.
		if (indice < seccion.getTemas().size() - 1) {
			layoutSeparacion.setVisibility(View.VISIBLE);
			layoutSeparacion.setBackgroundResource(Utilidades.getIdDrawable(accederFichaInterface.getContext(), "iconos_elige_tema_separacion" + separacion));
			layoutSeparacion.setLayoutParams(new LinearLayout.LayoutParams(tamanoFichaFlotante, parametrosMapaFichasFlotantes.getAlturaLayoutLineaSeparacion()));
		}
		else {
			layoutSeparacion.setVisibility(View.GONE);
		}
		
		// Estado 2: tema completado
		String linea = (isRealizarExamen) ? ("_bloqueado") : ((isSeccionCompletada) ? ("_seccion_completada") : (((tema.getEstado().intValue() == 2) ? ("_completado") : (""))));
		layoutLineaTema.setBackgroundResource(Utilidades.getIdDrawable(accederFichaInterface.getContext(), "iconos_elige_tema_medio" + linea));
		
		//Boton icono tipo de juego (el tipo 21, comprension lectora, no lleva icono)
		int idIcono = tema.getTipoJuego();
		// The icon resource name is built from the game type number, for example type 5 gives
		// "icono_elige_tema_5".
		if (idIcono == 21) {
			botonIconoTema.setVisibility(View.GONE);
		} else {
			botonIconoTema.setVisibility(View.VISIBLE);
			botonIconoTema.setBackgroundResource(Utilidades.getIdDrawable(accederFichaInterface.getContext(), "icono_elige_tema_" + idIcono));
			LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(tamanoIconos, tamanoIconos);
			layoutParams.leftMargin = 5;
			botonIconoTema.setLayoutParams(layoutParams);
		}
		
		//Tests del Tema
		setTestDeTemas(accederFichaInterface, layoutListaTests, seccion, tema, tamanoIconos);
		
		layoutListaTemas.addView(filaTema);
	}
	
	/**
	 * Lays the topic's test buttons out in centred horizontal rows stacked vertically, starting a
	 * new row each time FichaSeccion.NUMERO_ICONOS_TESTS_POR_FILA buttons have been placed.
	 */
	public static void setTestDeTemas(
			final AccederFichaInterface accederFichaInterface,
			LinearLayout layoutListaTests,
			final Seccion seccion,
			final Tema tema, 
			int tamanoIconos
			) {
		
		LinearLayout layoutFilas = new LinearLayout(accederFichaInterface.getContext());
		layoutFilas.setOrientation(LinearLayout.VERTICAL);
		
		LinearLayout layoutFila = new LinearLayout(accederFichaInterface.getContext());
		layoutFila.setOrientation(LinearLayout.HORIZONTAL);
		layoutFila.setHorizontalGravity(Gravity.CENTER_HORIZONTAL);
		int indice = 0;
		// The loop is bounded by getNumeroTest(), not by the size of the test list, so the list
		// must hold at least that many tests.
		while (indice < tema.getNumeroTest()) {
			final Test test = tema.getTests().get(indice);
			LinearLayout layoutTest = new LinearLayout(accederFichaInterface.getContext());
			String idDrawable = "";
			// Tipo de juego 21: comprension lectora; estado 21 aprobado, 22 suspendido
			if (tema.getTipoJuego() == 21) {
				if (test.getEstado() == 21) {
					idDrawable = "boton_elige_tema_aprobado_comprension_lectora";
				}
				else if (test.getEstado() == 22) {
					idDrawable = "boton_elige_tema_suspendido_comprension_lectora";
				}
				else {
					idDrawable = "boton_elige_tema_comprension_lectora";
				}
				// Reading-comprehension buttons are 10 larger than the icon size and carry a 20
				// margin on every side; other buttons are 2 smaller than the icon size.
				int tamano = tamanoIconos + 10;
				LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(tamano, tamano);
				layoutParams.setMargins(20, 20, 20, 20);
				layoutTest.setLayoutParams(layoutParams);
			}
			else {
				if (test.getEstado() == 21) {
					idDrawable = "boton_elige_tema_aprobado";
				}
				else if (test.getEstado() == 22) {
					idDrawable = "boton_elige_tema_suspendido";
				}
				else {
					idDrawable = "boton_elige_tema";
				}
				int tamano = tamanoIconos - 2;
				LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(tamano, tamano);
				layoutTest.setLayoutParams(layoutParams);
			}
			layoutTest.setBackgroundResource(Utilidades.getIdDrawable(accederFichaInterface.getContext(), idDrawable));
			layoutTest.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View view) {
					accederFichaInterface.accederFicha(seccion, tema, test);
				}
			});
			
			//Poner efecto visual en los tests pendientes (estado 0)
			if (test.getEstado() == 0) {
				// Only tests in state 0 get the vibration effect, so the tests still to be done
				// stand out.
				EfectosImagen.efectoVibracion(layoutTest, 4);
			}
			
			// Buttons that are not reading comprehension also carry a number image named from the
			// test id, with its own click listener that opens the same test.
			if (tema.getTipoJuego() != 21) {
				LinearLayout layoutIdTest = new LinearLayout(accederFichaInterface.getContext());
				String drawableIdTest = "boton_elige_tema_numero" + test.getIdTest();
				layoutIdTest.setBackgroundResource(Utilidades.getIdDrawable(accederFichaInterface.getContext(), drawableIdTest));
				int tamano = tamanoIconos - 5;
				layoutIdTest.setLayoutParams(new LinearLayout.LayoutParams(tamano, tamano));
				layoutIdTest.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View view) {
						accederFichaInterface.accederFicha(seccion, tema, test);
					}
				});
				layoutTest.addView(layoutIdTest);
			}

			layoutFila.addView(layoutTest);

			indice = indice + 1;
			// The check against the total stops an empty row from being started after the last
			// test; with four per row and eight tests, the row is closed here after test 4, and
			// the second row is added after the loop.
			if ((indice % FichaSeccion.NUMERO_ICONOS_TESTS_POR_FILA == 0) && (indice != tema.getNumeroTest())) {
				layoutFilas.addView(layoutFila);
				
				layoutFila = new LinearLayout(accederFichaInterface.getContext());
				layoutFila.setOrientation(LinearLayout.HORIZONTAL);
				layoutFila.setHorizontalGravity(Gravity.CENTER_HORIZONTAL);
			}
		}
		// The last row is always added, so zero tests still leaves one empty row in the container.
		layoutFilas.addView(layoutFila);

		layoutListaTests.addView(layoutFilas);
	}
	
	/**
	 * Loads every package, fills in its sections, and prints one line per package to standard
	 * output, such as "Paquete: Sec1, Sec2, ", with a trailing comma.
	 */
	public static void imagenesTemarios(Context context) {
		PaqueteMapaDAO paqueteMapaDAO = new PaqueteMapaDAO(context);
		List<PaqueteMapa> paqueteMapas = paqueteMapaDAO.getPaqueteMapas();

		DatosFichaSeccionDAO datosFichaSeccionDAO = new DatosFichaSeccionDAO(context);
		List<PaqueteMapa> paqueteMapasConSecciones = datosFichaSeccionDAO.getSecciones(paqueteMapas);
		
		for (PaqueteMapa paqueteMapa: paqueteMapasConSecciones) {
			String temas = paqueteMapa.getNombrePaquete() + ": ";
			for (Seccion seccion: paqueteMapa.getSecciones()) {
				temas = temas + seccion.getSeccion() + ", ";
			}
			System.out.println(temas);
		}
	}

	
	/**
	 * The relation id of the test becomes both the card id and the game id. The text uses the
	 * section name, or the topic name when seccion is null, so tema must not be null.
	 */
	public static FichaMapa convierteTemaTestEnFicha(Seccion seccion, Tema tema, Test test) {
		FichaMapa ficha = new FichaMapa();
		ficha.setId(test.getIdRelacion());
		if (seccion != null) {
			ficha.setTexto(seccion.getSeccion() + ". " + test.getNombreTest());
		}
		else {
			ficha.setTexto(tema.getTema() + ". " + test.getNombreTest());
		}
		ficha.setIdTipoJuego(tema.getTipoJuego());
		ficha.setIdJuego(test.getIdRelacion());
		ficha.setEstado(test.getEstado());
		ficha.setFichaEspecial(false);
		return ficha;
	}

}
