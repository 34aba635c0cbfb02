/*
 * Builds each fill-in-the-word question on screen and scores the taps on its options. onCreate
 * resets the exam counters and shows a welcome panel, whose start button loads the first question
 * through cargarPregunta. onClickOpcion checks each tap; after a right answer it schedules the
 * next cargarPregunta, so the question number and the loaded pregunta move forward together. Each
 * cargarPregunta replaces pregunta, hueco and utilidadesImagenesCaracterPalabra, and the tap
 * handlers then read them. onRestoreInstanceState reloads the current question when the activity
 * is recreated.
 */
package com.base.juegocuentos.activity.juegos;

import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;

import com.base.juegocuentos.R;
import com.base.juegocuentos.persistence.PersonajeJuego;
import com.base.juegocuentos.util.EfectosImagen;
import com.base.juegocuentos.util.PanelExplicacion;
import com.base.juegocuentos.util.PanelesLayout;
import com.base.juegocuentos.util.ParametrosApp;
import com.base.juegocuentos.util.ParametrosPlayServices;
import com.base.juegocuentos.util.Utilidades;
import com.base.juegocuentos.util.UtilidadesImagenesCaracter;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * Activity for the fill-in-the-word game: pregunta holds the instruction and pregunta2 the word
 * with its gap written as "_" (e.g. "ca_e"); the answers are the options, and a tap on the right
 * one fills the gap. Options named "palabra_..." are images. A wrong option turns red and the
 * player tries again.
 */
public class MyRellenarPalabraActivity extends MyJuegoActivity {

    /**
     * The instruction bar, filled again from pregunta.getPregunta() on every question.
     */
    private LinearLayout barraPregunta01;
    private LinearLayout stackPanelPalabra;
    private LinearLayout stackPanelOpciones;
    /**
     * The empty box between the two parts of the word. The right option is drawn into it.
     */
    private LinearLayout hueco;
    /**
     * This helper draws both parts of the word and every text option of the current question.
     * mostrarOpcion depends on it, so cargarPregunta must create it before any option is drawn.
     */
    private UtilidadesImagenesCaracter utilidadesImagenesCaracterPalabra;
    private int tamanoBoton;
    private int tamanoPersonaje;

    public void onCreate(Bundle savedInstanceState, ParametrosApp parametrosApp, List<PersonajeJuego> personajesJuegos, ParametrosPlayServices parametrosPlayServices) {
        super.onCreate(savedInstanceState, parametrosApp, personajesJuegos, this, this);
        setContentView(R.layout.activity_rellenar_palabra);
        this.parametrosPlayServices = parametrosPlayServices;

        barraPregunta01 = (LinearLayout) findViewById(R.id.barraPregunta01);
        stackPanelPalabra = (LinearLayout) findViewById(R.id.stackPanelPalabra);
        stackPanelOpciones = (LinearLayout) findViewById(R.id.stackPanelOpciones);

        // Intent data is loaded before the game parameters are set, and both come before the exam
        // counters are reset.
        cargarDatosIntent();
        setParametrosJuego();
        // The number starts at 0 and is raised to 1 further down, so the first cargarPregunta
        // reads listaPreguntas index 0.
        examen.setNumeroPreguntaActual(0);
        examen.reiniciarPreguntasAcertadasFalladas();
        // The division is integer. On a screen 700 pixels wide, the boxes are 100 pixels and the
        // characters 140.
        tamanoBoton = anchoPantalla / 7;
        tamanoPersonaje = anchoPantalla / 5;

        if (savedInstanceState == null) {
            View.OnClickListener alComenzar = new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    ajustarTamanoPersonajesAlView(barraTitulo, tamanoPersonaje);
                    cargarPregunta();
                }
            };
            PanelesLayout.mostrarPanelLayout(this, this, titulo.toUpperCase(), getMensajeBienvenida(examen), getString(R.string.Comenzar), isOrientationPortrait,
                    anchoPantalla, altoPantalla, Utilidades.getIdDrawable(this, parametrosApp.getNombreImagenIconoMensajeBienvenidaPreguntas()), alComenzar, isModoNocturno);
            // This runs as soon as the panel is shown, before its button is pressed, so the number
            // is already 1 when alComenzar loads the question.
            examen.aumentarNumeroPregunta();
        }
    }

    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        super.onWindowFocusChanged(hasFocus);
        // Window focus can change many times. The flag makes sure the stars are published only the
        // first time.
        if (!estanPublicadasLasEstrellasAencontrar) {
            publicarEstrellasAencontrar(buttonEstrellitas, examen.getNumeroPreguntasAacertarParaAprobar(), examen.getNumeroPreguntasAfallarParaSuspender());
            estanPublicadasLasEstrellasAencontrar = true;
        }
    }

    /**
     * Loads question number examen.getNumeroPreguntaActual(), or ends the exam once that number is
     * past the last question. The question's image is not shown: it would give the word away.
     */
    private void cargarPregunta() {
        reiniciarPantalla();
        // This ends the exam only once the number passes the question count. With 5 questions,
        // number 5 gives 5-5=0 and still loads, while number 6 gives -1 and calls terminar.
        if (!examen.isTerminado() && examen.getNumeroPreguntas() - examen.getNumeroPreguntaActual() < 0) {
            terminar();
        }
        // The check is made again so that no question is loaded once terminar has marked the exam
        // finished.
        if (!examen.isTerminado()) {
            // Question numbers start at 1 and list indexes at 0, hence the -1.
            pregunta = listaPreguntas.get(examen.getNumeroPreguntaActual() - 1);
            pregunta.desordenarRespuestasPosibles(parametrosApp.isDesordenarRespuestasPosibles());
            setDimensionesPantalla();
            setBarraTitulo();

            barraPregunta01.removeAllViews();
            barraPregunta01.setBackgroundResource(R.drawable.botton_blanco);
            String textoPregunta = pregunta.getPregunta().toUpperCase();
            // Integer division comes first. For 720 pixels this gives 720/100=7, then 7*68=476,
            // not 489.
            new UtilidadesImagenesCaracter(this, Arrays.asList(textoPregunta), anchoPantalla / 100 * 68, false, UtilidadesImagenesCaracter.TIPOCONTENTEDOR_GRANDE, false)
                    .mostrarCadenasConImagenesCaracter(barraPregunta01, textoPregunta, null);

            // The gap is the first run of "_" of the word.
            String palabra = pregunta.getPregunta2();
            // Precondition: pregunta2 must contain at least one '_'. With none, indexOf returns -1
            // and substring(0, -1) throws. Example: "ca__a" gives inicioHueco 2 and finHueco 4.
            int inicioHueco = palabra.indexOf('_');
            int finHueco = inicioHueco;
            while (finHueco < palabra.length() && palabra.charAt(finHueco) == '_') {
                finHueco++;
            }
            // For "ca__a" this gives "ca" and "a". Any later run of '_' stays inside
            // despuesDelHueco as ordinary characters.
            String antesDelHueco = palabra.substring(0, inicioHueco);
            String despuesDelHueco = palabra.substring(finHueco);

            // Both parts of the word and every option are passed to the constructor of the helper
            // that will draw them.
            List<String> textos = new ArrayList<String>(Arrays.asList(antesDelHueco, despuesDelHueco));
            textos.addAll(pregunta.getListaRespuestasPosibles());
            utilidadesImagenesCaracterPalabra = new UtilidadesImagenesCaracter(this, textos, anchoPantalla / 2, false, UtilidadesImagenesCaracter.TIPOCONTENTEDOR_MEDIANO);

            stackPanelPalabra.removeAllViews();
            utilidadesImagenesCaracterPalabra.mostrarCadenasConImagenesCaracter(stackPanelPalabra, antesDelHueco, null);
            hueco = new LinearLayout(this);
            hueco.setBackgroundResource(R.drawable.botton_blanco);
            stackPanelPalabra.addView(hueco, new LinearLayout.LayoutParams(tamanoBoton, tamanoBoton));
            utilidadesImagenesCaracterPalabra.mostrarCadenasConImagenesCaracter(stackPanelPalabra, despuesDelHueco, null);

            // The options are rebuilt on every question. Null entries in getRespuestasPosibles get
            // no box.
            stackPanelOpciones.removeAllViews();
            for (final String opcion : pregunta.getRespuestasPosibles()) {
                if (opcion != null) {
                    // casillaOpcion and opcion are final so that each listener keeps its own box
                    // and option.
                    final LinearLayout casillaOpcion = new LinearLayout(this);
                    casillaOpcion.setBackgroundResource(R.drawable.botton_blanco);
                    casillaOpcion.setPadding(10, 10, 10, 10);
                    View.OnClickListener alPulsar = new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            onClickOpcion(casillaOpcion, opcion);
                        }
                    };
                    // The same listener goes to the letters and to the box, so a tap on either one
                    // counts as choosing the option.
                    mostrarOpcion(casillaOpcion, opcion, alPulsar);
                    casillaOpcion.setOnClickListener(alPulsar);
                    LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(tamanoBoton, tamanoBoton);
                    layoutParams.setMargins(10, 10, 10, 10);
                    stackPanelOpciones.addView(casillaOpcion, layoutParams);
                }
            }
        }
    }

    /**
     * Draws an option inside its box: an image for "palabra_..." names, the text otherwise, whose
     * letters take a tap with alPulsar.
     */
    private void mostrarOpcion(LinearLayout casilla, String opcion, View.OnClickListener alPulsar) {
        // The match is on "palabra_" anywhere in the name, not only at its start.
        if (opcion.contains("palabra_")) {
            View imagen = new View(this);
            imagen.setBackgroundResource(Utilidades.getIdDrawable(this, getSourceBotonRespuesta("", opcion, 1)));
            casilla.addView(imagen, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT));
        } else {
            // A null alPulsar, as used when filling the gap, leaves the letters without a tap
            // handler.
            utilidadesImagenesCaracterPalabra.mostrarCadenasConImagenesCaracter(casilla, opcion, alPulsar);
        }
    }

    /**
     * The right option fills the gap, which turns green, and the next question comes after the
     * usual wait; a wrong one turns red, and the question counts as failed once.
     */
    private void onClickOpcion(LinearLayout casillaOpcion, String opcion) {
        // Once the question is answered right, every tap is ignored until the next question loads.
        if (examen.isPreguntaYaContestadaBien(examen.getNumeroPreguntaActual())) {
            return;
        }
        EfectosImagen.efectoVistaMiniAumentada(casillaOpcion);
        // Every tapped option is recorded, right or wrong, before it is checked.
        examen.setRespuesta(pregunta.getIdPregunta(), opcion, false);
        // The option must be exactly equal to the answer, including case.
        if (opcion.equals(pregunta.getRespuesta())) {
            if (reproducirSonido) {
                soundPool.play(sonido_respuesta_correcta01, VOLUMEN_SONIDO_ACIERTO_FALLO, VOLUMEN_SONIDO_ACIERTO_FALLO, 1, 0, 1);
            }
            mostrarOpcion(hueco, opcion, null);
            mostrarImagenComprobarRespuesta(opcion, hueco, null, 3);
            // INVISIBLE keeps the box's space, so the other options do not shift.
            casillaOpcion.setVisibility(View.INVISIBLE);
            examen.addPreguntaYaContestadaBien(examen.getNumeroPreguntaActual());
            // A wrong tap earlier on this question leaves sinFallos false. The question is then
            // completed but not counted as right, and the character does not turn happy.
            boolean sinFallos = !examen.isFalloNumeroPregunta(examen.getNumeroPreguntaActual());
            if (sinFallos) {
                examen.addNumeroPreguntaAcertada(examen.getNumeroPreguntaActual());
                examen.addIdPreguntasAcertada(pregunta.getIdPregunta());
                publicarPersonajeFeliz(2);
            }
            // getExplicacion() must not be null. An empty text shows no panel.
            if (!pregunta.getExplicacion().equals("")) {
                new PanelExplicacion(this, parametrosApp, capaContenido).publicarExplicacion(pregunta.getExplicacion(), sinFallos);
            }
            actualizarPreguntasAcertadasFalladas();
            // The number moves on only with the next question, so taps while waiting still find
            // this one answered.
            barraTitulo.postDelayed(new Runnable() {
                @Override
                public void run() {
                    examen.aumentarNumeroPregunta();
                    cargarPregunta();
                }
            }, TIEMPO_ESPERA_PARA_CARGAR_SIGUIENTE_PREGUNTA);
        } else {
            if (reproducirSonido) {
                soundPool.play(sonido_respuesta_incorrecta01, VOLUMEN_SONIDO_ACIERTO_FALLO, VOLUMEN_SONIDO_ACIERTO_FALLO, 1, 0, 1);
            }
            mostrarImagenComprobarRespuesta(opcion, casillaOpcion, null, 4);
            if (!examen.isFalloNumeroPregunta(examen.getNumeroPreguntaActual())) {
                examen.addNumeroPreguntaFallada(examen.getNumeroPreguntaActual());
            }
            // The counters are refreshed after every wrong tap, even when the question was already
            // counted as failed.
            actualizarPreguntasAcertadasFalladas();
            publicarPersonajesTriste();
        }
    }

    @Override
    protected void onRestoreInstanceState(Bundle savedInstanceState) {
        super.onRestoreInstanceState(savedInstanceState);
        // The intent data is loaded again before the current question is reloaded.
        cargarDatosIntent();
        // onCreate started the questions again without the welcome panel, so the first one is loaded.
        if (savedInstanceState != null) {
            examen.aumentarNumeroPregunta();
            cargarPregunta();
        }
    }
}
