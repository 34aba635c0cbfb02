package com.base.juegocuentos.activity.juegos;

import android.content.ClipData;
import android.content.res.Configuration;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.view.DragEvent;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.ScaleAnimation;
import android.view.animation.TranslateAnimation;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.LinearLayout.LayoutParams;
import android.widget.ScrollView;

import com.base.juegocuentos.R;
import com.base.juegocuentos.persistence.BotonCaracter;
import com.base.juegocuentos.persistence.CasillaCaracter;
import com.base.juegocuentos.persistence.OperacionMatematicaSumaResta;
import com.base.juegocuentos.persistence.PersonajeJuego;
import com.base.juegocuentos.util.PanelesLayout;
import com.base.juegocuentos.util.ParametrosApp;
import com.base.juegocuentos.util.ParametrosPlayServices;
import com.base.juegocuentos.util.Utilidades;

import java.util.ArrayList;
import java.util.List;

/** 
 * Actividad asociada a las operaciones matemáticas de suma y resta.
 * Activity to manage the Sum and Rest mathematical operations.
 */ 

public class MyOperacionMatematicaSumaRestaActivity extends MyJuegoActivity {		
	
	private ScrollView scrollview;
	private LinearLayout barraTitulo, stackPanelTerminos, cuerpoCentralB,
			stackPanelPrimeraLineaDivisoria, stackPanelRespuesta01,
			stackPanelNumerosAMover;	
	private List<CasillaCaracter> casillasCaracteresRespuesta,
			casillasCaracteresAmover;
	private BotonCaracter botonCaracter;
	private int tamanoBoton, tamanoBotonPorDefecto, tamanoMargenBoton;
    private int tamanoPersonaje; 	

	private OperacionMatematicaSumaResta operacionMatematicaSumaResta;
	private int numeroAciertos; //Contador de aciertos para contar el número de veces que el usuario ha acertado las cifras.
	//a counter of hits to know when the User has selected all the character for the answer

	/**
	 * Valor base para calcular cuántas casillas se rellenan automáticamente.
	 * Base value used to compute how many boxes are filled automatically.
	 */		
	public static int NUMERO_NUMEROS_RELLENOS = 4;  

	public void onCreate(Bundle savedInstanceState, ParametrosApp parametrosApp,
							List<PersonajeJuego> personajesJuegos, ParametrosPlayServices parametrosPlayServices){
		super.onCreate(savedInstanceState, parametrosApp, personajesJuegos, this, this);
		
        setContentView(R.layout.activity_operacion_matematica_suma_resta);
        
        this.parametrosPlayServices = parametrosPlayServices;
        
    	scrollview = (ScrollView) findViewById(R.id.ScrlView);
    	barraTitulo = (LinearLayout) findViewById(R.id.barraTitulo);
    	stackPanelTerminos = (LinearLayout) findViewById(R.id.stackPanelTerminos);
    	cuerpoCentralB = (LinearLayout) findViewById(R.id.cuerpoCentralB);
    	stackPanelPrimeraLineaDivisoria = (LinearLayout) findViewById(R.id.stackPanelPrimeraLineaDivisoria);
    	stackPanelRespuesta01 = (LinearLayout) findViewById(R.id.stackPanelRespuesta01);
    	
    	//Se ponen los botones a mover en un cuadrante del panel de abajo.
    	//Put the "drag&drop" Buttons in a quadrant at the bottom of the monitor.
    	stackPanelNumerosAMover = (LinearLayout) findViewById(R.id.stackPanelNumerosAMover);

    	//Tamaño máximo por defecto de los botones.
    	tamanoBotonPorDefecto = altoPantalla / 7;
    	
		cargarDatosIntent();

 		this.setParametrosJuego();		
		examen.setNumeroPreguntaActual(0);	
		
		//Hay que actualizarle el array con los aciertos y fallos.
		examen.reiniciarPreguntasAcertadasFalladas();		
        
 		//Anchura del Personaje que indica si se ha acertado o se fallado.
 		//Max size of the Josue and Maria images.
        tamanoPersonaje = anchoPantalla / 5; 
            	
    	if (savedInstanceState == null){
        	//Mensajes de bienvenida al Examen.
        	//Welcome messages.
        	View.OnClickListener listenerBienvenida = new View.OnClickListener() {
        		
    			@Override
				public void onClick(View arg0) {
					//Se ajusta el tamaño de María y Josué a la barra de título.
					//Fit the size of Josué and María to the title bar.
					ajustarTamanoPersonajesAlView(barraTitulo, tamanoPersonaje); 
					
					//Se muestran los personajes.
					//Show the characters.
					modificarVisibilidadPersonajes(View.VISIBLE);
				}
			};

			//Se comprueba la orientación de la pantalla (si es portrait o landscape).
			//Check the window orientation (portrait or landscape?)
			isOrientationPortrait = this.getResources().getConfiguration().orientation == Configuration.ORIENTATION_PORTRAIT;		
					
			int idDrawableIconoMensajeBienvenida = Utilidades.getIdDrawable(this, parametrosApp.getNombreImagenIconoMensajeBienvenidaPreguntas());
			
			//Se muestra el panel de bienvenida.
        	//Show the welcome panel.
			PanelesLayout.mostrarPanelLayout(this, this, titulo.toUpperCase(), getMensajeBienvenida(examen), getString(R.string.Comenzar), 
											isOrientationPortrait, anchoPantalla, altoPantalla, idDrawableIconoMensajeBienvenida, 
											listenerBienvenida, this.isModoNocturno);
			
			// The first question is number 1. The counter was set to 0 just above and is advanced
			// here only on a fresh start.
			examen.aumentarNumeroPregunta();				
    	}    	    	   	
	}
	
    /**
     * Carga la pregunta actual.
     */
    @Override
    public void onResume(){
    	super.onResume();
    	
    	cargarPregunta();    	
    }
			    
    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
    	super.onWindowFocusChanged(hasFocus);
    	
    	// The characters are hidden on every focus change.
    	modificarVisibilidadPersonajes(View.INVISIBLE);
    	
    	// The stars to find are published only once, although focus changes can repeat.
    	if (!estanPublicadasLasEstrellasAencontrar){
        	publicarEstrellasAencontrar( buttonEstrellitas,
                    				     examen.getNumeroPreguntasAacertarParaAprobar(),
                    				     examen.getNumeroPreguntasAfallarParaSuspender());
    		
    		estanPublicadasLasEstrellasAencontrar = true;			
    	}
    	
        //Se ponen las instrucciones de papá.
        //Put the Instructions of Dad.
        if (parametrosApp.isVerConfiguracionTantoPorCientoDePreguntasAacertarParaAprobar()){
        	panelInstrucciones.publicarInstrucciones(anchoPantalla / 10, 
        			 								 anchoPantalla / 15, capaContenido, 
        											 getString(R.string.InstruccionesEscogeNivelDeDificultad),
        											 3);
        }     	
    }       
    	    	
    /**
     * Pregunta de suma o resta de naturales.
     * Questions of sum and rest of natural numbers.
     */	
	private void cargarPregunta(){
		
		//Se reinician variables.
		//Reset common variables and the Screen.
		reiniciarPantalla();

		//Miramos si hemos terminado el Examen.
		//See if the Exam is finished.
		if (!examen.isTerminado() &&
			(examen.getNumeroPreguntas() - examen.getNumeroPreguntaActual()) < 0){ 
				terminar();
		}
				
		if (!examen.isTerminado()){		
			//Borramos los términos, el panel con las casillas respuesta y la zona de números a mover.
	    	vaciarPantalla();
	
			// The question number is 1-based, hence the -1 when indexing listaPreguntas.
			pregunta = listaPreguntas.get(examen.getNumeroPreguntaActual() - 1);
					
			operacionMatematicaSumaResta = new OperacionMatematicaSumaResta(pregunta);
	
			// a counter of hits to know when the User has selected all the character for the answer
		    numeroAciertos = 0;	    	    
		    	    
		    //Se generan las casillas con números y las casillas respuestas.
		    //Filled Boxes and empty Box column of characters.		    
		    botonCaracter = new BotonCaracter( operacionMatematicaSumaResta.getCaracteresNumerosRespuesta01(),
		    								  operacionMatematicaSumaResta.getTextoRelleno() );
			//Se generan las imágenes de las casillas a mover.
			//Source of characters to copy to the Empty Box Column.
			botonCaracter.crearBotonesTyping();			
						
			//Se calcula el tamaño de las casillas.
			//Size of the characters.
			calculaTamanoBoton();		
			
			setDimensionesPantalla();			
			
			   	//Encabezamiento.
	    	setBarraTitulo();
	    		    			 		    	    	    	    	
		   	//Se genera la zona donde se muestra la operación (con términos que no son pinchables).
	    	//Generate the terms of the operation (those Buttons are not sensible to pressure).
		    for (int i = 0; i< operacionMatematicaSumaResta.getNumeroTerminos(); i++){	    				
		    	generarTermino(i);	    	
		    }
		    
		    //Primera línea divisoria de la operación.
		    //First division line of the operation.		    
		    generarLineaDivisoria1();
		    				
			//Casillas donde se pondrán los números.
	    	//Panel of empty Buttons (initially this Panel is empty, later we will fill it).
	    	generarCaracteresNumerosRespuesta(operacionMatematicaSumaResta.getCaracteresNumerosRespuesta01(), stackPanelRespuesta01, 0); 

	    	//Números a mover.
	    	//Panel of Buttons that can be drag and dropped.
	    	generarBotonAmover();	    		
	    		    
	    	//Se rellenan algunas casillas automáticamente.
	    	rellenarCasillas();
	    	    		    			

	    	// Runs after all panels are built, because it sets the margin for the terms panel and
	    	// the central body.
	    	setMargenDerecho();

					
	    	//Scroll to top.
			scrollview.post(new Runnable() { 
				public void run() { 
				    // Posted so that the scroll runs after the new views are laid out.
				    scrollview.fullScroll(ScrollView.FOCUS_UP); 
				} 
			});
		}
	}		
	     
	/**
	 * Pone como margen derecho de los términos y del cuerpo central la mitad del espacio
	 * que sobra a los lados de la línea divisoria, para que la operación quede centrada.
	 */
    private void setMargenDerecho(){
		int tamanoLineaDivisoria = operacionMatematicaSumaResta.getTamanoLineaDivisoria(tamanoBoton, tamanoMargenBoton);
		// Half of the width left over beside the division line. For example, (1080 - 600) / 2 =
		// 240 px.
		int anchuraEnVacio = (anchoPantalla - tamanoLineaDivisoria) / 2;
			    	
		LayoutParams layoutParams = (LayoutParams) stackPanelTerminos.getLayoutParams();		    
				
		//Set the margins.
		layoutParams.rightMargin = anchuraEnVacio;
		
		stackPanelTerminos.setLayoutParams(layoutParams);
		stackPanelTerminos.requestLayout();

		// The same LayoutParams object is given to both panels, so they share one right margin.
		cuerpoCentralB.setLayoutParams(layoutParams);
		cuerpoCentralB.requestLayout();					
    }
    
    /**
     * Division line of the operation.
     */
    private void generarLineaDivisoria1(){
		int tamanoLineaDivisoria = operacionMatematicaSumaResta.getTamanoLineaDivisoria(tamanoBoton, 
				   tamanoMargenBoton); 
			    		
		int anchuraEnVacio = (anchoPantalla - tamanoLineaDivisoria) / 2;
		 
		LayoutParams layoutParams = (LayoutParams) stackPanelPrimeraLineaDivisoria.getLayoutParams();

		layoutParams.rightMargin = anchuraEnVacio;
		
		// The line is exactly as wide as getTamanoLineaDivisoria, and it is aligned right with the
		// same margin as the terms, so it sits under them.
		layoutParams.width = tamanoLineaDivisoria;
		layoutParams.gravity = Gravity.RIGHT;

	
		stackPanelPrimeraLineaDivisoria.setLayoutParams(layoutParams);	
		stackPanelPrimeraLineaDivisoria.requestLayout();	    		
		stackPanelPrimeraLineaDivisoria.setVisibility(View.VISIBLE);

    }
        
    /**
     * Rellena automáticamente algunas casillas respuesta con los últimos botones a mover.
     * 
     * Automatically fills some answer boxes with the last movable Buttons.
     */		
	private void rellenarCasillas(){
		// Each movable button is used at most once, because a box is marked as hit on the first
		// match and then skipped.
		int tamanoRespuesta = casillasCaracteresRespuesta.size();

		// Number of buttons that fit across the screen, counting the margin. For example, 1080 px
		// with 90 px buttons and 4 px margins gives 1080 / 94 = 11.
		int caracteresQueCaben = anchoPantalla / (tamanoBoton + tamanoMargenBoton); 

		// number of movable Buttons that do not fit in one row of the screen
		int numeroIndiceCasillaFin = casillasCaracteresAmover.size() - caracteresQueCaben;
				
		//Como es un poco pesado completarlo entero, rellenamos algunas.
		//As it would be too hard to have the whole Box filled, fill some boxes.
		if (numeroIndiceCasillaFin <= 0 &&
			casillasCaracteresAmover.size() > (NUMERO_NUMEROS_RELLENOS + 6)){			
			// This applies when everything fits in one row but there are more than
			// NUMERO_NUMEROS_RELLENOS + 6 (10) buttons. In that case, one tenth are pre-filled.
			// For example, 25 buttons with 30 fitting gives -5, which is replaced by 25 / 10 = 2.
			// With 10 buttons or fewer that all fit, nothing is filled.
			numeroIndiceCasillaFin = casillasCaracteresAmover.size() / (NUMERO_NUMEROS_RELLENOS + 6);
		}
		
		//Rellenamos tantas casillas como queramos, empezando por los últimos botones a mover.
		//Fill the boxes starting from the last movable Buttons.
		for (int indiceCasillaGenerada = 0; indiceCasillaGenerada < numeroIndiceCasillaFin; indiceCasillaGenerada++){
			
			boolean salir = false;
			// Counts from the end of the list, so the last generated buttons are consumed first.
			int indiceCasillaCaracter = casillasCaracteresAmover.size() - indiceCasillaGenerada - 1;
			
			String caracterAbuscar = casillasCaracteresAmover.get(indiceCasillaCaracter).getCaracter();
						
			for (int i = 0; (i < tamanoRespuesta && !salir); i++){

				// Skips boxes that are already hit. This way, a repeated digit goes to the next
				// free box with that character.
				if (!casillasCaracteresRespuesta.get(i).isAcertado() && 
					caracterAbuscar.equals(casillasCaracteresRespuesta.get(i).getCaracter())){
					
					casillaAcertada(casillasCaracteresAmover.get(indiceCasillaCaracter).getImage(),
									casillasCaracteresRespuesta.get(i).getImage(), 
									indiceCasillaCaracter, i);				
					salir = true;
				}
			}						
		}		
			
	}        
	 	
	/**
	 * Borramos los términos, el panel con las casillas respuesta y la zona de números a mover.
	 */
	private void vaciarPantalla(){
    	
		stackPanelTerminos.removeAllViews();
	
    	stackPanelRespuesta01.removeAllViews();
    	// New lists are created for each question, so the tags of boxes and buttons restart at 0.
    	casillasCaracteresRespuesta = new ArrayList<CasillaCaracter>();
    	
    	stackPanelNumerosAMover.removeAllViews();
    	casillasCaracteresAmover = new ArrayList<CasillaCaracter>();    	
	}
	
	/**
     * Se pone sobre posición horizontal que NO se puede pulsar.
     * Dibuja el termino dependiendo del numero que sea.
     * Por ejemplo:
     * 
     * Sumando               
     *                 [2]   sumando
     * Sumando         [+]   operador
     * 
     * Resta
     *                 [4] Sumando  
     *              -  [1] Sumando  
     *              
     * @param numeroTermino índice del término a dibujar
     */
    private void generarTermino(int numeroTermino){
    			/*
    			 *  Parámetros a setear del Panel.    				                  
    			 0) Orientación: Horizontal
    		     1) HorizontalAlignmentProperty : HorizontalAlignment.Center
    		     3) Tamaño de la anchura : Ajustado al sumando.
    		     4) Tamaño de la altura  : Ajustado al sumando.
    		     */
    			
    			LinearLayout stackPanelSumando = new LinearLayout(this);
    			
    			LayoutParams layoutParams = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
    			// Display items in row in Horizontal manner
    			stackPanelSumando.setLayoutParams(layoutParams);    				    				
    			stackPanelSumando.setOrientation(LinearLayout.HORIZONTAL);
    			stackPanelSumando.setHorizontalGravity(Gravity.CENTER_HORIZONTAL);   
    			
    			
    			// Right gravity aligns the digits of every term by their units column.
    			stackPanelSumando.setGravity(Gravity.RIGHT | Gravity.CENTER_VERTICAL);
    			
    			//El signo de la operación se pone a la izquierda del último término.
    			if (numeroTermino == operacionMatematicaSumaResta.getNumeroTerminos() - 1){
    				// The sign image name depends on the operation text. It is drawn only on the
    				// last term, to its left.
    				String nombreImagen = "signo_" + operacionMatematicaSumaResta.getTextoOperacion();    				

    				generarBotonLetra(nombreImagen, stackPanelSumando);
    			}
    			    				    			
    			//Se ponen los botones correspondientes con el sumando.    				    	
    			for (int numeroDigito = 0; numeroDigito < operacionMatematicaSumaResta.getTermino(numeroTermino).length(); numeroDigito++){                      
    	            String nombreImagen = botonCaracter.getNombreImagenBoton("" + operacionMatematicaSumaResta.getTermino(numeroTermino).charAt(numeroDigito));                		    				
    	            
    				generarBotonLetra(nombreImagen, stackPanelSumando);    				            
    			}    				    			
    			
    			stackPanelTerminos.addView(stackPanelSumando);    		
    }
    
    /**
     * Este método genera un conjunto de números u otro caractere y los va poniendo
     * dentro de un Panel.
     * 
     * Generamos las casillas respuesta con sus correspondientes parámetros.
     */
    private void generarCaracteresNumerosRespuesta(String masDigitos, LinearLayout stackPanelPalabra, int offsetTag) {
        //Número de casillas respuesta ya generadas, usado como desplazamiento de las etiquetas.
        int caracterInicioGeneracion = casillasCaracteresRespuesta.size();
        
        if (masDigitos.length() > 0){
        	stackPanelPalabra.setVisibility(View.VISIBLE);        	
        	
	        int indice = 0;
			
			for (int i = 0; i< masDigitos.length(); i++) {
	
				String clave = BotonCaracter.convierteGrupoLetrasEnClave("" + masDigitos.charAt(i));
				String caracter = BotonCaracter.convierteClaveACaracter(clave);
				
				String nombreImagen = "letra_" + BotonCaracter.ESPACIO_EN_BLANCO;
				
				// An "x" becomes an empty spacer with no tag and no listener. It is not added to
				// the answer list, so it never counts towards winning.
				if (caracter.equals("x")){
					/*
					 * Generación de un hueco invisible.                 
				 	 * Para ello se pone una imagen vacía, pero con el tamaño correspondiente.  
					*/                 
			        generarBotonLetra("generar_hueco", stackPanelPalabra);
				}
				 else{
				
					Button boton = generarBotonLetra(nombreImagen, stackPanelPalabra);				        
					// The offset is the list size before this call, so the tag always equals this
					// box's index in casillasCaracteresRespuesta.
					boton.setTag("" + (indice + caracterInicioGeneracion)); /* La etiqueta indica la posición de la casilla en la lista de respuestas. */
					
					boton.setOnDragListener(new MyDragListener());
					boton.bringToFront();
					
					casillasCaracteresRespuesta.add(new CasillaCaracter(boton, nombreImagen, caracter));				
															
					indice++;				
				}
				
			}					    	
        }
        else{
        	stackPanelPalabra.setVisibility(View.GONE);
        }
	}
    
    private Button generarBotonLetra(String nombreImagen, LinearLayout stackPanel){

		Button boton = new Button(this);
		boton.setBackgroundResource(Utilidades.getIdDrawable(this, nombreImagen));
		
        // The button is added to the panel first, so that getLayoutParams returns the LinearLayout
        // params of the parent, which are changed below.
        stackPanel.addView(boton); //El botón se añade al panel indicado.

        //Se cambia la separación y el tamaño.
        LayoutParams layoutParams = (LayoutParams) boton.getLayoutParams();
        
        //Los signos llevan más margen lateral. 
        if (nombreImagen.contains("signo_")){
        	// Operator signs get ten times the side margin, to set them apart from the digits.
        	layoutParams.setMargins(tamanoMargenBoton*10, tamanoMargenBoton, tamanoMargenBoton*10, tamanoMargenBoton);
        }
        else{
        	layoutParams.setMargins(tamanoMargenBoton, tamanoMargenBoton, tamanoMargenBoton, tamanoMargenBoton);
        }
        
		layoutParams.width = tamanoBoton;
		layoutParams.height = tamanoBoton;

		boton.setLayoutParams(layoutParams);
		boton.requestLayout();        
        
		return boton;
	}
    
	/**
	 * Se calcula el tamaño de las letras ajustado al ancho de la pantalla del dispositivo.
	 * Además, se pone un máximo por si algún caracter fuese muy ancho.
	 */
	public void calculaTamanoBoton(){
		int tamanoMaximoPalabraHorizontal = 0;
		
		tamanoMaximoPalabraHorizontal = operacionMatematicaSumaResta.getTamanoMaxCaracteresLinea();
		
		//Se deja algo de espacio adicional a los lados.
    	int tamanoCaracterPorPantalla = anchoPantalla / (tamanoMaximoPalabraHorizontal + 1 + ((tamanoMaximoPalabraHorizontal + 1)/10));
    	
    	//El tamaño no puede superar el tamaño por defecto.
		if (tamanoCaracterPorPantalla > tamanoBotonPorDefecto){
    	   	// Capped at a seventh of the screen height, so short operations do not get huge
    	   	// buttons.
    	   	tamanoCaracterPorPantalla = tamanoBotonPorDefecto; 
    	}
		
		tamanoBoton = tamanoCaracterPorPantalla;
		// The margin is a twentieth of the button size. For example, 98 px gives 4 px.
		tamanoMargenBoton = tamanoBoton / 20;
	}
	    	     
    /**
     * Generamos los botones con sus respectivos parámetros.
     * 
     * Generate the Buttons that the User can drag and drop.
     */
    private void generarBotonAmover(){
    	
		int indice = 0;
		String nombreImagen;
				
	    for (int i = 0; i < botonCaracter.numeroBotonesTotales(); i++){
	    	
	    	String caracter = botonCaracter.getBotonesTotales().get(i);
	    	
			// Blank and "x" entries produce no draggable button, so tags stay consecutive only
			// over real characters.
			if (!caracter.trim().equals("") && !caracter.equals("x")){

				//Si car != " "
		        nombreImagen = botonCaracter.getNombreImagenBoton(caracter); 				
				
            	Button boton = generarBotonLetra(nombreImagen, stackPanelNumerosAMover);
        		boton.setTag("" + indice); /* La etiqueta indica la posición del botón en la lista de botones a mover. */
					        			
				boton.bringToFront();
				boton.setOnTouchListener(new MyTouchListener());				
														
				casillasCaracteresAmover.add(new CasillaCaracter(boton, nombreImagen, caracter));				
				indice++;
			}
	    }				    	
	}

	@Override
	protected void onRestoreInstanceState(Bundle savedInstanceState) {
		super.onRestoreInstanceState(savedInstanceState);
		
		cargarDatosIntent();
		
		if (savedInstanceState != null){	
			//Necesito volver a la pregunta anterior.			
			if (examen.isTerminado()){
				terminar();
			}
			else{
				//Volvemos a la pregunta anterior							
				if (examen.getNumeroPreguntaActual() > 0){
					// Going back one and then forward one keeps the same question after a restore.
					// If the counter was 0, it becomes 1.
					examen.disminuirNumeroPregunta();
				}
			}
				
			// This also runs when the exam is finished, after terminar().
			examen.aumentarNumeroPregunta();
			cargarPregunta();
		}
	}
	
    /**
     * Efectuamos la comprobacion del botón con la casilla respuesta.
     * 
     * @param botonOriginalPulsado botón arrastrado
     * @param botonCasillaDestino casilla respuesta donde se ha soltado
     */
    private void comprobar(Button botonOriginalPulsado, Button botonCasillaDestino){
    	// The tag holds this button's index in casillasCaracteresAmover. Tags are handed out in
    	// creation order, and entries are never removed from that list, so a button taken off the
    	// panel keeps a valid index.
    	int indicePosicionBotonPadre = Integer.parseInt((String)botonOriginalPulsado.getTag()); 
    	String caracterPadre = casillasCaracteresAmover.get(indicePosicionBotonPadre).getCaracter();

    	// The drop target's tag is its index in casillasCaracteresRespuesta. Only answer boxes get
    	// a drag listener, so only boxes reach this point.
    	int indicePosicionBotonDestino = Integer.parseInt((String)botonCasillaDestino.getTag());
    	boolean acertadoHijo = casillasCaracteresRespuesta.get(indicePosicionBotonDestino).isAcertado();
    	String caracterHijo;

    	caracterHijo = casillasCaracteresRespuesta.get(indicePosicionBotonDestino).getCaracter();
    	
    	if (!acertadoHijo){
        	// Characters are compared without regard to case.
        	if (caracterPadre.toUpperCase().equals(caracterHijo.toUpperCase())){
    			//El carácter coincide: se marca la casilla en verde y se quita el botón de abajo.

        		casillaAcertada(botonOriginalPulsado, botonCasillaDestino, 
        						indicePosicionBotonPadre, indicePosicionBotonDestino);			

        		// numeroAciertos also counts boxes filled automatically by rellenarCasillas. The
        		// question is therefore won once every answer box is marked, whoever filled it.
        		if (numeroAciertos == casillasCaracteresRespuesta.size()){
        			//Ganamos!!!!!!!!!!
        			if (reproducirSonido)
            			soundPool.play(sonido_fanfarrias02, VOLUMEN_SONIDO_FANFARRIAS, VOLUMEN_SONIDO_FANFARRIAS, 1, 0, 1f); 
        			
        			// A question counts as a hit only if no wrong drop was recorded for it. A
        			// question with any mistake stays a failure even after it is completed.
        			if (!examen.isFalloNumeroPregunta(examen.getNumeroPreguntaActual())){
        			   	examen.addNumeroPreguntaAcertada(examen.getNumeroPreguntaActual());
        			}   
        			
        			//Aparece un personaje feliz.
        			publicarPersonajeFeliz(5);
        			
        			//Se actualiza el número de aciertos y fallos.        			
        			actualizarPreguntasAcertadasFalladas();

        			// The question number is advanced before the delay, so that cargarPregunta in
        			// onAnimationEnd loads the next question.
        			examen.aumentarNumeroPregunta();        			        			
        			
        			//Hay que hacer una animación que no dé ninguna sensación y no cambie nada. No hacer nada para que de tiempo a visualizar al héroe.
        			//Do nothing in order to show some time (delay) to the image (the Hero-Character).
                    TranslateAnimation animation = new TranslateAnimation(0, 0, 0, 0);   
                    //Cantidad de tiempo que estará parado el jugador en milisegundos.
                    //Time that the character will be paralysed (milisegundos).
                    animation.setDuration(1000);  
                    
                    animation.setAnimationListener(new Animation.AnimationListener(){
                    	@Override
                        public void onAnimationEnd(Animation animation) {
			            	cargarPregunta();
			            }

			    		@Override
			    		public void onAnimationRepeat(Animation animation) {}

			    		@Override
			    		public void onAnimationStart(Animation animation) {}
                    });
                    
                    botonCasillaDestino.startAnimation(animation);
        		}
        		else{
        			if (reproducirSonido)
            			soundPool.play(sonido_respuesta_correcta01, 
		        			               VOLUMEN_SONIDO_ACIERTO_FALLO, 
		        			               VOLUMEN_SONIDO_ACIERTO_FALLO, 
		        			               1, 0, 1f);
        			
        			publicarPersonajeFeliz(1);        			
        		}
        	}
        	else{
        		// Only the first wrong drop of a question is recorded, and only that one plays the
        		// failure sound. Later mistakes just refresh the counters and show the sad
        		// characters.
        		if (!examen.isFalloNumeroPregunta(examen.getNumeroPreguntaActual())){

        			//sonido fallo al insertar genérico.
        			if (reproducirSonido)
            			soundPool.play(sonido_respuesta_incorrecta01, 
		        			           VOLUMEN_SONIDO_ACIERTO_FALLO, 
		        			           VOLUMEN_SONIDO_ACIERTO_FALLO, 
		        			           1, 0, 1f);        			
        			
	        		examen.addNumeroPreguntaFallada(examen.getNumeroPreguntaActual());        			
        		}
        		
        		//Se actualiza el número de aciertos y fallos.
        		actualizarPreguntasAcertadasFalladas();

        		publicarPersonajesTriste();
        	}	
    	}
    }

    /**
     * Se realizan la acción asociada a haber acertado la casilla, como por ejemplo
     * pintar el botón de borde verde y desaparecer de la lista de números de abajo
     * el botón verde acertado. 
     * 
     * @param botonOriginalPulsado botón a mover que se quita
     * @param botonCasillaDestino casilla respuesta acertada
     * @param positionBotonOriginalPulsado posición del botón a mover
     * @param positionBotonDestino posición de la casilla respuesta
     */
    private void casillaAcertada(View botonOriginalPulsado, View botonCasillaDestino, 
								 int positionBotonOriginalPulsado, int positionBotonDestino){

    	//Se indica que ese números ha sido acertado.
    	casillasCaracteresRespuesta.get(positionBotonDestino).setAcertado();
    			    	    				    	
        //Se elimina el botón de la zona de números a mover.
    	stackPanelNumerosAMover.removeView(botonOriginalPulsado);
    	
    	String ruta = casillasCaracteresAmover.get(positionBotonOriginalPulsado).getRutaImagen(); 
    	
		//Se pone el circulo verde.
        botonCasillaDestino.setBackgroundResource(Utilidades.getIdDrawable(this, ruta + "_verde"));
		    			        		           		        			
		numeroAciertos++;
    }
    
    /**
     * Método que permite recibir pistas si el usuario lo pide pinchando en la
     * capa de pistas.
     */
    public void onClickPedirPista(View botton){
    	int indiceCasillaParaCompletar = -1;
    	
    	int i;
    	// Finds the first answer box not yet hit. The hint always points to the leftmost pending
    	// box.
    	for (i = 0; (i < casillasCaracteresRespuesta.size()) && (indiceCasillaParaCompletar == -1); i++){
    		if (!casillasCaracteresRespuesta.get(i).isAcertado()){
        		indiceCasillaParaCompletar = i;
        	}
    	}
    	
    	//No queda ninguna casilla por completar.
    	if (indiceCasillaParaCompletar == -1){
    		return;
    	}
    	
    	//Buscar la imagen NO acertada.
    	int idDrawablePrevio = Utilidades.getIdDrawable(this, casillasCaracteresRespuesta.get(indiceCasillaParaCompletar).getRutaImagen());
    	int idDrawablePistaAcertada = Utilidades.getIdDrawable(this, 
    			botonCaracter.getNombreImagenBoton(casillasCaracteresRespuesta.get(indiceCasillaParaCompletar).getCaracter()) + "_verde");

    	if (!casillasCaracteresRespuesta.get(indiceCasillaParaCompletar).isAcertado()){

			//Se generan agrandamientos para llamar la atención del jugador.        	
			ScaleAnimation animation = new ScaleAnimation(0.9f, 1.1f, 
														  0.9f, 1.1f, 
														  Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f);
			// Cantidad de tiempo en milisegundos para cada agrandamiento.
			animation.setDuration(300);
			//Número de repeticiones.
			animation.setRepeatCount(4);
			
			//Casilla sobre la que se muestra la pista.
			final int numeroCasillaRespuesta = indiceCasillaParaCompletar;
			animation.setAnimationListener(new Animation.AnimationListener(){
				
				boolean sentidoOriginal = true;
				
				@Override
				public void onAnimationEnd(Animation arg0) {
					//Al terminar se restaura la imagen si la casilla no se ha rellenado.
					if (!casillasCaracteresRespuesta.get(numeroCasillaRespuesta).isAcertado()){
						casillasCaracteresRespuesta.get(numeroCasillaRespuesta).getImage().setBackgroundResource(idDrawablePrevio);							
					}					
				}

				@Override
				public void onAnimationRepeat(Animation animation) {
					
					// XOR with true toggles the flag, so the hint image and the previous image
					// alternate on each repeat.
					sentidoOriginal = sentidoOriginal ^ true;
					
					if (sentidoOriginal){
						casillasCaracteresRespuesta.get(numeroCasillaRespuesta).getImage().setBackgroundResource(idDrawablePistaAcertada);
					}
					else{
						if (!casillasCaracteresRespuesta.get(numeroCasillaRespuesta).isAcertado()){
							casillasCaracteresRespuesta.get(numeroCasillaRespuesta).getImage().setBackgroundResource(idDrawablePrevio);							
						}
					}
				}

				@Override
				public void onAnimationStart(Animation arg0) {
					// The hint starts by showing the green image of the correct character.
					casillasCaracteresRespuesta.get(numeroCasillaRespuesta).getImage().setBackgroundResource(idDrawablePistaAcertada);
				}
			});
			
			casillasCaracteresRespuesta.get(indiceCasillaParaCompletar).getImage().startAnimation(animation);				
    	}
    }
    
    
    
    	
    
    /***************************************************************************
     * Clases Drag & Drop
     **************************************************************************/    	    	

    //Inicia el arrastre de un botón a mover al pulsarlo.
    private final class MyTouchListener implements View.OnTouchListener {
        @Override
        public boolean onTouch(View view, MotionEvent motionEvent) {
            if (motionEvent.getAction() == MotionEvent.ACTION_DOWN) {
                ClipData data =ClipData.newPlainText("", "");
                View.DragShadowBuilder shadowBuilder = new View.DragShadowBuilder(view);
                // The dragged view travels as local state and is read back in MyDragListener on
                // drop.
                view.startDrag(data, shadowBuilder, view, 0);
                // Only ACTION_DOWN starts a drag. Other touch events are left unhandled.
                return true;
            } else {
                return false;
            }
        }
    }
    
    //Una vez que hemos soltado la ficha comprobamos donde la hemos soltado.
    class MyDragListener implements View.OnDragListener {
    	
    	Drawable enterShape = getResources().getDrawable(R.drawable.shape_droptarget);
    	Drawable normalShape = getResources().getDrawable(R.drawable.shape);

        @Override
    	public boolean onDrag(View dropCasillaDestino, DragEvent evento) {        	        			
        	
    		int eventoDrag = evento.getAction();
    		
			//Sólo podemos afectar sobre la casilla donde hemos soltado (DROP).						    		
    		if (eventoDrag == DragEvent.ACTION_DROP) {
				
    			//Botón que se ha arrastrado.
				Button botonOriginalPulsado = (Button) evento.getLocalState();
				
				if (botonOriginalPulsado == null || dropCasillaDestino == null){
					System.out.println("Habría un error");
				}
				else{			
					//Se comprueba el botón arrastrado contra la casilla destino.
					comprobar(botonOriginalPulsado, (Button) dropCasillaDestino);				
				}			

			}							        	       
    		
	        // Returning true for every event, including ACTION_DRAG_STARTED, keeps the box
	        // receiving drag events, so ACTION_DROP is delivered.
	        return true;
	    }
    }           
}
