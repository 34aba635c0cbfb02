/*
 * Runs a multiplication exercise in which the player drags digit buttons onto blank answer boxes.
 * onCreate inflates the layout, loads the question data and shows a welcome panel. onResume and
 * onRestoreInstanceState call cargarPregunta, which builds the current question: the operation,
 * button sizes from its longest line, the two terms, up to three answer rows, divider lines and
 * the draggable digits. Touching a digit starts a drag, and dropping it on a box calls comprobar,
 * which finds both buttons through their tags. Each tag is an index into casillasCaracteresAmover
 * or casillasCaracteresRespuesta, so both lists must be rebuilt together with their buttons.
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
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ScrollView;

import com.base.juegocuentos.R;
import com.base.juegocuentos.persistence.BotonCaracter;
import com.base.juegocuentos.persistence.BotonNumero;
import com.base.juegocuentos.persistence.CasillaCaracter;
import com.base.juegocuentos.persistence.OperacionMatematicaMultiplicacion;
import com.base.juegocuentos.persistence.PersonajeJuego;
import com.base.juegocuentos.util.PanelesLayout;
import com.base.juegocuentos.util.ParametrosApp;
import com.base.juegocuentos.util.ParametrosPlayServices;
import com.base.juegocuentos.util.Utilidades;

import java.util.ArrayList;
import java.util.List;

public class MyOperacionMatematicaMultiplicacionActivity extends MyJuegoActivity {

    /**
     * Operation for the question on screen, replaced by each cargarPregunta; every generar method
     * reads its strings.
     */
    private OperacionMatematicaMultiplicacion operacionMatematicaMultiplicacion;
    private BotonNumero botonNumero;
    /**
     * Answer boxes across all three answer rows in creation order; a box button's tag is its index
     * here, which is how comprobar finds the expected character.
     */
    private List<CasillaCaracter> casillasCaracteresRespuesta;
    /**
     * Draggable digit buttons; a button's tag is its index here.
     */
    private List<CasillaCaracter> casillasCaracteresAmover;
    /**
     * Side of every square button in pixels, set by calculaTamanoBoton before any button of the
     * question is created.
     */
    private int tamanoBoton;
    private int tamanoMargenBoton;
    /**
     * Boxes filled correctly in the current question, reset to zero per question; the question is
     * complete when it equals the size of casillasCaracteresRespuesta.
     */
    private int numeroAciertos;
    private LinearLayout barraTitulo;
    private LinearLayout stackPanelPrimerTermino;
    private LinearLayout stackPanelSegundoTermino;
    private LinearLayout stackPanelRespuesta01;
    private LinearLayout stackPanelRespuesta02;
    private LinearLayout stackPanelRespuesta03;
    private LinearLayout stackPanelNumerosAMover01;
    private LinearLayout stackPanelNumerosAMover02;
    private LinearLayout stackPanelNumerosAMover03;
    private LinearLayout stackPanelNumerosAMover04;
    private LinearLayout stackPanelPrimeraLineaDivisoria;
    private LinearLayout stackPanelSegundaLineaDivisoria;
    private LinearLayout cuerpoCentralB;
    private ScrollView scrollview;
    private int tamanoPersonaje;
    /**
     * Upper bound for tamanoBoton, one seventh of the screen height, so 1400 px gives 200 px.
     */
    private int tamanoBotonPorDefecto;

    /**
     * Takes extra parameters and calls the matching super overload. setContentView must come
     * before the findViewById calls, and cargarDatosIntent and setParametrosJuego must run before
     * examen is used. The exam is reset to question 0 on every creation. Only on a fresh start
     * does it show the welcome panel and move to question 1; a restored activity fixes the number
     * in onRestoreInstanceState.
     */
    public void onCreate(Bundle savedInstanceState, ParametrosApp pApp, List<PersonajeJuego> pPersonajes, ParametrosPlayServices parametrosPlayServices) {

        super.onCreate(savedInstanceState, pApp, pPersonajes, this, this);

        setContentView(R.layout.activity_operacion_matematica_multiplicacion);

        this.parametrosPlayServices = parametrosPlayServices;

        scrollview = (ScrollView) findViewById(R.id.ScrlView);
        barraTitulo = (LinearLayout) findViewById(R.id.barraTitulo);
        cuerpoCentralB = (LinearLayout) findViewById(R.id.cuerpoCentralB);
        stackPanelPrimerTermino = (LinearLayout) findViewById(R.id.stackPanelPrimerTermino);
        stackPanelSegundoTermino = (LinearLayout) findViewById(R.id.stackPanelSegundoTermino);
        stackPanelPrimeraLineaDivisoria = (LinearLayout) findViewById(R.id.stackPanelPrimeraLineaDivisoria);
        stackPanelRespuesta01 = (LinearLayout) findViewById(R.id.stackPanelRespuesta01);
        stackPanelRespuesta02 = (LinearLayout) findViewById(R.id.stackPanelRespuesta02);
        stackPanelSegundaLineaDivisoria = (LinearLayout) findViewById(R.id.stackPanelSegundaLineaDivisoria);
        stackPanelRespuesta03 = (LinearLayout) findViewById(R.id.stackPanelRespuesta03);
        stackPanelNumerosAMover01 = (LinearLayout) findViewById(R.id.stackPanelNumerosAMover01);
        stackPanelNumerosAMover02 = (LinearLayout) findViewById(R.id.stackPanelNumerosAMover02);
        stackPanelNumerosAMover03 = (LinearLayout) findViewById(R.id.stackPanelNumerosAMover03);
        stackPanelNumerosAMover04 = (LinearLayout) findViewById(R.id.stackPanelNumerosAMover04);
        tamanoBotonPorDefecto = altoPantalla / 7;

        cargarDatosIntent();

        setParametrosJuego();

        examen.setNumeroPreguntaActual(0);
        examen.reiniciarPreguntasAcertadasFalladas();

        // Character size is a fifth of the screen width, so 1000 px gives 200 px.
        tamanoPersonaje = anchoPantalla / 5;

        if (savedInstanceState == null) {

            // Runs when the player taps the start button: it sizes the characters to the title bar
            // and shows them.
            View.OnClickListener clickMensajeBienvenida = new View.OnClickListener() {
                @Override
                public void onClick(View v) {

                    ajustarTamanoPersonajesAlView(barraTitulo, tamanoPersonaje);
                    modificarVisibilidadPersonajes(View.VISIBLE);

                }
            };

            isOrientationPortrait = this.getResources().getConfiguration().orientation
                    == Configuration.ORIENTATION_PORTRAIT;

            int idDrawable = Utilidades.getIdDrawable(this, pApp.getNombreImagenIconoMensajeBienvenidaPreguntas());

            PanelesLayout.mostrarPanelLayout(this, this, this.titulo.toUpperCase(), getMensajeBienvenida(this.examen), getString(R.string.Comenzar), isOrientationPortrait, anchoPantalla, altoPantalla, idDrawable, clickMensajeBienvenida,
                    isModoNocturno);

            // Question numbers are 1-based, so after this call cargarPregunta reads listaPreguntas
            // at index 0.
            examen.aumentarNumeroPregunta();

        }

    }

    /**
     * Every resume rebuilds the current question from scratch, so boxes already filled in it are
     * shown blank again.
     */
    @Override
    public void onResume() {
        super.onResume();
        cargarPregunta();
    }

    /**
     * Characters are hidden on every focus change. The stars to find are published once per
     * instance, guarded by the flag. The instructions are published on each focus change while
     * that setting is enabled; with a 1000 px wide screen the margins are 100 and 66 px.
     */
    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        super.onWindowFocusChanged(hasFocus);

        modificarVisibilidadPersonajes(View.INVISIBLE);

        if (!estanPublicadasLasEstrellasAencontrar) {

            publicarEstrellasAencontrar(buttonEstrellitas, examen.getNumeroPreguntasAacertarParaAprobar(), examen.getNumeroPreguntasAfallarParaSuspender());
            estanPublicadasLasEstrellasAencontrar = true;

        }

        if (parametrosApp.isVerConfiguracionTantoPorCientoDePreguntasAacertarParaAprobar()) {

            int margenSuperior = anchoPantalla / 10;
            int margenInferior = anchoPantalla / 15;

            panelInstrucciones.publicarInstrucciones(margenSuperior, margenInferior, capaContenido, getString(R.string.InstruccionesEscogeNivelDeDificultad), 3);

        }

    }

    /**
     * Wipes the screen, ends the exam when the question number has passed the total, and otherwise
     * rebuilds every panel for the current question.
     */
    private void cargarPregunta() {

        this.reiniciarPantalla();

        // With 10 questions and current number 11, 10 - 11 = -1 < 0, so terminar is called; the
        // board is rebuilt only if the exam is still not marked finished after that.
        if (!examen.isTerminado() && examen.getNumeroPreguntas() - examen.getNumeroPreguntaActual() < 0) {

            this.terminar();

        }

        if (!examen.isTerminado()) {

            vaciarPantalla();

            int numeroPregunta = examen.getNumeroPreguntaActual();

            // Question numbers are 1-based, while the list is 0-based.
            pregunta = listaPreguntas.get(numeroPregunta - 1);

            operacionMatematicaMultiplicacion = new OperacionMatematicaMultiplicacion(pregunta);

            numeroAciertos = 0;

            // A fresh BotonNumero per question; crearBotonesTyping fills the digit list that
            // generarBotonAmover lays out.
            botonNumero = new BotonNumero();
            botonNumero.crearBotonesTyping();

            // Must come before any generar call, since they all size their buttons from
            // tamanoBoton and tamanoMargenBoton.
            calculaTamanoBoton();

            setDimensionesPantalla();

            this.setBarraTitulo();

            generarPrimerTermino();

            generarSegundoTermino();

            generarLineaDivisoria1();

            // Rows are built in order because each call numbers its boxes from the current list
            // size: if row one has 3 boxes they get tags 0 to 2, and row two starts at 3.
            generarCaracteresNumerosRespuesta(operacionMatematicaMultiplicacion.getCaracteresNumerosRespuesta01(), stackPanelRespuesta01, 0);
            generarCaracteresNumerosRespuesta(operacionMatematicaMultiplicacion.getCaracteresNumerosRespuesta02(), stackPanelRespuesta02, operacionMatematicaMultiplicacion.getCaracteresNumerosRespuesta01().length());

            generarLineaDivisoria2();

            generarCaracteresNumerosRespuesta(operacionMatematicaMultiplicacion.getCaracteresNumerosRespuesta03(), stackPanelRespuesta03, operacionMatematicaMultiplicacion.getCaracteresNumerosRespuesta01().length() + operacionMatematicaMultiplicacion.getCaracteresNumerosRespuesta02().length());

            // Digits are created after the boxes; their tags restart at 0 in their own list.
            generarBotonAmover();

            setMargenSuperiorNumeros();

            /* Desplaza el ScrollView */
            scrollview.post(new Runnable() {
                // Posted rather than called directly, so the scroll to the top happens once the
                // new views are laid out.
                @Override
                public void run() {
                    scrollview.fullScroll(ScrollView.FOCUS_UP);
                }

            });


        }

    }

    /**
     * Width is (button + margin) times the cell count, right-aligned under the digits; with button
     * 100, margin 5 and 4 cells it is 420 px.
     */
    private void generarLineaDivisoria1() {

        LinearLayout.LayoutParams parametros = (LinearLayout.LayoutParams) stackPanelPrimeraLineaDivisoria.getLayoutParams();

        parametros.width = (tamanoBoton + tamanoMargenBoton) * operacionMatematicaMultiplicacion.getNumeroCasillasPrimeraLineaDivisores();
        parametros.gravity = Gravity.RIGHT;

        stackPanelPrimeraLineaDivisoria.setLayoutParams(parametros);
        stackPanelPrimeraLineaDivisoria.requestLayout();
        stackPanelPrimeraLineaDivisoria.setVisibility(View.VISIBLE);

    }

    /**
     * Draws the second divider only when the result text contains an underscore. Otherwise the
     * divider is set to GONE so it takes no space.
     */
    private void generarLineaDivisoria2() {

        if (operacionMatematicaMultiplicacion.getResultado().contains("_")) {

            LinearLayout.LayoutParams parametros = (LinearLayout.LayoutParams) stackPanelSegundaLineaDivisoria
                    .getLayoutParams();

            parametros.width = (tamanoBoton + tamanoMargenBoton) * operacionMatematicaMultiplicacion.getNumeroCasillasSegundaLineaDivisores();
            parametros.gravity = Gravity.RIGHT;

            stackPanelSegundaLineaDivisoria.setLayoutParams(parametros);
            stackPanelSegundaLineaDivisoria.requestLayout();
            stackPanelSegundaLineaDivisoria.setVisibility(View.VISIBLE);

        }
        else {
            stackPanelSegundaLineaDivisoria.setVisibility(View.GONE);
        }

    }

    /**
     * Uses the same underscore test as generarLineaDivisoria2 to push the central body down by one
     * button size, or to reset its top margin to 0.
     */
    private void setMargenSuperiorNumeros() {

        if (operacionMatematicaMultiplicacion.getResultado().contains("_")) {

            LinearLayout.LayoutParams parametros = (LinearLayout.LayoutParams) cuerpoCentralB.getLayoutParams();

            parametros.topMargin = tamanoBoton;

            cuerpoCentralB.setLayoutParams(parametros);
            cuerpoCentralB.requestLayout();

        } else {
            ((LinearLayout.LayoutParams) cuerpoCentralB.getLayoutParams()).topMargin = 0;
            cuerpoCentralB.requestLayout();
        }

    }

    /**
     * Besides clearing the views, gives both lists new instances so tags of the new question
     * restart at 0.
     */
    private void vaciarPantalla() {

        stackPanelPrimerTermino.removeAllViews();
        stackPanelSegundoTermino.removeAllViews();
        stackPanelRespuesta01.removeAllViews();
        stackPanelRespuesta02.removeAllViews();
        stackPanelRespuesta03.removeAllViews();
        casillasCaracteresRespuesta = new ArrayList();

        stackPanelNumerosAMover01.removeAllViews();
        stackPanelNumerosAMover02.removeAllViews();
        stackPanelNumerosAMover03.removeAllViews();
        stackPanelNumerosAMover04.removeAllViews();
        casillasCaracteresAmover = new ArrayList();

    }


    /**
     * One button per character of the first term, with no tag or listener, so it can't be dragged
     * or dropped on.
     */
    private void generarPrimerTermino() {

        for (int i = 0; i < operacionMatematicaMultiplicacion.getPrimerTermino().length(); i++) {

            generarBotonLetra(botonNumero.getNombreImagenBoton("" + operacionMatematicaMultiplicacion.getPrimerTermino().charAt(i)), stackPanelPrimerTermino);

        }

    }

    /**
     * The sign image name is "signo_" plus the operation text; generarBotonLetra gives such
     * buttons ten times the normal side margin.
     */
    private void generarSegundoTermino() {

        generarBotonLetra("signo_" + operacionMatematicaMultiplicacion.getTextoOperacion(), stackPanelSegundoTermino);

        for (int i = 0; i < operacionMatematicaMultiplicacion.getSegundoTermino().length(); i++) {

            generarBotonLetra(botonNumero.getNombreImagenBoton("" + operacionMatematicaMultiplicacion.getSegundoTermino().charAt(i)), stackPanelSegundoTermino);

        }

    }

    /**
     * Empty text hides the row. Each character is mapped through a BotonCaracter key. An "x" makes
     * a spacer button with no tag, listener or list entry. Any other character makes a blank drop
     * box whose tag continues the numbering of casillasCaracteresRespuesta. With "1x2" and 3 boxes
     * already listed, it makes a box tagged "3", a spacer and a box tagged "4". The tagInicial
     * argument is not read.
     */
    private void generarCaracteresNumerosRespuesta(String texto, LinearLayout stackPanel, int tagInicial) {

        int numeroLetras = texto.length();
        int indiceCasillas = 0;
        int tagCasillaRespuesta = casillasCaracteresRespuesta.size();

        if (numeroLetras > 0) {

            stackPanel.setVisibility(View.VISIBLE);

            for (int i = 0; i < numeroLetras; i++) {

                String clave = BotonCaracter.convierteGrupoLetrasEnClave("" + texto.charAt(i));
                String letra = BotonCaracter.convierteClaveACaracter(clave);

                // Every box starts with the blank image; the expected character is kept only in
                // its CasillaCaracter.
                String nombreImagenBotonLetra = "letra_" + BotonCaracter.ESPACIO_EN_BLANCO;

                if (letra.equals("x")) {

                    generarBotonLetra("generar_hueco", stackPanel);

                } else {

                    Button botonTemp = generarBotonLetra(nombreImagenBotonLetra, stackPanel);


                    botonTemp.setTag("" + (indiceCasillas + tagCasillaRespuesta));
                    botonTemp.setOnDragListener(new MyDragListener());
                    botonTemp.bringToFront();

                    casillasCaracteresRespuesta.add(new CasillaCaracter(botonTemp, nombreImagenBotonLetra, letra));

                    indiceCasillas++;

                }

            }

        }
        else {
            stackPanel.setVisibility(View.GONE);
        }

    }

    /**
     * Creates a square button with the named drawable and appends it to the parent. It must be
     * added before getLayoutParams is read, because the parent LinearLayout supplies the params
     * the cast relies on.
     */
    private Button generarBotonLetra(String nombreImagen, LinearLayout linearLayoutPadre) {

        LinearLayout.LayoutParams lp = null;
        Button botonTemp = new Button(this);

        int idImagenBotonLetra = Utilidades.getIdDrawable(this, nombreImagen);

        botonTemp.setBackgroundResource(idImagenBotonLetra);

        linearLayoutPadre.addView(botonTemp);

        lp = (LinearLayout.LayoutParams) botonTemp.getLayoutParams();

        if (nombreImagen.contains("signo_")) {

            lp.setMargins(tamanoMargenBoton * 10, tamanoMargenBoton, tamanoMargenBoton * 10,
                    tamanoMargenBoton);

        }
        else {

            lp.setMargins(tamanoMargenBoton, tamanoMargenBoton, tamanoMargenBoton,
                    tamanoMargenBoton);

        }

        lp.width = tamanoBoton;
        lp.height = tamanoBoton;

        botonTemp.setLayoutParams(lp);
        botonTemp.requestLayout();

        return botonTemp;

    }

    /**
     * Fits the longest line plus one spare cell, plus a tenth for margins, across the screen
     * width, all in integer arithmetic. With 8 characters: 9 cells, 9 + 0 = 9, and 1080 / 9 = 120
     * px. With 19 characters: 20 + 2 = 22, and 1080 / 22 = 49 px. The margin is a twentieth of the
     * width, 6 px for 120.
     */
    public void calculaTamanoBoton() {

        // Máximo número de caracteres en una fila.
        int maxCaracteres = operacionMatematicaMultiplicacion.getTamanoMaxCaracteresLinea();

        // Aumentamos en uno el número de caracteres.
        int numeroCaracteresExtra = maxCaracteres + 1;

        // Se añade un décimo más para dejar sitio a los márgenes.
        int numeroCaracteresTotal = numeroCaracteresExtra + numeroCaracteresExtra / 10;

        // Anchura para cada caracter.
        int anchoCaracter = anchoPantalla / numeroCaracteresTotal;

        // Si la anchura para cada caracter es mayor que el tamaño máximo de anchura, lo limitamos a dicho tamaño
        // maximo.
        if (anchoCaracter > tamanoBotonPorDefecto) {

            // Caps wide screens: with a default of 200 px, 1080 / 4 = 270 is cut to 200.
            anchoCaracter = tamanoBotonPorDefecto;

        }

        // Ajustamos el tamaño del botón.
        tamanoBoton = anchoCaracter;

        // Ponemos la anchura de el margen de cada botón.
        tamanoMargenBoton = anchoCaracter / 20;

    }

    /**
     * Lays the digits out like a keypad: positions 0 to 2 in panel 1, 3 to 5 in panel 2, 6 to 8 in
     * panel 3, the rest in panel 4. Entries equal to "x" get no button and no tag, so tags stay
     * consecutive and match indices in casillasCaracteresAmover.
     */
    private void generarBotonAmover() {

        stackPanelNumerosAMover01.removeAllViews();
        stackPanelNumerosAMover02.removeAllViews();
        stackPanelNumerosAMover03.removeAllViews();
        stackPanelNumerosAMover04.removeAllViews();

        int indiceCasillas = 0;

        LinearLayout layoutPanelActual;

        for (int i = 0; i < botonNumero.getBotonesTotales().size(); i++) {

            // Los tres primeros botones van al panel 1.
            if (i == 0 || i == 1 || i == 2) {
                layoutPanelActual = stackPanelNumerosAMover01;
            }
            // Los tres siguientes, al panel 2.
            else if (i == 3 || i == 4 || i == 5) {
                layoutPanelActual = stackPanelNumerosAMover02;
            }
            // Los tres siguientes, al panel 3.
            else if (i == 6 || i == 7 || i == 8) {
                layoutPanelActual = stackPanelNumerosAMover03;
            }
            // El resto, al panel 4.
            else {
                layoutPanelActual = stackPanelNumerosAMover04;
            }

            String caracterDestino = botonNumero.getBotonesTotales().get(i);

            if (!caracterDestino.equals("x")) {
                String nombreImagenNumero = botonNumero.getNombreImagenBoton(caracterDestino);

                Button botonTemp = generarBotonLetra(nombreImagenNumero, layoutPanelActual);

                botonTemp.setTag("" + indiceCasillas);
                botonTemp.bringToFront();
                // Asignamos el evento par arrastrar y soltar el número.
                botonTemp.setOnTouchListener(new MyTouchListener());

                casillasCaracteresAmover.add(new CasillaCaracter(botonTemp, nombreImagenNumero, caracterDestino));

                indiceCasillas++;

            }

        }
    }

    /**
     * Reloads intent data and rebuilds the current question. When the exam is not finished,
     * decreasing then increasing leaves the number as it was, so 3 goes to 2 and back to 3, while
     * 0 ends up at 1. When the exam is finished, terminar runs and the number is still raised by
     * one.
     */
    @Override
    protected void onRestoreInstanceState(Bundle savedInstanceState) {
        super.onRestoreInstanceState(savedInstanceState);

        cargarDatosIntent();

        // Invocamos al método para que cargue de nuevo la pregunta actual.
        if (savedInstanceState != null) {

            if (examen.isTerminado()) {

                terminar();

            } else {

                if (examen.getNumeroPreguntaActual() > 0) {

                    examen.disminuirNumeroPregunta();

                }

            }

            examen.aumentarNumeroPregunta();

            cargarPregunta();

        }

    }

    /**
     * Tags are strings of list indices: the dragged digit indexes casillasCaracteresAmover and the
     * target box indexes casillasCaracteresRespuesta. A box that is already correct ignores
     * further drops. The match ignores case. When the last box is filled, the question is scored
     * and the next one loads after a one-second delay. A wrong drop marks the question failed.
     */
    private void comprobar(Button botonOrigen, Button botonDestino) {

        int posicionCasillaNumeroAcomprobar = Integer.parseInt((String) botonOrigen.getTag());
        String numeroAcomprobar = casillasCaracteresAmover.get(posicionCasillaNumeroAcomprobar).getCaracter();
        int posicionCasillaNumeroValidado = Integer.parseInt((String) botonDestino.getTag());
        boolean isNumeroValidado = casillasCaracteresRespuesta.get(posicionCasillaNumeroValidado).isAcertado();
        String caracterCorrecto = casillasCaracteresRespuesta.get(posicionCasillaNumeroValidado).getCaracter();

        if (!isNumeroValidado) {

            if (numeroAcomprobar.toUpperCase().equals(caracterCorrecto.toUpperCase())) {

                casillaAcertada(botonOrigen, botonDestino, posicionCasillaNumeroAcomprobar, posicionCasillaNumeroValidado);

                // Si la operación se ha acertado completamente, se dice que se acertó la pregunta y se cargas la siguiente.
                if (numeroAciertos == casillasCaracteresRespuesta.size()) {

                    if (reproducirSonido) {
                        soundPool.play(sonido_fanfarrias02, VOLUMEN_SONIDO_FANFARRIAS, VOLUMEN_SONIDO_FANFARRIAS, 1, 0, 1f);
                    }

                    // A question that had any wrong drop stays failed even when completed.
                    if (!examen.isFalloNumeroPregunta(examen.getNumeroPreguntaActual())) {
                        examen.addNumeroPreguntaAcertada(examen.getNumeroPreguntaActual());
                    }

                    publicarPersonajeFeliz(5);

                    actualizarPreguntasAcertadasFalladas();

                    // Raised before the delay so that cargarPregunta at the end of the animation
                    // reads the next question.
                    examen.aumentarNumeroPregunta();

                    // Creamos la animación.
                    TranslateAnimation animation = new TranslateAnimation(0, 0, 0, 0);

                    // Configuramos su duración en tiempo.
                    animation.setDuration(1000);

                    // Al terminar la animación se carga la siguiente pregunta.
                    animation.setAnimationListener(new Animation.AnimationListener() {
                        @Override
                        public void onAnimationStart(Animation animation) {

                        }

                        @Override
                        public void onAnimationEnd(Animation animation) {
                            cargarPregunta();
                        }

                        @Override
                        public void onAnimationRepeat(Animation animation) {

                        }
                    });

                    // Iniciamos la animación.
                    botonDestino.startAnimation(animation);

                } else {

                    if (reproducirSonido) {
                        soundPool.play(sonido_respuesta_correcta01, VOLUMEN_SONIDO_ACIERTO_FALLO, VOLUMEN_SONIDO_ACIERTO_FALLO, 1, 0, 1f);
                    }

                    publicarPersonajeFeliz(1);

                }

            } else {

                // The failure sound and record happen only once per question; later wrong drops
                // just refresh the counters and show the sad characters.
                if (!examen.isFalloNumeroPregunta(examen.getNumeroPreguntaActual())) {

                    if (reproducirSonido) {
                        soundPool.play(sonido_respuesta_incorrecta01, VOLUMEN_SONIDO_ACIERTO_FALLO, VOLUMEN_SONIDO_ACIERTO_FALLO, 1, 0, 1f);
                    }

                    examen.addNumeroPreguntaFallada(examen.getNumeroPreguntaActual());

                }

                actualizarPreguntasAcertadasFalladas();

                publicarPersonajesTriste();

            }

        }

    }

    /**
     * Marks the box correct and swaps its image for the dragged digit's image name plus "_verde".
     * The dragged button stays in its panel, so the same digit can be used again.
     */
    private void casillaAcertada(View viewOriginalNumeroPadre, View viewHueco, int posicionViewOriginalNumeroPadre, int posicionViewHueco) {

        // Ponemos el hueco asignado.
        casillasCaracteresRespuesta.get(posicionViewHueco).setAcertado();

        // Cambiamos la imagen del botón de un hueco pelado, a un hueco con el número acertado dentro.
        viewHueco.setBackgroundResource(Utilidades.getIdDrawable(this, casillasCaracteresAmover.get(posicionViewOriginalNumeroPadre).getRutaImagen() + "_verde"));

        // Añadimos uno a las acertadas.
        numeroAciertos++;

    }

    /**
     * Attached only to answer boxes. It acts on ACTION_DROP and reads the dragged button from the
     * drag's local state, which MyTouchListener sets. Returning true for every event keeps the box
     * accepting the drag, so the drop reaches it.
     */
    class MyDragListener implements View.OnDragListener {

        Drawable enterShape = getResources().getDrawable(R.drawable.shape_droptarget);
        Drawable normalShape = getResources().getDrawable(R.drawable.shape);

        @Override
        public boolean onDrag(View viewSobreElQueSeDrop, DragEvent event) {

            switch (event.getAction()) {

                // After handling the drop, control falls through to default, which only breaks.
                case DragEvent.ACTION_DROP:

                    // Capturamos el botón que se esta arrastrando/ moviendo.
                    Button botonMover = (Button) event.getLocalState();

                    // Si existe un botón sobre el hueco actual.
                    if (botonMover != null && viewSobreElQueSeDrop != null) {

                        // Comprobamos los números.
                        comprobar(botonMover, (Button) viewSobreElQueSeDrop);

                    }
                    // Si no es así, mostramos un error por consola.
                    else {
                        System.out.println("Habría un error");
                    }

                default:
                    break;
            }

            return true;

        }
    }

    /**
     * On a finger-down the drag starts with empty clip data, the button as its own shadow and the
     * button itself as local state, which is what MyDragListener casts back; every other touch
     * action is left unhandled.
     */
    private final class MyTouchListener implements View.OnTouchListener {

        @Override
        public boolean onTouch(View view, MotionEvent motionEvent) {

            if (motionEvent.getAction() == MotionEvent.ACTION_DOWN) {

                ClipData data = ClipData.newPlainText("", "");
                View.DragShadowBuilder shadowBuilder = new View.DragShadowBuilder(view);
                view.startDrag(data, shadowBuilder, view, 0);
                return true;

            } else {

                return false;

            }

        }
    }

}
