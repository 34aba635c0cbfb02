/*
 * Runs a drag-and-drop ordering exercise. For each question it shows the question text with an
 * optional image, a row of shuffled term cells and a row of empty solution cells, and the player
 * drags terms into the solution cells. Each cell is a LinearLayout tagged "A-n" (term row) or
 * "B-n" (solution row), where n is its index in casillasCaracteresAMover or
 * casillasCaracteresSolucion, so getCasilla can turn any touched or dropped view back into its
 * CasillaCaracter. A touch starts a drag that carries the source cell, and a drop calls
 * moverBotones, which moves the term into an empty target and runs onClickComprobar once every
 * solution cell is filled. A full match records the result in examen and, after a timed animation
 * on the title bar, cargarPregunta rebuilds the board for the next question; a mismatch records
 * the failure unless it was already recorded and leaves the board as it is.
 */
package com.base.juegocuentos.activity.juegos;

import android.content.ClipData;
import android.content.res.Configuration;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.view.DragEvent;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.base.juegocuentos.R;
import com.base.juegocuentos.persistence.CasillaCaracter;
import com.base.juegocuentos.persistence.Ordenacion;
import com.base.juegocuentos.persistence.PersonajeJuego;
import com.base.juegocuentos.util.EfectosImagen;
import com.base.juegocuentos.util.PanelesLayout;
import com.base.juegocuentos.util.ParametrosApp;
import com.base.juegocuentos.util.ParametrosPlayServices;
import com.base.juegocuentos.util.Utilidades;
import com.base.juegocuentos.util.UtilidadesImagenesCaracter;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * Builds on MyJuegoActivity, whose fields (examen, pregunta, listaPreguntas, anchoPantalla,
 * altoPantalla, soundPool and others) are read and written here without being declared in this
 * class.
 */
public class MyOrdenacionActivity extends MyJuegoActivity {

    //recursos miembro privados
    private Ordenacion ordenacion;
    /**
     * Title bar that holds the characters and also carries the success animation whose end loads
     * the next question; moverBotones checks its animation so it does not check the answer again
     * during that wait.
     */
    private LinearLayout barraTitulo;
    private LinearLayout barraPregunta01;
    /**
     * Width in pixels of every term and solution cell for the current question, set in
     * cargarPregunta before any cell is created; cell margins are one twentieth of it.
     */
    private int anchoBoton;
    private LinearLayout stackPanelCasillasSolucion01;

    private LinearLayout stackPanelCasillasAMover01;

    /**
     * Default cell size, one seventh of the screen height; also the starting value for
     * alturaMaximaCasillas.
     */
    private int tamanoBotonPorDefecto;
    /**
     * Solution cells in screen order; the number in a "B-n" tag is the index here, and cell i is
     * compared with entry i of the solution list.
     */
    private List<CasillaCaracter> casillasCaracteresSolucion;
    /**
     * Term cells in screen order, without the blank entries of the shuffled list; the number in an
     * "A-n" tag is the index here.
     */
    private List<CasillaCaracter> casillasCaracteresAMover;
    /**
     * Renderer shared by both rows for the current question, rebuilt in cargarPregunta with the
     * shuffled list and the current cell width.
     */
    private UtilidadesImagenesCaracter utilidadesImagenesCaracterTermino;
    private int tamanoPersonaje;

    /**
     * Height of the tallest rendered text term of the current question, never below
     * tamanoBotonPorDefecto; establecerAlturaMaximaCasillas applies it to every cell so both rows
     * line up.
     */
    private int alturaMaximaCasillas;

    //recursos miembro publicos
    public void onCreate(Bundle savedInstanceState, ParametrosApp parametros, List<PersonajeJuego> personajesJuegos, ParametrosPlayServices parametrosPlayServices)
    {
        // Unlike Activity.onCreate(Bundle), this takes the app parameters, the character list and
        // the Play Services parameters, and passes this activity twice to the parent's setup.
        super.onCreate(savedInstanceState, parametros, personajesJuegos, this, this); //llamada a la clase padre
        setContentView(R.layout.activity_ordenacion);

        this.parametrosPlayServices=parametrosPlayServices; //parametros de Play Services

        barraTitulo =(LinearLayout) findViewById(R.id.barraTitulo) ;
        barraPregunta01=(LinearLayout) findViewById(R.id.barraPregunta01) ;
        stackPanelCasillasAMover01 =(LinearLayout) findViewById(R.id.stackPanelCasillasAMover01) ;
        stackPanelCasillasSolucion01 =(LinearLayout) findViewById(R.id.stackPanelCasillasSolucion01) ;

        // Example: a screen 1400 px high gives 200 px cells.
        tamanoBotonPorDefecto =altoPantalla /7;

        cargarDatosIntent();

        setParametrosJuego();

        // The counter starts at 0 and is raised to 1 below, once the welcome panel is shown,
        // because cargarPregunta reads list entry number minus one.
        this.examen.setNumeroPreguntaActual(0); //nos aseguramos de que empieze con la primera pregunta
        this.examen.reiniciarPreguntasAcertadasFalladas();

        // One fifth of the screen width, e.g. 216 px on a 1080 px screen; used when the characters
        // are fitted to the title bar.
        this.tamanoPersonaje= (anchoPantalla /5);

        // On a fresh start the welcome panel is shown and the first question loads only when its
        // button is pressed; after recreation onRestoreInstanceState reloads the question instead.
        if (savedInstanceState == null)
        {//si se acaba de cargar la activity y no proviene de un estado anterior
            // Runs when the player presses Comenzar: fits the characters to the title bar, shows
            // them and builds the first question.
            View.OnClickListener manejadorComenzar = new View.OnClickListener() {
                @Override
                public void onClick(View vistaImportada) {
                    ajustarTamanoPersonajesAlView(barraTitulo, tamanoPersonaje);

                    modificarVisibilidadPersonajes(View.VISIBLE);

                    cargarPregunta();
                }
            };

            //obtenemos la orientacion de la pantalla
            isOrientationPortrait = getResources().getConfiguration().orientation == Configuration.ORIENTATION_PORTRAIT;
            int identificadorImagenIconoMensaje = Utilidades.getIdDrawable(this, parametros.getNombreImagenIconoMensajeBienvenidaPreguntas());

            PanelesLayout.mostrarPanelLayout(this, this, titulo.toUpperCase(), getMensajeBienvenida(examen), getString(R.string.Comenzar), isOrientationPortrait, anchoPantalla, altoPantalla, identificadorImagenIconoMensaje, manejadorComenzar, isModoNocturno);

            // Done now rather than in the click handler, so by the time Comenzar is pressed the
            // counter is 1 and cargarPregunta loads list entry 0.
            this.examen.aumentarNumeroPregunta();
        }
    }
    /**
     * Hides the characters on every focus change; the target stars are published only the first
     * time, guarded by estanPublicadasLasEstrellasAencontrar.
     */
    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        super.onWindowFocusChanged(hasFocus);

        //ocultamos los personajes
        modificarVisibilidadPersonajes(View.INVISIBLE);

        if (!estanPublicadasLasEstrellasAencontrar) {
            //publicamos las estrellas a conseguir
            publicarEstrellasAencontrar(buttonEstrellitas, examen.getNumeroPreguntasAacertarParaAprobar(), examen.getNumeroPreguntasAfallarParaSuspender());
            estanPublicadasLasEstrellasAencontrar = true;
        }

        //si estamos en modalidad de configuracion, mostrar las instrucciones del panel de instrucciones
        if (parametrosApp.isVerConfiguracionTantoPorCientoDePreguntasAacertarParaAprobar()) {
            panelInstrucciones.publicarInstrucciones(anchoPantalla / 10, anchoPantalla / 15, capaContenido, getString(R.string.InstruccionesEscogeNivelDeDificultad), 3);
        }
    }

    @Override
    public void onResume()
    {
        super.onResume();
    }

    /**
     * Rebuilds the whole board for the question numbered by examen. The steps run in a fixed
     * order: the lists are emptied before cells are added so tag numbers start at 0, the cell
     * width and renderer are set before any cell is created, term cells come before solution cells
     * so the tallest term is known, heights are applied to both rows, and only then are prefilled
     * cells moved, since that needs cells from both lists.
     */
    private void cargarPregunta()
    {
        reiniciarPantalla();

        // Finishes when the counter has passed the last question, e.g. 10 questions and counter 11
        // give -1; a counter equal to the count still loads the last question.
        if (!examen.isTerminado() && examen.getNumeroPreguntas() - this.examen.getNumeroPreguntaActual() < 0) {
            terminar();
        }

        // Checked again, so that if the exam is finished at this point, whether through terminar
        // just above or earlier, no board is built.
        if (!examen.isTerminado()) {
            vaciarPantalla();

            //obtenemos la pregunta actual (recuerda q empiezan por el cero)
            this.pregunta = listaPreguntas.get(examen.getNumeroPreguntaActual() - 1);

            this.ordenacion=new Ordenacion(this.pregunta);

            // This local shadows the field; the field gets either this computed width or the
            // default size.
            int anchoBoton=getTamanoBotonMaximo();

            // Longest lines of 5 or more characters take the width that spreads the terms across
            // the screen, and shorter ones keep the default size. Example: a 1080 px wide screen
            // with 5 shuffled entries gives 189 px, while a longest line of 4 on a 1400 px high
            // screen keeps 200 px.
            if (ordenacion.getTamanoMaxCaracteresLinea()>=5)
            {
                this.anchoBoton =anchoBoton; //ancho del boton
            } else
            {
                this.anchoBoton = tamanoBotonPorDefecto; //ancho del boton
            }
            utilidadesImagenesCaracterTermino =new UtilidadesImagenesCaracter(this,  ordenacion.getListaDesordenada(), this.anchoBoton, false, UtilidadesImagenesCaracter.TIPOCONTENTEDOR_PEQUENO,true, false);

            //establecemos el tamano segun la pantalla
            setDimensionesPantalla();

            setBarraTitulo(); //con el numero de pregunta correspondiente

            generarEncabezadoPregunta();

            //establecemos el alto maximo de las casillas por defecto
            alturaMaximaCasillas = tamanoBotonPorDefecto;

            generarBotonesAmover();

            generarBotonesSolucion();

            establecerAlturaMaximaCasillas();

            generarCasillasRellenadasPreviamente();
        }
    }

    /**
     * New lists, not cleared ones, so the tags built from list sizes restart at A-0 and B-0 for
     * each question.
     */
    private void vaciarPantalla()
    {
        stackPanelCasillasSolucion01.removeAllViews();
        casillasCaracteresSolucion=new ArrayList<CasillaCaracter>();
        stackPanelCasillasAMover01 .removeAllViews();
        casillasCaracteresAMover=new ArrayList<CasillaCaracter>();
    }
    private void generarEncabezadoPregunta()
    {
        barraPregunta01.removeAllViews();
        setBarraTextpregunta01(pregunta.getPregunta().toUpperCase());
    }
    /**
     * Fills barraPregunta01 with the question text and, if the question names a drawable that
     * exists, its image placed by the app's orientation setting: 1 right, 2 left, 3 above, 4
     * below. The image is a square twice the cell width.
     */
    private void setBarraTextpregunta01(String textoParaLaBarra)
    {
        ImageView imagenDePregunta = null;
        barraPregunta01.setBackgroundResource(R.drawable.botton_blanco);

        int tamanoImagenPregunta = (anchoBoton * 2);

        // An empty image name or an unknown drawable (id 0 or less) both leave imagenDePregunta
        // null, so the bar shows text only.
        if (!pregunta.getImagen().equals("")) {
            //id de la imagen de la pregunta
            int identificadorImagenDeLaPregunta = Utilidades.getIdDrawable(this, Utilidades.formateaNombreParaFichero(pregunta.getImagen()));

            if (identificadorImagenDeLaPregunta > 0) {
                imagenDePregunta = new ImageView(this);

                imagenDePregunta.setImageResource(identificadorImagenDeLaPregunta);
            } else {
                System.out.println("Hay una imagen que falta");
            }
        }
        // The integer division comes first: a 1080 px screen gives 10 * 68 = 680 px, not 734.
        int anchoMaximoImagen= (anchoPantalla / 100)*68; // ancho del panel de la pregunta;
        int anchoMaximoTexto = anchoMaximoImagen;

        // Beside the image, the text loses the image width plus 25 px; with 680 px and 189 px
        // cells that is 680 - 378 - 25 = 277 px.
        if (imagenDePregunta != null && (parametrosApp.getOrientacionImagenRespectoAlaPregunta() == 1 || parametrosApp.getOrientacionImagenRespectoAlaPregunta() == 2)) {//si hay una imagen asociada a la pregunta
            //como se va a publicar la imagen en el panel de la pregunta, el texto debe de reducir su tamano por si se publica al lado de la imagen
            anchoMaximoTexto = anchoMaximoImagen - (anchoBoton * 2) - 25;
        }

        LinearLayout msgEspacioMostrarCadenasConImagenesCaracter = new LinearLayout(this);
        msgEspacioMostrarCadenasConImagenesCaracter.setOrientation(LinearLayout.HORIZONTAL);

        // When a drawable named for this text exists, it is shown as the background of a blank
        // button instead of rendering the text, and the bar's white background is removed.
        int identificadorRotuloTexto = Utilidades.getIdDrawable(this, Utilidades.getNombreRotuloImagen(textoParaLaBarra));

        if (identificadorRotuloTexto > 0) {
            LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            layoutParams.gravity = Gravity.CENTER_HORIZONTAL;
            layoutParams.width = anchoMaximoTexto;
            // The banner keeps an 8:1 ratio, e.g. 277 px wide gives 34 px high.
            layoutParams.height = anchoMaximoTexto / 8;

            //creamos el boton
            final Button btn = new Button(this);
            btn.setGravity(Gravity.CENTER_HORIZONTAL);
            btn.setText("");

            btn.setBackgroundResource(identificadorRotuloTexto);

            msgEspacioMostrarCadenasConImagenesCaracter.addView(btn, layoutParams);

            barraPregunta01.setBackgroundResource(0);
        } else {
            // Otherwise the text is drawn by a separate renderer with the large container type,
            // limited to the text width.
            UtilidadesImagenesCaracter element = new UtilidadesImagenesCaracter(this, Arrays.asList(textoParaLaBarra), anchoMaximoTexto, false, UtilidadesImagenesCaracter.TIPOCONTENTEDOR_GRANDE, false);
            element.mostrarCadenasConImagenesCaracter(msgEspacioMostrarCadenasConImagenesCaracter, textoParaLaBarra, null);
        }
        LinearLayout.LayoutParams layoutParametrosCapaCarterPregunta = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        layoutParametrosCapaCarterPregunta.gravity = Gravity.CENTER;

        //imagen
        LinearLayout.LayoutParams layoutParametrosCapaImagenPregunta = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);

        //establecemos la gravedad
        layoutParametrosCapaImagenPregunta.gravity = Gravity.CENTER_VERTICAL | Gravity.LEFT;

        //establecemos ancho y alto de imagen
        layoutParametrosCapaImagenPregunta.width = tamanoImagenPregunta;
        layoutParametrosCapaImagenPregunta.height = tamanoImagenPregunta;

        if (imagenDePregunta != null) {//si hay una imagen asociada a la pregunta
            if (parametrosApp.getOrientacionImagenRespectoAlaPregunta() == 1) { // la imagen va a la derecha de la pregunta
                barraPregunta01.setOrientation(LinearLayout.HORIZONTAL);

                layoutParametrosCapaCarterPregunta.width = anchoMaximoTexto;
                barraPregunta01.addView(msgEspacioMostrarCadenasConImagenesCaracter, layoutParametrosCapaCarterPregunta);

                barraPregunta01.addView(imagenDePregunta, layoutParametrosCapaImagenPregunta);
            } else if (parametrosApp.getOrientacionImagenRespectoAlaPregunta() == 2) { // la imagen va a la izquierda de la pregunta
                barraPregunta01.setOrientation(LinearLayout.HORIZONTAL);

                layoutParametrosCapaCarterPregunta.width = anchoMaximoTexto;
                barraPregunta01.addView(imagenDePregunta, layoutParametrosCapaImagenPregunta);

                barraPregunta01.addView(msgEspacioMostrarCadenasConImagenesCaracter, layoutParametrosCapaCarterPregunta);
            } else if (parametrosApp.getOrientacionImagenRespectoAlaPregunta() == 4) { // la imagen va debajo de la pregunta
                barraPregunta01.setOrientation(LinearLayout.VERTICAL);

                // Stacked layouts centre the image instead of aligning it to the left as they do
                // beside the text.
                layoutParametrosCapaImagenPregunta.gravity = Gravity.CENTER;
                barraPregunta01.addView(msgEspacioMostrarCadenasConImagenesCaracter, layoutParametrosCapaCarterPregunta);

                barraPregunta01.addView(imagenDePregunta, layoutParametrosCapaImagenPregunta);
            } else if (parametrosApp.getOrientacionImagenRespectoAlaPregunta() == 3) { // la imagen va encima de la pregunta
                barraPregunta01.setOrientation(LinearLayout.VERTICAL);

                layoutParametrosCapaImagenPregunta.gravity = Gravity.CENTER;
                barraPregunta01.addView(imagenDePregunta, layoutParametrosCapaImagenPregunta);

                barraPregunta01.addView(msgEspacioMostrarCadenasConImagenesCaracter, layoutParametrosCapaCarterPregunta);
            }
            imagenDePregunta.setLayoutParams(layoutParametrosCapaImagenPregunta);
            imagenDePregunta.requestLayout();
        } else {//si NO hay imagen asociada a la pregunta
            // Without an image the text gets 30 px of margin above and below.
            layoutParametrosCapaCarterPregunta.setMargins(0, 30, 0, 30);
            barraPregunta01.addView(msgEspacioMostrarCadenasConImagenesCaracter, layoutParametrosCapaCarterPregunta);
        }
    }
    /**
     * Creates one term cell per non-blank shuffled entry, in list order. Entries containing
     * "imagen_" become square cells with that drawable as background; other entries are rendered
     * as text and may raise alturaMaximaCasillas.
     */
    private void generarBotonesAmover() {
        String casillaDesordenada;
        String tagOrigen;

        for (int caracteresIndex = 0; caracteresIndex < ordenacion.getListaDesordenada().size(); caracteresIndex++) {
            casillaDesordenada= ordenacion.getListaDesordenada().get(caracteresIndex);

            // Blank entries get no cell. The tag is the cell's position in casillasCaracteresAMover.
            if (!casillaDesordenada.trim().equals(""))
            {//si la casilla desordenada tiene algun caracter
                tagOrigen="A-" + casillasCaracteresAMover.size();

                //creamos el boton
                LinearLayout myButton = generarBotonTermino(stackPanelCasillasAMover01, casillaDesordenada.contains("imagen_"));

                myButton.setTag(tagOrigen);

                // The touch listener starts a drag from this cell, and the drag listener lets
                // other cells drop onto it, so terms can also be dragged back into an emptied term
                // cell.
                myButton.setOnTouchListener(new MyTouchListener());
                myButton.setOnDragListener(new MyDragListener());
                myButton.bringToFront();

                if (casillaDesordenada.contains("imagen_")) {
                    //obtenemos el drawable de la imagen
                    int drawableImagen= Utilidades.getImagen(this, casillaDesordenada.toLowerCase());
                    if (drawableImagen > 0) {
                        myButton.setBackgroundResource(drawableImagen);
                    } else {
                        System.out.println("Falta la imagen: " + casillaDesordenada);
                    }
                } else {
                    // A fresh touch listener and this cell's tag are handed to the renderer before
                    // drawing, the same step rellenarCasilla repeats when it redraws a term in
                    // another cell.
                    utilidadesImagenesCaracterTermino.setOnTouchListener(new MyTouchListener(), tagOrigen);

                    //mostramos la cadena de texto (termino)
                    utilidadesImagenesCaracterTermino.mostrarCadenasConImagenesCaracter(myButton, casillaDesordenada, null);

                    //guardamos el alto maximo
                    if (utilidadesImagenesCaracterTermino.getAlturaCasilla(casillaDesordenada) >  alturaMaximaCasillas) {
                        alturaMaximaCasillas = utilidadesImagenesCaracterTermino.getAlturaCasilla(casillaDesordenada);
                    }
                }
                // Added only for non-blank entries, so with entries "x", " ", "y" the cells are
                // A-0 and A-1 and each tag stays equal to its list index.
                casillasCaracteresAMover.add(new CasillaCaracter(myButton, casillaDesordenada, casillaDesordenada)); //añadimos la casilla con su termino
            }
        }
    }
    /**
     * Creates one empty solution cell per solution entry, tagged B-0, B-1 and so on; a cell is
     * square when its expected entry is an image. With no solution entries the panel is hidden and
     * the list stays empty.
     */
    private void generarBotonesSolucion()
    {
        LinearLayout myButton;

        if (ordenacion.getListaSolucion().size() > 0)
        {
            stackPanelCasillasSolucion01.setVisibility(View.VISIBLE);

            String tagDestino;
            for(int caracteridIndex=0;caracteridIndex<ordenacion.getListaSolucion().size();caracteridIndex++)
            {
                //creamos el boton para el termino de la solucion
                tagDestino="B-" + caracteridIndex;

                myButton= generarBotonTermino(stackPanelCasillasSolucion01, ordenacion.getListaSolucion().get(caracteridIndex).contains("imagen_"));

                myButton.setTag(tagDestino);

                myButton.setOnTouchListener(new MyTouchListener());
                myButton.setOnDragListener(new MyDragListener());

                utilidadesImagenesCaracterTermino.setOnTouchListener(new MyTouchListener(), tagDestino);
                // An empty string is rendered so the cell starts blank; only rellenarCasilla sets
                // the cell's term.
                utilidadesImagenesCaracterTermino.mostrarCadenasConImagenesCaracter(myButton, "", null);

                myButton.bringToFront();

                casillasCaracteresSolucion.add(new CasillaCaracter(myButton,"","")); //añadimos la casilla vacia inicialmente
            }
            stackPanelCasillasSolucion01.setBackgroundResource(0);
        } else
        {
            stackPanelCasillasSolucion01.setVisibility(View.GONE);
        }
    }
    /**
     * Runs after both rows exist and gives every cell, image cells included, the same height and
     * margins; this replaces the square height that generarBotonTermino gave image cells.
     */
    private void establecerAlturaMaximaCasillas()
    {
        LinearLayout.LayoutParams bttnParam;
        for(CasillaCaracter cc: casillasCaracteresAMover)
        {
            //obtenemos el objeto
            bttnParam = (LinearLayout.LayoutParams) cc.getImage().getLayoutParams();
            bttnParam.setMargins(anchoBoton/20, anchoBoton/20, anchoBoton/20, anchoBoton/20);

            bttnParam.height=alturaMaximaCasillas;
            bttnParam.gravity= Gravity.CENTER;
            cc.getImage().setLayoutParams(bttnParam);
            cc.getImage().requestLayout();
        }
        for(CasillaCaracter cc: casillasCaracteresSolucion)
        {
            //obtenemos el objeto
            bttnParam = (LinearLayout.LayoutParams) cc.getImage().getLayoutParams();
            bttnParam.setMargins(anchoBoton/20, anchoBoton/20, anchoBoton/20, anchoBoton/20);

            bttnParam.height=alturaMaximaCasillas;
            bttnParam.gravity= Gravity.CENTER;
            cc.getImage().setLayoutParams(bttnParam);
            cc.getImage().requestLayout();
        }
    }
    /**
     * Creates a white cell of the current width and adds it to the parent before reading its
     * layout params, so they are the parent's LinearLayout.LayoutParams and can be changed and set
     * back.
     */
    private LinearLayout generarBotonTermino(LinearLayout linearLayoutbase, boolean contieneImagen)
    {
        //creamos el boton
        final LinearLayout myButton = new LinearLayout(this);

        //establecemos fondo
        myButton.setBackgroundResource(R.drawable.botton_blanco);

        //propiedades
        LinearLayout.LayoutParams bttnParam;

        //ancho alto personalizados para el boton
        myButton.setLayoutParams(new LinearLayout.LayoutParams(anchoBoton, tamanoBotonPorDefecto));
        linearLayoutbase.addView(myButton);

        //obtenemos los parametros asignados en el StackPanel
        bttnParam = (LinearLayout.LayoutParams) myButton.getLayoutParams();

        // Margins are one twentieth of the width, e.g. 9 px for a 189 px cell.
        bttnParam.setMargins(anchoBoton/20, anchoBoton/20, anchoBoton/20, anchoBoton/20);

        bttnParam.width =anchoBoton;

        if (contieneImagen)
        {
            bttnParam.height=anchoBoton;
        } else
        {
            bttnParam.height= tamanoBotonPorDefecto;
        }

        bttnParam.gravity= Gravity.CENTER;

        myButton.setLayoutParams(bttnParam);

        myButton.requestLayout();

        return myButton;
    }

    /**
     * Obtenemos el ancho de los botones que contienen los terminos, segun el numero de terminos
     * y una pequena separacion
     */
    public int getTamanoBotonMaximo() {
        // Example: a 1080 px screen and 5 shuffled entries give 6 columns, 1080 / 6 = 180, plus
        // 180 / 20 = 9, so 189 px. Blank entries count as columns even though they get no cell.
        // Requires ordenacion to be set for the current question.
        int numeroDeColumnasCasillasTermino = 0;
        int anchoBoton = 0;

        numeroDeColumnasCasillasTermino = 1 + ordenacion.getListaDesordenada().size();

        anchoBoton =  anchoPantalla / numeroDeColumnasCasillasTermino;

        anchoBoton =anchoBoton  + anchoBoton / 20;

        return anchoBoton;
    }

    /**
     * After recreation, the intent data is reloaded and the board is rebuilt from the current
     * question, so the player's earlier drops are lost while prefilled cells come back. For a
     * counter above 0 the decrease and increase cancel out: 3 becomes 2, then 3 again, reloading
     * list entry 2. A counter still at 0 becomes 1, which loads the first question.
     */
    @Override
    protected void onRestoreInstanceState(Bundle savedInstanceState)
    {
        super.onRestoreInstanceState(savedInstanceState);

        cargarDatosIntent();

        if (savedInstanceState != null)
        {
            if (this.examen.isTerminado())
            { //si la prueba ya esta terminada mostrar los resultados

                terminar();
            } //if todas las preguntas terminadas
            else if (examen.getNumeroPreguntaActual() > 0)
            {
                examen.disminuirNumeroPregunta();
            }

            examen.aumentarNumeroPregunta();

            cargarPregunta();
        }//(savedInstanceState != null)
    }

    /**
     * Parses a tag such as "A-3" into the fourth term cell; any prefix other than "A" reads the
     * solution list, so "B-0" is the first solution cell. A tag without a number after "-" throws,
     * and so does an index beyond the list size.
     */
    public CasillaCaracter getCasilla(String tag) {
        String tipoDeCasilla = "";
        int caracterIndex = -1;

        tipoDeCasilla = tag.split("-")[0]; //obtenemos el primer elemento de la subcadena
        caracterIndex = Integer.parseInt(tag.split("-")[1]);

        if (tipoDeCasilla.equals("A")) {
            return this.casillasCaracteresAMover.get(caracterIndex);
        } else {
            return this.casillasCaracteresSolucion.get(caracterIndex);
        }
    }
    /**
     * Places the question's prefilled values before play starts. The origin and destination
     * searches for each value begin one past the positions found for the previous value, starting
     * at 0. The source cell of each moved term is hidden and its target is marked as a hit.
     */
    private void generarCasillasRellenadasPreviamente()
    {
        int plantillaIndex; //para recorrer el array
        int plantillaValoresIndex;
        int posicionOrigen = 0;
        int posicionDestino = 0;
        CasillaCaracter casillaOrigen;
        CasillaCaracter casillaDestino;

        posicionOrigen = -1;
        posicionDestino =-1;

        List<String> plantillaValoresCapturados = ordenacion.getCasillasRellenadasPreviamente();

        for (plantillaValoresIndex = 0; plantillaValoresIndex < plantillaValoresCapturados.size(); plantillaValoresIndex++)
        {
            String cadena = plantillaValoresCapturados.get(plantillaValoresIndex);

            plantillaIndex = posicionOrigen + 1;
            posicionOrigen = ordenacion.getPosicionCasillaOrigen(cadena, plantillaIndex);

            plantillaIndex = posicionDestino + 1;
            posicionDestino = ordenacion.getPosicionCasillaDestino(cadena, plantillaIndex);

            casillaOrigen = getCasilla("A-" + posicionOrigen);
            casillaDestino = getCasilla("B-" + posicionDestino);

            // The move happens only if the target is still empty; see rellenarCasilla.
            this.rellenarCasilla(casillaOrigen, casillaDestino); //movemos el termino

            casillaOrigen.getImage().setVisibility(View.GONE);
            casillaDestino.getImage().setBackgroundResource(R.drawable.botton_acierto_sin_margen);
        }//for
    }
    /**
     * Called on each drop with the dragged cell and the cell it landed on. The move is skipped
     * when either view is null, but the completion check below still runs.
     */
    private void moverBotones(View buttonOrigen, View buttonDestino) {
        CasillaCaracter casillaOrigen;
        CasillaCaracter casillaDestino;
        if (buttonOrigen != null && buttonDestino != null) {
            casillaOrigen = this.getCasilla((String) buttonOrigen.getTag());
            casillaDestino = getCasilla((String) buttonDestino.getTag());

            this.rellenarCasilla(casillaOrigen, casillaDestino); //movemos el termino
        }
        //si las casillas de solucion estan rellenas de terminos, comprobar el resultado,
        //salvo si ya se acertó y la siguiente pregunta espera al final de la animación
        if (estanTodasLasCasillasSolucionRellenas() && barraTitulo.getAnimation() == null) {
            //hacemos clic en el boton para que muestre el resultado
            onClickComprobar(buttonDestino);
        }
    }
    /**
     * Moves the term only when the target is empty, so a drop on a filled cell changes nothing.
     * The source's drawn views are removed and its term cleared, then the target takes the term
     * and draws it: an image term as the target's background, a text term through the shared
     * renderer. This works in both directions, from the term row to the solution row or back,
     * since both rows hold CasillaCaracter cells.
     */
    private void rellenarCasilla(CasillaCaracter casillaOrigen, CasillaCaracter casillaDestino)
    {
        String nombreOriginal;


        // Read before the source is cleared, as it is the value handed to the target.
        nombreOriginal=casillaOrigen.getCaracter();

        if (casillaDestino.getCaracter().equals(""))
        {
            //borramos primeramente la imagen
            ((LinearLayout)casillaOrigen.getImage()).removeAllViews();

            //borramos el termino de la casillaOrigen
            casillaOrigen.setAcertado();
            casillaOrigen.setCaracter("");

            //asignamos el termino al destino
            casillaDestino.setCaracter(nombreOriginal);
            casillaDestino.setAcertado();

            //rellenar el nuevo termino
            if (nombreOriginal.contains("imagen_"))
            {
                int drawableImagen= Utilidades.getImagen(this,nombreOriginal.toLowerCase());

                if (drawableImagen> 0) {
                    casillaDestino.getImage().setBackgroundResource(drawableImagen);
                } else {
                    System.out.println("Falta la imagen: " + nombreOriginal.toLowerCase());
                }
            } else
            {
                utilidadesImagenesCaracterTermino.setOnTouchListener(new MyTouchListener(), (String) casillaDestino.getImage().getTag());

                utilidadesImagenesCaracterTermino.mostrarCadenasConImagenesCaracter((LinearLayout) casillaDestino.getImage(), nombreOriginal, null);
            }
            //establecer la imagen de fondo
            casillaOrigen.getImage().setBackgroundResource(R.drawable.botton_blanco);
        }
    }
    /**
     * True when no solution cell is empty; it is also true when there are no solution cells at
     * all.
     */
    public boolean estanTodasLasCasillasSolucionRellenas()
    {
        boolean todasLasCasillasRellenas = true;
        int indice = 0;

        for (indice = 0; indice < this.casillasCaracteresSolucion.size(); indice++)
        {
            if (this.casillasCaracteresSolucion.get(indice).getCaracter().equals(""))
            {
                todasLasCasillasRellenas =false;
            }
        }
        return todasLasCasillasRellenas;
    }
    /**
     * Compares each solution cell with the solution entry at the same index and colours it as a
     * hit or a miss; for image terms the whole solution panel is coloured, since the cell
     * background already shows the image. The question counts as right only when every cell
     * matches, and a question already failed once is not added as a hit even when solved later.
     */
    public void onClickComprobar(View botton)
    {
        int indice = 0;
        int cuenta = 0;

        for (indice =0;indice< this.casillasCaracteresSolucion.size(); indice++)
        {
            if (this.casillasCaracteresSolucion.get(indice).getCaracter().equals(ordenacion.getListaSolucion().get(indice)))
            {
                //cambiar el fondo del boton
                if (this.casillasCaracteresSolucion.get(indice).getCaracter().contains("imagen_"))
                {
                    // With several image cells, the panel ends up with the colour of the last
                    // image cell checked.
                    stackPanelCasillasSolucion01.setBackgroundResource(R.drawable.botton_acierto_sin_margen);
                } else
                {
                    this.casillasCaracteresSolucion.get(indice).getImage().setBackgroundResource(R.drawable.botton_acierto_sin_margen);
                }
                cuenta =cuenta + 1;
            }// if
            else
            {
                //cambiar el fondo del boton
                if (this.casillasCaracteresSolucion.get(indice).getCaracter().contains("imagen_"))
                {
                    stackPanelCasillasSolucion01.setBackgroundResource(R.drawable.botton_fallo_sin_margen);
                } else
                {
                    this.casillasCaracteresSolucion.get(indice).getImage().setBackgroundResource(R.drawable.botton_fallo_sin_margen);
                }
            } //else
        } //for : casillaStackPanelSolucion

        // All cells must match: with 4 cells, 3 right leaves cuenta at 3 and goes to the failure
        // branch.
        if (cuenta == casillasCaracteresSolucion.size()) {//si se han acertado todas las casillas de la pregunta
            if (reproducirSonido)
            {
                soundPool.play(sonido_respuesta_correcta01, 1, 1, 1, 0, 1);
            }

            if (!examen.isFalloNumeroPregunta(examen.getNumeroPreguntaActual()))
            {//si NO es una pregunta que se ha fallado previamente
                examen.addNumeroPreguntaAcertada(examen.getNumeroPreguntaActual());
            }

            publicarPersonajeFeliz(5);

            //publicamos las preguntas aprobadas, las falladas y generadas en las barras de progreso
            actualizarPreguntasAcertadasFalladas();

            // The hit was recorded above under the current number; the counter is raised now so
            // the animation's end loads the next question.
            examen.aumentarNumeroPregunta();

            //al terminar la animacion se carga una nueva pregunta
            TranslateAnimation animationButton = new TranslateAnimation(0, 0, 0, 0);
            animationButton.setDuration(TIEMPO_ESPERA_PARA_CARGAR_SIGUIENTE_PREGUNTA);
            animationButton.setAnimationListener(new Animation.AnimationListener() {
                @Override
                public void onAnimationStart(Animation animation) {}

                @Override
                public void onAnimationRepeat(Animation animation) {}

                @Override
                public void onAnimationEnd(Animation animation)
                {
                    cargarPregunta();
                }
            });

            // Only the first cell decides: if it holds an image term the whole panel is
            // highlighted, otherwise each cell is highlighted separately.
            if (casillasCaracteresSolucion.get(0).getCaracter().contains("imagen_"))
            {
                stackPanelCasillasSolucion01.startAnimation(EfectosImagen.resaltarCasillaAcertada(stackPanelCasillasSolucion01));
            } else
            {
                for(CasillaCaracter element: this.casillasCaracteresSolucion)
                {
                    element.getImage().startAnimation(EfectosImagen.resaltarCasillaAcertada(element.getImage()));
                }
            }
            // Started on the title bar, so moverBotones sees an animation there and does not check
            // again during the wait.
            barraTitulo.startAnimation(animationButton);
        }// if se ha acertado la pregunta
        else
        {//fallo

            // On a miss the board stays filled; the player can drag terms out of solution cells
            // into empty cells, and the check runs again once all solution cells are full.
            if (reproducirSonido)
            {
                soundPool.play(sonido_respuesta_incorrecta01, 1, 1, 1, 0, 1);
            }

            if (!examen.isFalloNumeroPregunta(examen.getNumeroPreguntaActual()))
            {//si NO es una pregunta que se ha fallado previamente
                examen.addNumeroPreguntaFallada(examen.getNumeroPreguntaActual());
            }
            //publicamos las preguntas aprobadas, las falladas y generadas en las barras de progreso
            actualizarPreguntasAcertadasFalladas();

            //publicar el personaje(Log) de esta prueba triste
            publicarPersonajesTriste();
        }//else
    }
    /**
     * Starts a drag on finger down over a cell that holds a term; the cell itself travels as the
     * drag's local state, and the clip data is empty. Empty cells and all other actions return
     * false, leaving the event unconsumed.
     */
    private final class MyTouchListener implements View.OnTouchListener {
        @Override
        public boolean onTouch(View view, MotionEvent motionEvent) {
            CasillaCaracter casillaOrigen;
            String tag;

            //obtenemos el tag de la imagen
            tag = (String) view.getTag();
            casillaOrigen = getCasilla(tag);

            if (!casillaOrigen.getCaracter().equals("")) {//si hay un caracter
                if (motionEvent.getAction() == MotionEvent.ACTION_DOWN) {
                    View.DragShadowBuilder shadowBuilder = new View.DragShadowBuilder(casillaOrigen.getImage());
                    casillaOrigen.getImage().startDrag(ClipData.newPlainText("", ""), shadowBuilder, casillaOrigen.getImage(), 0);
                    return true;
                } else {
                    return false;
                }
            } else {
                return false;
            }
        }
    }
    /**
     * Handles drag events on every cell; only ACTION_DROP acts, passing the dragged cell and this
     * cell to moverBotones. Returning true for ACTION_DRAG_STARTED is what makes Android keep
     * sending this view the later events of that drag, including the drop.
     */
    private final class MyDragListener implements View.OnDragListener {
        Drawable enterShape = getResources().getDrawable(R.drawable.shape_droptarget);
        Drawable normalShape = getResources().getDrawable(R.drawable.shape);

        @Override
        public boolean onDrag(View v1, DragEvent event) {

            //Handle drag events.
            switch (event.getAction()) {
                case DragEvent.ACTION_DRAG_STARTED:
                    break;

                case DragEvent.ACTION_DRAG_ENTERED:
                    break;

                case DragEvent.ACTION_DRAG_EXITED:
                    break;

                case DragEvent.ACTION_DROP:
                    // Dropped, move the term to the target box
                    View view = (View) event.getLocalState();
                    // Local state is null for drags that MyTouchListener did not start, so those
                    // drops are ignored.
                    if (view != null) {
                        moverBotones(view, v1);
                    }
                    break;

                case DragEvent.ACTION_DRAG_ENDED:
                    break;

                default:
                    break;
            }
            return true;
        }
    }
}
