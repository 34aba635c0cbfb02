/*
 * Runs a matching game where the player drags option boxes onto blank solution boxes placed beside
 * picture frames. For each question, cargarPregunta resets the screen and advances the exam
 * counter. It then builds a RelacionarElementoImagenes from the question and creates the draggable
 * options, then the blank drop targets, then the image frames, in that order. Draggable boxes and
 * drop targets carry numeric String tags that index casillasCaracteresAmover and
 * casillasCaracteresRespuesta. A touch starts a drag that carries the box as local state, and a
 * drop calls comprobar, which matches names case-insensitively. Once every target is matched, the
 * next question loads after a one-second animation; a wrong drop on an unmatched target marks the
 * question failed.
 */
package com.base.juegocuentos.activity.juegos;

import android.content.ClipData;
import android.graphics.Color;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.view.DragEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationSet;
import android.view.animation.TranslateAnimation;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.base.juegocuentos.R;
import com.base.juegocuentos.persistence.BotonTyping;
import com.base.juegocuentos.persistence.CasillaCaracter;
import com.base.juegocuentos.persistence.PersonajeJuego;
import com.base.juegocuentos.persistence.RelacionarElementoImagenes;
import com.base.juegocuentos.util.EfectosImagen;
import com.base.juegocuentos.util.PanelesLayout;
import com.base.juegocuentos.util.ParametrosApp;
import com.base.juegocuentos.util.ParametrosPlayServices;
import com.base.juegocuentos.util.Utilidades;
import com.base.juegocuentos.util.UtilidadesImagenesCaracter;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * Efectuar una relacion de opciones arrastrando y soltando elementos sobre imágenes.
 */
public class MyRelacionarElementosImagenesActivity extends MyJuegoActivity {
    /**
     * Layout model for the current question, rebuilt in each cargarPregunta call; it supplies the
     * buttons, positions and sizes used by every generator and by casillaAcertada.
     */
    private RelacionarElementoImagenes relacionarElementoImagenes;

    /**
     * Renders option strings; it is recreated per question with every name and the button width,
     * and is also used to redraw a target after a correct drop.
     */
    private UtilidadesImagenesCaracter utilidadesImagenesCaracterRespuestas;
    /**
     * Draggable boxes keyed by BotonTyping.getClave(); a repeated key replaces the earlier view.
     */
    private Map<String, View> imagenesBotonesTypingAmover;
    /**
     * Holds one "x-y" key per blank position; being a set, two blanks at the same coordinates give
     * a single entry.
     */
    private Set<String> botonesTypingAencontrar;

    /**
     * Drop targets in creation order, where each target's tag equals its index; the size is the
     * number of matches needed to finish the question.
     */
    private List<CasillaCaracter> casillasCaracteresRespuesta;
    /**
     * Draggable boxes in creation order, where each box's tag equals its index here.
     */
    private List<CasillaCaracter> casillasCaracteresAmover;

    /**
     * Set to 0 for each question and raised by one in casillaAcertada; the question is complete
     * when it equals casillasCaracteresRespuesta.size().
     */
    private int numeroRespuestasCorrectas;

    /**
     * Passes this twice to the parent and stores the Play Services parameters before
     * setParametrosJuego and cargarDatosIntent run. On a fresh start nothing is built until the
     * welcome panel's button is clicked; on a restored start the panel is skipped and
     * onRestoreInstanceState rebuilds the question.
     */
    public void onCreate(Bundle savedInstanceState, ParametrosApp myParametrosApp,
                         List<PersonajeJuego> listaMisPersonajes, ParametrosPlayServices parametrosPlayServices) {

        super.onCreate(savedInstanceState, myParametrosApp, listaMisPersonajes, this, this);

        setContentView(R.layout.activity_relacionar_elementos_imagenes);

        this.parametrosPlayServices = parametrosPlayServices;

        setParametrosJuego();

        cargarDatosIntent();

        if (savedInstanceState == null) {
            // Reads the first question, so an empty listaPreguntas throws here.
            String mensajeBienvenida = "<br><br>" + listaPreguntas.get(0).getPregunta() + "<br><br>";
            int idImagenTitulo = Utilidades.getIdDrawable(this, parametrosApp.getNombreImagenIconoMensajeBienvenidaPreguntas());

            PanelesLayout.mostrarPanelLayout(this, this, titulo.toUpperCase(),
                    mensajeBienvenida, this.getString(R.string.Comenzar), false, anchoPantalla, altoPantalla, idImagenTitulo, new View.OnClickListener() {
                        @Override
                        public void onClick(View arg0) {
                            // The first question is only built on this click, which keeps the
                            // board empty behind the panel.
                            cargarPregunta();
                        }
                    }, isModoNocturno);
        }
        // Runs on both fresh and restored starts, so the score display is refreshed either way.
        actualizarPreguntasAcertadasFalladas();
    }

    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        super.onWindowFocusChanged(hasFocus);
        // Focus can change many times, so the flag limits this call to the times
        // isPersonajesCreados is still false.
        if (!isPersonajesCreados) {
            generarPersonajesLaterales();
        }

        if (!estanPublicadasLasEstrellasAencontrar) {
            // Publishes one star slot per question with none found yet; setting the flag right
            // after makes this happen once per activity instance.
            publicarEstrellasAencontrar(buttonEstrellitas, examen.getNumeroPreguntas(), 0);
            estanPublicadasLasEstrellasAencontrar = true;
        }
    }


    /**
     * Loads a question only while the exam is unfinished and questions remain. For example, with 5
     * questions and current 4 it loads question 5; with current 5, 5 - 5 = 0, so it finishes
     * instead. The counter is raised before indexing, so current 0 becomes 1 and reads
     * listaPreguntas.get(0).
     */
    private void cargarPregunta() {
        //Carga la siguiente pregunta o termina el examen si ya no quedan.

        if (!examen.isTerminado() && ((examen.getNumeroPreguntas() - examen.getNumeroPreguntaActual()) > 0)) {
            reiniciarPantalla();
            examen.aumentarNumeroPregunta();
            pregunta = listaPreguntas.get(examen.getNumeroPreguntaActual() - 1);
            // Fresh lists make tags restart at 0 for each question; they must exist before the
            // generators, which read their sizes to build tags.
            casillasCaracteresRespuesta = new ArrayList<CasillaCaracter>();
            casillasCaracteresAmover = new ArrayList<CasillaCaracter>();

            setDimensionesPantalla();
            setBarraTitulo();
            // Reset before any drop can happen, so counts from the previous question never leak
            // into the completion check.
            numeroRespuestasCorrectas = 0;

            //se generan todos los botones posibles
            relacionarElementoImagenes = new RelacionarElementoImagenes(pregunta, anchoPantalla, altoPantalla);
            // Must run before the getters below, which read the buttons, names and sizes it
            // creates.
            relacionarElementoImagenes.crearBotones();

            // Built only after crearBotones, because it needs the full name list and the button
            // width.
            utilidadesImagenesCaracterRespuestas = new UtilidadesImagenesCaracter(this,
                    relacionarElementoImagenes.getTodosLosNombres(), relacionarElementoImagenes.getTamanoAnchoBoton(),
                    false, UtilidadesImagenesCaracter.TIPOCONTENTEDOR_PEQUENO);

            generarBotonesOpcionesA();
            generarBotonesEnBlancoDeLaSolucion();
            generarBotonesOpcionesB();
        } else {
            // When the exam is already finished nothing happens, so terminar is not called twice.
            if (!examen.isTerminado()) {
                terminar();
            }
        }
    }

    /**
     * Shuffles the A options, then builds one draggable box per option with a non-blank name,
     * placed at a shared X and a per-index Y. Blank names get no box and take no index, so tags
     * stay dense: each tag is the list size just before the box is added.
     */
    private void generarBotonesOpcionesA() {
        imagenesBotonesTypingAmover = new HashMap<String, View>();
        relacionarElementoImagenes.desordenarBotonesA();

        for (int i = 0; i < relacionarElementoImagenes.getBotonesA().size(); i++) {
            int posicionY = relacionarElementoImagenes.getPosicionYBotonA(i);
            BotonTyping botonTyping = relacionarElementoImagenes.getBotonesA().get(i);

            if (!botonTyping.getNombreImagen().trim().equals("")) {
                LinearLayout botonOpcionA = new LinearLayout(this);
                botonOpcionA.setLayoutParams(new LinearLayout.LayoutParams(
                        LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT));
                botonOpcionA.setOrientation(LinearLayout.HORIZONTAL);
                botonOpcionA.setBackgroundResource(R.drawable.botton_blanco);


                // The tag is a String index that getViewMovible and comprobar parse back with
                // Integer.parseInt to find this box in casillasCaracteresAmover, where it is added
                // below. It must be a numeric String or parseInt throws.
                botonOpcionA.setTag("" + casillasCaracteresAmover.size());
                botonOpcionA.bringToFront();

                botonOpcionA.setOnTouchListener(new MyTouchListener());
                // Gives the renderer the same index string as the box's own tag, so its touch
                // listener can resolve to this box through getViewMovible.
                utilidadesImagenesCaracterRespuestas.setOnTouchListener(new MyTouchListener(), "" + casillasCaracteresAmover.size());
                utilidadesImagenesCaracterRespuestas.mostrarCadenasConImagenesCaracter(botonOpcionA,
                         relacionarElementoImagenes.desformatearNombreImagen(botonTyping.getNombreImagen()), null);

                // The box must be added before the cast below, because RelativeLayout converts the
                // LinearLayout params into its own type on addView.
                cuerpoCentralRelativeLayout.addView(botonOpcionA);
                //modificar los atributos:
                RelativeLayout.LayoutParams params1 = (RelativeLayout.LayoutParams) botonOpcionA.getLayoutParams();
                params1.leftMargin = relacionarElementoImagenes.getPosicionXBotonA();
                params1.topMargin = posicionY;
                params1.width = relacionarElementoImagenes.getTamanoAnchoBoton();


                int alturaTexto = utilidadesImagenesCaracterRespuestas.getAlturaCasilla(relacionarElementoImagenes.desformatearNombreImagen(botonTyping.getNombreImagen()));

                // Height is the larger of text height and button height: text 120 with button 80
                // gives 120, and text 60 gives 80.
                if (alturaTexto > relacionarElementoImagenes.getTamanoAlturaBoton()) {
                    params1.height = alturaTexto;
                } else {
                    params1.height = relacionarElementoImagenes.getTamanoAlturaBoton();
                }

                botonOpcionA.setLayoutParams(params1);
                botonOpcionA.requestLayout();

                EfectosImagen.aparecederPorAbajo(botonOpcionA, getScreenHeight());

                // Stores the raw image name (not the unformatted display text) as both values;
                // comprobar compares this value against the target's.
                casillasCaracteresAmover.add(new CasillaCaracter(botonOpcionA, botonTyping.getNombreImagen(), botonTyping.getNombreImagen()));
                // Called after the entry animation has been started on the box.
                botonOpcionA.setVisibility(View.INVISIBLE);//oculta el boton

                imagenesBotonesTypingAmover.put(botonTyping.getClave(), botonOpcionA);

                // Collected with the other generated views in the parent's background list.
                listaViewBackground.add(botonOpcionA);
            }
        }
    }


    /**
     * Each B option gets a frame of button width and double button height, plus an image button
     * inset 5 px on every side. For example, width 200 and height 80 give a 200x160 frame and a
     * 190x150 image at x+5, y+5. All frames are added to the background list before all image
     * buttons.
     */
    private void generarBotonesOpcionesB() {
        List<LinearLayout> listaMarcos =  new ArrayList<LinearLayout>();
        List<Button> listaBotones =  new ArrayList<Button>();
        for (int posicionArray = 0; posicionArray < relacionarElementoImagenes.getOpcionesB().length; posicionArray++) {
            int posicionX = relacionarElementoImagenes.getPosicionXBotonB(posicionArray);
            int posicionY = relacionarElementoImagenes.getPosicionYBotonB(posicionArray);

            String nombreImagen = relacionarElementoImagenes.getOpcionesB()[posicionArray];

            LinearLayout marco = getMarco(cuerpoCentralRelativeLayout, posicionX, posicionY,
                    relacionarElementoImagenes.getTamanoAnchoBoton(),
                    relacionarElementoImagenes.getTamanoAlturaBoton() * 2
            );

            Button botonImagen = getBotonImagen(cuerpoCentralRelativeLayout, nombreImagen, posicionX + 5, posicionY + 5,
                    relacionarElementoImagenes.getTamanoAnchoBoton() - 10, relacionarElementoImagenes.getTamanoAlturaBoton() * 2 - 10);

            EfectosImagen.aparecederPorAbajo(marco, getScreenHeight());
            EfectosImagen.aparecederPorAbajo(botonImagen, getScreenHeight());

            listaMarcos.add(marco);
            listaBotones.add(botonImagen);
        }

        for(View view:listaMarcos){
            listaViewBackground.add(view);
        }

        for(View view:listaBotones){
            listaViewBackground.add(view);
        }
    }

    /**
     * Crear un botón con una imagen
     *
     * @param capaMadre contenedor donde se colocará el botón
     * @param nombreImagen imagen que vamos a poner de fondo al botón
     * @param posicionX posición horizontal
     * @param posicionY posición vertical
     * @param anchoBoton ancho del botón
     * @param alturaBoton alto del botón
     */
    public Button getBotonImagen(RelativeLayout capaMadre, String nombreImagen, int posicionX, int posicionY,
                                 int anchoBoton, int alturaBoton) {

        Button botonImagen = new Button(this);
        // The drawable is looked up by the file-formatted form of the name, and the resulting id
        // is used directly as the background.
        botonImagen.setBackgroundResource(Utilidades.getIdDrawable(this,
                Utilidades.formateaNombreParaFichero(nombreImagen)));
        botonImagen.requestLayout();

        // Added first so that getLayoutParams returns RelativeLayout params that can take margins.
        capaMadre.addView(botonImagen);

        //modificar los atributos:
        RelativeLayout.LayoutParams params3 = (RelativeLayout.LayoutParams) botonImagen.getLayoutParams();
        params3.leftMargin = posicionX;
        params3.topMargin = posicionY;

        params3.width = anchoBoton;
        params3.height = alturaBoton;

        botonImagen.setLayoutParams(params3);
        botonImagen.requestLayout();
        return botonImagen;
    }


    public LinearLayout getMarco(RelativeLayout capaMadre, int posicionX, int posicionY,
                                 int anchoBoton, int alturaBoton) {
        LinearLayout botonDropTarget = new LinearLayout(this);
        botonDropTarget.setOrientation(LinearLayout.HORIZONTAL);

        //El fondo del marco depende del tipo configurado en los parámetros de la aplicación
        if(parametrosApp.getTipoMarcoRelacionarElementosImagenes() == 0){
            botonDropTarget.setBackgroundColor(Color.BLACK);
        }else if(parametrosApp.getTipoMarcoRelacionarElementosImagenes() == 1){
            botonDropTarget.setBackgroundColor(Color.WHITE);
        } else if(parametrosApp.getTipoMarcoRelacionarElementosImagenes() == 2){
            botonDropTarget.setBackgroundResource(R.drawable.botton_blanco);
        } else if(parametrosApp.getTipoMarcoRelacionarElementosImagenes() == 3){
            botonDropTarget.setBackgroundResource(0);
        }
        botonDropTarget.requestLayout();

        capaMadre.addView(botonDropTarget);

        //modificar los atributos:
        RelativeLayout.LayoutParams params2 = (RelativeLayout.LayoutParams) botonDropTarget.getLayoutParams();
        params2.leftMargin = posicionX;
        params2.topMargin = posicionY;

        params2.width = anchoBoton;
        params2.height = alturaBoton;


        botonDropTarget.setLayoutParams(params2);
        botonDropTarget.requestLayout();

        return botonDropTarget;
    }

    private void generarBotonesEnBlancoDeLaSolucion() {
        botonesTypingAencontrar = new HashSet<String>();

        // Every entry in botonesTotales receives its solution Rect, including entries with an
        // empty name. Only non-empty names get a drop target and an entry in
        // casillasCaracteresRespuesta, whose position is the target's tag.
        for (int i = 0; i < relacionarElementoImagenes.getBotonesTotales().size(); i++) {
            int posicionX = relacionarElementoImagenes.getPosicionXCasillaEnBlanco(i);
            int posicionY = relacionarElementoImagenes.getPosicionYCasillaEnBlanco(i);

            // The solution area is one button wide and one button tall, with its top-left corner
            // at the blank's position.
            Rect rect = new Rect(posicionX, posicionY, posicionX + relacionarElementoImagenes.getTamanoAnchoBoton(),
                    posicionY + relacionarElementoImagenes.getTamanoAlturaBoton());

            relacionarElementoImagenes.getBotonesTotales().get(i).addPosicionSolucion(rect);

            String textoBotonAresolver = relacionarElementoImagenes.getBotonesTotales().get(i).getNombreImagen().trim();

            if (!textoBotonAresolver.equals("")) {
                // The current list size becomes the target's tag, matching the index the entry
                // gets on the next line.
                LinearLayout botonDropTarget = generarBotonSolucion(textoBotonAresolver, rect, casillasCaracteresRespuesta.size());
                listaViewBackground.add(botonDropTarget);

                //se rellena la lista con las casillas a resolver
                casillasCaracteresRespuesta.add(new CasillaCaracter(botonDropTarget, textoBotonAresolver, textoBotonAresolver));
            }

            // Added even for blank names, so it covers every entry of botonesTotales.
            botonesTypingAencontrar.add(posicionX + "-" + posicionY);
        }
    }


    /**
     * Builds a fixed-size drop target at the rect's corner. Unlike the draggable boxes it has a
     * drag listener and no touch listener, so it can receive drops but cannot be dragged.
     */
    private LinearLayout generarBotonSolucion(String textoBotonAresolver, Rect rect, int i) {
        LinearLayout botonDropTarget = new LinearLayout(this);

        botonDropTarget.setLayoutParams(new LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT));
        botonDropTarget.setOrientation(LinearLayout.HORIZONTAL);
        botonDropTarget.setBackgroundResource(R.drawable.botton_blanco);

        // Added before the cast for the same params conversion as in the other generators.
        cuerpoCentralRelativeLayout.addView(botonDropTarget);
        //modificar los atributos:
        RelativeLayout.LayoutParams params2 = (RelativeLayout.LayoutParams) botonDropTarget.getLayoutParams();
        params2.leftMargin = rect.left;
        params2.topMargin = rect.top;

        params2.width = relacionarElementoImagenes.getTamanoAnchoBoton();
        params2.height = relacionarElementoImagenes.getTamanoAlturaBoton();

        botonDropTarget.setLayoutParams(params2);
        botonDropTarget.requestLayout();

        EfectosImagen.aparecederPorAbajo(botonDropTarget, getScreenHeight());

        //Establecer una a una las posiciones donde se han incrustado los botones para su posterior recuperación
        //y comprobación
        botonDropTarget.setTag(i + "");

        //Establecer un evento
        botonDropTarget.setOnDragListener(new MyDragListener());
        // Raised above views added earlier so that it receives the drop.
        botonDropTarget.bringToFront();

        return botonDropTarget;
    }

    /**
     * Cuando se rota la pantalla es importante que se establezan de nuevo las imágenes
     */
    @Override
    protected void onRestoreInstanceState(Bundle savedInstanceState) {
        // Reloads intent data, then steps the counter back one so that cargarPregunta's increment
        // lands on the same question and rebuilds it from scratch. For example, on question 3 the
        // counter goes to 2 and question 3 is redrawn with no matches kept. At 0 nothing is
        // decremented, so question 1 loads directly without the welcome panel.
        super.onRestoreInstanceState(savedInstanceState);
        cargarDatosIntent();
        if (savedInstanceState != null) {
            if (examen.getNumeroPreguntaActual() > 0) {
                examen.disminuirNumeroPregunta();
            }
            cargarPregunta();
        }
    }

    /**
     * On ACTION_DOWN, starts a drag of the box found through the touched view's tag, with empty
     * clip data and the box itself as local state; all other actions return false.
     */
    private final class MyTouchListener implements View.OnTouchListener {
        public boolean onTouch(View view, MotionEvent motionEvent) {
            if (motionEvent.getAction() == MotionEvent.ACTION_DOWN) {
                //parent view es el obtenido a través de la posiscion del puntero.
                //view es el que se arrastra obtenido a través de getViewMovible
                //Informar a android de que voy a gestionar un movimiento y hacerlo a través
                //de un ViewShadowBuilder.
                View viewClick = getViewMovible(view);
                // Passing the box as local state is what lets MyDragListener hand it to comprobar
                // on drop.
                viewClick.startDrag(ClipData.newPlainText("", ""), new View.DragShadowBuilder(viewClick), viewClick, 0);

                return true;
            } else {
                return false;
            }
        }

        /**
         * The tag must be a String holding a valid index: a non-String tag throws
         * ClassCastException, and a null or non-numeric one throws NumberFormatException.
         */
        public View getViewMovible(View view) {
            //view es un objeto no parseable, por ello se devuelve un String que estaba almacenado como tag
            int pos = Integer.parseInt((String) view.getTag());
            //un layout de una única imagen
            return casillasCaracteresAmover.get(pos).getImage();
        }
    }

    /**
     * Only ACTION_DROP does any work. Returning true for every event, including
     * ACTION_DRAG_STARTED, keeps the target registered for the rest of the drag.
     */
    class MyDragListener implements View.OnDragListener {

        Drawable enterShape = getResources().getDrawable(R.drawable.shape_droptarget);
        Drawable normalShape = getResources().getDrawable(R.drawable.shape);

        @Override
        public boolean onDrag(View buttonDestino, DragEvent event) {
            switch (event.getAction()) {
                case DragEvent.ACTION_DRAG_STARTED:
                    // do nothing
                    break;
                case DragEvent.ACTION_DRAG_ENTERED:
                    break;
                case DragEvent.ACTION_DRAG_EXITED:
                    break;
                case DragEvent.ACTION_DROP:
                    // Soltado: comprobar si la casilla destino es la correcta

                    View buttonOriginal = (View) event.getLocalState();
                    if (buttonOriginal != null) {
                        comprobar(buttonOriginal, buttonDestino);
                    }
                    break;
                case DragEvent.ACTION_DRAG_ENDED:
                default:
                    break;
            }
            return true;
        }
    }


    //button original porque es la vista que estoy moviendo cono darg&drop ha dejado de ser un botón.
    //button destino porque es la vista destino dónde se arrastra algo.
    private void comprobar(View buttonOriginal, View buttonDestino) {
        if (buttonOriginal != null && buttonDestino != null) {

            int posicionButtonOriginal = Integer.parseInt((String) buttonOriginal.getTag());

            //comparar lo que se ha soltado con la cadena
            String caracterOrigen = casillasCaracteresAmover.get(posicionButtonOriginal).getCaracter();


            int positionBotonDestino = Integer.parseInt((String) buttonDestino.getTag());
            //Comprobar si hemos acertado o no.
            boolean fueAcertada = casillasCaracteresRespuesta.get(positionBotonDestino).isAcertado();
            String caracterDestino = casillasCaracteresRespuesta.get(positionBotonDestino).getCaracter();

            if (!fueAcertada) {
                boolean isActionCorrecta = caracterOrigen.toUpperCase().equals(caracterDestino.toUpperCase());

                if (isActionCorrecta) {
                    // Marks the target solved and raises numeroRespuestasCorrectas before the
                    // completion check below reads it.
                    casillaAcertada(buttonOriginal, buttonDestino, posicionButtonOriginal, positionBotonDestino);

                    if (reproducirSonido) {
                        soundPool.play(sonido_respuesta_correcta01, 1, 1, 1, 0, 1f);
                    }

                    // With 3 targets, the third correct drop makes the count 3 == 3 and ends the
                    // question; the question is scored as correct only if no wrong drop was
                    // recorded for it.
                    if (numeroRespuestasCorrectas == casillasCaracteresRespuesta.size()) {

                        if (!examen.isFalloNumeroPregunta(examen.getNumeroPreguntaActual())) {
                            examen.addNumeroPreguntaAcertada(examen.getNumeroPreguntaActual());
                        }

                        // Called with 5 when the question is completed, and with 1 for every other
                        // correct drop.
                        publicarPersonajeFeliz(5);
                        actualizarPreguntasAcertadasFalladas();

                        // A zero-distance 1000 ms translation serves as a delay, and its end
                        // listener loads the next question. Starting this set replaces the
                        // highlight already started in casillaAcertada with a set that contains a
                        // fresh highlight.
                        TranslateAnimation translateAnim = new TranslateAnimation(0, 0, 0, 0);
                        translateAnim.setDuration(1000);
                        translateAnim.setAnimationListener(new TranslateAnimation.AnimationListener() {
                            @Override
                            public void onAnimationStart(Animation animation) {
                            }

                            @Override
                            public void onAnimationEnd(Animation animation) {
                                //Pasar a la siguiente pregunta
                                cargarPregunta();
                            }

                            @Override
                            public void onAnimationRepeat(Animation animation) {
                            }
                        });

                        // With false, each child animation keeps its own interpolator.
                        AnimationSet animacionMovimiento = new AnimationSet(false);
                        animacionMovimiento.addAnimation(translateAnim);
                        animacionMovimiento.addAnimation(EfectosImagen.resaltarCasillaAcertada(buttonDestino));

                        buttonDestino.startAnimation(animacionMovimiento);
                    } else {
                        publicarPersonajeFeliz(1);
                    }

                } else {
                    if (reproducirSonido) {
                        soundPool.play(sonido_respuesta_incorrecta01, 1, 1, 1, 0, 1f);
                    }

                    //Un fallo basta para marcar la pregunta como fallada
                    if(!examen.isFalloNumeroPregunta(examen.getNumeroPreguntaActual())){
                        // Recorded at most once per question, so a later completion cannot turn it
                        // into a correct one.
                        examen.addNumeroPreguntaFallada(examen.getNumeroPreguntaActual());
                    }
                    actualizarPreguntasAcertadasFalladas();

                    publicarPersonajesTriste();
                }
            }
        }
    }


    /**
     * Marks the target solved first, so any later drop on it is ignored by comprobar. It then
     * removes the dragged box from the screen and draws its text into the target. The target's
     * height is set with the same max rule used for the boxes, and the target is turned green and
     * highlighted before the match count is raised.
     */
    private void casillaAcertada(View buttonOriginal, View buttonDestino, int positionBotonOriginal, int positionBotonDestino) {
        //Poner la cadena que se va a encontrar
        casillasCaracteresRespuesta.get(positionBotonDestino).setAcertado();

        // Only the view is removed; its entry stays in casillasCaracteresAmover, so the tags of
        // the remaining boxes still index correctly.
        cuerpoCentralRelativeLayout.removeView(buttonOriginal);

        String cadenaAVisualizar = casillasCaracteresAmover.get(positionBotonOriginal).getCaracter();

        // The cast holds because every drop target is built as a LinearLayout in
        // generarBotonSolucion.
        utilidadesImagenesCaracterRespuestas.mostrarCadenasConImagenesCaracter((LinearLayout)buttonDestino, cadenaAVisualizar, null);

        RelativeLayout.LayoutParams params1 = (RelativeLayout.LayoutParams) buttonDestino.getLayoutParams();

        int alturaTexto = utilidadesImagenesCaracterRespuestas.getAlturaCasilla(cadenaAVisualizar);

        if (alturaTexto > relacionarElementoImagenes.getTamanoAlturaBoton()) {
            params1.height = alturaTexto;
        } else {
            params1.height = relacionarElementoImagenes.getTamanoAlturaBoton();
        }

        buttonDestino.setLayoutParams(params1);
        buttonDestino.requestLayout();

        //Poner el botón en verde.
        buttonDestino.setBackgroundResource(R.drawable.botton_acierto_sin_margen);
        buttonDestino.bringToFront();

        AnimationSet animacionMovimiento = EfectosImagen.resaltarCasillaAcertada(buttonDestino);
        buttonDestino.startAnimation(animacionMovimiento);

        // Must stay in step with setAcertado, since comprobar compares this count with the number
        // of targets.
        numeroRespuestasCorrectas++;
    }
}
