package com.base.juegocuentos.activity;

import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.base.juegocuentos.persistence.Seccion;
import com.base.juegocuentos.persistence.Tema;
import com.base.juegocuentos.util.ParametrosMapaFichasFlotantes;
import com.base.juegocuentos.util.Utilidades;
import com.base.juegocuentos.util.UtilidadesImagenesCaracter;

import java.util.List;

/**
 * One section card: its frames, title and end, and, on the floating map, its place. The card's
 * drawables end in "_bloqueado" for the exam, "_completado" for a completed section, and in
 * nothing otherwise.
 */
public class FichaSeccion {

	/**
	 * getAlturaTemas rounds each topic's tests up to whole rows of this many icons.
	 */
	public static final int NUMERO_ICONOS_TESTS_POR_FILA = 4;

	private Context context;
	private ParametrosMapaFichasFlotantes parametrosMapaFichasFlotantes;
	private int tamanoFichaFlotante;
	private int anchoPantalla;
	private int tamanoIconos;
	private int alturaFichaSeccionBase;
	private int posicionLeft;
	private int posicionTop;

	/**
	 * alturaFichaSeccionBase is the height every card of the map gets; 0 for a card used only to
	 * measure.
	 */
	public FichaSeccion(Context context, ParametrosMapaFichasFlotantes parametrosMapaFichasFlotantes, int tamanoFichaFlotante,
			int anchoPantalla, int tamanoIconos, int alturaFichaSeccionBase) {
		this.context = context;
		this.parametrosMapaFichasFlotantes = parametrosMapaFichasFlotantes;
		this.tamanoFichaFlotante = tamanoFichaFlotante;
		this.anchoPantalla = anchoPantalla;
		this.tamanoIconos = tamanoIconos;
		this.alturaFichaSeccionBase = alturaFichaSeccionBase;
	}

	private String getSufijo(Seccion seccion, boolean isExamen) {
		// The exam wins over completion, so an exam card always gets "_bloqueado".
		return (isExamen) ? "_bloqueado" : ((seccion.isSeccionCompletada()) ? "_completado" : "");
	}

	private void setParte(LinearLayout layout, String nombreDrawable, int altura) {
		layout.setBackgroundResource(Utilidades.getIdDrawable(context, nombreDrawable));
		layout.setLayoutParams(new LinearLayout.LayoutParams(tamanoFichaFlotante, altura));
	}

	public void setMarcoSuperior(Seccion seccion, LinearLayout layout, boolean isExamen) {
		// Picks one of five top frames by section id: id 7 gives 7 % 5 + 1 = 3, so
		// "iconos_elige_tema_marco_superior3".
		setParte(layout, "iconos_elige_tema_marco_superior" + (seccion.getIdSeccion() % 5 + 1), getAlturaMarco());
	}

	public void setRotuloSeccionConImagenesCaracter(LinearLayout layout, UtilidadesImagenesCaracter utilidadesImagenesCaracter, Seccion seccion,
			String rotulo, boolean isExamen) {
		setParte(layout, "iconos_elige_tema_alto" + getSufijo(seccion, isExamen), LinearLayout.LayoutParams.WRAP_CONTENT);
		// The title grows with its text but is never shorter than getAlturaRotulo(), the height
		// getAlturaFichaSeccion counts for it.
		layout.setMinimumHeight(getAlturaRotulo());
		utilidadesImagenesCaracter.mostrarCadenasConImagenesCaracter(layout, rotulo, null);
	}

	public void setRotuloSeccionConImagen(LinearLayout layout, Seccion seccion, String rotulo, boolean isExamen) {
		setParte(layout, "iconos_elige_tema_alto" + getSufijo(seccion, isExamen), LinearLayout.LayoutParams.WRAP_CONTENT);
		layout.setMinimumHeight(getAlturaRotulo());
		layout.setGravity(Gravity.CENTER);
		TextView textoRotulo = new TextView(context);
		textoRotulo.setText(rotulo);
		layout.addView(textoRotulo);
	}

	public void setFinSeccion(Seccion seccion, LinearLayout layout, boolean isExamen) {
		setParte(layout, "iconos_elige_tema_bajo" + getSufijo(seccion, isExamen), getAlturaMarco());
	}

	public void setMarcoInferior(Seccion seccion, LinearLayout layout) {
		// Two bottom frames alternate by id: even ids get 1, odd ids get 2.
		setParte(layout, "iconos_elige_tema_marco_inferior" + (seccion.getIdSeccion() % 2 + 1), getAlturaMarco());
	}

	/**
	 * Half an icon. The top frame, the end and the bottom frame each take this height.
	 */
	private int getAlturaMarco() {
		return tamanoIconos / 2;
	}

	private int getAlturaRotulo() {
		return tamanoIconos * 2;
	}

	/**
	 * The height of a card able to hold both sections, so that every card of the map is as tall:
	 * frames, title and end, plus the rows of test icons and a separator for each topic.
	 */
	public int getAlturaFichaSeccion(Seccion seccionConMasTests, Seccion seccionConMasTemas) {
		// Three parts of getAlturaMarco() (top frame, end, bottom frame) plus one title. With
		// tamanoIconos 40 that is 3 * 20 + 80 = 140 before the topics.
		return 3 * getAlturaMarco() + getAlturaRotulo()
				+ Math.max(getAlturaTemas(seccionConMasTests), getAlturaTemas(seccionConMasTemas));
	}

	private int getAlturaTemas(Seccion seccion) {
		int altura = 0;
		for (Tema tema : seccion.getTemas()) {
			// Tests are rounded up to whole rows, with at least one row even for no tests: 5 tests
			// give (5 + 3) / 4 = 2 rows, and 0 tests give 1.
			int filas = Math.max(1, (tema.getNumeroTest() + NUMERO_ICONOS_TESTS_POR_FILA - 1) / NUMERO_ICONOS_TESTS_POR_FILA);
			// Reading tests (game type 21) are drawn 10 px larger with 20 px margins.
			int alturaFila = (tema.getTipoJuego() == 21) ? tamanoIconos + 50 : tamanoIconos;
			altura += filas * alturaFila + parametrosMapaFichasFlotantes.getAlturaLayoutLineaSeparacion();
		}
		return altura;
	}

	/**
	 * Places the card of the given index on the map. The cards follow a cycle of five: the next
	 * card goes to the right (0), lower and to the right (1), below and to the left (2), to the
	 * left (3) and straight below (4), on three columns.
	 */
	public void posicionarViewFichaSeccion(View view, List<Tema> temas, int indice, int margenLateral, int margenSuperior) {
		// Space between the three columns once both side margins are taken off: width 1080, margin
		// 40 and card 300 give (1080 - 80 - 900) / 2 = 50.
		int separacionColumnas = (anchoPantalla - 2 * margenLateral - 3 * tamanoFichaFlotante) / 2;
		int columna;
		// One cycle of five cards spans two thirds of a card (the drop of card 2) plus two card
		// heights with their margins (the rows of cards 3 and 4). Height 300 and margin 20 give
		// 200 + 2 * 320 = 840.
		int altoCiclo = alturaFichaSeccionBase * 2 / 3 + 2 * (alturaFichaSeccionBase + margenSuperior);
		// Cards 0 to 4 share a cycle; card 5 starts the next one altoCiclo lower, back in column
		// 0.
		posicionTop = margenSuperior * 2 + (indice / 5) * altoCiclo;
		switch (indice % 5) {
			case 0:
				columna = 0;
				break;
			case 1:
				columna = 1;
				break;
			case 2:
				columna = 2;
				// Card 2 sits two thirds of a card lower than cards 0 and 1.
				posicionTop += alturaFichaSeccionBase * 2 / 3;
				break;
			case 3:
				columna = 1;
				// Cards 3 and 4 share a row, one card height and one margin below card 2.
				posicionTop += alturaFichaSeccionBase * 2 / 3 + alturaFichaSeccionBase + margenSuperior;
				break;
			default:
				columna = 0;
				posicionTop += alturaFichaSeccionBase * 2 / 3 + alturaFichaSeccionBase + margenSuperior;
				break;
		}
		posicionLeft = margenLateral + columna * (tamanoFichaFlotante + separacionColumnas);

		// The position getters below read the values set here, so they hold only after this call.
		RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(tamanoFichaFlotante, alturaFichaSeccionBase);
		layoutParams.addRule(RelativeLayout.ALIGN_PARENT_LEFT, RelativeLayout.TRUE);
		layoutParams.addRule(RelativeLayout.ALIGN_PARENT_TOP, RelativeLayout.TRUE);
		layoutParams.leftMargin = posicionLeft;
		layoutParams.topMargin = posicionTop;
		view.setLayoutParams(layoutParams);
	}

	public int getPosicionLeft() {
		return posicionLeft;
	}

	public int getPosicionTop() {
		return posicionTop;
	}

	public int getPosicionRight() {
		return posicionLeft + tamanoFichaFlotante;
	}

	public int getPosicionBotton() {
		return posicionTop + alturaFichaSeccionBase;
	}

	public int getPosicionMitadAltura() {
		return posicionTop + alturaFichaSeccionBase / 2;
	}

	public int getPosicionMitadAnchura() {
		return posicionLeft + tamanoFichaFlotante / 2;
	}

	public int getPosicionUnTercioAltura() {
		return posicionTop + alturaFichaSeccionBase / 3;
	}
}
