/*
 * Runs a timed multiple-choice quiz screen over the `listaPreguntas` list and the `examen` score
 * state, both inherited from the base game activity. On a fresh start `onCreate` loads the sounds
 * and shows a welcome panel; its start button makes the first `cargarPregunta` call.
 * `cargarPregunta` checks whether the exam should end, moves to the next question, builds the
 * question bars and up to four answer cells A–D, restarts the time bar and plays the question
 * audio. Tapping a cell goes through `onClickButtonRespuesta` to `comprobarRespuesta`, which
 * scores the answer against `botonCorrecto`. A correct answer schedules the next `cargarPregunta`
 * after two delays, and `tiempoCumplido` loads it at once when time runs out.
 */
package com.base.juegocuentos.activity.juegos;

import android.media.AudioManager;
import android.media.SoundPool;
import android.os.Build;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.ScaleAnimation;
import android.widget.Button;
import android.widget.Chronometer;
import android.widget.HorizontalScrollView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;

import com.base.juegocuentos.R;
import com.base.juegocuentos.bd.FichasMapaDAO;
import com.base.juegocuentos.bd.TemaDAO;
import com.base.juegocuentos.persistence.PersonajeJuego;
import com.base.juegocuentos.util.CronometroBarraProgreso;
import com.base.juegocuentos.util.EfectosImagen;
import com.base.juegocuentos.util.PanelExplicacion;
import com.base.juegocuentos.util.PanelesLayout;
import com.base.juegocuentos.util.ParametrosApp;
import com.base.juegocuentos.util.ParametrosPlayServices;
import com.base.juegocuentos.util.Utilidades;
import com.base.juegocuentos.util.UtilidadesImagenesCaracter;

import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Implements three callback interfaces: `tiempoCumplido` is the timer callback, and `this` is
 * handed to the base `onCreate` and to `CronometroBarraProgreso`.
 */
public class MyPreguntasActivity extends MyJuegoActivity implements InterfazHabilitarVistas, InterfazPublicidadInterstitial, InterfazCronometroBarraProgreso {

    /**
     * Selectors for `setBarraTextpregunta02` that pick the second bar's background: grey for a
     * plain statement, the hit style for a correct result and the miss style for a wrong one.
     */
    public static int PREGUNTA2_ENUNCIADO = 0;
    public static int PREGUNTA2_RESPUESTA_CORRECTA = 1;
    public static int PREGUNTA2_RESPUESTA_INCORRECTA = 2;

    /**
     * Maps a question's audio name to the sample id returned by `soundPool.load`. It stays null
     * until `cargarAudios` runs, so `cargarPregunta` checks it before use.
     */
    private Map<String,Integer> audios;
    private LinearLayout linearLayoutRespuestas;
    private LinearLayout barraPregunta01;
    private LinearLayout barraPregunta02;
    private Button barraProgresoTiempo;
    /**
     * Letter "A" to "D" of the cell whose answer text equals the question's stored answer.
     * `setLayoutRespuesta` sets it and `comprobarRespuesta` compares the tapped letter against it.
     */
    private String botonCorrecto;
    /**
     * Side length in pixels of an answer cell and the base unit for question images, set in
     * `onCreate` to a fifth of the screen width.
     */
    private int tamanoBoton;
    private ScrollView  scrollview;
    private UtilidadesImagenesCaracter utilidadesImagenesCaracterRespuestas;
    private CronometroBarraProgreso cronometroBarraProgreso;
    private Chronometer cronometro;


    public void onCreate(Bundle savedInstanceState, ParametrosApp parametrosApp, List<PersonajeJuego> personajesJuego, ParametrosPlayServices parametrosPlayServices) {
        super.onCreate(savedInstanceState, parametrosApp, personajesJuego, this, this);
        setContentView(R.layout.activity_pregunta_arcade);
        this.parametrosPlayServices = parametrosPlayServices;
        setParametrosJuego();
        cargarDatosIntent();
        // For example, a 1080 px wide screen gives 216 px cells, so five cells would fill a row.
        tamanoBoton = Utilidades.getScreenTam(this).widthPixels / 5;
        barraPregunta01 = findViewById(R.id.barraPregunta01);
        barraPregunta02 = findViewById(R.id.barraPregunta02);
        linearLayoutRespuestas = findViewById(R.id.linearLayoutRespuestas);
        capaContenido = findViewById(R.id.capaContenido);
        scrollview = findViewById(R.id.ScrlView);
        // Only a fresh start loads the audio and shows the welcome panel. A restored activity
        // skips both and gets its question from `onRestoreInstanceState`, which is why
        // `cargarPregunta` loads the audio itself when `audios` is still null.
        if (savedInstanceState == null){
            cargarAudios();
            // Nothing is asked until the player presses the panel's start button, which builds the
            // first question.
            View.OnClickListener listener = new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    cargarPregunta();
                }
            };
            int iconoBienvenida = Utilidades.getIdDrawable(this, parametrosApp.getNombreImagenIconoMensajeBienvenidaPreguntas());
            PanelesLayout.mostrarPanelLayout(this, this, titulo.toUpperCase(),getMensajeBienvenida(examen),
                    getString(R.string.Comenzar), isOrientationPortrait, anchoPantalla, altoPantalla, iconoBienvenida,listener, isModoNocturno);
        }
    }

    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        super.onWindowFocusChanged(hasFocus);
        // Focus changes can happen many times, for example after each dialog closes. The flag
        // keeps the star counters, drawn from the pass and fail thresholds, from being published
        // more than once.
        if (! estanPublicadasLasEstrellasAencontrar) {
            publicarEstrellasAencontrar(buttonEstrellitas, examen.getNumeroPreguntasAacertarParaAprobar(), examen.getNumeroPreguntasAfallarParaSuspender());
            estanPublicadasLasEstrellasAencontrar = true;
        }
        // Unlike the stars, the instructions are published again on every focus change while this
        // setting is on.
        if (parametrosApp.isVerConfiguracionTantoPorCientoDePreguntasAacertarParaAprobar()) {
            panelInstrucciones.publicarInstrucciones(anchoPantalla / 10, anchoPantalla / 15, capaContenido, getString(R.string.InstruccionesEscogeNivelDeDificultad), 3);
        }
    }

    /**
     * Taps on a hidden cell are ignored, and so are taps once the current question has been
     * answered correctly, so a right answer can't be scored twice. A wrong answer leaves the
     * question open, so the player can try another cell. `button` is null for text cells.
     */
    public void onClickButtonRespuesta(LinearLayout linearLayout, Button button, String posicion, String respuesta){
        if (linearLayout.getVisibility() == View.VISIBLE){
            if (!examen.isPreguntaYaContestadaBien(examen.getNumeroPreguntaActual())){
                EfectosImagen.efectoVistaMiniAumentada(linearLayout);
                comprobarRespuesta(posicion, respuesta, linearLayout, button);
                // Records the chosen answer only after `comprobarRespuesta` has scored it and
                // updated the counters.
                examen.setRespuesta(pregunta.getIdPregunta(), respuesta, false);
            }
        }
    }

    /**
     * Loads the four effect sounds, then each question sound whose name contains "audio_". The
     * name is looked up as a raw resource, where 0 means the resource is missing. `soundPool.load`
     * returns 0 when a sample can't be loaded. Failures in either case are only logged, so the
     * question then plays no audio. If two questions share a name, the map keeps the later id.
     */
    private void cargarAudios(){
        // Inicializamos el sonido de pregunta normal
        // This pool takes the place of the one made by iniciarJuego.
        soundPool.release();
        // The stream limit equals the number of questions; the newer builder is used from Lollipop
        // on and the older constructor before it.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            soundPool = new SoundPool.Builder().setMaxStreams(listaPreguntas.size()).build();
        } else {
            soundPool = new SoundPool(listaPreguntas.size(), AudioManager.STREAM_MUSIC, 0);
        }
        sonido_respuesta_correcta01 = soundPool.load(this, R.raw.sonido_respuesta_correcta01, 0);
        sonido_respuesta_incorrecta01 = soundPool.load(this, R.raw.sonido_respuesta_incorrecta01, 0);
        sonido_fanfarrias01 = soundPool.load(this, R.raw.sonido_fanfarrias01, 0);
        sonido_fanfarrias02 = soundPool.load(this, R.raw.sonido_fanfarrias02, 0);
        audios = new HashMap<>();
        for (int i=0;i<listaPreguntas.size();i++){
            if (listaPreguntas.get(i).getAudio().contains("audio_")){
                int resID = getResources().getIdentifier(listaPreguntas.get(i).getAudio(),"raw",getPackageName());
                if (resID>0) {
                    int idAudio = soundPool.load(this, resID, 1);
                    if (idAudio>0){
                        audios.put(listaPreguntas.get(i).getAudio(), idAudio);
                    } else {
                        System.out.println("El archivo mp3 está corrupto: " + listaPreguntas.get(i).getAudio());
                    }
                } else {
                    System.out.println("Falta el archivo mp3 de: " + listaPreguntas.get(i).getAudio());
                }
            }
        }
    }

    /**
     * Decides whether to finish, then builds the next question. With the grade shown, the exam
     * ends only when hits plus misses cover every question. Otherwise it ends as soon as either
     * threshold is met exactly, for example 7 hits when 7 are needed to pass.
     */
    private void cargarPregunta(){
        // Queued on the view's message queue instead of run at once, so the scroll to the top
        // comes after the work already queued for the new content.
        scrollview.post(new Runnable() {
            @Override
            public void run() {
                scrollview.fullScroll(ScrollView.FOCUS_UP);
            }
        });
        if (parametrosApp.isMostrarNota()){
            if ((examen.getNumeroPreguntas() == (examen.getPreguntasAcertadas()+ examen.getPreguntasFalladas()))){
                terminar();
            }
        } else {
            if (examen.getNumeroPreguntasAacertarParaAprobar() == examen.getPreguntasAcertadas()
                    || examen.getNumeroPreguntasAfallarParaSuspender() == examen.getPreguntasFalladas()){
                terminar();
            }
        }
        // After the end checks, a new question is built only while `examen` reports it is not
        // finished.
        if (!examen.isTerminado()) {
            // The question number is 1-based, and the list index is that number minus one. With 10
            // questions and current number 3, the number becomes 4 and item 3 is shown. At 10 of
            // 10 the else branch finishes the exam instead.
            if ((examen.getNumeroPreguntas()-examen.getNumeroPreguntaActual()) > 0){
                examen.aumentarNumeroPregunta();
                pregunta = listaPreguntas.get(examen.getNumeroPreguntaActual()-1);
                // Runs before the answers are laid out, because each answer's position in the
                // array decides which letter A–D it gets below.
                pregunta.desordenarRespuestasPosibles(parametrosApp.isDesordenarRespuestasPosibles());
                setBarraTitulo();
                String textPregunta = pregunta.getPregunta();
                // Game type 21 keeps the question text's original case; every other type shows it
                // in upper case.
                if (fichaMapa.getIdTipoJuego() != 21){
                    textPregunta = textPregunta.toUpperCase();
                }
                // For game type 9, positions A and B are forced to the correct and incorrect
                // images, and an empty second line gets the default right-or-false prompt.
                if (fichaMapa.getIdTipoJuego() == 9) {
                    reordenarRespuestasCorrectaIncorrecta();
                    if (pregunta.getPregunta2().equals("")){
                        pregunta.setPregunta2(getString(R.string.PreguntaCorrectaOfalso));
                    }
                }
                // Runs for every game type and rewrites the first two answers only when they form
                // a yes/no pair.
                comprobarRespuestasTipoSiNo();
                setBarraTextpregunta01(textPregunta);
                setBarraTextpregunta02(PREGUNTA2_ENUNCIADO, pregunta.getPregunta2());
                // Clears the previous question's cells. The text helper is rebuilt from the new
                // answers first, because the text branch of `setLayoutRespuesta` uses it to draw
                // and measure the cells.
                linearLayoutRespuestas.removeAllViews();
                utilidadesImagenesCaracterRespuestas = new UtilidadesImagenesCaracter(this, pregunta.getListaRespuestasPosibles(), tamanoBoton, false, UtilidadesImagenesCaracter.TIPOCONTENTEDOR_PEQUENO);
                // Reads fixed indexes 0 to 3, so the answers array needs four slots. Null slots
                // produce no cell.
                setLayoutRespuesta(pregunta.getRespuestasPosibles()[0], "A");
                setLayoutRespuesta(pregunta.getRespuestasPosibles()[1], "B");
                setLayoutRespuesta(pregunta.getRespuestasPosibles()[2], "C");
                setLayoutRespuesta(pregunta.getRespuestasPosibles()[3], "D");
                EfectosImagen.aparecederDesdeLaIzquierda(barraPregunta01, getScreenWidth());
                if (!pregunta.getPregunta2().equals("")){
                    EfectosImagen.aparecederDesdeLaIzquierda(barraPregunta02, getScreenWidth());
                }
                EfectosImagen.aparecederPorAbajo(linearLayoutRespuestas, getScreenHeight());
                // Called for each new question, so every question gets its own countdown when a
                // time limit is set.
                configurarBarraProgresoTiempo();
                if (audios==null){
                    cargarAudios();
                }
                // Plays only when the audio name maps to a loaded sample. Names without "audio_",
                // and files that failed to load, give null and stay silent.
                Integer idAudio = audios.get(pregunta.getAudio());
                if (idAudio!=null){
                    soundPool.play(idAudio, 1, 1, 1, 0, 1);
                }
            } else {
                // Reached when the current number already equals the total, for example on
                // question 10 of 10, so the exam finishes instead of advancing.
                if (!examen.isTerminado()){
                    scrollview.post(new Runnable() {
                        @Override
                        public void run() {
                            scrollview.fullScroll(ScrollView.FOCUS_UP);
                        }
                    });
                    terminar();
                }
            }
        }
    }

    /**
     * Starts from a square of `tamanoBoton` pixels. An image name containing "imagen_max_tamano"
     * makes it 4 units wide and 2 high. The call also writes orientation 4 into `parametrosApp`,
     * which `setBarraTextpregunta01` then reads to put the text above the image. A question with
     * "audio_" in its audio name halves both sides. With 216 px cells: normal 216x216, max
     * 864x432, max with audio 432x216.
     */
    public LinearLayout.LayoutParams getLayoutParamsImagen() {
        int alto = this.tamanoBoton;
        int ancho = this.tamanoBoton;
        if (pregunta.getImagen().contains("imagen_max_tamano")){
            ancho = this.tamanoBoton*4;
            alto = this.tamanoBoton*2;
            parametrosApp.setOrientacionImagenRespectoAlaPregunta(4);
        }
        if (pregunta.getAudio().contains("audio_")){
            ancho = ancho / 2;
            alto = alto / 2;
        }
        // The MATCH_PARENT and WRAP_CONTENT values are only placeholders, replaced just below by
        // the computed pixel width and height.
        LinearLayout.LayoutParams layoutParamsImagen = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        layoutParamsImagen.gravity = Gravity.CENTER_HORIZONTAL|Gravity.CENTER_VERTICAL;
        layoutParamsImagen.width = ancho;
        layoutParamsImagen.height = alto;
        return layoutParamsImagen;
    }

    /**
     * A single image keeps one cell's width. Any other count, including zero when every image is
     * missing, gets three: 216 becomes 648.
     */
    private LinearLayout.LayoutParams getLayoutParamsImagenContainer(int numero_imagenes_cargadas, int ancho_celda) {
        if (numero_imagenes_cargadas != 1) {
            ancho_celda *= 3;
        }
        LinearLayout.LayoutParams paramsImagenes = new LinearLayout.LayoutParams(ancho_celda, LinearLayout.LayoutParams.WRAP_CONTENT);
        paramsImagenes.gravity = Gravity.CENTER_HORIZONTAL|Gravity.CENTER_VERTICAL;
        return paramsImagenes;
    }

    /**
     * The parameter `pregunta` is the display text and hides the field of the same name.
     * `this.pregunta` is the question object, used for its images and audio. The bar is rebuilt
     * from scratch on every call.
     */
    private void setBarraTextpregunta01(String pregunta) {
        int numImagenes = 0;
        LinearLayout layoutImagen = null;
        LinearLayout.LayoutParams paramsImagen = null;
        barraPregunta01.removeAllViews();
        barraPregunta01.setBackgroundResource(R.drawable.botton_blanco);
        if (!this.pregunta.getImagen().equals("")) {
            // Looks up the question's game type, first through `TemaDAO` when its table and column
            // exist. If that gives no result (-1), the map-card DAO is asked instead.
            int idTipoJuego = -1;
            TemaDAO temaDAO = new TemaDAO(this, parametrosApp);
            if (temaDAO.existeTabla() && temaDAO.existeColumnaTipoJuego()){
                idTipoJuego = temaDAO.getIdTipoJuegoPorIdPregunta(this.pregunta);
            }
            if (idTipoJuego == -1){
                FichasMapaDAO fichasMapaDAO = new FichasMapaDAO(this);
                idTipoJuego = fichasMapaDAO.getIdTipoJuegoPorIdPregunta(this.pregunta, parametrosApp);
            }
            boolean mostrarImagen = true;
            // Game type 14 hides the question image entirely, so the bar then holds only text.
            if (idTipoJuego == 14){
                mostrarImagen = false;
            }
            if (mostrarImagen){
                layoutImagen = new LinearLayout(this);
                layoutImagen.setOrientation(LinearLayout.HORIZONTAL);
                layoutImagen.setGravity(Gravity.CENTER_HORIZONTAL);
                // A question with audio shows a speaker icon in place of its images, and tapping
                // it replays the loaded sample.
                if (this.pregunta.getAudio().contains("audio_")){
                    // Icono de altavoz que reproduce el audio de la pregunta
                    LinearLayout layoutAltavoz = new LinearLayout(this);
                    layoutAltavoz.setOrientation(LinearLayout.HORIZONTAL);
                    layoutAltavoz.setLayoutParams(getLayoutParamsImagen());
                    layoutAltavoz.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            Integer idAudio = audios.get(MyPreguntasActivity.this.pregunta.getAudio());
                            if (idAudio!=null){
                                soundPool.play(idAudio, 1, 1, 1, 0, 1);
                            }
                        }
                    });
                    layoutAltavoz.setBackgroundResource(R.drawable.icono_altavoz_on);
                    layoutImagen.addView(layoutAltavoz);
                    numImagenes++;
                } else {
                    // Image names are comma-separated. Each name is formatted into a drawable
                    // name, and any that doesn't resolve is logged and skipped, so `numImagenes`
                    // counts only the images actually shown.
                    for(String nombreImagen:this.pregunta.getImagen().split(",")){
                        int resID = Utilidades.getIdDrawable(this, Utilidades.formateaNombreParaFichero(nombreImagen));
                        if (resID>0) {
                            LinearLayout layoutImagenSuelta = new LinearLayout(this);
                            layoutImagenSuelta.setOrientation(LinearLayout.HORIZONTAL);
                            layoutImagenSuelta.setLayoutParams(getLayoutParamsImagen());
                            layoutImagenSuelta.setBackgroundResource(resID);
                            layoutImagen.addView(layoutImagenSuelta);
                            numImagenes++;
                        } else {
                            System.out.println("Hay una imagen que falta: " + Utilidades.formateaNombreParaFichero(nombreImagen));
                        }
                    }
                    if (numImagenes>1){
                        layoutImagen.setBackgroundResource(R.drawable.botton_blanco);
                    }
                }
                // Sized from a fresh `getLayoutParamsImagen` width, so the container follows the
                // same max-size and audio rules as each image.
                paramsImagen = getLayoutParamsImagenContainer(numImagenes, getLayoutParamsImagen().width);
                layoutImagen.setLayoutParams(paramsImagen);
            }
        }
        // Text width is the bar width minus 60 px, halved for text of 10 characters or fewer. When
        // images sit beside the text (orientation 1 or 2) it becomes the bar width minus one cell
        // minus 25. For a 1000 px bar: 940, 470 for short text, or 759 with 216 px cells.
        int tamPantalla = barraPregunta01.getWidth()-60;
        int anchoPregunta = tamPantalla;
        if (pregunta.length()<=10){
            anchoPregunta = tamPantalla/2;
        }
        if (numImagenes>0) {
            if (parametrosApp.getOrientacionImagenRespectoAlaPregunta() == 1
                    || parametrosApp.getOrientacionImagenRespectoAlaPregunta() == 2) {
                anchoPregunta = barraPregunta01.getWidth() - this.tamanoBoton - 25;
            }
        }
        LinearLayout layoutTextoPregunta = new LinearLayout(this);
        layoutTextoPregunta.setOrientation(LinearLayout.HORIZONTAL);

        LinearLayout.LayoutParams paramsPregunta = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        paramsPregunta.gravity=Gravity.CENTER;
        // Game type 21 draws its text in the very large container; all other types use the large
        // one.
        int tipoContenedor = UtilidadesImagenesCaracter.TIPOCONTENTEDOR_GRANDE;
        if (fichaMapa.getIdTipoJuego() == 21){
            tipoContenedor = UtilidadesImagenesCaracter.TIPOCONTENTEDOR_MUY_GRANDE;
        }
        layoutTextoPregunta.setHorizontalGravity(Gravity.LEFT);
        // The effective gravity is LEFT, so the text starts at the bar's left edge.
        paramsPregunta.gravity=Gravity.LEFT;
        UtilidadesImagenesCaracter utilidadesImagenesCaracter = new UtilidadesImagenesCaracter(this,  Arrays.asList(pregunta), anchoPregunta, false, tipoContenedor, false);
        utilidadesImagenesCaracter.mostrarCadenasConImagenesCaracter(layoutTextoPregunta, pregunta, null);
        HorizontalScrollView horizontalScrollView = null;
        // More than one image is wrapped in a horizontal scroll view so a wide strip can be
        // swiped. Orientation 1 puts text then image side by side, 2 image then text, 4 text above
        // image, and 3 image above text. Any other orientation value adds neither text nor image
        // to the bar.
        if (numImagenes>0) {
            if (numImagenes>1){
                horizontalScrollView = new HorizontalScrollView(this);
                horizontalScrollView.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT));
                horizontalScrollView.addView(layoutImagen);
            }
            if (parametrosApp.getOrientacionImagenRespectoAlaPregunta() == 1) {
                barraPregunta01.setOrientation(LinearLayout.HORIZONTAL);
                paramsPregunta.width = anchoPregunta;
                barraPregunta01.addView(layoutTextoPregunta, paramsPregunta);
                if (horizontalScrollView!=null){
                    barraPregunta01.addView(horizontalScrollView);
                } else if (layoutImagen!=null) {
                    barraPregunta01.addView(layoutImagen);
                }
            } else if (parametrosApp.getOrientacionImagenRespectoAlaPregunta() == 2) {
                barraPregunta01.setOrientation(LinearLayout.HORIZONTAL);
                paramsPregunta.width = anchoPregunta;
                if (horizontalScrollView!=null){
                    barraPregunta01.addView(horizontalScrollView);
                } else if (layoutImagen!=null) {
                    barraPregunta01.addView(layoutImagen);
                }
                barraPregunta01.addView(layoutTextoPregunta, paramsPregunta);
            } else if (parametrosApp.getOrientacionImagenRespectoAlaPregunta() == 4) {
                barraPregunta01.setOrientation(LinearLayout.VERTICAL);
                barraPregunta01.addView(layoutTextoPregunta, paramsPregunta);
                if (horizontalScrollView!=null){
                    barraPregunta01.addView(horizontalScrollView);
                } else if (layoutImagen!=null) {
                    barraPregunta01.addView(layoutImagen);
                }
            } else if (parametrosApp.getOrientacionImagenRespectoAlaPregunta() == 3) {
                barraPregunta01.setOrientation(LinearLayout.VERTICAL);
                if (horizontalScrollView!=null){
                    barraPregunta01.addView(horizontalScrollView);
                } else if (layoutImagen!=null) {
                    barraPregunta01.addView(layoutImagen);
                }
                barraPregunta01.addView(layoutTextoPregunta, paramsPregunta);
            }
        } else {
            // With no image shown, the text alone gets 20 px of space above and below.
            paramsPregunta.setMargins(0, 20, 0, 20);
            barraPregunta01.addView(layoutTextoPregunta, paramsPregunta);
        }
    }

    /**
     * Starts hidden and empty, and becomes visible only for non-empty text. The string is shown as
     * an image when it both names an existing drawable and contains "imagen_". In that case the
     * coloured background is cleared (0 removes it), and the image is sized by
     * `getLayoutParamsImagen`, so it follows the main question's image and audio rules.
     */
    private void setBarraTextpregunta02(int tipoPregunta2, String pregunta) {
        barraPregunta02.removeAllViews();
        barraPregunta02.setVisibility(View.GONE);
        if (!pregunta.equals("")){
            barraPregunta02.setVisibility(View.VISIBLE);
            int idDrawableBackgroundResourceResultado = -1;
            if (tipoPregunta2 == PREGUNTA2_ENUNCIADO) {
                idDrawableBackgroundResourceResultado = R.drawable.botton_gris;
            } else if (tipoPregunta2 == PREGUNTA2_RESPUESTA_CORRECTA){
                idDrawableBackgroundResourceResultado = R.drawable.botton_acierto_sin_margen;
            } else if (tipoPregunta2 == PREGUNTA2_RESPUESTA_INCORRECTA){
                idDrawableBackgroundResourceResultado = R.drawable.botton_fallo_sin_margen;
            }
            barraPregunta02.setBackgroundResource(idDrawableBackgroundResourceResultado);
            // Text width is the first bar's width minus 100 px, so both bars follow the same
            // measured width.
            int anchoPregunta = barraPregunta01.getWidth() -100;
            LinearLayout layoutTextoPregunta = new LinearLayout(this);
            layoutTextoPregunta.setOrientation(LinearLayout.HORIZONTAL);
            LinearLayout layoutImagen = null;
            int resIdImagen = Utilidades.getIdDrawable(this, pregunta);
            if (resIdImagen>0 && pregunta.contains("imagen_")){
                layoutImagen = new LinearLayout(this);
                layoutImagen.setGravity(Gravity.CENTER_HORIZONTAL);
                layoutImagen.setBackgroundResource(resIdImagen);
                layoutTextoPregunta.addView(layoutImagen, getLayoutParamsImagen());
                barraPregunta02.setBackgroundResource(0);
            } else {
                UtilidadesImagenesCaracter utilidadesImagenesCaracter = new UtilidadesImagenesCaracter(this, Arrays.asList(pregunta), anchoPregunta, false, UtilidadesImagenesCaracter.TIPOCONTENTEDOR_GRANDE);
                utilidadesImagenesCaracter.mostrarCadenasConImagenesCaracter(layoutTextoPregunta, pregunta, null);
            }
            LinearLayout.LayoutParams paramsPregunta = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
            paramsPregunta.gravity = Gravity.CENTER_HORIZONTAL|Gravity.CENTER_VERTICAL;
            paramsPregunta.setMargins(0, 5, 0, 5);
            layoutTextoPregunta.setPadding(50, 10, 50, 10);
            barraPregunta02.addView(layoutTextoPregunta, paramsPregunta);
            // Game type 21 pulses the text from 90% to full size around its centre for 200 ms. It
            // runs four times in all, about 800 ms, with a white background during the pulse and
            // the chosen background restored at the end.
            if (fichaMapa.getIdTipoJuego() == 21) {
                ScaleAnimation animationScale = new ScaleAnimation(0.9f, 1F, 0.9f, 1F, ScaleAnimation.RELATIVE_TO_SELF, 0.5f, ScaleAnimation.RELATIVE_TO_SELF, 0.5f);
                animationScale.setDuration(200);
                animationScale.setRepeatMode(Animation.RESTART);
                animationScale.setRepeatCount(3);
                final int idDrawableBackgroundResourceFinal = idDrawableBackgroundResourceResultado;
                animationScale.setAnimationListener(new Animation.AnimationListener() {
                    @Override
                    public void onAnimationStart(Animation animation) {
                        barraPregunta02.setBackgroundResource(R.drawable.botton_blanco);
                    }
                    @Override
                    public void onAnimationEnd(Animation animation) {
                        barraPregunta02.setBackgroundResource(idDrawableBackgroundResourceFinal);
                    }
                    @Override
                    public void onAnimationRepeat(Animation animation) {
                    }
                });
                layoutTextoPregunta.startAnimation(animationScale);
            }
        }
    }

    /**
     * Builds one answer cell and appends it to the answer row. The answer is drawn as an image
     * button only when its text contains the image prefix and the derived drawable exists;
     * otherwise it is drawn as text through the shared helper. A null answer adds nothing.
     */
    private void setLayoutRespuesta(final String respuesta, final String nombreBotonOposicion) {
        if (respuesta != null) {
            LinearLayout.LayoutParams paramsLayout;
            final LinearLayout linearLayoutRespuesta = new LinearLayout(this);
            linearLayoutRespuesta.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT));
            linearLayoutRespuesta.setOrientation(LinearLayout.HORIZONTAL);
            int altoRespuesta;
            int resID = -1;
            if (respuesta.contains(parametrosApp.getPrefijoImagen())) {
                resID = Utilidades.getIdDrawable(this, Utilidades.getNombreImagenBoton(parametrosApp.getPrefijoImagen(), respuesta));
            }
            if (resID > 0) {
                final Button buttonRespuesta = new Button(this);
                buttonRespuesta.setVisibility(View.VISIBLE);
                buttonRespuesta.setText("");
                buttonRespuesta.setBackgroundResource(resID);

                // Game type 9 never gets the black or white border, even when one of the border
                // settings is on.
                if (parametrosApp.isIncluirBordeNegroALasImagenesDeLasRespuestasDePreguntas() && fichaMapa.getIdTipoJuego() != 9){
                    linearLayoutRespuesta.setBackgroundResource(R.drawable.fondo_negro);
                    linearLayoutRespuesta.setPadding(5, 5, 5, 5);
                } else if (parametrosApp.isIncluirBordeNegroConFondoBlancoALasImagenesDeLasRespuestasDePreguntas() && fichaMapa.getIdTipoJuego() != 9){
                    linearLayoutRespuesta.setBackgroundResource(R.drawable.botton_blanco);
                    linearLayoutRespuesta.setPadding(5, 5, 5, 5);
                }
                buttonRespuesta.setMinHeight(this.tamanoBoton);
                buttonRespuesta.setMinimumWidth(this.tamanoBoton);
                buttonRespuesta.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        onClickButtonRespuesta(linearLayoutRespuesta, buttonRespuesta, nombreBotonOposicion, respuesta);
                    }
                });
                linearLayoutRespuesta.addView(buttonRespuesta);
                altoRespuesta = this.tamanoBoton;
            } else {
                linearLayoutRespuesta.setBackgroundResource(R.drawable.botton_blanco);
                View.OnClickListener onClickListener = new View.OnClickListener() {
                    public void onClick(View view) {
                        onClickButtonRespuesta(linearLayoutRespuesta, null, nombreBotonOposicion, respuesta);
                    }
                };
                utilidadesImagenesCaracterRespuestas.mostrarCadenasConImagenesCaracter(linearLayoutRespuesta, respuesta, onClickListener);
                altoRespuesta = utilidadesImagenesCaracterRespuestas.getAlturaCasilla(respuesta);
            }
            // If two cells hold the same text as the stored answer, the later letter is kept as
            // the correct one.
            if (this.pregunta.getRespuesta().equals(respuesta)) {
                this.botonCorrecto = nombreBotonOposicion;
            }
            this.linearLayoutRespuestas.addView(linearLayoutRespuesta);
            // The params set on creation are `LinearLayout` params, so the cast holds. The cell is
            // 8 px narrower than `tamanoBoton` and at least `tamanoBoton` tall, taller when its
            // text needs it. With 2 px margins, a 216 px unit gives a 212 px slot per cell.
            paramsLayout = (LinearLayout.LayoutParams) linearLayoutRespuesta.getLayoutParams();
            paramsLayout.width = this.tamanoBoton - 8;
            if (altoRespuesta > this.tamanoBoton) {
                paramsLayout.height = altoRespuesta;
            } else {
                paramsLayout.height = this.tamanoBoton;
            }
            paramsLayout.gravity = Gravity.CENTER_HORIZONTAL|Gravity.CENTER_VERTICAL;
            paramsLayout.setMargins(2, 2, 2, 2);
            linearLayoutRespuesta.setLayoutParams(paramsLayout);
            linearLayoutRespuesta.requestLayout();
        }
    }

    /**
     * Keeps the answer's meaning and fixes the cells: if the incorrect image sat first, the stored
     * answer is normalised to one of the two image names. Then A always holds the correct image
     * and B the incorrect one, so `setLayoutRespuesta` finds the stored answer in the right cell.
     */
    private void reordenarRespuestasCorrectaIncorrecta() {
        // Las respuestas correcta e incorrecta son siempre así
        if (pregunta.getRespuestasPosibles()[0].equals("imagen_respuesta_incorrecta")){
            if (pregunta.getRespuesta().equals("imagen_respuesta_incorrecta")){
                pregunta.setRespuesta("imagen_respuesta_incorrecta");
            } else {
                pregunta.setRespuesta("imagen_respuesta_correcta");
            }
        }
        pregunta.getRespuestasPosibles()[0] = "imagen_respuesta_correcta";
        pregunta.getRespuestasPosibles()[1] = "imagen_respuesta_incorrecta";
    }

    private void comprobarRespuestasTipoSiNo() {
        // "SI", written without the accent, is taken as "SÍ".
        String r1 = pregunta.getRespuestasPosibles()[0].toUpperCase().replace("I", "Í");
        String r2 = pregunta.getRespuestasPosibles()[1].toUpperCase().replace("I", "Í");
        String respuesta = pregunta.getRespuesta().toUpperCase();
        respuesta = respuesta.replace("I", "Í");

        if ((r1.equals("SÍ") && r2.equals("NO"))||(r1.equals("NO") && r2.equals("SÍ"))){
            if (respuesta.equals("NO")){
                pregunta.setRespuesta("NO");
            } else {
                pregunta.setRespuesta("SÍ");
            }
            // Las respuestas Si y No son siempre así
            pregunta.getRespuestasPosibles()[0] = "SÍ";
            pregunta.getRespuestasPosibles()[1] = "NO";
        }
    }

    /**
     * All cells are disabled first so no second tap arrives while feedback plays. A hit counts
     * toward the score only if this question hasn't already been failed, so wrong-then-right stays
     * a miss. The explanation panel is told whether the hit was clean. A miss is counted once per
     * question, and the cells are enabled again so the player can retry. Only a correct answer
     * moves on to the next question.
     */
    private void comprobarRespuesta(String nombreBoton, String resp, LinearLayout linearLayout, Button button) {
        // Deshabilitamos los botones para que no puedan volver a pulsar las respuestas
        setEnabledElements(false);
        if (nombreBoton.equals(this.botonCorrecto)) {
            if (reproducirSonido){
                soundPool.play(sonido_respuesta_correcta01, 1, 1, 1, 0, 1);
            }
            mostrarImagenComprobarRespuesta(resp, linearLayout, button, 3);
            examen.addPreguntaYaContestadaBien(examen.getNumeroPreguntaActual());
            if (!examen.isFalloNumeroPregunta(examen.getNumeroPreguntaActual())){
                examen.addNumeroPreguntaAcertada(examen.getNumeroPreguntaActual());
                examen.addIdPreguntasAcertada(pregunta.getIdPregunta());
                publicarPersonajeFeliz(2);
            }
            if (!pregunta.getExplicacion().equals("")){
                PanelExplicacion panelExplicacion = new PanelExplicacion(this, parametrosApp, capaContenido);
                if (examen.isFalloNumeroPregunta(examen.getNumeroPreguntaActual())){
                    panelExplicacion.publicarExplicacion(pregunta.getExplicacion(), false);
                } else {
                    panelExplicacion.publicarExplicacion(pregunta.getExplicacion(), true);
                }
            }
            addPuntosPorAcertar();
            publicarMensajeCorrecto();
        } else {
            if (reproducirSonido){
                soundPool.play(sonido_respuesta_incorrecta01, 1, 1, 1, 0, 1);
            }
            removePuntosPorFallar();
            mostrarImagenComprobarRespuesta(resp, linearLayout, button, 4);
            if (!examen.isFalloNumeroPregunta(examen.getNumeroPreguntaActual())){
                examen.addNumeroPreguntaFallada(examen.getNumeroPreguntaActual());
            }
            setEnabledElements(true);
            publicarPersonajesTriste();
        }
        actualizarPreguntasAcertadasFalladas();
    }

    /**
     * Stops the countdown first, so `tiempoCumplido` can't fire while the next question is
     * pending. A background thread waits, runs the exit animations on the UI thread, then a second
     * thread waits 500 ms more before loading the next question. Cells are enabled again only when
     * the exam is not finished.
     */
    private void publicarMensajeCorrecto() {
        if (cronometro!=null){
            cronometro.stop();
        }
        new Thread() {
            public void run() {
                try {
                    // `wait` requires holding the monitor of the object it is called on, hence
                    // `synchronized (this)` on the thread itself. The timed wait serves as the
                    // pause before touching views via `runOnUiThread`.
                    synchronized (this) {
                        wait(TIEMPO_ESPERA_PARA_CARGAR_SIGUIENTE_PREGUNTA);
                        runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                EfectosImagen.desaparecederDesdeLaDerecha(linearLayoutRespuestas, getScreenWidth());
                                EfectosImagen.desaparecederDesdeLaDerecha(barraPregunta01, getScreenWidth());
                                if (!pregunta.getPregunta2().equals("")){
                                    EfectosImagen.desaparecederDesdeLaDerecha(barraPregunta02, getScreenWidth());
                                }
                                new Thread() {
                                    public void run() {
                                        try {
                                            synchronized (this) {
                                                wait(500);
                                                runOnUiThread(new Runnable() {
                                                    @Override
                                                    public void run() {
                                                        cargarPregunta();
                                                        if (!examen.isTerminado()){
                                                            setEnabledElements(true);
                                                        }
                                                    }
                                                });
                                            }
                                        } catch (InterruptedException ex) {
                                            ex.printStackTrace();
                                        }
                                    }
                                }.start();
                            }
                        });
                    }
                } catch (InterruptedException ex) {
                    ex.printStackTrace();
                }
            }
        }.start();
    }

    /**
     * Reloads the intent data, then steps the question number back by one, because
     * `cargarPregunta` advances it again. For example, 4 becomes 3, and question 4 (index 3) is
     * shown again. At 0 nothing has been asked yet, so no step back is made and the first question
     * loads.
     */
    protected void onRestoreInstanceState(Bundle savedInstanceState) {
        super.onRestoreInstanceState(savedInstanceState);
        cargarDatosIntent();
        if (savedInstanceState != null) {
            if (examen.getNumeroPreguntaActual() > 0){
                examen.disminuirNumeroPregunta();
            }
            cargarPregunta();
        }
    }

    /**
     * A value of -1 seconds means no time limit, and the time bar is then hidden and takes no
     * space. Otherwise a new `CronometroBarraProgreso` drives the bar at 80% of the screen width.
     * Integer division applies: 1080/10*8 = 864.
     */
    private void configurarBarraProgresoTiempo() {
        /*
        Con setVisibility(View.VISIBLE][.GONE],
        View.VISIBLE se muestra y ocupa espacio y
        View.GONE no se muestra y no ocupa espacio
        View.INVISIBLE no se muestra y si ocupa espacio
         */
        barraProgresoTiempo = findViewById(R.id.barraProgresoTiempo);
        if (parametrosApp.getSegundosParaContestarCadaPregunta() != -1) {
            barraProgresoTiempo.setVisibility(View.VISIBLE);
            cronometro = findViewById(R.id.cronometro);
            int anchoBarra = getScreenWidth()/10*8;
            cronometroBarraProgreso = new CronometroBarraProgreso(this, this, barraProgresoTiempo, cronometro, anchoBarra, parametrosApp.getSegundosParaContestarCadaPregunta());
            cronometro.setOnChronometerTickListener(cronometroBarraProgreso);
            cronometro.start();
        }  else {
            if (barraProgresoTiempo!=null){
                barraProgresoTiempo.setVisibility(View.GONE);
            }
        }
    }

    /**
     * Called when a question's time runs out. The question is counted as failed only if it hasn't
     * already been failed, then the countdown stops and the next question loads at once, without
     * the delay that follows a correct answer.
     */
    @Override
    public void tiempoCumplido() {
        if (!examen.isFalloNumeroPregunta(examen.getNumeroPreguntaActual())){
            examen.addNumeroPreguntaFallada(examen.getNumeroPreguntaActual());
            actualizarPreguntasAcertadasFalladas();
        }
        cronometro.stop();
        cargarPregunta();
    }
}
