/*
 * Builds a map screen of section cards, one per section, followed by an exam card, with lines
 * drawn between consecutive cards and buttons to go back, reset progress and switch view. The
 * onCreate overload with extra parameters stores the configuration, the class map and the sizes
 * derived from the screen width, and it must run before onStart, which clears the central layout
 * and rebuilds everything from the database on each visit. Cards call back into this activity
 * through accederFicha and the exam click methods, which choose the next activity from
 * mapaClasesActivity. onResume checks whether every topic is complete and offers a full reset,
 * which clears stored states and relaunches the same intent.
 */
package com.base.juegocuentos.activity;

import android.app.AlertDialog;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.net.Uri;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.base.juegocuentos.R;
import com.base.juegocuentos.bd.DatosFichaSeccionDAO;
import com.base.juegocuentos.bd.ExplicacionesDAO;
import com.base.juegocuentos.bd.SeccionDAO;
import com.base.juegocuentos.bd.TemaDAO;
import com.base.juegocuentos.bd.TemaTestDAO;
import com.base.juegocuentos.persistence.FichaMapa;
import com.base.juegocuentos.persistence.Linea;
import com.base.juegocuentos.persistence.LineaDibujada;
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
import java.util.Iterator;
import java.util.List;
import java.util.Map;

/**
 * The cards built here receive this activity as their context and callback target, so clicks on
 * topics and on the exam button come back to the overridden methods below.
 */
public class MyMapaFichasFlotantesPorSeccionesActivity extends MyActivity implements AccederFichaInterface{
	
	/**
	 * The rating prompt needs strictly more completed topics than this value, so with 5 it first
	 * appears at 6 completed topics.
	 */
	public final int NUMERO_TEMAS_REALIZADOS_PARA_MOSTRAR_VALORACION_APLICACION_GOOGLE_PLAY = 5;
	
	/**
	 * Loaded in cargarSecciones and read again by mostrarValoracionAplicacionGooglePlay to count
	 * completed topics, so it must be loaded first.
	 */
	private List<Seccion> secciones;
	/**
	 * Parallel to listaFichasSecciones: the same index holds a card's view and its FichaSeccion,
	 * and the last entry of both is the exam card.
	 */
	private List<View> listaViewFichaSeccion;
	private List<FichaSeccion> listaFichasSecciones;
	private TemaDAO temaDAO;

	private int anchoPantalla; 
	private int tamanoFichaFlotante;
	private int tamanoIconos;
	
	private int tamanoIconoVolverReiniciar;
	
	private int margenIzquierdoOderecho;
	private int margenSuperiorOInferior;
	
	/**
	 * Common card height, measured from the section with the most tests and the one with the most
	 * topics so every card gets the same height.
	 */
	private int alturaFichaSeccionBase;
	private RelativeLayout cuerpoCentral;

	/**
	 * Keyed by a topic's game type, and also looked up with the fixed keys used in the view switch
	 * and exam handlers.
	 */
	private Map<Integer, Class> mapaClasesActivity;
	private Class<?> classDestinoVerActivityAnteriorDelJuego;
	
	private UtilidadesImagenesCaracter utilidadesImagenesCaracterNombreSecciones;

	private ParametrosApp parametrosApp;
	private ParametrosMapaFichasFlotantes parametrosMapaFichasFlotantes;
	private ParametrosPlayServices parametrosPlayServices;
	private UtilidadesPlayServices utilidadesPlayServices;

	/**
	 * Stores the configuration and derives all sizes from the screen width; onStart depends on
	 * cuerpoCentral, the parameters and these sizes being set here.
	 */
	public void onCreate(Bundle savedInstanceState, ParametrosApp parametrosApp, 
			ParametrosMapaFichasFlotantes parametrosMapaFichasFlotantes, ParametrosPlayServices parametrosPlayServices,
			Map<Integer, Class> mapaClasesActivity, Class<?> classDestinoVerActivityAnteriorDelJuego){
		
		// Hides the status bar for this window, done before the layout is set.
		getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,  
			     WindowManager.LayoutParams.FLAG_FULLSCREEN);
		super.onCreate(savedInstanceState, parametrosApp);
		setContentView(R.layout.activity_mapa_vertical_juegos);
		
		this.parametrosApp = parametrosApp;
		this.parametrosMapaFichasFlotantes = parametrosMapaFichasFlotantes;
		this.parametrosPlayServices = parametrosPlayServices;
		
		// Built once here and reused by onStart and onResume for the availability, sign-in and
		// achievement checks.
		utilidadesPlayServices = new UtilidadesPlayServices(this, parametrosApp, parametrosPlayServices);
		
		this.mapaClasesActivity = mapaClasesActivity;
		this.classDestinoVerActivityAnteriorDelJuego = classDestinoVerActivityAnteriorDelJuego;
		
		temaDAO = new TemaDAO(this, parametrosApp);
		cuerpoCentral = (RelativeLayout) findViewById(R.id.cuerpoCentral);
		
		
		RelativeLayout baseFondo = (RelativeLayout) findViewById(R.id.baseFondo);
		baseFondo.setBackgroundResource(Utilidades.getIdDrawable(this, "fondo_mapa_fichas_flotantes"));
		
		this.anchoPantalla = getAnchoPantalla();
		// Every size follows from the width: with a width of 1080 the top icons are 72, a card is
		// 270 wide, the margins are 36 and 72, and tamanoIconos is 270 divided by the icons per
		// row plus 2.
		tamanoIconoVolverReiniciar = anchoPantalla / 15;
		
		tamanoFichaFlotante = anchoPantalla / 4;
		tamanoIconos = tamanoFichaFlotante / (FichaSeccion.NUMERO_ICONOS_TESTS_POR_FILA + 2);
		margenIzquierdoOderecho = tamanoIconoVolverReiniciar / 2;
		margenSuperiorOInferior = tamanoIconoVolverReiniciar;
	}
		
	@Override
	protected void onStart() {
		super.onStart();
		
		// onStart runs again each time the map comes back to the foreground, so the old buttons,
		// cards and lines are removed before everything is rebuilt from fresh database state;
		// without this they would pile up.
		cuerpoCentral.removeAllViews();
		
		generarBotonVolver();
		
		// The reset button is shown whenever Play Services is unavailable; when it is available,
		// the button appears only once the stored configuration says the game has been completed.
		if(utilidadesPlayServices.isGooglePlayServicesAvailable()){
			ConfiguracionActivityAcciones configuracionActivityAcciones = new ConfiguracionActivityAcciones(this, parametrosApp);
			if(configuracionActivityAcciones.isHaCompletadoElJuego()){
				generarBotonReiniciarEstados();
			}
		}
		else{
			generarBotonReiniciarEstados();
		}
		
		if(parametrosMapaFichasFlotantes.isMostrarCambioDePantalla()){
			generarBotonCambiarLaVista();
		}
		
		// Order matters: crearLineas reads card positions set by cargarSecciones, and the lines
		// are added to cuerpoCentral before dibujarSecciones, so the cards, added later, are drawn
		// on top of the line ends.
		cargarSecciones();
		
		crearLineas();
		
		dibujarSecciones();
		
		// Runs last because it counts completed topics in the sections just loaded.
		mostrarValoracionAplicacionGooglePlay();
	}
	
	@Override
	protected void onResume() {
		super.onResume();
		
		// Checked on every resume, so the completion dialog reappears until the player accepts and
		// the states are reset.
		if(temaDAO.estanTodosLosTemasCompletados()){
			
			// The achievement is unlocked only when Play Services parameters exist, a non-empty
			// achievement id is configured and the user is signed in.
			if(parametrosPlayServices != null && !parametrosPlayServices.getLogroJuegoCompletado().equals("") && utilidadesPlayServices.isUsuarioLogadoEnGooglePlayServices()){
				utilidadesPlayServices.setJuegoCompletado();
			
			}
			
			// Accepting the dialog resets all topic states through empezarMapa.
			DialogInterface.OnClickListener onClickListenerOK = new DialogInterface.OnClickListener() {
				@Override
				public void onClick(DialogInterface dialog, int id) {
					empezarMapa();
				}
			};
			EfectosImagen.crearEfectoFuegosArtificiales(this, anchoPantalla, altoPantalla);
			generarAlertOKCancel(getString(R.string.MapaCompletado), 
					getString(R.string.HasCompletadoConExitoTodosLosJuegosDelMapa), -1, onClickListenerOK);
		}
	}
	
	/**
	 * reiniciarEstados relaunches the same intent, so the new activity reads the cleared state
	 * from the database.
	 */
	public void empezarMapa(){
		reiniciarEstados();
	}
	
	/**
	 * Rebuilds both card lists from scratch, so a call always reflects the current database state.
	 */
	private void cargarSecciones() {
		listaViewFichaSeccion = new ArrayList<View>();
		listaFichasSecciones = new ArrayList<FichaSeccion>();
		
		DatosFichaSeccionDAO datosFichaSeccionDAO = new DatosFichaSeccionDAO(this);
		secciones = datosFichaSeccionDAO.getSecciones();
		
		Seccion seccionConMasTests = datosFichaSeccionDAO.getSeccionConMasTest(secciones);
		
		Seccion seccionConMasTemas = datosFichaSeccionDAO.getSeccionConMasTemas(secciones);
		
		// Probe card with height 0, used only to measure the common height before the real cards
		// are created.
		FichaSeccion fichaSeccion = new FichaSeccion(this, parametrosMapaFichasFlotantes, tamanoFichaFlotante, anchoPantalla, tamanoIconos, 0);
		
		alturaFichaSeccionBase = fichaSeccion.getAlturaFichaSeccion(seccionConMasTests, seccionConMasTemas);
		
		// Labels are numbered from 1 in section order, so a first section called Intro becomes "1.
		// Intro"; when this option is off the field is left unset and passed to
		// publicarFichaSeccion as it stands.
		if(parametrosMapaFichasFlotantes.isMostrarCadenasConImagenesCaracterEnMapaFichasFlotantes()){
			List<String> categoriasImagenesCaracter = new ArrayList<String>();
			for(int num=0; num<secciones.size(); num++){
				String categoriaImagen = (num+1) + ". " + secciones.get(num).getSeccion();
				categoriasImagenesCaracter.add(categoriaImagen);
			}
			utilidadesImagenesCaracterNombreSecciones = new UtilidadesImagenesCaracter(this, categoriasImagenesCaracter, tamanoFichaFlotante, false, 
					UtilidadesImagenesCaracter.TIPOCONTENTEDOR_PEQUENO);
		}
		
		
		// Each section gets its own card, placed by its index with the shared margins and appended
		// at the same index in both lists.
		for(int indice=0; indice<secciones.size(); indice++){
			fichaSeccion = new FichaSeccion(this, parametrosMapaFichasFlotantes, tamanoFichaFlotante, 
					anchoPantalla, tamanoIconos, alturaFichaSeccionBase);
			View view = UtilPaqueteConSecciones.publicarFichaSeccion(this, parametrosMapaFichasFlotantes, fichaSeccion, secciones.get(indice), 
					utilidadesImagenesCaracterNombreSecciones, tamanoFichaFlotante, tamanoIconos);
			
			List<Tema> temas = secciones.get(indice).getTemas();
			fichaSeccion.posicionarViewFichaSeccion(view, temas, indice, margenIzquierdoOderecho, margenSuperiorOInferior);
			
			listaViewFichaSeccion.add(view);
			listaFichasSecciones.add(fichaSeccion);
		}
		
		// The exam card is always appended after all sections, so both lists hold one more entry
		// than secciones.
		publicarFichaRealizarExamen();
	}

	/**
	 * Builds the exam card by hand from its own layout, reusing FichaSeccion for the frame, label,
	 * end and position, and adds it to both lists.
	 */
	public View publicarFichaRealizarExamen() {
		FichaSeccion fichaSeccion = new FichaSeccion(this, parametrosMapaFichasFlotantes, tamanoFichaFlotante, 
				anchoPantalla, tamanoIconos, alturaFichaSeccionBase);
		
		SeccionDAO seccionDAO = new SeccionDAO(this);
		
		// Final, because the active button's click listener captures it.
		final Tema tema = temaDAO.getTemaExamen();
		
		Seccion seccion = seccionDAO.getSeccion(tema.getIdSeccion());
		
		// The exam topic is added to its section so the frame, end and position computed below
		// account for it.
		seccion.addTema(tema);
		
		LayoutInflater layoutInflater = 
	            (LayoutInflater)getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		
		View view = layoutInflater.inflate(R.layout.ficha_seccion_examen, null);

        LinearLayout layoutMarcoSuperior = (LinearLayout) view.findViewById(R.id.layoutMarcoSuperior);
        fichaSeccion.setMarcoSuperior(seccion, layoutMarcoSuperior, true);

        LinearLayout layoutRotuloSeccion = (LinearLayout) view.findViewById(R.id.layoutRotuloSeccion);
        
        if(parametrosMapaFichasFlotantes.isMostrarCadenasConImagenesCaracterEnMapaFichasFlotantes()){
        	List<String> lista = Arrays.asList(seccion.getSeccion());
        	
        	UtilidadesImagenesCaracter utilidadesImagenesCaracterRotuloSeccion = new UtilidadesImagenesCaracter(this, lista, tamanoFichaFlotante, false, 
        			UtilidadesImagenesCaracter.TIPOCONTENTEDOR_PEQUENO);
        	
        	fichaSeccion.setRotuloSeccionConImagenesCaracter(layoutRotuloSeccion, utilidadesImagenesCaracterRotuloSeccion, seccion, seccion.getSeccion(), true);
        }
        else{
        	fichaSeccion.setRotuloSeccionConImagen(layoutRotuloSeccion, seccion, seccion.getSeccion(), true);
        }
        
        LinearLayout layoutCuerpoSeccion = (LinearLayout) view.findViewById(R.id.layoutCuerpoSeccion);
        // The body always uses the locked background; only the button changes with availability.
        layoutCuerpoSeccion.setBackgroundResource(Utilidades.getIdDrawable(this, "iconos_elige_tema_medio_bloqueado"));
        
        String nombreIconoBoton = null;
        Button buttonRealizarExamen = (Button) view.findViewById(R.id.buttonRealizarExamen);
        // Availability is read each time the card is built, so it is updated on every onStart.
        if(isSimularExamenDisponible()){
	        EfectosImagen.efectoVibracion(buttonRealizarExamen, 5);
	        
	        buttonRealizarExamen.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View view) {
					clickSimularExamen(tema);
				}
			});
	        
	        nombreIconoBoton = "boton_simular_examen_activo";
        }
        else{
        	nombreIconoBoton = "boton_simular_examen_inactivo";
        	buttonRealizarExamen.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View view) {
					clickSimularExamenInactivo();
				}
        	});
        }
        
        
        buttonRealizarExamen.setBackgroundResource(Utilidades.getIdDrawable(this, nombreIconoBoton));
        // The button is twice the icon size in both directions: with tamanoIconos 45 it is 90 by
        // 90.
        LinearLayout.LayoutParams layoutParamsRealizarExamen = new LinearLayout.LayoutParams(tamanoIconos*2, tamanoIconos*2);
        buttonRealizarExamen.setLayoutParams(layoutParamsRealizarExamen);
        
        
        LinearLayout layoutFinSeccion = (LinearLayout) view.findViewById(R.id.layoutFinSeccion);
        fichaSeccion.setFinSeccion(seccion, layoutFinSeccion, true);

        LinearLayout layoutMarcoInferior = (LinearLayout) view.findViewById(R.id.layoutMarcoInferior);
        fichaSeccion.setMarcoInferior(seccion, layoutMarcoInferior);
        
        // Takes the slot after the last section: with 4 sections the exam card is positioned as
        // index 4.
        fichaSeccion.posicionarViewFichaSeccion(view, seccion.getTemas(), secciones.size(), margenIzquierdoOderecho, margenSuperiorOInferior);
		
		listaViewFichaSeccion.add(view);
		listaFichasSecciones.add(fichaSeccion);
		
		return view;
	}

	/**
	 * Adds the card views in list order, which is also the order used to link them with lines.
	 */
	private void dibujarSecciones(){
		for(View fichaSeccion : listaViewFichaSeccion){
			cuerpoCentral.addView(fichaSeccion);
		}
	}
	
	/**
	 * Re-reads the topic by id so the extras carry its current stored state rather than the copy
	 * held by the card.
	 */
	@Override
	public void accederFicha(Seccion seccion, Tema tema, Test test){
		Map<String, Serializable> extrasIntent = new HashMap<String, Serializable>();
		
		Tema temaActualizado = temaDAO.getTema(tema.getIdTema());
		
		extrasIntent.put("temaSeleccionado", temaActualizado);
		extrasIntent.put("testSeleccionado", test);
		extrasIntent.put("seccionSeleccionada", seccion);
		
		FichaMapa fichaMapa = UtilPaqueteConSecciones.convierteTemaTestEnFicha(seccion, temaActualizado, test);
		extrasIntent.put("fichaMapaSeleccionado", fichaMapa);
		
		ExplicacionesDAO explicacionesDAO = new ExplicacionesDAO(this);
		// When the explanations table exists, the game opens directly only if this section's
		// explanation text is empty and the app has no pre-game screen; otherwise the pre-game
		// class opens. Without the table, only the pre-game flag decides.
		if(explicacionesDAO.existeTabla()){
			if(explicacionesDAO.getExplicacion(seccion.getIdSeccion()).getTexto().equals("") && !parametrosApp.isTienePantallaAnteriorDelJuego()){
				// The game activity is chosen by the topic's game type.
				this.cargarActivity(this, this.mapaClasesActivity.get(temaActualizado.getTipoJuego()), extrasIntent, this.getString(R.string.cargando));
			}
			else{
				this.cargarActivity(this, this.classDestinoVerActivityAnteriorDelJuego, extrasIntent, this.getString(R.string.cargando));
			}
		}
		else{
			if(parametrosApp.isTienePantallaAnteriorDelJuego()){
				this.cargarActivity(this, this.classDestinoVerActivityAnteriorDelJuego, extrasIntent, this.getString(R.string.cargando));
			}
			else{
				this.cargarActivity(this, this.mapaClasesActivity.get(temaActualizado.getTipoJuego()), extrasIntent, this.getString(R.string.cargando));
			}
		}
	}

	/**
	 * Square button of one icon size in the top-left corner, 5 pixels from each edge; it closes
	 * the map.
	 */
	private void generarBotonVolver(){
		Button buttonVolver = new Button(this);
		buttonVolver.setBackgroundResource(R.drawable.icono_volver);
		buttonVolver.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				 finish();
			}
		});
		cuerpoCentral.addView(buttonVolver);
		RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
		layoutParams.addRule(RelativeLayout.ALIGN_PARENT_LEFT,  RelativeLayout.TRUE) ;
		layoutParams.addRule(RelativeLayout.ALIGN_PARENT_TOP, RelativeLayout.TRUE);
		layoutParams.width = tamanoIconoVolverReiniciar;
		layoutParams.height = tamanoIconoVolverReiniciar;
		layoutParams.leftMargin = 5;
		layoutParams.topMargin = 5;
		buttonVolver.setLayoutParams(layoutParams);
		buttonVolver.requestLayout();
	}
	
	/**
	 * Three icons wide and one high, aligned to the right by a computed left margin: at width 1080
	 * the button is 216 wide and the margin is 1080 - 216 - 5 = 859.
	 */
	private void generarBotonReiniciarEstados(){
		Button buttonReiniciarEstados = new Button(this);
		buttonReiniciarEstados.setBackgroundResource(Utilidades.getIdDrawable(this, "icono_volver_a_empezar"));
		buttonReiniciarEstados.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				 onClickReiniciarEstados();
			}
		});
		cuerpoCentral.addView(buttonReiniciarEstados);
		RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
		layoutParams.addRule(RelativeLayout.ALIGN_PARENT_LEFT,  RelativeLayout.TRUE) ;
		layoutParams.addRule(RelativeLayout.ALIGN_PARENT_TOP, RelativeLayout.TRUE);
		layoutParams.width = tamanoIconoVolverReiniciar * 3;
		layoutParams.height = tamanoIconoVolverReiniciar;
		layoutParams.leftMargin = this.anchoPantalla - layoutParams.width - 5;
		layoutParams.topMargin = 5;
		buttonReiniciarEstados.setLayoutParams(layoutParams);
		buttonReiniciarEstados.requestLayout();
	}
	
	/**
	 * Same width and column as the reset button, one icon height plus 10 pixels lower (82 at width
	 * 1080) so it sits below it.
	 */
	private void generarBotonCambiarLaVista(){
		Button buttonCambiarLaVista = new Button(this);
		buttonCambiarLaVista.setBackgroundResource(Utilidades.getIdDrawable(this, "icono_cambiar_la_vista_por_grupo_de_temas"));
		buttonCambiarLaVista.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				ConfiguracionActivityAcciones configuracionActivityAcciones = 
						new ConfiguracionActivityAcciones(MyMapaFichasFlotantesPorSeccionesActivity.this, parametrosApp);
				// The stored view preference is changed before this screen closes and the class
				// under the fixed key is opened.
				configuracionActivityAcciones.cambiarVistaFichasFlotantes();
				finish();
				cargarActivity(MyMapaFichasFlotantesPorSeccionesActivity.this, mapaClasesActivity.get(Integer.valueOf(10001)), getString(R.string.cargando));
			}
		});
		cuerpoCentral.addView(buttonCambiarLaVista);
		RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
		layoutParams.addRule(RelativeLayout.ALIGN_PARENT_LEFT,  RelativeLayout.TRUE) ;
		layoutParams.addRule(RelativeLayout.ALIGN_PARENT_TOP, RelativeLayout.TRUE);
		layoutParams.width = tamanoIconoVolverReiniciar * 3;
		layoutParams.height = tamanoIconoVolverReiniciar;
		layoutParams.leftMargin = this.anchoPantalla - layoutParams.width - 5;
		layoutParams.topMargin = tamanoIconoVolverReiniciar + 10;
		buttonCambiarLaVista.setLayoutParams(layoutParams);
		buttonCambiarLaVista.requestLayout();
	}
	
	/**
	 * Asks for confirmation first; states are reset only when the player accepts.
	 */
	public void onClickReiniciarEstados(){
		DialogInterface.OnClickListener onClickListenerOK = new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int id) {
				reiniciarEstados();
			}
		};
		generarAlertOKCancel(getString(R.string.ComenzarJuego), 
				getString(R.string.SeVaAreiniciarTodosLosTemas), -1, onClickListenerOK);
	}
	
	
	/**
	 * Topic states are always cleared, test states only when their table exists; finishing and
	 * starting getIntent() reopens the map with the same extras.
	 */
	public void reiniciarEstados(){
		temaDAO.reiniciarEstados();
		
		TemaTestDAO temaTestDAO = new TemaTestDAO(this, parametrosApp);
		if(temaTestDAO.existeTabla()){
			temaTestDAO.reiniciarEstados();
		}
		finish();
		startActivity(getIntent());
	}
	
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			return super.onKeyDown(keyCode, event);
		}
		return super.onKeyDown(keyCode, event);
	}

	/**
	 * Draws one line per pair of consecutive cards, so n cards give n - 1 lines, the last one
	 * joining the final section to the exam card; the list is never empty because the exam card is
	 * always added.
	 */
	private void crearLineas(){
		int alturaGlobal = this.listaFichasSecciones.get(this.listaFichasSecciones.size()-1).getPosicionBotton();
		
		// One shared full-width overlay whose height reaches the bottom of the last card, so every
		// line view covers the whole map and uses the same coordinates as the card positions.
		RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, 
				RelativeLayout.LayoutParams.WRAP_CONTENT);
		layoutParams.addRule(RelativeLayout.ALIGN_PARENT_LEFT,  RelativeLayout.TRUE) ;
		layoutParams.addRule(RelativeLayout.ALIGN_PARENT_TOP, RelativeLayout.TRUE);
		layoutParams.leftMargin = 0;
		layoutParams.topMargin = 0;
		layoutParams.width = anchoPantalla;
		layoutParams.height = alturaGlobal;
		
		for(int numLineaDibujar=0; numLineaDibujar<this.listaFichasSecciones.size()-1; numLineaDibujar++){
			int puntoInicioX = -1;
			int puntoInicioY = -1;
			int puntoFinalX = -1;
			int puntoFinalY = -1;
			
			// The link shape repeats every five cards; for example, the line from card 7 uses case
			// 7 % 5 = 2.
			int numLinea = numLineaDibujar % 5; 
			if(numLinea == 0){
				// Case 0 runs horizontally from the card's right edge to the next card's left edge
				// at the first card's mid-height; the 5-pixel offsets keep line ends off the card
				// borders.
				puntoInicioX = this.listaFichasSecciones.get(numLineaDibujar).getPosicionRight()+5;
				puntoInicioY = this.listaFichasSecciones.get(numLineaDibujar).getPosicionMitadAltura();
				puntoFinalX = this.listaFichasSecciones.get(numLineaDibujar+1).getPosicionLeft()-5;
				puntoFinalY = this.listaFichasSecciones.get(numLineaDibujar).getPosicionMitadAltura();
			}
			else if(numLinea == 1){
				// Case 1 starts at the right edge at one third of the card's height and ends at
				// the top centre of the next card.
				puntoInicioX = this.listaFichasSecciones.get(numLineaDibujar).getPosicionRight()+5;
				puntoInicioY = this.listaFichasSecciones.get(numLineaDibujar).getPosicionUnTercioAltura();
				puntoFinalX = this.listaFichasSecciones.get(numLineaDibujar+1).getPosicionMitadAnchura();
				puntoFinalY = this.listaFichasSecciones.get(numLineaDibujar+1).getPosicionTop();
			}
			else if(numLinea == 2){
				// Case 2 starts at the bottom centre and ends at the next card's right edge at its
				// mid-height.
				puntoInicioX = this.listaFichasSecciones.get(numLineaDibujar).getPosicionMitadAnchura();
				puntoInicioY = this.listaFichasSecciones.get(numLineaDibujar).getPosicionBotton();
				puntoFinalX = this.listaFichasSecciones.get(numLineaDibujar+1).getPosicionRight()+5;
				puntoFinalY = this.listaFichasSecciones.get(numLineaDibujar+1).getPosicionMitadAltura();
			}
			else if(numLinea == 3){
				// Case 3 runs horizontally leftwards from the card's left edge to the next card's
				// right edge at the first card's mid-height.
				puntoInicioX = this.listaFichasSecciones.get(numLineaDibujar).getPosicionLeft()-5;
				puntoInicioY = this.listaFichasSecciones.get(numLineaDibujar).getPosicionMitadAltura();
				puntoFinalX = this.listaFichasSecciones.get(numLineaDibujar+1).getPosicionRight()+5;
				puntoFinalY = this.listaFichasSecciones.get(numLineaDibujar).getPosicionMitadAltura();
			}
			else if(numLinea == 4){
				// Case 4 runs from the bottom centre of the card to the top centre of the next
				// one.
				puntoInicioX = this.listaFichasSecciones.get(numLineaDibujar).getPosicionMitadAnchura();
				puntoInicioY = this.listaFichasSecciones.get(numLineaDibujar).getPosicionBotton();
				puntoFinalX = this.listaFichasSecciones.get(numLineaDibujar+1).getPosicionMitadAnchura();
				puntoFinalY = this.listaFichasSecciones.get(numLineaDibujar+1).getPosicionTop();
			}
			
			Linea linea = new Linea(puntoInicioX, puntoInicioY, puntoFinalX, puntoFinalY);
			
			LineaDibujada lineaDibujada = new LineaDibujada(this, linea);
			lineaDibujada.setColor(Color.BLACK);
			lineaDibujada.setStrokeWidth(10);
			lineaDibujada.setLayoutParams(layoutParams);
			cuerpoCentral.addView(lineaDibujada);
		}
	}
	
	@Override
	public void clickSimularExamen(Tema tema){
		FichaMapa fichaMapa = new FichaMapa();
		fichaMapa.setFichaEspecial(true);
		fichaMapa.setTexto(getString(R.string.ExamenFinal));
		
		Map<String, Serializable> extrasIntent = new HashMap<String, Serializable>();
		extrasIntent.put("fichaMapaSeleccionado", fichaMapa);
		extrasIntent.put("temaSeleccionado", tema);
		
		this.cargarActivity(this, mapaClasesActivity.get(Integer.valueOf(11)), extrasIntent, this.getString(R.string.cargando));
	}

	@Override
	public void clickSimularExamenInactivo() {
		this.generarAlert(getString(R.string.ExamenFinalNoDisponible), 
				getString(R.string.textoExamenFinalNoDisponible), -1, "Ok", false, null);
	}
	
	/**
	 * Delegates to temaDAO; called while building the exam card to pick the active or inactive
	 * button.
	 */
	public boolean isSimularExamenDisponible(){
		return temaDAO.isSimularExamenDisponible();
	}
	
	/**
	 * Shown at most once: it runs only while the stored count is 0, and the count is raised and
	 * saved as soon as the dialog opens, whatever the player answers.
	 */
	private void mostrarValoracionAplicacionGooglePlay(){
		ConfiguracionActivityAcciones configuracionActivityAcciones = new ConfiguracionActivityAcciones(this, parametrosApp);
		
		int numeroVisualizacionesMensajePuntuaciones = configuracionActivityAcciones.getNumeroVisualizacionesMensajePuntuaciones();
		
		if(numeroVisualizacionesMensajePuntuaciones == 0){
			int numeroTestsRealizados = 0;
			
			// Counts completed topics over all loaded sections; the exam topic is added to a
			// separate Seccion object, not to these.
			Iterator<Seccion> iteratorSecciones = secciones.iterator();
			while(iteratorSecciones.hasNext()){
				Seccion seccion = iteratorSecciones.next();
				Iterator<Tema> iteratorTemas = seccion.getTemas().iterator();
				while(iteratorTemas.hasNext()){
					Tema t = iteratorTemas.next();
					// estado 2: tema completado
					if(t.getEstado().intValue() == 2){
						numeroTestsRealizados++;
					}
				}
			}
			
			if(numeroTestsRealizados > NUMERO_TEMAS_REALIZADOS_PARA_MOSTRAR_VALORACION_APLICACION_GOOGLE_PLAY){
				AlertDialog.Builder builder = new AlertDialog.Builder(this);
		        builder.setMessage(getString(R.string.QuieresValorarNuestraAplicacionEnGooglePlay))
		               .setCancelable(false)
		               .setPositiveButton(getString(R.string.ValeIrAgooglePlay), new DialogInterface.OnClickListener() {
		                   public void onClick(DialogInterface dialog, int id) {
		                        dialog.cancel();
		                        // The market: URI opens this app's store page, chosen by package
		                        // name, where a store is installed.
		                        try {
		                        	startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" + getPackageName())));
		                        } catch (ActivityNotFoundException e) {
		                        	System.out.println("No hay tienda de aplicaciones: " + e);
		                        }
		                   }
		               })
		               .setNegativeButton(getString(R.string.AhoraNo), new DialogInterface.OnClickListener() {
		                   public void onClick(DialogInterface dialog, int id) {
		                        dialog.cancel();
		                   }
		               });
		        AlertDialog alert = builder.create();
		        alert.show();
		        numeroVisualizacionesMensajePuntuaciones++;
		        configuracionActivityAcciones.setNumeroVisualizacionesMensajePuntuaciones(numeroVisualizacionesMensajePuntuaciones);
			}
		}
		
	}

	@Override
	public Context getContext() {
		return this;
	}
}
