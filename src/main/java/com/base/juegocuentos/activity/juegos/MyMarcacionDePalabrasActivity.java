/*
 * Runs a word-marking quiz screen in which each question's words are laid out as tappable cells
 * across up to four phrase rows, and the player taps the ones that are solutions. onCreate binds
 * the views, loads the data, resets the shared exam counters and shows a welcome panel whose play
 * button loads the first question. cargarPregunta rebuilds the header, countdown and word cells
 * for the current question. Each tap goes through esSolucion and then comprobarRespuesta, which
 * colour the cell, record the answer on the exam object and update the hit and miss counts. Once
 * every solution is marked, publicarMensajeCorrecto waits about 1.5 seconds off the UI thread and
 * then advances to the next question on the UI thread.
 */
package com.base.juegocuentos.activity.juegos;

import android.content.res.Configuration;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.base.juegocuentos.R;
import com.base.juegocuentos.persistence.Examen;
import com.base.juegocuentos.persistence.MarcacionDePalabras;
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

public class MyMarcacionDePalabrasActivity extends MyJuegoActivity {

    private LinearLayout barraPregunta01;
    private LinearLayout barraTitulo;
    private LinearLayout stackPanelFrase01;
    private LinearLayout stackPanelFrase02;
    private LinearLayout stackPanelFrase03;
    private LinearLayout stackPanelFrase04;
    /**
     * Size unit for the current question, reset to tamanoBotonPorDefecto each time a question
     * loads; the question image is drawn at twice this size.
     */
    private int tamanoBoton;
    /**
     * Set once in onCreate to a seventh of the screen width, for example 1080 / 7 = 154 px.
     */
    private int tamanoBotonPorDefecto;

    private LinearLayout stackPanelCasillasPalabras;
    /**
     * Inner answer layouts of the current question's cells, rebuilt for each question; a correctly
     * tapped cell is removed, so the list keeps only cells not yet hit.
     */
    private List<LinearLayout> casillasPalabras;
    private LinearLayout linearLayoutCuentaAtras;
    /**
     * Built per question from all of its words and reused to draw each word cell and any
     * explanation that replaces a word after a hit.
     */
    private UtilidadesImagenesCaracter utilidadesImagenesCaracterTermino;
    /**
     * Model for the current question, recreated in cargarPregunta; it supplies the four phrase
     * rows, the solutions, the explanations and the countdown figures.
     */
    private MarcacionDePalabras marcacionDePalabras;

    private int tamanoPersonaje;

    /*
            RECUPERAMOS TODOS LOS PARAMETROS DE LOS INTENT
     */
    public void onCreate(Bundle savedInstanceState, final ParametrosApp parametrosApp, List<PersonajeJuego> personajesJuegos, ParametrosPlayServices parametrosPlayServices) {
        // This takes more arguments than the framework's onCreate(Bundle), so it is an overload
        // and not the lifecycle override; it passes this activity twice to the parent setup.
        super.onCreate(savedInstanceState, parametrosApp, personajesJuegos, this, this);

        setContentView(R.layout.activity_marcacion_de_palabras);

        this.parametrosPlayServices = parametrosPlayServices;

        stackPanelCasillasPalabras = (LinearLayout) findViewById(R.id.stackPanelCasillasPalabras);

        barraTitulo = (LinearLayout) findViewById(R.id.barraTitulo);
        barraPregunta01 = (LinearLayout) findViewById(R.id.barraPregunta01);
        linearLayoutCuentaAtras = (LinearLayout) findViewById(R.id.linearLayoutCuentaAtras);

        stackPanelFrase01 = (LinearLayout) findViewById(R.id.stackPanelFrase01);
        stackPanelFrase02 = (LinearLayout) findViewById(R.id.stackPanelFrase02);
        stackPanelFrase03 = (LinearLayout) findViewById(R.id.stackPanelFrase03);
        stackPanelFrase04 = (LinearLayout) findViewById(R.id.stackPanelFrase04);

        // Integer division, so a 1080 px wide screen gives 154 and a 1084 px screen gives 154 too.
        tamanoBotonPorDefecto = anchoPantalla / 7;

        // Intent data and game parameters are loaded before the counters are reset, so a new game
        // starts at question zero with no hits or misses recorded.
        cargarDatosIntent();

        setParametrosJuego();
        examen.setNumeroPreguntaActual(0);
        examen.reiniciarPreguntasAcertadasFalladas();

        // The characters shown in the title bar are sized to a fifth of the width, for example
        // 1080 / 5 = 216 px.
        tamanoPersonaje = anchoPantalla / 5;

        // The welcome panel is only built on a fresh start; after recreation,
        // onRestoreInstanceState reloads the question directly instead.
        if (savedInstanceState == null) {
            View.OnClickListener accionBotonPlay = new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The characters are sized and shown only when play is pressed, because
                    // onWindowFocusChanged hides them while the panel is up.
                    ajustarTamanoPersonajesAlView(barraTitulo, tamanoPersonaje);
                    modificarVisibilidadPersonajes(View.VISIBLE);
                    // Cargamos la primera pregunta de esta serie
                    cargarPregunta();
                }
            };

            isOrientationPortrait = getResources().getConfiguration().orientation == Configuration.ORIENTATION_PORTRAIT;
            int idImagenIconoMensajeBienvenidaPreguntas = Utilidades.getIdDrawable(this, parametrosApp.getNombreImagenIconoMensajeBienvenidaPreguntas());
            PanelesLayout.mostrarPanelLayout(this, this, titulo.toUpperCase(), getMensajeBienvenida(examen), getString(R.string.Comenzar), isOrientationPortrait, anchoPantalla, altoPantalla, idImagenIconoMensajeBienvenidaPreguntas, accionBotonPlay, isModoNocturno);
            // Moves the question number up from the zero set above while the panel is showing, so
            // the play click's cargarPregunta reads a number above zero for its minus-one list
            // index.
            examen.aumentarNumeroPregunta();
        }
    }

    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        super.onWindowFocusChanged(hasFocus);

        // Ocultamos los personajes
        modificarVisibilidadPersonajes(View.INVISIBLE);

        // The flag makes the target star count publish only once, even though focus changes many
        // times during the activity's life.
        if (!estanPublicadasLasEstrellasAencontrar) {
            int contadorAciertos = examen.getNumeroPreguntasAacertarParaAprobar();
            int contadorFallos = examen.getNumeroPreguntasAfallarParaSuspender();
            publicarEstrellasAencontrar(buttonEstrellitas, contadorAciertos, contadorFallos);
            estanPublicadasLasEstrellasAencontrar = true;
        }

        // The instructions are republished on each focus change while this option is on, with
        // sizes of a tenth and a fifteenth of the screen width.
        if (parametrosApp.isVerConfiguracionTantoPorCientoDePreguntasAacertarParaAprobar()) {
            panelInstrucciones.publicarInstrucciones(anchoPantalla / 10, anchoPantalla / 15, capaContenido, getString(R.string.InstruccionesEscogeNivelDeDificultad), 3);
        }
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    /**
     * Muestra una pregunta
     */
    private void cargarPregunta() {

        reiniciarPantalla();

        if (!examen.isTerminado()) {
            // The exam ends only when the current number passes the question count: with 10
            // questions, number 10 still loads the tenth question, while number 11 gives -1 and
            // calls terminar.
            if (examen.getNumeroPreguntas() - examen.getNumeroPreguntaActual() < 0) {
                terminar();
            }
        }

        // Checked again, so if the exam now reports finished no question is built and the screen
        // stays as reiniciarPantalla left it.
        if (!examen.isTerminado()) {
            vaciarPantalla();

            // Cogemos la pregunta actual
            pregunta = listaPreguntas.get(examen.getNumeroPreguntaActual() - 1);
            marcacionDePalabras = new MarcacionDePalabras(pregunta, anchoPantalla);

            // Reset so that any size change made for one question does not carry over to the next.
            tamanoBoton = tamanoBotonPorDefecto;

            // Establecemos el tamaño de las imágenes de los botones
            utilidadesImagenesCaracterTermino = new UtilidadesImagenesCaracter(this, marcacionDePalabras.getTodasLasPalabras(), anchoPantalla - 50, false, UtilidadesImagenesCaracter.TIPOCONTENTEDOR_GRANDE, true, false);

            setDimensionesPantalla();

            setBarraTitulo();

            generarEncabezadoPregunta();

            // The countdown must come after marcacionDePalabras is created at the top of this
            // block, since it reads its counts and margins.
            imprimirCuentaAtras();

            stackPanelCasillasPalabras.setVisibility(View.VISIBLE);
            stackPanelCasillasPalabras.setBackgroundResource(R.drawable.botton_blanco);

            // Creamos una lista de LinearLayout para cada palabra que contiene el Layout que cambiará de botón a mensaje de acierto o fallo
            casillasPalabras = new ArrayList<>();

            // Each of the four rows is filled from its own phrase; a row with no words is hidden
            // by generarCasillasDePalabras.
            generarCasillasDePalabras(stackPanelFrase01, marcacionDePalabras.getPalabras01());
            generarCasillasDePalabras(stackPanelFrase02, marcacionDePalabras.getPalabras02());
            generarCasillasDePalabras(stackPanelFrase03, marcacionDePalabras.getPalabras03());
            generarCasillasDePalabras(stackPanelFrase04, marcacionDePalabras.getPalabras04());
        }

    }

    /**
     * Vacia todas las celdas en pantalla
     */
    private void vaciarPantalla() {
        // Only the four phrase rows are emptied here; the header bar is cleared separately in
        // generarEncabezadoPregunta.
        stackPanelFrase01.removeAllViews();
        stackPanelFrase02.removeAllViews();
        stackPanelFrase03.removeAllViews();
        stackPanelFrase04.removeAllViews();
    }

    private void generarEncabezadoPregunta() {
        // Cleared first so that repeated loads do not stack old headers above the new one.
        barraPregunta01.removeAllViews();
        setBarraTextpregunta01(pregunta.getPregunta().toUpperCase());
    }

    private void setBarraTextpregunta01(String textoPregunta) {
        barraPregunta01.setBackgroundResource(R.drawable.botton_blanco);
        // Twice the button unit, for example 2 × 154 = 308 px on a 1080 px screen.
        int tamanoImagen = tamanoBoton * 2;

        ImageView imagenPregunta = null;

        // An empty image name means the question has no picture; a name with no matching drawable
        // only logs, and the header falls back to text alone.
        if (!pregunta.getImagen().equals("")) {
            int idImagenPregunta = Utilidades.getIdDrawable(this, Utilidades.formateaNombreParaFichero(pregunta.getImagen()));

            //Creamos la imagen
            if (idImagenPregunta > 0) {
                imagenPregunta = new ImageView(this);
                imagenPregunta.setImageResource(idImagenPregunta);
            } else {
                System.out.println("Hay una imagen que falta");
            }

        }


        // Division happens before multiplication, so 1080 gives 10 × 68 = 680 and anything from
        // 1000 to 1099 also gives 680.
        int anchoLayoutPregunta = (anchoPantalla / 100) * 68;

        // Si tenemos una imagen al lado del texto, el espacio restante quedará para el texto de la pregunta
        if (imagenPregunta != null) {
            // Orientations 1 and 2 put the image beside the text, so the text width loses the
            // image plus a 25 px gap, for example 680 − 308 − 25 = 347.
            if (parametrosApp.getOrientacionImagenRespectoAlaPregunta() == 1 || parametrosApp.getOrientacionImagenRespectoAlaPregunta() == 2) {
                anchoLayoutPregunta = anchoLayoutPregunta - tamanoImagen - 25;
            }
        }

        LinearLayout layoutPregunta = new LinearLayout(this);
        layoutPregunta.setOrientation(LinearLayout.HORIZONTAL);


        // If a drawable is named after the question text, it is shown as a button background of
        // width by width/8 (347 gives 43), and the bar's white background is dropped so only that
        // image shows.
        int idImagenRotuloPregunta = Utilidades.getIdDrawable(this, Utilidades.getNombreRotuloImagen(textoPregunta));
        if (idImagenRotuloPregunta > 0) {
            LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            lp.gravity = Gravity.CENTER_HORIZONTAL;
            lp.width = anchoLayoutPregunta;
            lp.height = anchoLayoutPregunta / 8;

            Button button = new Button(this);
            button.setGravity(Gravity.CENTER_HORIZONTAL);

            button.setText("");
            button.setBackgroundResource(idImagenRotuloPregunta);

            layoutPregunta.addView(button, lp);

            barraPregunta01.setBackgroundResource(0);

        } else {

            // With no drawable for the text, the question is drawn with character images inside
            // the computed width, and with no click action.
            new UtilidadesImagenesCaracter(this, Arrays.asList(textoPregunta), anchoLayoutPregunta, false, UtilidadesImagenesCaracter.TIPOCONTENTEDOR_GRANDE, false)
                    .mostrarCadenasConImagenesCaracter(layoutPregunta, textoPregunta, null);
        }

        LinearLayout.LayoutParams lparamsLayoutPregunta = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        lparamsLayoutPregunta.gravity = Gravity.CENTER;

        // The image is a fixed square of tamanoImagen on both sides, aligned left and centred
        // vertically unless a vertical layout recentres it below.
        LinearLayout.LayoutParams lParamsImagenPregunta = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        lParamsImagenPregunta.gravity = Gravity.LEFT | Gravity.CENTER_VERTICAL;
        lParamsImagenPregunta.width = tamanoImagen;
        lParamsImagenPregunta.height = tamanoImagen;

        // Orientation codes set the order: 1 puts text then image side by side, 2 image then text,
        // 4 text above image, and 3 image above text; any other value adds neither view to the
        // bar.
        if (imagenPregunta != null) {
            if (parametrosApp.getOrientacionImagenRespectoAlaPregunta() == 1) {
                barraPregunta01.setOrientation(LinearLayout.HORIZONTAL);

                lparamsLayoutPregunta.width = anchoLayoutPregunta;

                // Primero insertamos el texto el pregunta
                barraPregunta01.addView(layoutPregunta, lparamsLayoutPregunta);
                // Luego insertamos la imagen de la pregunta
                barraPregunta01.addView(imagenPregunta, lParamsImagenPregunta);
            } else if (parametrosApp.getOrientacionImagenRespectoAlaPregunta() == 2) {
                barraPregunta01.setOrientation(LinearLayout.HORIZONTAL);
                lparamsLayoutPregunta.width = anchoLayoutPregunta;
                // Primero insertamos la imagen de la pregunta
                barraPregunta01.addView(imagenPregunta, lParamsImagenPregunta);
                // Luego insertamos el texto el pregunta
                barraPregunta01.addView(layoutPregunta, lparamsLayoutPregunta);
            } else if (parametrosApp.getOrientacionImagenRespectoAlaPregunta() == 4) {
                barraPregunta01.setOrientation(LinearLayout.VERTICAL);
                lParamsImagenPregunta.gravity = Gravity.CENTER;
                // Primero insertamos el texto el pregunta
                barraPregunta01.addView(layoutPregunta, lparamsLayoutPregunta);
                // Luego insertamos la imagen de la pregunta
                barraPregunta01.addView(imagenPregunta, lParamsImagenPregunta);
            } else if (parametrosApp.getOrientacionImagenRespectoAlaPregunta() == 3) {
                barraPregunta01.setOrientation(LinearLayout.VERTICAL);
                lParamsImagenPregunta.gravity = Gravity.CENTER;
                // Primero insertamos la imagen
                barraPregunta01.addView(imagenPregunta, lParamsImagenPregunta);
                // Luego insertamos el texto el pregunta
                barraPregunta01.addView(layoutPregunta, lparamsLayoutPregunta);
            }

            // Applied again after the branch, since orientations 3 and 4 change the gravity on
            // these parameters.
            imagenPregunta.setLayoutParams(lParamsImagenPregunta);
            imagenPregunta.requestLayout();

        } else {// Sino hay imagen, insertamos solo el texto de la pregunta

            // Creamos los parámetros para centrar el texto.
            lparamsLayoutPregunta.setMargins(0, 30, 0, 30);

            // Without an image, the text alone is centred with 30 px margins above and below.
            barraPregunta01.addView(layoutPregunta, lparamsLayoutPregunta);

        }

    }

    /**
     * Generamos las celdas para una frase y las "traducimos"
     *
     * @param stackPanel Layout en el que se añaden las celdas
     * @param palabras   Lista de palabras (frase) que se va generar en la celdas
     */
    private void generarCasillasDePalabras(LinearLayout stackPanel, List<String> palabras) {

        // An empty phrase hides its row with GONE, so it takes no space in the layout.
        if (palabras.size() > 0) {
            stackPanel.setVisibility(View.VISIBLE);

            for (int i = 0; i < palabras.size(); i++) {
                final String termino = palabras.get(i);

                // Blank entries are skipped, but the index still advances, so each tag keeps the
                // word's position in the phrase; tags repeat across the four rows.
                if (!termino.trim().equals("")) {
                    final String tag = "" + i;

                    // The outer frame takes the hit or miss background and the padding, while the
                    // inner layout holds the word and receives the taps.
                    final LinearLayout linearLayoutMarco = new LinearLayout(this);
                    final LinearLayout linearLayoutRespuesta = new LinearLayout(this);

                    linearLayoutMarco.addView(linearLayoutRespuesta);

                    linearLayoutRespuesta.setTag(tag);

                    linearLayoutRespuesta.bringToFront();

                    // Read after addView, because adding a child to a LinearLayout gives it
                    // default LinearLayout.LayoutParams, which makes this cast valid and non-null.
                    final LinearLayout.LayoutParams llParamsBotonRespuesta = (LinearLayout.LayoutParams) linearLayoutRespuesta.getLayoutParams();

                    // Al hacer click en un botón, validaremos si es la palabra acertada o no
                    View.OnClickListener accionBotonRespuesta = new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            esSolucion(linearLayoutMarco, linearLayoutRespuesta, termino);
                        }
                    };

                    linearLayoutRespuesta.setOnClickListener(accionBotonRespuesta);

                    // Words containing "imagen_" name a drawable and are shown as square picture
                    // cells instead of text.
                    if (termino.contains("imagen_")) {
                        linearLayoutMarco.setPadding(18, 18, 18, 18);

                        int idImagen = Utilidades.getImagen(this, termino);

                        if (idImagen > 0) {
                            linearLayoutRespuesta.setBackgroundResource(idImagen);
                        } else {
                            System.out.println("Falta la imagen: " + termino);
                        }

                        // Calculamos la altura y anchura de la imagen
                        llParamsBotonRespuesta.width = (getScreenWidth() - 10) / MarcacionDePalabras.MAXIMO_IMAGENES_POR_LINEA - 36;
                        llParamsBotonRespuesta.height = llParamsBotonRespuesta.width;
                        linearLayoutRespuesta.setLayoutParams(llParamsBotonRespuesta);
                        linearLayoutRespuesta.requestLayout();
                    } else {

                        linearLayoutMarco.setPadding(5, 5, 5, 5);

                        // The tap action is also handed to the text renderer, and the cell is then
                        // sized to the height and width the utilities report for this word.
                        utilidadesImagenesCaracterTermino.mostrarCadenasConImagenesCaracter(linearLayoutRespuesta, termino, accionBotonRespuesta);

                        llParamsBotonRespuesta.height = utilidadesImagenesCaracterTermino.getAlturaCasilla(termino);
                        llParamsBotonRespuesta.width = utilidadesImagenesCaracterTermino.getAnchoCasilla(termino);
                        linearLayoutRespuesta.setLayoutParams(llParamsBotonRespuesta);
                        linearLayoutRespuesta.requestLayout();

                    }

                    // The frame is registered in the parent's background list, and the inner
                    // layout in casillasPalabras, which comprobarRespuesta later removes it from.
                    stackPanel.addView(linearLayoutMarco);
                    listaViewBackground.add(linearLayoutMarco);
                    casillasPalabras.add(linearLayoutRespuesta);
                }
            }
        } else {
            stackPanel.setVisibility(View.GONE);
        }
    }

    private void imprimirCuentaAtras() {
        // Passes the number of cells still to hit, the side margin of the cell block and whether
        // any word has been marked, drawn with medium-sized characters.
        imprimirCuentaAtras(linearLayoutCuentaAtras, marcacionDePalabras.getNumeroCasillasQueQuedaPorAcertar(), marcacionDePalabras.getMargenLateralConjuntoCasillas(), marcacionDePalabras.haMarcadoAlgunaPalabra(), UtilidadesImagenesCaracter.TIPOCONTENTEDOR_MEDIANO);
    }

    @Override
    protected void onRestoreInstanceState(Bundle savedInstanceState) {
        super.onRestoreInstanceState(savedInstanceState);
        // Intent data is reloaded before the exam state is used, because the rest of this method
        // depends on it.
        cargarDatosIntent();

        if (savedInstanceState != null) {

            if (examen.isTerminado()) {
                terminar();
            } else {
                // Stepping back one and then forward in the next line reloads the same question
                // from scratch: number 3 becomes 2 then 3 again, while number 0 becomes 1.
                if (examen.getNumeroPreguntaActual() > 0) {
                    examen.disminuirNumeroPregunta();
                }
            }
            // This also runs after terminar; cargarPregunta then checks isTerminado and builds
            // nothing.
            examen.aumentarNumeroPregunta();
            cargarPregunta();
        }
    }

    /**
     * Comprueba la palabra pulsada si aún no estaba acertada ni la pregunta contestada bien
     *
     * @param palabra Palabra pulsada por el usuario
     */
    private void esSolucion(LinearLayout linearLayoutMarco, LinearLayout linearLayoutRespuesta, String palabra) {

        // Taps on a word already hit, or on a question already fully answered, do nothing except
        // refresh the countdown.
        if (!marcacionDePalabras.isPalabraYaAcertada(palabra)) {
            if (!examen.isPreguntaYaContestadaBien(examen.getNumeroPreguntaActual())) {

                EfectosImagen.efectoVistaMiniAumentada(linearLayoutRespuesta);

                comprobarRespuesta(palabra, linearLayoutMarco, linearLayoutRespuesta);

                // Establecemos la respuesta seleccionada por el usuario

                examen.setRespuesta(pregunta.getIdPregunta(), palabra, false);

            }
        }

        // Actualizamos la cuenta atrás
        imprimirCuentaAtras();

    }

    /**
     * Se comprueba si esa palabra es una de las soluciones
     *
     * @param palabra
     * @param linearLayoutMarco
     * @param linearLayoutRespuesta
     */
    private void comprobarRespuesta(String palabra, LinearLayout linearLayoutMarco, LinearLayout linearLayoutRespuesta) {

        // Controls are disabled while a tap is judged; a miss turns them back on below, and after
        // a full answer they come back once the next question loads.
        setEnabledElements(false);

        if (marcacionDePalabras.isSolucion(palabra)) {
            // Hay que quitar el drawable de la palabra en las casillas cuando se acierto
            if (reproducirSonido) {
                soundPool.play(sonido_respuesta_correcta01, 1, 1, 1, 0, 1);
            }

            // Removing the hit cell keeps casillasPalabras limited to cells not yet found.
            casillasPalabras.remove(linearLayoutRespuesta);

            // A non-empty explanation replaces the word in the cell, either as a drawable when it
            // contains "imagen_" or as character images with no click action.
            String explicacionPalabra = marcacionDePalabras.getExplicacion(palabra);
            if (!explicacionPalabra.equals("")) {
                linearLayoutRespuesta.removeAllViews();

                if (explicacionPalabra.contains("imagen_")) {
                    int idImagenExplicacion = Utilidades.getImagen(this, explicacionPalabra);

                    linearLayoutRespuesta.setBackgroundResource(idImagenExplicacion);
                } else {

                    utilidadesImagenesCaracterTermino.mostrarCadenasConImagenesCaracter(linearLayoutRespuesta, explicacionPalabra, null);

                }
            }

            linearLayoutMarco.setBackgroundResource(R.drawable.botton_acierto_sin_margen);

            // Si todas las propuestas de la pregunta ha sido marcadas
            if (marcacionDePalabras.estanTodasLasSolucionesContestadas()) {

                examen.addPreguntaYaContestadaBien(examen.getNumeroPreguntaActual());

                publicarMensajeCorrecto(linearLayoutRespuesta);

                // Solo contamos el acierto si no se ha fallado antes esta pregunta
                if (!examen.isFalloNumeroPregunta(examen.getNumeroPreguntaActual())) {
                    // Incrementamos el número de preguntas acertadas
                    examen.addNumeroPreguntaAcertada(examen.getNumeroPreguntaActual());
                    // Publicamos el dibujo de un personaje feliz
                    publicarPersonajeFeliz(2);
                }

                actualizarPreguntasAcertadasFalladas();
            }
        } else {
            if (reproducirSonido) {
                soundPool.play(sonido_respuesta_incorrecta01, 1, 1, 1, 0, 1);
            }

            linearLayoutMarco.setBackgroundResource(R.drawable.botton_fallo_sin_margen);

            // A question is counted as failed only once, however many wrong words are tapped.
            if (!examen.isFalloNumeroPregunta(examen.getNumeroPreguntaActual())) {
                examen.addNumeroPreguntaFallada(examen.getNumeroPreguntaActual());
            }

            setEnabledElements(true);

            actualizarPreguntasAcertadasFalladas();

            // Publicamos el dibujo de un personaje triste
            publicarPersonajesTriste();
        }

        // Si la palabra contiene la clave de búsqueda de imagen (imagen_) dejamos el padding del linearLayout de la imagen al 18
        if (palabra.contains("imagen_")) {
            // Setting a background drawable can replace a view's padding with the drawable's own,
            // so image frames get their 18 px back after the hit or miss background is applied.
            linearLayoutMarco.setPadding(18, 18, 18, 18);

        }

    }

    private void publicarMensajeCorrecto(final LinearLayout linearLayout) {
        // Two nested threads give a 1000 ms pause and then a 500 ms pause without blocking the UI
        // thread; wait on the thread's own monitor, with no notify, acts as a timed sleep.
        Thread t = new Thread() {
            public void run() {
                try {
                    synchronized (this) {
                        wait(1000);
                        // runOnUiThread is needed because views may only be touched from the UI
                        // thread, and the second pause then starts from there.
                        runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                Thread t = new Thread() {

                                    public void run() {
                                        try {
                                            synchronized (this) {
                                                wait(500);
                                                runOnUiThread(new Runnable() {
                                                    @Override
                                                    public void run() {
                                                        // Advancing before loading means that passing the
                                                        // last question makes cargarPregunta end the exam,
                                                        // and controls are only re-enabled when it has not
                                                        // ended.
                                                        examen.aumentarNumeroPregunta();
                                                        cargarPregunta();
                                                        if (!examen.isTerminado()) {
                                                            setEnabledElements(true);
                                                        }
                                                    }
                                                });
                                            }
                                        } // Fin del try

                                        catch (InterruptedException ex) {
                                            // An interrupted pause only prints the trace, so the
                                            // next question is not loaded.
                                            ex.printStackTrace();
                                        }

                                    }
                                };

                                t.start();
                            }
                        });
                    }
                } // Fin del try

                catch (InterruptedException ex) {
                    ex.printStackTrace();
                }

            }
        };

        t.start();
    }
}
