/*
 * Shows the map screen: a scrollable list of theme packages, each with its sections, plus a back
 * button, an optional restart button and a collapsible "Accede al tema..." picker that jumps to
 * one package. onCreate stores the configuration and derives all sizes from the screen width.
 * onStart reloads packages and sections from the database, builds the picker and then the list,
 * scrolled to the first package not yet completed. onResume checks whether every theme is
 * finished, records the Play Games achievement when it can, and offers a restart. Picking a ficha
 * or the final exam builds a map of Serializable extras and opens the activity chosen by the game
 * type.
 */
package com.base.juegocuentos.activity;

import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.WindowManager;
import android.widget.LinearLayout;

import com.base.juegocuentos.R;
import com.base.juegocuentos.bd.DatosFichaSeccionDAO;
import com.base.juegocuentos.bd.ExplicacionesDAO;
import com.base.juegocuentos.bd.PaqueteMapaDAO;
import com.base.juegocuentos.bd.TemaDAO;
import com.base.juegocuentos.bd.TemaTestDAO;
import com.base.juegocuentos.persistence.FichaMapa;
import com.base.juegocuentos.persistence.PaqueteMapa;
import com.base.juegocuentos.persistence.Seccion;
import com.base.juegocuentos.persistence.Tema;
import com.base.juegocuentos.persistence.Test;
import com.base.juegocuentos.util.EfectosImagen;
import com.base.juegocuentos.util.ParametrosApp;
import com.base.juegocuentos.util.ParametrosMapaFichasFlotantes;
import com.base.juegocuentos.util.ParametrosPlayServices;
import com.base.juegocuentos.util.UtilPaqueteConSecciones;
import com.base.juegocuentos.util.Utilidades;
import com.base.juegocuentos.util.UtilidadesImagenesCaracter;
import com.base.juegocuentos.util.UtilidadesPlayServices;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Acts as the AccederFichaInterface callback for the list adapter, which is built with this
 * activity as its context.
 */
public class MyListaDePaquetesConSeccionesActivity extends MyListActivity implements AccederFichaInterface{

	private int tamanoIconos;
	
    private MyListaDePaquetesConSeccionesListAdapter newAdpt = null;
    /**
     * Row the list scrolls to after each cargarListado; set by onStart to the first incomplete
     * package and overwritten when a package is chosen in the picker.
     */
    private int primerPaqueteSinCompletar;

    private DisplayMetrics metrics;
	/**
	 * Maps a game-type key (Tema.getTipoJuego, or 11 for the final exam) to the activity class
	 * that plays it.
	 */
	private Map<Integer, Class> mapaClasesActivity;

    private List<PaqueteMapa> paqueteMapas;

	private int tamanoFichaFlotante;
	private int margenIzquierdoOderecho;
	private int anchoPaquete;
	private int tamanoIconoVolverReiniciar;
	private ParametrosApp parametrosApp;
	private ParametrosMapaFichasFlotantes parametrosMapaFichasFlotantes;
	private ParametrosPlayServices parametrosPlayServices;
	private UtilidadesPlayServices utilidadesPlayServices;
	/**
	 * Intermediate screen opened before the game when a section has an explanation or the app is
	 * configured with a previous screen.
	 */
	private Class<?> classDestinoVerActivityAnteriorDelJuego;

    /**
     * Takes its configuration as arguments instead of reading an Intent, so whoever calls it must
     * pass every value; the fields it sets are read later by onStart, onResume and the click
     * handlers.
     */
    public void onCreate(Bundle savedInstanceState, ParametrosApp parametrosApp, ParametrosMapaFichasFlotantes parametrosMapaFichasFlotantes,
    		ParametrosPlayServices parametrosPlayServices, Map<Integer, Class> mapaClasesActivity,
    		Class<?> classDestinoVerActivityAnteriorDelJuego) {

    	// Set before setContentView so the layout is inflated in a full-screen window.
    	getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
    	
		// The superclass is initialised before setContentView and before any getAnchoPantalla call
		// below.
		super.onCreate(savedInstanceState, parametrosApp);
    	
    	setContentView(R.layout.activity_lista_de_paquetes_con_secciones);
    	
    	this.parametrosApp		= parametrosApp;
    	this.parametrosMapaFichasFlotantes = parametrosMapaFichasFlotantes;
    	this.parametrosPlayServices 	   = parametrosPlayServices;
    	
    	utilidadesPlayServices = new UtilidadesPlayServices(this, parametrosApp, parametrosPlayServices);
    	
		this.mapaClasesActivity 									= mapaClasesActivity;
		this.classDestinoVerActivityAnteriorDelJuego 				= classDestinoVerActivityAnteriorDelJuego;
		
		// With a 1080 px wide screen this gives 1080 / 15 = 72 px for the back icon side and the
		// restart icon height.
		tamanoIconoVolverReiniciar 	= getAnchoPantalla() / 15;
		
		// 4 fichas por fila
		tamanoFichaFlotante = getAnchoPantalla() / 4;
		// Tamano de los iconos: el ancho de la ficha repartido en NUMERO_ICONOS_TESTS_POR_FILA + 2 huecos
		tamanoIconos		= tamanoFichaFlotante / (FichaSeccion.NUMERO_ICONOS_TESTS_POR_FILA+2);
		
		// Uses the inherited anchoPantalla field; for 1080 px, 1080 / 50 = 21 (integer division)
		// and the package width becomes 1080 - 42 = 1038.
		margenIzquierdoOderecho 					 = anchoPantalla / 50;
		anchoPaquete 		= anchoPantalla - margenIzquierdoOderecho*2;

		LinearLayout linearLayout = (LinearLayout)findViewById(R.id.LinearMain);
		linearLayout.setBackgroundResource(Utilidades.getIdDrawable(MyListaDePaquetesConSeccionesActivity.this, "fondo_mapa_fichas_flotantes"));
		
		setBotonVolver();
		
		// The restart button appears whenever Play Services is unavailable, but with Play Services
		// only after the game has been completed.
		if (this.utilidadesPlayServices.isGooglePlayServicesAvailable()) {
			ConfiguracionActivityAcciones configuracionActivityJuego = new ConfiguracionActivityAcciones(this, this.parametrosApp);
	
			if (configuracionActivityJuego.isHaCompletadoElJuego())
				setBotonReiniciarEstados();
		} else
			setBotonReiniciarEstados();
    }
    
    @Override
    protected void onStart() {
        super.onStart();
        
        // Runs on every return to the screen, so progress made in a game is reflected in the
        // rebuilt list.
        PaqueteMapaDAO paqueteMapaDAO = new PaqueteMapaDAO(this);
        paqueteMapas = paqueteMapaDAO.getPaqueteMapas();
        
        DatosFichaSeccionDAO fichaSeccionDAO = new DatosFichaSeccionDAO(this);
        // Attaches the sections to the packages just loaded; the returned list replaces the
        // previous one.
        paqueteMapas = fichaSeccionDAO.getSecciones(paqueteMapas);
        
        // The == -1 test keeps the first incomplete index; if every package is completed, or there
        // are none, it stays -1.
        this.primerPaqueteSinCompletar = -1;
        for (int i=0;i<paqueteMapas.size();i++) {
        	if (!paqueteMapas.get(i).isPaqueteCompletado() && this.primerPaqueteSinCompletar == -1) {
        		this.primerPaqueteSinCompletar = i;
        	}
        }
        
        // Must run after paqueteMapas is loaded, since the picker lists one row per package.
        setAccedeAlTema();
        
    	// Builds the adapter and scrolls to primerPaqueteSinCompletar.
    	cargarListado();
    }
    
    @Override
    protected void onResume() {
    	super.onResume();
    	
        TemaDAO temaDAO = new TemaDAO(this, parametrosApp);
        // The achievement is sent only when Play Services parameters exist, their achievement id
        // is non-empty and the user is signed in; fireworks and the dialog show either way.
        if (temaDAO.estanTodosLosTemasCompletados()) {
        	// REGISTRAR JUEGO COMPLETADO
			if (this.parametrosPlayServices!=null && !this.parametrosPlayServices.getLogroJuegoCompletado().equals("") && 
        		this.utilidadesPlayServices.isUsuarioLogadoEnGooglePlayServices()) {	

				this.utilidadesPlayServices.setJuegoCompletado();
			}

			EfectosImagen.crearEfectoFuegosArtificiales(this, anchoPantalla, altoPantalla);
			
	        // Confirming the dialog resets every state and restarts this activity.
	        DialogInterface.OnClickListener listenerEmpezarMapa = new DialogInterface.OnClickListener() {
				@Override
				public void onClick(DialogInterface dialog, int id) {
					empezarMapa();
				}
			};

        	generarAlertOKCancel(getString(R.string.MapaCompletado), getString(R.string.HasCompletadoConExitoTodosLosJuegosDelMapa), -1, listenerEmpezarMapa);
	    }
    }

    public void empezarMapa() {
    	// reiniciarEstados restarts the activity with its own intent, which rebuilds the screen
    	// from the states that were just reset.
    	reiniciarEstados();
    }
    
    /**
     * Rebuilt from scratch each call (removeAllViews) so repeated calls never stack icons.
     */
    private void setBotonVolver() {
    	LinearLayout contenedorVolver = ((LinearLayout)findViewById(R.id.LinearLayoutVolver));
		contenedorVolver.removeAllViews();
		
		LinearLayout iconoVolver = new LinearLayout(this);
		iconoVolver.setOrientation(LinearLayout.HORIZONTAL);
		LinearLayout.LayoutParams iconoVolverLayoutParams = new LinearLayout.LayoutParams(tamanoIconoVolverReiniciar, tamanoIconoVolverReiniciar);

		// Fixed pixel margins, not scaled with the screen.
		iconoVolverLayoutParams.leftMargin = 5; // left
		iconoVolverLayoutParams.topMargin  = 5; // top
		iconoVolver.setBackgroundResource(R.drawable.icono_volver);

		iconoVolver.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});

		contenedorVolver.addView(iconoVolver, iconoVolverLayoutParams);
    }
    
    
    /**
     * Anchored from the left edge: for 1080 px and 72 px icons the icon starts at 1080 - 360 = 720
     * and is 216 wide, leaving 144 px on the right.
     */
    private void setBotonReiniciarEstados() {
		LinearLayout contenedorReiniciar = ((LinearLayout)findViewById(R.id.LinearLayoutLimpiarPaginas));
		contenedorReiniciar.removeAllViews();
		
		LinearLayout iconoReiniciar = new LinearLayout(this);
		iconoReiniciar.setOrientation(LinearLayout.HORIZONTAL);
		LinearLayout.LayoutParams iconoReiniciarLayoutParams = new LinearLayout.LayoutParams(tamanoIconoVolverReiniciar*3, tamanoIconoVolverReiniciar);
		
		iconoReiniciarLayoutParams.leftMargin = anchoPantalla-(tamanoIconoVolverReiniciar*5);
		iconoReiniciarLayoutParams.topMargin  = 5;
		iconoReiniciar.setBackgroundResource(Utilidades.getIdDrawable(MyListaDePaquetesConSeccionesActivity.this, "icono_volver_a_empezar"));

		iconoReiniciar.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				onClickReiniciarEstados();
			}
		});

		contenedorReiniciar.addView(iconoReiniciar, iconoReiniciarLayoutParams);
		    	
		contenedorReiniciar.setVisibility(View.VISIBLE);
    }
    
    /**
     * Builds a header that toggles a hidden body listing every package; tapping a row closes the
     * body and reloads the list scrolled to that package.
     */
    private void setAccedeAlTema() {
		// Integer division happens first: 1080 / 10 = 108, times 6 = 648 px.
		int anchoTema 	 			  			= (getAnchoPantalla()/10)*6;

		LinearLayout contenedorAccedeAlTema = ((LinearLayout)findViewById(R.id.linearLayoutAccedeAlTema));
		contenedorAccedeAlTema.removeAllViews();
		
		LinearLayout linearLayoutCuerpoAccedeAlTema = new LinearLayout(this);
		linearLayoutCuerpoAccedeAlTema.setOrientation(LinearLayout.VERTICAL);
		// The body starts collapsed; only the header's listener shows it.
		linearLayoutCuerpoAccedeAlTema.setVisibility(View.GONE);

		LinearLayout cabeceraAccedeAlTema = new LinearLayout(this);
		cabeceraAccedeAlTema.setOrientation(LinearLayout.HORIZONTAL);
		
		LinearLayout.LayoutParams iconoMenuIndexParams = new LinearLayout.LayoutParams(anchoTema, tamanoIconoVolverReiniciar);
		cabeceraAccedeAlTema.setBackgroundResource(Utilidades.getIdDrawable(MyListaDePaquetesConSeccionesActivity.this, "imagen_menu_elige_un_tema_titulo"));
		
		// Shared by the header view and by the character images drawn inside it, so a tap anywhere
		// on the header toggles the body.
		View.OnClickListener alternarCuerpo = new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if (linearLayoutCuerpoAccedeAlTema.getVisibility()==View.GONE) {
					linearLayoutCuerpoAccedeAlTema.setVisibility(View.VISIBLE);
				} else {
					linearLayoutCuerpoAccedeAlTema.setVisibility(View.GONE);	
				}
			}
		};
		cabeceraAccedeAlTema.setOnClickListener(alternarCuerpo);
		
		UtilidadesImagenesCaracter utilidadesImagenesCaracter = 
				new UtilidadesImagenesCaracter(MyListaDePaquetesConSeccionesActivity.this, Arrays.asList("Accede al tema..."), (int)(anchoTema/1.5F), false,
											   UtilidadesImagenesCaracter.TIPOCONTENTEDOR_GRANDE, false);
		// The string drawn here must match the one given to the constructor above.
		utilidadesImagenesCaracter.mostrarCadenasConImagenesCaracter(cabeceraAccedeAlTema, "Accede al tema...", alternarCuerpo);

		contenedorAccedeAlTema.addView(cabeceraAccedeAlTema, iconoMenuIndexParams);
		
		// Each text passed to the constructor must equal the string later drawn for its row,
		// including the "- " prefix and ".<br>" suffix.
		List<String> textos = new ArrayList<String>();
		for (int indiceCadena=0; indiceCadena<paqueteMapas.size(); indiceCadena++) {
			textos.add("- "+this.paqueteMapas.get(indiceCadena).getNombrePaquete()+".<br>");
		}

		utilidadesImagenesCaracter = 
				new UtilidadesImagenesCaracter(MyListaDePaquetesConSeccionesActivity.this, textos, anchoTema, false,
											   UtilidadesImagenesCaracter.TIPOCONTENTEDOR_MUY_GRANDE, false);
		for (int indicePaquete=0; indicePaquete<paqueteMapas.size(); indicePaquete++) {
			LinearLayout linearLayoutCadena = new LinearLayout(this);
			linearLayoutCadena.setOrientation(LinearLayout.HORIZONTAL);

			// The last row uses the "pie" background and the rest the "cuerpo" one, each with a
			// completed variant, so the menu ends with a footer image.
			if ((indicePaquete+1)==paqueteMapas.size()) {
				if (paqueteMapas.get(indicePaquete).isPaqueteCompletado()) {
					linearLayoutCadena.setBackgroundResource(Utilidades.getIdDrawable(MyListaDePaquetesConSeccionesActivity.this, "imagen_menu_elige_un_tema_pie_completado"));
				} else {
					linearLayoutCadena.setBackgroundResource(Utilidades.getIdDrawable(MyListaDePaquetesConSeccionesActivity.this, "imagen_menu_elige_un_tema_pie"));
				}
			} else {
				if (paqueteMapas.get(indicePaquete).isPaqueteCompletado()) {
					linearLayoutCadena.setBackgroundResource(Utilidades.getIdDrawable(MyListaDePaquetesConSeccionesActivity.this, "imagen_menu_elige_un_tema_cuerpo_completado"));
				} else {
					linearLayoutCadena.setBackgroundResource(Utilidades.getIdDrawable(MyListaDePaquetesConSeccionesActivity.this, "imagen_menu_elige_un_tema_cuerpo"));
				}
			}
			
			// Copy of the loop index for the listener, which runs after the loop ends.
			final int indice = indicePaquete;
			View.OnClickListener seleccionarPaquete = new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					// Closing the body first keeps the menu from staying open over the list being
					// reloaded.
					linearLayoutCuerpoAccedeAlTema.setVisibility(View.GONE);
					primerPaqueteSinCompletar = indice;
			    	cargarListado();
				}
			};
			linearLayoutCadena.setOnClickListener(seleccionarPaquete);
			utilidadesImagenesCaracter.mostrarCadenasConImagenesCaracter(linearLayoutCadena, "- "+this.paqueteMapas.get(indicePaquete)
					.getNombrePaquete()+".<br>", seleccionarPaquete);

			linearLayoutCuerpoAccedeAlTema.addView(linearLayoutCadena, new LinearLayout.LayoutParams(anchoTema, LinearLayout.LayoutParams.WRAP_CONTENT));
		}
		contenedorAccedeAlTema.addView(linearLayoutCuerpoAccedeAlTema, new LinearLayout.LayoutParams(anchoTema, LinearLayout.LayoutParams.WRAP_CONTENT));
    }
    
    /**
     * Asks for confirmation before wiping progress; cancelling leaves every state unchanged.
     */
    public void onClickReiniciarEstados() {
        DialogInterface.OnClickListener listenerReiniciar = new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int id) {
				reiniciarEstados();
			}
		};

		generarAlertOKCancel(getString(R.string.ComenzarJuego), getString(R.string.SeVaAreiniciarTodosLosTemas), -1, listenerReiniciar);
    }
    
    /**
     * Theme states are always reset; test states only when their table exists.
     */
    public void reiniciarEstados() {
    	TemaDAO temaDAO = new TemaDAO(this, parametrosApp);
        temaDAO.reiniciarEstados();

    	TemaTestDAO temaTestDao = new TemaTestDAO(this, parametrosApp);
        if (temaTestDao.existeTabla())
        	temaTestDao.reiniciarEstados();

        // finish followed by startActivity with the same intent recreates the screen, so onCreate
        // and onStart run again on the reset data.
        this.finish();
		startActivity(this.getIntent());
    }
    
	/**
	 * Opens a chosen test; the Tema from the adapter is reloaded by id so the extras carry the
	 * full record from the database.
	 */
	@Override
	public void accederFicha(Seccion seccion, Tema tema, Test test) {
		Map<String, Serializable> bundleExticher = new HashMap<String, Serializable>();

		TemaDAO temaDAO = new TemaDAO(this, parametrosApp);
		Tema temaCompleto = temaDAO.getTema(tema.getIdTema());
		
		bundleExticher.put("temaSeleccionado", temaCompleto);
		bundleExticher.put("testSeleccionado", test);
		bundleExticher.put("seccionSeleccionada", seccion);
		// The game also receives the ficha form of this section, theme and test.
		bundleExticher.put("fichaMapaSeleccionado", UtilPaqueteConSecciones.convierteTemaTestEnFicha(seccion, temaCompleto, test));

		// Goes to the intermediate screen when the section has a non-empty explanation or the app
		// always shows a previous screen; otherwise straight to the game class for the theme's
		// tipoJuego.
		ExplicacionesDAO explicacionesDAO = new ExplicacionesDAO(this);
		
		// Sin explicacion y sin pantalla anterior se carga directamente el juego.
		if (!explicacionesDAO.getExplicacion(seccion.getIdSeccion()).getTexto().equals("") || this.parametrosApp.isTienePantallaAnteriorDelJuego()) {
			cargarActivity(this, this.classDestinoVerActivityAnteriorDelJuego, bundleExticher, getString(R.string.cargando));
		} else {
			cargarActivity(this, mapaClasesActivity.get(temaCompleto.getTipoJuego()), bundleExticher, getString(R.string.cargando));			
		}
	}

	/**
	 * Opens the final exam as a special ficha whose text is the ExamenFinal string; unlike
	 * accederFicha, the Tema is passed as given without reloading it.
	 */
	@Override
	public void clickSimularExamen(Tema tema) {
	  	FichaMapa fichaMapa = new FichaMapa();
	  	fichaMapa.setFichaEspecial(true);
	  	fichaMapa.setTexto(this.getString(R.string.ExamenFinal));
		
		Map<String, Serializable> bundleExticher = new HashMap<String, Serializable>();
		bundleExticher.put("fichaMapaSeleccionado", fichaMapa);
		bundleExticher.put("temaSeleccionado", tema);
        
        // Uses the class registered under key 11 in mapaClasesActivity.
        cargarActivity(this, mapaClasesActivity.get(Integer.valueOf(11)), bundleExticher, getString(R.string.cargando));
	}

	/**
	 * Only informs the user; nothing is opened.
	 */
	@Override
	public void clickSimularExamenInactivo() {
        generarAlert(getString(R.string.ExamenFinalNoDisponible), this.getString(R.string.textoExamenFinalNoDisponible), -1, "Ok", null);
	}
	
	/**
	 * Each call creates a new adapter from the current paqueteMapas and sizes, so changed data or
	 * a new selection is shown without reusing the old adapter.
	 */
	public void cargarListado() {
    	try {    		
    		this.newAdpt = new MyListaDePaquetesConSeccionesListAdapter(this, parametrosApp, android.R.layout.simple_list_item_1, paqueteMapas,
    									parametrosMapaFichasFlotantes, tamanoFichaFlotante, tamanoIconos, margenIzquierdoOderecho, anchoPaquete, false);
    		
    		this.newAdpt.notifyDataSetChanged();
    		
    		setListAdapter(newAdpt);

    		metrics = new DisplayMetrics();  
    		getWindowManager().getDefaultDisplay().getMetrics(metrics);

    		// Scrolls to the package chosen in onStart or in the picker.
    		getListView().setSelection(this.primerPaqueteSinCompletar); 
    		
    	} catch (Exception e) {
    		// Any failure while building the list is only printed, and the method continues.
    		System.out.println(e.toString());
    	}
    	
    	// Outside the try so the loading indicator is stopped even when building the list fails.
    	pararCargando();
	}

	/**
	 * Lets the adapter and helpers use this activity as their Context.
	 */
	@Override
	public Context getContext() {
		return this;
	}
}
