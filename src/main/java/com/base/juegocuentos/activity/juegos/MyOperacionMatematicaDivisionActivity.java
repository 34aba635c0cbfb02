/*
 * Runs a long-division exercise. Each question from listaPreguntas becomes an
 * OperacionMatematicaDivision. The dividend and divisor are drawn as image cells, and the quotient
 * and four remainder rows are drawn as blank drop targets. Digit buttons are dragged onto those
 * targets. onResume calls cargarPregunta, which rebuilds the whole screen for the current
 * question. The check button compares every filled cell with getTodosLosCaracteres, records a hit
 * or a miss in examen, and after a right answer loads the next question once a one-second
 * animation ends. The answer and draggable cell lists are shared state, and views find their
 * entries by index strings stored in their tags.
 */
package com.base.juegocuentos.activity.juegos;

import android.content.ClipData;
import android.content.res.Configuration;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.view.DragEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.View.DragShadowBuilder;
import android.view.View.OnClickListener;
import android.view.View.OnDragListener;
import android.view.View.OnTouchListener;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;
import android.widget.LinearLayout;
import android.widget.ScrollView;

import com.base.juegocuentos.R;
import com.base.juegocuentos.activity.ConfiguracionActivityAcciones;
import com.base.juegocuentos.persistence.BotonCaracter;
import com.base.juegocuentos.persistence.BotonNumero;
import com.base.juegocuentos.persistence.CasillaCaracter;
import com.base.juegocuentos.persistence.OperacionMatematicaDivision;
import com.base.juegocuentos.persistence.PersonajeJuego;
import com.base.juegocuentos.util.PanelesLayout;
import com.base.juegocuentos.util.ParametrosApp;
import com.base.juegocuentos.util.ParametrosPlayServices;
import com.base.juegocuentos.util.Utilidades;
import com.base.juegocuentos.util.UtilidadesImagenesCaracter;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * Fields such as examen, listaPreguntas, anchoPantalla, altoPantalla, parametrosApp and soundPool
 * are used here but not declared, so they come from the parent class hierarchy.
 */
public class MyOperacionMatematicaDivisionActivity extends MyJuegoActivity {


	
	/**
	 * Each of these rows receives one square image cell per character of its number; rows with an
	 * empty string are hidden.
	 */
	private LinearLayout stackPanelDividendo;
	private LinearLayout stackPanelDivisor;
	private LinearLayout stackPanelCociente;
	private LinearLayout stackPanelResto01;
	private LinearLayout stackPanelResto02;
	private LinearLayout stackPanelResto03;
	private LinearLayout stackPanelResto04;
	/**
	 * The bar under the quotient; its width is set per question in generarLineaNegraHorizontal.
	 */
	private LinearLayout stackPanelLineaNegraHorizontal;
	/**
	 * The draggable digit buttons are split between these two rows by the parity of their position
	 * in botonNumero's list.
	 */
	private LinearLayout stackPanelNumerosAMover01;
	private LinearLayout stackPanelNumerosAMover02;
	private LinearLayout linearLayoutComprobar;
	
	/**
	 * Side length in pixels of every cell, recomputed for each question by calculaTamanoBoton; the
	 * margin is a twentieth of it.
	 */
	private int tamanoBoton;
	private int tamanoMargenBoton;
	private int tamanoPersonaje;
	/**
	 * Upper limit for tamanoBoton, a seventh of the screen height, so short numbers do not produce
	 * huge cells.
	 */
	private int tamanoBotonPorDefecto;
	private ScrollView scrollview;
	
	private OperacionMatematicaDivision operacionMatematicaDivision;
	/**
	 * Maps characters to image names and supplies the set of draggable digits; a new instance is
	 * made for each question.
	 */
	private BotonNumero botonNumero ;
	/**
	 * Answer cells in tag order, so the cell tagged "i" sits at position i; rebuilt empty by
	 * vaciarPantalla.
	 */
	private List<CasillaCaracter> casillasCaracteresRespuesta;	
	/**
	 * Draggable buttons, where position equals the parsed tag; setCasilla reads the digit and
	 * image from here.
	 */
	private List<CasillaCaracter> casillasCaracteresAmover;



	/** Called when the activity is first created. */
	public void onCreate(Bundle savedInstanceState, ParametrosApp parametrosApp, List<PersonajeJuego> personajesJuegos, ParametrosPlayServices parametrosPlayServices) {
		super.onCreate(savedInstanceState, parametrosApp, personajesJuegos, this, this);

		// Must run before the findViewById calls below, which would otherwise return null.
		setContentView(R.layout.activity_operacion_matematica_division);
		this.parametrosPlayServices = parametrosPlayServices;
		scrollview = (ScrollView) findViewById(R.id.ScrlView);

		stackPanelDividendo = (LinearLayout) findViewById(R.id.stackPanelDividendo);
		stackPanelDivisor = (LinearLayout) findViewById(R.id.stackPanelDivisor);
		stackPanelCociente = (LinearLayout) findViewById(R.id.stackPanelCociente);
		stackPanelResto01 = (LinearLayout) findViewById(R.id.stackPanelResto01);
		stackPanelResto02 = (LinearLayout) findViewById(R.id.stackPanelResto02);
		stackPanelResto03 = (LinearLayout) findViewById(R.id.stackPanelResto03);
		stackPanelResto04 = (LinearLayout) findViewById(R.id.stackPanelResto04);
		stackPanelLineaNegraHorizontal = (LinearLayout) findViewById(R.id.stackPanelLineaNegraHorizontal);
		
		stackPanelNumerosAMover01 = (LinearLayout) findViewById(R.id.stackPanelNumerosAMover01);
		stackPanelNumerosAMover02 = (LinearLayout) findViewById(R.id.stackPanelNumerosAMover02);		
		linearLayoutComprobar = (LinearLayout) findViewById(R.id.linearLayoutComprobar);			
		
		// For example, a screen height of 1920 gives a cap of 274 pixels.
		tamanoBotonPorDefecto = altoPantalla / 7;

		cargarDatosIntent();
		setParametrosJuego();
		//Comenzamos el juego
		examen.setNumeroPreguntaActual(0);
		// The counter starts at 0; the welcome branch below raises it to 1, and cargarPregunta
		// reads listaPreguntas at counter minus one, so the first question is index 0.
		examen.reiniciarPreguntasAcertadasFalladas();

		// The size passed to ajustarPosicionAlViewEnLaParteDeAbajo when the start button is
		// pressed.
		tamanoPersonaje = anchoPantalla/5;

		// Only a fresh start shows the welcome panel and advances the counter; after recreation
		// onRestoreInstanceState adjusts the counter instead.
		if (savedInstanceState == null) {

			//Pantalla de inicio
			OnClickListener clickListenerComenzar = new OnClickListener()
			{
				@Override
				public void onClick(View v) 
				{
					// Pressing start only moves the content and shows the characters; the question
					// itself is already built by onResume.
					ajustarPosicionAlViewEnLaParteDeAbajo(tamanoPersonaje);
					modificarVisibilidadPersonajes(View.VISIBLE);
				}
			};


			isOrientationPortrait = getResources().getConfiguration().orientation == Configuration.ORIENTATION_PORTRAIT;

			int idImageResources = Utilidades.getIdDrawable(this,parametrosApp.getNombreImagenIconoMensajeBienvenidaPreguntas());
			PanelesLayout.mostrarPanelLayout(this, this, titulo.toUpperCase(), getMensajeBienvenida(examen), getString(R.string.Comenzar), isOrientationPortrait, anchoPantalla, altoPantalla, idImageResources, clickListenerComenzar, isModoNocturno);
			// Raises the counter from 0 to 1 so the first cargarPregunta has a valid index.
			examen.aumentarNumeroPregunta();
		}


	}


	@Override
	public void onResume() {
		super.onResume();
		// The question is rebuilt on every resume, so vaciarPantalla discards any digits placed
		// before the pause.
		cargarPregunta();

	}

	@Override
	public void onWindowFocusChanged(boolean hasFocus) 
	{

		super.onWindowFocusChanged(hasFocus);
		// Characters are hidden on every focus change, including the first one after the layout
		// appears.
		modificarVisibilidadPersonajes(View.INVISIBLE);
		// The flag makes the star targets publish only once per activity instance, although focus
		// changes many times.
		if (!estanPublicadasLasEstrellasAencontrar)
		{
			publicarEstrellasAencontrar(buttonEstrellitas, examen.getNumeroPreguntasAacertarParaAprobar(), examen.getNumeroPreguntasAfallarParaSuspender());
			estanPublicadasLasEstrellasAencontrar = true;
		}
		// Instructions appear only when parametrosApp enables the difficulty setting.
		if (parametrosApp.isVerConfiguracionTantoPorCientoDePreguntasAacertarParaAprobar())
		{
			panelInstrucciones.publicarInstrucciones(anchoPantalla/10, anchoPantalla/15, capaContenido, getString(R.string.InstruccionesEscogeNivelDeDificultad),  3);
		}

	}

	/**
	 * Rebuilds the screen for the question whose 1-based number is held by examen. Sizing runs
	 * before any cell is generated, and the answer rows are created quotient first, then
	 * remainders 1 to 4.
	 */
	private void cargarPregunta() {
		reiniciarPantalla();   
		// With 10 questions and the counter at 11, 10 - 11 = -1 is below zero, so the exam ends;
		// at 10 the result is 0 and question 10 still loads.
		if (!examen.isTerminado() && ((examen.getNumeroPreguntas()) - examen.getNumeroPreguntaActual()) < 0)
			terminar();

		// Checked again after the possible terminar call, so the board is built only while the
		// exam is still open.
		if (!examen.isTerminado()){

			vaciarPantalla();
			pregunta = listaPreguntas.get(examen.getNumeroPreguntaActual()-1);
			operacionMatematicaDivision = new OperacionMatematicaDivision(pregunta);
			// A fresh BotonNumero is created for each question, and crearBotonesTyping must run
			// before generarBotonAmover reads getBotonesTotales.
			botonNumero = new BotonNumero();
			botonNumero.crearBotonesTyping();

			// Must come before any generar call, because generarBotonLetra and
			// generarLineaNegraHorizontal read tamanoBoton and tamanoMargenBoton.
			calculaTamanoBoton();
			setDimensionesPantalla();
			setBarraTitulo();
			generarDividendo();
			generarDivisor();
			this.generarCaracteresCociente(operacionMatematicaDivision.getCociente(), stackPanelCociente);
			this.generarCaracteresResto(operacionMatematicaDivision.getResto(1), stackPanelResto01);
			this.generarCaracteresResto(operacionMatematicaDivision.getResto(2), stackPanelResto02);
			this.generarCaracteresResto(operacionMatematicaDivision.getResto(3), stackPanelResto03);
			this.generarCaracteresResto(operacionMatematicaDivision.getResto(4), stackPanelResto04);
			generarLineaNegraHorizontal();
			
			generarBotonAmover();
			generarBotonComprobar();
			

			// Posting defers the scroll until after the new cells are laid out, so fullScroll
			// works on the new content height.
			scrollview.post(new Runnable() {

				@Override
				public void run() {
					scrollview.fullScroll(View.FOCUS_UP);

				}
			});		
		}
	}

	/**
	 * Replacing both lists restarts every tag at 0 for the new question; if the old lists were
	 * kept, caracterInicioGeneracion would start after the previous question's cells and the tags
	 * would no longer match getTodosLosCaracteres.
	 */
	private void vaciarPantalla() {

		stackPanelDividendo.removeAllViews();
		stackPanelDivisor.removeAllViews();
		stackPanelCociente.removeAllViews();
		stackPanelResto01.removeAllViews();
		stackPanelResto02.removeAllViews();
		stackPanelResto03.removeAllViews();
		stackPanelResto04.removeAllViews();
		
		casillasCaracteresRespuesta = new ArrayList<CasillaCaracter>();
		stackPanelNumerosAMover01.removeAllViews();
		stackPanelNumerosAMover02.removeAllViews();
		casillasCaracteresAmover = new ArrayList<CasillaCaracter>();
		
	}
	
	/**
	 * Dividend cells get no tag and no listener, so they display digits but never accept drops.
	 */
	private void generarDividendo() 
	{
		for(int i = 0; i< operacionMatematicaDivision.getDividendo().length(); i++)
		{
			generarBotonLetra(botonNumero.getNombreImagenBoton(""+operacionMatematicaDivision.getDividendo().charAt(i)), stackPanelDividendo);
		}
	}
	
	private void generarDivisor() 
	{
		for(int i = 0; i< operacionMatematicaDivision.getDivisor().length(); i++)
		{
			generarBotonLetra(botonNumero.getNombreImagenBoton(""+operacionMatematicaDivision.getDivisor().charAt(i)), stackPanelDivisor);
		}
	}
	
	/**
	 * A character that converts to "x" becomes a gap cell with no tag and no list entry. Every
	 * other character becomes a blank drop target. For example, with 0 earlier cells and only the
	 * first of three characters converting to "x", the row holds a gap and then cells tagged "0"
	 * and "1".
	 */
	private void generarCaracteresCociente(String palabra, LinearLayout stackPanelPalabra) 
	{
		int caracterInicioGeneracion = casillasCaracteresRespuesta.size();
		if (palabra.length() > 0)
		{
			stackPanelPalabra.setVisibility(View.VISIBLE);
			int indice = 0;
			for(int i = 0; i< palabra.length(); i++)
			{
				String caracter = BotonCaracter.convierteClaveACaracter(BotonCaracter.convierteGrupoLetrasEnClave(""+palabra.charAt(i)));				
				String nombreImagenNumero = "letra_"+BotonCaracter.ESPACIO_EN_BLANCO;
				if (caracter.equals("x"))
				{
					generarBotonLetra("generar_hueco", stackPanelPalabra);
				}else
				{
					LinearLayout layout = generarBotonLetra(nombreImagenNumero, stackPanelPalabra);
					// The tag is a running index across all answer cells, not just the cells of
					// this panel. caracterInicioGeneracion is the number of cells created by
					// earlier panels, so the quotient cells come first, then remainders 1 to 4 in
					// order.
					// comprobarRespuesta compares cell i with character i of
					// getTodosLosCaracteres(), so that string must follow the same order.
					layout.setTag("" + (indice + caracterInicioGeneracion));
					layout.setOnDragListener(new MyDragListener());	
		    		layout.bringToFront();

					casillasCaracteresRespuesta.add(new CasillaCaracter(layout, nombreImagenNumero, ""));
					indice++;
				}							
			}
		}
		else
		{
			// GONE, unlike INVISIBLE, lets an empty row take no space in the layout.
			stackPanelPalabra.setVisibility(View.GONE);
		}
	}
	
	/**
	 * Builds a remainder row by the same rules as the quotient row, with gap cells for "x" and
	 * tagged blank drop targets for everything else.
	 */
	private void generarCaracteresResto(String palabra, LinearLayout stackPanelPalabra) 
	{
		int caracterInicioGeneracion = casillasCaracteresRespuesta.size();
		if (palabra.length() > 0)
		{
			stackPanelPalabra.setVisibility(View.VISIBLE);
			int indice = 0;
			for(int i = 0; i< palabra.length(); i++)
			{
				String caracter = BotonCaracter.convierteClaveACaracter(BotonCaracter.convierteGrupoLetrasEnClave(""+palabra.charAt(i)));				
				String nombreImagenNumero = "letra_"+BotonCaracter.ESPACIO_EN_BLANCO;
				if (caracter.equals("x"))
				{
					generarBotonLetra("generar_hueco", stackPanelPalabra);
				}else
				{
					LinearLayout layout = generarBotonLetra(nombreImagenNumero, stackPanelPalabra);
					// Same running index as the quotient cells. Because caracterInicioGeneracion
					// is read before this panel is filled, the indices continue from the previous
					// panel without gaps.
					layout.setTag("" + (indice + caracterInicioGeneracion));
					layout.setOnDragListener(new MyDragListener());	
		    		layout.bringToFront();

					casillasCaracteresRespuesta.add(new CasillaCaracter(layout, nombreImagenNumero, ""));
					indice++;
				}							
			}
		}
		else
		{
			stackPanelPalabra.setVisibility(View.GONE);
		}
	}
	
	private void generarLineaNegraHorizontal() 
	{
		LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) stackPanelLineaNegraHorizontal.getLayoutParams();
		// Each cell takes its side plus both side margins. With tamanoBoton 98 and margin 4, that
		// is 106 pixels per cell, so a three-character quotient gives a 318-pixel line; gap
		// characters count too because the string length is used.
		params.width = (tamanoBoton + (tamanoMargenBoton * 2)) * operacionMatematicaDivision.getCociente().length();
		stackPanelLineaNegraHorizontal.setLayoutParams(params);
		stackPanelLineaNegraHorizontal.requestLayout();
		stackPanelLineaNegraHorizontal.setVisibility(View.VISIBLE);
	}
	
	/**
	 * Creates one square cell showing the named drawable and returns it so callers can tag it.
	 */
	private LinearLayout generarBotonLetra(String nombreImagen, LinearLayout stackPanelAsignar) 
	{
		LinearLayout layout = new LinearLayout(this);
		layout.setBackgroundResource(Utilidades.getIdDrawable(this, nombreImagen));

		// The view is added before its layout params are read, because adding it to the
		// LinearLayout gives it LinearLayout.LayoutParams; before that the params would be null.
		stackPanelAsignar.addView(layout);
		LinearLayout.LayoutParams paramsBoton = (LinearLayout.LayoutParams)layout.getLayoutParams();

		// Cells whose image name contains "signo_" get ten times the usual side margin.
		if (nombreImagen.contains("signo_"))
			paramsBoton.setMargins(tamanoMargenBoton*10, tamanoMargenBoton, tamanoMargenBoton*10, tamanoMargenBoton);
		else
			paramsBoton.setMargins(tamanoMargenBoton, tamanoMargenBoton, tamanoMargenBoton, tamanoMargenBoton);

		paramsBoton.width = (tamanoBoton);
		paramsBoton.height = (tamanoBoton);
		layout.setLayoutParams(paramsBoton);
		layout.requestLayout();

		return layout;
	}

	/**
	 * Fits the widest line across the screen width. For example, a maximum of 6 characters gives 6
	 * + 2 + 2 = 10, plus 10 / 10 = 1, so 11 cells. A width of 1080 then gives 98 pixels, which
	 * stays under a 274 cap, and a margin of 98 / 20 = 4.
	 */
	public void calculaTamanoBoton()
	{

		int numeroCaracteresLinea01 = operacionMatematicaDivision.getTamanoMaxCaracteresLinea() + 2 + 2;
		int numeroTotalCeldas =  numeroCaracteresLinea01 + (numeroCaracteresLinea01 / 10);
				

		tamanoBoton = anchoPantalla / numeroTotalCeldas;
		if (tamanoBoton > tamanoBotonPorDefecto)
			tamanoBoton = tamanoBotonPorDefecto;

		tamanoMargenBoton = tamanoBoton/20;
	}

	private void generarBotonAmover() 
	{
		stackPanelNumerosAMover01.removeAllViews();
		stackPanelNumerosAMover02.removeAllViews();
		
		int indice = 0;
		for(int i = 0; i < botonNumero.getBotonesTotales().size(); i++ )
		{
			// Row choice uses i, the position in the full list, so an "x" entry still uses up a
			// parity slot even though it creates no button.
			LinearLayout layoutParent = ((i%2) == 0) ? stackPanelNumerosAMover01 : stackPanelNumerosAMover02;
			
			String magnitud = botonNumero.getBotonesTotales().get(i);
			if (!magnitud.equals("x"))
			{
				String nombreImagenMagnitud = botonNumero.getNombreImagenBoton(magnitud);			
				LinearLayout layout = generarBotonLetra(nombreImagenMagnitud, layoutParent);
				// The tag is the index into casillasCaracteresAmover, and setCasilla parses it
				// back. indice counts only real buttons, so "x" entries never get an index. This
				// keeps the tags in step with the list.
				layout.setTag("" + indice);
				layout.bringToFront();			
				// A touch starts the drag, and the answer cells receive the drop through
				// MyDragListener.
				layout.setOnTouchListener(new MyTouchListener());
				casillasCaracteresAmover.add(new CasillaCaracter(layout, nombreImagenMagnitud, magnitud));
				indice++;
			}

		}

	}


	@Override
	protected void onRestoreInstanceState(Bundle savedInstanceState) {
		super.onRestoreInstanceState(savedInstanceState);
		cargarDatosIntent();

		if(savedInstanceState != null) 
		{	
			if(examen.isTerminado())
				terminar();
			else
			{
				// Together with the increment below, the counter is unchanged when it is above
				// zero (3 becomes 2 and then 3 again), and 0 becomes 1 so the index stays valid.
				if (examen.getNumeroPreguntaActual() > 0)
					examen.disminuirNumeroPregunta();
			}
			examen.aumentarNumeroPregunta();
			cargarPregunta();			
		}
	}

	/**
	 * Copies a dragged digit into the answer cell it was dropped on. The source tag indexes
	 * casillasCaracteresAmover and the target tag indexes casillasCaracteresRespuesta. The target
	 * is repainted with the digit image and covered by a delete icon. Dropping on a filled cell
	 * overwrites it, and removeAllViews first drops the old icon.
	 */
	@SuppressWarnings("deprecation")
	private void setCasilla(LinearLayout buttonOriginal, LinearLayout buttonDestino) {
		//Buscamos el caracter que se ha movido
		int indiceCaracterAMover = Integer.parseInt((String) buttonOriginal.getTag());
		String caracterAMover = casillasCaracteresAmover.get(indiceCaracterAMover).getCaracter();

		int indiceCaracterCasilla = Integer.parseInt((String) buttonDestino.getTag());			
		casillasCaracteresRespuesta.get(indiceCaracterCasilla).setCaracter(caracterAMover);
		String rutaImagen = casillasCaracteresAmover.get(indiceCaracterAMover).getRutaImagen();			
		
		
		//Actualizo la imagen desde la palabra escogida
		buttonDestino.removeAllViews();
		buttonDestino.setBackgroundResource(Utilidades.getIdDrawable(this, rutaImagen));
		LinearLayout buttonEliminar = new LinearLayout(this);
		buttonEliminar.setBackgroundResource(Utilidades.getIdDrawable(this, "imagen_icono_superior_derecha_eliminar"));
		buttonDestino.addView(buttonEliminar);
		LinearLayout.LayoutParams paramsBoton = (LinearLayout.LayoutParams) buttonEliminar.getLayoutParams();
		// The icon is the same size as the cell, so a touch anywhere on a filled cell reaches
		// MyTouchListenerEliminar.
		paramsBoton.width = (tamanoBoton);
		paramsBoton.height = (tamanoBoton);
		buttonEliminar.setLayoutParams(paramsBoton);
		// vaciarCasilla receives the icon, not the cell, so the icon carries the cell's tag to let
		// the cell index be parsed.
		buttonEliminar.setTag(buttonDestino.getTag());
		buttonEliminar.requestLayout();
    	buttonEliminar.bringToFront();			

		buttonEliminar.setOnTouchListener(new MyTouchListenerEliminar());
		
		
		
	}

	/**
	 * Sets the answer entry at the view's tag to "", so it no longer matches in
	 * comprobarRespuesta, and paints the touched view with the blank image.
	 */
	private void vaciarCasilla(View buttonDestino) {

		int indice = Integer.parseInt((String) buttonDestino.getTag());
		casillasCaracteresRespuesta.get(indice).setCaracter("");

		String rutaImagen = "letra_"+BotonCaracter.ESPACIO_EN_BLANCO;

		//Actualizo la imagen
		((LinearLayout) buttonDestino).removeAllViews();
		
		buttonDestino.setBackgroundResource(Utilidades.getIdDrawable(this, rutaImagen));
	}

	private void generarBotonComprobar() 
	{
		linearLayoutComprobar.removeAllViews();
		linearLayoutComprobar.setBackgroundResource(R.drawable.botton_acierto_con_margen);

		OnClickListener clickListener = new OnClickListener()
		{
			public void onClick(View v) 
			{
				comprobarRespuesta();

			}
		};
		
		// Scales the button with the dividend. For example, 3 digits with a cell of 98 and a
		// margin of 4 give 4 * 102 = 408 pixels.
		int anchoBoton = (operacionMatematicaDivision.getDividendo().length()+1) * (tamanoBoton + tamanoMargenBoton);

		Configuration configuration = getResources().getConfiguration();

		ConfiguracionActivityAcciones configuracionActivityAcciones = new ConfiguracionActivityAcciones(this, parametrosApp);
		String idiomaEnEJecucion = "" + configuracionActivityAcciones.getIdioma();
		// The locale string, such as "en_US", is split on "_" to keep just the language part, here
		// "en".
		String primerasDosLetrasIdiomaActual = ("" + configuration.locale).split("_")[0];

		String textoComprobar = "";
		// The "¡¡ " prefix is added only when no language is set in the app and the device
		// language is not Spanish.
		if (idiomaEnEJecucion.equals("") && !primerasDosLetrasIdiomaActual.toLowerCase().equals("es"))
			textoComprobar = "¡¡ ";

		textoComprobar += getString(R.string.Comprobar) + " !!";

		UtilidadesImagenesCaracter utilidadesImagenesCaracter = new UtilidadesImagenesCaracter(this, Arrays.asList(textoComprobar), anchoBoton, false, UtilidadesImagenesCaracter.TIPOCONTENTEDOR_PEQUENO);
		utilidadesImagenesCaracter.mostrarCadenasConImagenesCaracter(linearLayoutComprobar, textoComprobar, clickListener);

		LinearLayout.LayoutParams paramsBoton = (LinearLayout.LayoutParams)linearLayoutComprobar.getLayoutParams();
		paramsBoton.width = (anchoBoton);
		paramsBoton.height = utilidadesImagenesCaracter.getAlturaCasilla(textoComprobar);
		linearLayoutComprobar.setLayoutParams(paramsBoton);
		linearLayoutComprobar.requestLayout();
		// The listener is also set on the container, so taps outside the drawn letters still check
		// the answer.
		linearLayoutComprobar.setOnClickListener(clickListener);

	}


	private void comprobarRespuesta()
	{
		// While the animation after a right answer runs, that answer is already counted and the
		// next question is on its way.
		if (linearLayoutComprobar.getAnimation() != null)
			return;

		// Cell i is compared with character i, so this string must have at least as many
		// characters as there are answer cells, or charAt throws.
		String cadenaACompararString = operacionMatematicaDivision.getTodosLosCaracteres();

		boolean esAprobado = true;
		for (int i = 0;i <  casillasCaracteresRespuesta.size(); i++)
		{
			CasillaCaracter casillaCaracter = casillasCaracteresRespuesta.get(i);
			if (casillaCaracter.getCaracter().equals("" + cadenaACompararString.charAt(i)))
			{
				// A correct cell turns green, and removeAllViews drops its delete icon so it can
				// no longer be cleared.
				casillaCaracter.setAcertado();
				String nombreImagen = botonNumero.getNombreImagenBoton(casillaCaracter.getCaracter())+"_verde";
				
				//Actualizo la imagen
				((LinearLayout) casillaCaracter.getImage()).removeAllViews();
				
				casillaCaracter.getImage().setBackgroundResource(Utilidades.getIdDrawable(this, nombreImagen));
				
			}
			else
			{
				casillaCaracter.setFallado();
				// An empty cell is just shown blank again; a wrong digit turns red and gets a
				// delete icon so it can be corrected.
				if (casillaCaracter.getCaracter().equals(""))
				{
					String nombreImagen = "letra_"+BotonCaracter.ESPACIO_EN_BLANCO;
					
					//Actualizo la imagen
					((LinearLayout) casillaCaracter.getImage()).removeAllViews();
					
					casillaCaracter.getImage().setBackgroundResource(Utilidades.getIdDrawable(this, nombreImagen));
				}
				else
				{
					String nombreImagen = botonNumero.getNombreImagenBoton(casillaCaracter.getCaracter())+"_rojo";
					
					//Actualizo la imagen
					((LinearLayout) casillaCaracter.getImage()).removeAllViews();					
					
					casillaCaracter.getImage().setBackgroundResource(Utilidades.getIdDrawable(this, nombreImagen));
					
					LinearLayout buttonEliminar = new LinearLayout(this);
					buttonEliminar.setBackgroundResource(Utilidades.getIdDrawable(this, "imagen_icono_superior_derecha_eliminar"));
					((LinearLayout) casillaCaracter.getImage()).addView(buttonEliminar);
					LinearLayout.LayoutParams paramsBoton = (LinearLayout.LayoutParams) buttonEliminar.getLayoutParams();
					paramsBoton.width = (tamanoBoton);
					paramsBoton.height = (tamanoBoton);
					buttonEliminar.setLayoutParams(paramsBoton);
					buttonEliminar.setTag(casillaCaracter.getImage().getTag());
					buttonEliminar.requestLayout();
			    	buttonEliminar.bringToFront();			

					buttonEliminar.setOnTouchListener(new MyTouchListenerEliminar());					
					
				}
					// A single mismatching cell, empty or wrong, is enough to fail the whole
					// check.
					esAprobado = false;
			}
		}

		if (esAprobado)
		{
            if(reproducirSonido)
                soundPool.play(sonido_fanfarrias02, VOLUMEN_SONIDO_FANFARRIAS, VOLUMEN_SONIDO_FANFARRIAS, 1, 0, 1);
			// A question that was failed once is never counted as right, even when it is later
			// solved.
			if (!examen.isFalloNumeroPregunta(examen.getNumeroPreguntaActual()))
				examen.addNumeroPreguntaAcertada(examen.getNumeroPreguntaActual());
			publicarPersonajeFeliz(5);
			actualizarPreguntasAcertadasFalladas();
			// The counter moves on before the animation, so the cargarPregunta call in
			// onAnimationEnd loads the next question.
			examen.aumentarNumeroPregunta();

			//Ejecución de la animación
			Animation animation1 = new TranslateAnimation(0, 0, 0, 0);
			animation1.setDuration(1000);
			animation1.setAnimationListener(new Animation.AnimationListener() {
				@Override
				public void onAnimationEnd(Animation animation) {
					cargarPregunta();
				}

				@Override
				public void onAnimationRepeat(Animation animation) {
				}

				@Override
				public void onAnimationStart(Animation animation) {
				}
			});
			linearLayoutComprobar.startAnimation(animation1);

		}   			
		else
		{
            // The failure sound and record happen only on the first wrong check of a question;
            // later wrong checks only refresh the counters and the sad character.
            if(!examen.isFalloNumeroPregunta(examen.getNumeroPreguntaActual()))
            {
                if(reproducirSonido)
                    soundPool.play(sonido_respuesta_incorrecta01, VOLUMEN_SONIDO_ACIERTO_FALLO, VOLUMEN_SONIDO_ACIERTO_FALLO, 1, 0, 1f);
                examen.addNumeroPreguntaFallada(examen.getNumeroPreguntaActual());
            }

			actualizarPreguntasAcertadasFalladas();
			publicarPersonajesTriste();
		}

	}

	

	
	/**
	 * Clears a filled answer cell when its delete icon is pressed. Returning true on ACTION_DOWN
	 * consumes the touch; other actions return false.
	 */
	final class MyTouchListenerEliminar implements OnTouchListener {

		@Override
		public boolean onTouch(View view, MotionEvent motionEvent) {
			System.out.println("motionEvent.getAction(): " + motionEvent.getAction());
			if (motionEvent.getAction() == MotionEvent.ACTION_DOWN) {
				vaciarCasilla(view);
				return true;
			} else {
				return false;
			}
		}
	}

	/**
	 * Attached to each answer cell. Only ACTION_DROP changes state. The local state is the source
	 * button that MyTouchListener passed to startDrag. Returning true for every event, including
	 * the drag start, keeps the cell registered to receive the later drop.
	 */
	class MyDragListener implements OnDragListener {
		Drawable enterShape = getResources().getDrawable(R.drawable.shape_droptarget);
		Drawable normalShape = getResources().getDrawable(R.drawable.shape);

		@Override
		public boolean onDrag(View v, DragEvent event) {
			switch (event.getAction()) {

			case DragEvent.ACTION_DRAG_ENTERED:
				break;
			case DragEvent.ACTION_DRAG_EXITED:        
				break;
			case DragEvent.ACTION_DROP:
				LinearLayout buttonOriginal = (LinearLayout) event.getLocalState();
				LinearLayout buttonDestino = (LinearLayout) v;

				if (buttonOriginal == null || buttonDestino == null) 
				{
					System.out.println("Habría un error");
				} 
				else
				{
					setCasilla(buttonOriginal, buttonDestino);
				}
			default:
				break;
			}
			return true;
		}
	}

	/**
	 * Starts a drag on press. The clip data is empty because the drop handler reads the source
	 * view from the local state argument and takes its tag as the index of the digit being moved.
	 */
	private final class MyTouchListener implements OnTouchListener {
		public boolean onTouch(View view, MotionEvent motionEvent) {
			if (motionEvent.getAction() == MotionEvent.ACTION_DOWN) {


				ClipData data = ClipData.newPlainText("", "");
				DragShadowBuilder shadowBuilder = new View.DragShadowBuilder(
						view);
				view.startDrag(data, shadowBuilder, view, 0);
				return true;
			} else {
				return false;
			}
		}
	}

}
