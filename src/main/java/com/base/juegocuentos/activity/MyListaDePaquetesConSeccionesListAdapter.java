/*
 * Builds a vertical view for each package of the map list. The view has a header with the package
 * name drawn as character images, over a background that marks whether the package is completed.
 * Below the header come the package's section cards, in rows that fit the package width. Each card
 * comes from UtilPaqueteConSecciones.publicarFichaSeccion with its own FichaSeccion. The row at
 * the last position also gets the final exam card, whose button calls back into
 * AccederFichaInterface. getView ignores convertView and builds a new view on every call.
 */
package com.base.juegocuentos.activity;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.LinearLayout;

import com.base.juegocuentos.R;
import com.base.juegocuentos.bd.SeccionDAO;
import com.base.juegocuentos.bd.TemaDAO;
import com.base.juegocuentos.persistence.PaqueteMapa;
import com.base.juegocuentos.persistence.Seccion;
import com.base.juegocuentos.persistence.Tema;
import com.base.juegocuentos.util.ParametrosApp;
import com.base.juegocuentos.util.ParametrosMapaFichasFlotantes;
import com.base.juegocuentos.util.UtilPaqueteConSecciones;
import com.base.juegocuentos.util.Utilidades;
import com.base.juegocuentos.util.UtilidadesImagenesCaracter;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * One row per package: its name, then its section cards side by side; the last package ends with
 * the final exam card.
 */
public class MyListaDePaquetesConSeccionesListAdapter extends ArrayAdapter<PaqueteMapa> {

	private AccederFichaInterface accederFichaInterface;
	private ParametrosApp parametrosApp;
	private ParametrosMapaFichasFlotantes parametrosMapaFichasFlotantes;
	private int tamanoFichaFlotante;
	private int tamanoIconos;
	/**
	 * This is applied as padding on all four sides of each package row, not only left and right.
	 */
	private int margenIzquierdoOderecho;
	/**
	 * This is the width of the header and of the space the cards share. It is also passed to
	 * FichaSeccion as its screen width.
	 */
	private int anchoPaquete;
	private boolean isModoNocturno;

	public MyListaDePaquetesConSeccionesListAdapter(AccederFichaInterface accederFichaInterface, ParametrosApp parametrosApp, int resource,
			List<PaqueteMapa> paqueteMapas, ParametrosMapaFichasFlotantes parametrosMapaFichasFlotantes, int tamanoFichaFlotante,
			int tamanoIconos, int margenIzquierdoOderecho, int anchoPaquete, boolean isModoNocturno) {
		// The adapter's context is the one the interface supplies, so the views built here belong
		// to the interface's screen.
		super(accederFichaInterface.getContext(), resource, paqueteMapas);
		this.accederFichaInterface = accederFichaInterface;
		this.parametrosApp = parametrosApp;
		this.parametrosMapaFichasFlotantes = parametrosMapaFichasFlotantes;
		this.tamanoFichaFlotante = tamanoFichaFlotante;
		this.tamanoIconos = tamanoIconos;
		this.margenIzquierdoOderecho = margenIzquierdoOderecho;
		this.anchoPaquete = anchoPaquete;
		this.isModoNocturno = isModoNocturno;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		Context context = getContext();
		PaqueteMapa paqueteMapa = getItem(position);

		LinearLayout layoutPaquete = new LinearLayout(context);
		layoutPaquete.setOrientation(LinearLayout.VERTICAL);
		layoutPaquete.setPadding(margenIzquierdoOderecho, margenIzquierdoOderecho, margenIzquierdoOderecho, margenIzquierdoOderecho);

		LinearLayout cabecera = new LinearLayout(context);
		// The header background is the only place where a completed package is marked at package
		// level.
		cabecera.setBackgroundResource(Utilidades.getIdDrawable(context,
				paqueteMapa.isPaqueteCompletado() ? "imagen_menu_elige_un_tema_cuerpo_completado" : "imagen_menu_elige_un_tema_cuerpo"));
		new UtilidadesImagenesCaracter(context, Arrays.asList(paqueteMapa.getNombrePaquete()), anchoPaquete, isModoNocturno,
				UtilidadesImagenesCaracter.TIPOCONTENTEDOR_GRANDE).mostrarCadenasConImagenesCaracter(cabecera, paqueteMapa.getNombrePaquete(), null);
		layoutPaquete.addView(cabecera, new LinearLayout.LayoutParams(anchoPaquete, LinearLayout.LayoutParams.WRAP_CONTENT));

		List<View> fichas = new ArrayList<View>();
		// This is built once per package, so all section titles of a package share one set of
		// character images.
		UtilidadesImagenesCaracter utilidadesNombresSecciones = getUtilidadesNombresSecciones(paqueteMapa.getSecciones());
		for (Seccion seccion : paqueteMapa.getSecciones()) {
			// The base height is 0 because these cards are never placed with
			// posicionarViewFichaSeccion; only their parts are sized.
			FichaSeccion fichaSeccion = new FichaSeccion(context, parametrosMapaFichasFlotantes, tamanoFichaFlotante, anchoPaquete, tamanoIconos, 0);
			fichas.add(UtilPaqueteConSecciones.publicarFichaSeccion(accederFichaInterface, parametrosMapaFichasFlotantes, fichaSeccion, seccion,
					utilidadesNombresSecciones, tamanoFichaFlotante, tamanoIconos));
		}
		// Only the list's last package gets the exam card, so the card ends the whole map.
		if (position == getCount() - 1) {
			fichas.add(crearFichaExamen());
		}

		// As many cards per row as fit in the package's width.
		int fichasPorFila = Math.max(1, anchoPaquete / tamanoFichaFlotante);
		// fila starts as null but is set when i is 0, because 0 % fichasPorFila is 0. For example,
		// anchoPaquete 700 and tamanoFichaFlotante 200 give 3 cards per row, so 5 cards fill one
		// row of 3 and one of 2.
		LinearLayout fila = null;
		for (int i = 0; i < fichas.size(); i++) {
			if (i % fichasPorFila == 0) {
				fila = new LinearLayout(context);
				fila.setOrientation(LinearLayout.HORIZONTAL);
				layoutPaquete.addView(fila);
			}
			fila.addView(fichas.get(i), new LinearLayout.LayoutParams(tamanoFichaFlotante, LinearLayout.LayoutParams.WRAP_CONTENT));
		}
		return layoutPaquete;
	}

	/**
	 * The section titles, written as UtilPaqueteConSecciones writes them, so that each card finds
	 * its own.
	 */
	private UtilidadesImagenesCaracter getUtilidadesNombresSecciones(List<Seccion> secciones) {
		// Returns null when the map shows titles as plain text, or when there are no titles to
		// measure.
		if (!parametrosMapaFichasFlotantes.isMostrarCadenasConImagenesCaracterEnMapaFichasFlotantes() || secciones.isEmpty()) {
			return null;
		}
		List<String> rotulos = new ArrayList<String>();
		for (Seccion seccion : secciones) {
			// With the index option, section 3 named Animales gets the title "3. Animales".
			rotulos.add(parametrosMapaFichasFlotantes.isNombreRotuloSeccionConIndice() ? seccion.getIdSeccion() + ". " + seccion.getSeccion() : seccion.getSeccion());
		}
		return new UtilidadesImagenesCaracter(getContext(), rotulos, tamanoFichaFlotante, isModoNocturno, UtilidadesImagenesCaracter.TIPOCONTENTEDOR_PEQUENO);
	}

	/**
	 * The final exam card: it opens the exam once every other topic is completed, and explains
	 * why not before.
	 */
	private View crearFichaExamen() {
		Context context = getContext();
		TemaDAO temaDAO = new TemaDAO(context, parametrosApp);
		final Tema tema = temaDAO.getTemaExamen();
		// The exam topic decides which section's name and frames the exam card shows.
		Seccion seccion = new SeccionDAO(context).getSeccion(tema.getIdSeccion());
		FichaSeccion fichaSeccion = new FichaSeccion(context, parametrosMapaFichasFlotantes, tamanoFichaFlotante, anchoPaquete, tamanoIconos, 0);

		View ficha = LayoutInflater.from(context).inflate(R.layout.ficha_seccion_examen, null);
		// With isExamen true, the title and the end use the _bloqueado drawables whatever the
		// section's completion. The top and bottom frames depend only on the section id.
		fichaSeccion.setMarcoSuperior(seccion, (LinearLayout) ficha.findViewById(R.id.layoutMarcoSuperior), true);
		fichaSeccion.setRotuloSeccionConImagen((LinearLayout) ficha.findViewById(R.id.layoutRotuloSeccion), seccion, seccion.getSeccion(), true);
		// The body holds no test icons, only the locked background and the exam button.
		ficha.findViewById(R.id.layoutCuerpoSeccion).setBackgroundResource(Utilidades.getIdDrawable(context, "iconos_elige_tema_medio_bloqueado"));

		// Availability is read once, when the card is built. The click sees this final copy, so a
		// later change only shows when the row is built again.
		final boolean isDisponible = temaDAO.isSimularExamenDisponible();
		Button buttonRealizarExamen = (Button) ficha.findViewById(R.id.buttonRealizarExamen);
		buttonRealizarExamen.setBackgroundResource(Utilidades.getIdDrawable(context, isDisponible ? "boton_simular_examen_activo" : "boton_simular_examen_inactivo"));
		// The button is square and twice the icon size, the same height as the title area.
		buttonRealizarExamen.setLayoutParams(new LinearLayout.LayoutParams(tamanoIconos * 2, tamanoIconos * 2));
		buttonRealizarExamen.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				if (isDisponible) {
					accederFichaInterface.clickSimularExamen(tema);
				} else {
					accederFichaInterface.clickSimularExamenInactivo();
				}
			}
		});

		fichaSeccion.setFinSeccion(seccion, (LinearLayout) ficha.findViewById(R.id.layoutFinSeccion), true);
		fichaSeccion.setMarcoInferior(seccion, (LinearLayout) ficha.findViewById(R.id.layoutMarcoInferior));
		return ficha;
	}
}
