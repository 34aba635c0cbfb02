/*
 * Loads the selected map card's questions, turns them into image-and-text slides, and plays them
 * as an animated slide show before the matching game starts. The extra-argument onCreate computes
 * the slide list and every layout size. The first window-focus gain then places the central body
 * under the top bar, starts the countdown sound and runs a three-two-one-go countdown. Each
 * countdown step and each slide schedules the next one after a delay on a background thread and
 * posts it back to the UI thread. terminarRepresentacion, set by the buttons and the back key,
 * stops the slide chain, and the show ends in a dialog to replay it or start the game.
 */
package com.base.juegocuentos.activity.juegos;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.graphics.Color;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.media.AudioManager;
import android.media.SoundPool;
import android.os.Build;
import android.os.Bundle;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.base.juegocuentos.R;
import com.base.juegocuentos.activity.ConfiguracionActivityAcciones;
import com.base.juegocuentos.activity.MyActivity;
import com.base.juegocuentos.persistence.FichaMapa;
import com.base.juegocuentos.persistence.Pregunta;
import com.base.juegocuentos.persistence.SlideShow;
import com.base.juegocuentos.util.CargarDatos;
import com.base.juegocuentos.util.ParametrosApp;
import com.base.juegocuentos.util.Utilidades;
import com.base.juegocuentos.util.UtilidadesImagenesCaracter;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Para ver imagenes y aprender palabras
 *
 */
public class MyVerSlideShowActivity extends MyActivity {

    private Button buttonAreYouReady;
    private Button buttonNumeroAreYouReady;
    protected Button buttonVolverAhacer;
    protected Button buttonCerrar;
    protected Button buttonJugar;
    /**
     * Maps a game type id to the activity class that onClickJugar launches; keyed by the same id
     * that convierteEnSlideShow switches on.
     */
    private Map<Integer, Class> classActivitys;
    private CargarDatos cargarDatos;
    private FichaMapa fichaMapaSeleccionado;
    protected boolean reproducirSonido;
    private SoundPool soundPool;
    /**
     * Sample id returned by SoundPool.load, passed to play once loading completes.
     */
    public int sonido_tres_dos_uno_go;
    /**
     * Stream id returned by play; every exit path passes it to stop so the countdown sound does
     * not outlive the screen.
     */
    private int stream_tres_dos_uno_go;
    /**
     * Makes the load listener play the countdown sound once only; cleared after the first play.
     */
    public boolean playSonido;
    private ParametrosApp parametrosApp;
    /**
     * Offset of cuerpoCentral on screen, known only after layout and set in onWindowFocusChanged.
     */
    private int posicionXimagenOriginal;
    private int posicionYimagenOriginal;
    /**
     * Slide frame, image and text positions, computed once in onCreate and relative to
     * cuerpoCentral, since every slide view is added inside it.
     */
    private int posicionX;
    private int posicionYimagen;
    private int posicionYtexto;
    private int tamanoImagen;
    private List<SlideShow> datosSlideShow;
    private UtilidadesImagenesCaracter utilidadesImagenesCaracterRespuestas;
    private RelativeLayout cuerpoCentral;
    /**
     * Guards the one-time setup in onWindowFocusChanged; set true up front for special cards so
     * that setup never runs.
     */
    private boolean yaPublicado;
    /**
     * Stops the slide chain at its next step when set; nothing ever clears it on the same
     * instance.
     */
    private boolean terminarRepresentacion;


    public void onCreate(Bundle savedInstanceState, final ParametrosApp parametrosApp, final Map<Integer, Class> classActivitys) {
        super.onCreate(savedInstanceState, parametrosApp);
        setContentView(R.layout.activity_ver_slide_show);
        this.classActivitys = classActivitys;
        this.parametrosApp = parametrosApp;

        cargarDatos = new CargarDatos(this, parametrosApp);
        cargarDatos.cargarDatos();//carga datos
        fichaMapaSeleccionado = cargarDatos.getFichaMapa();
        // Datos para el pase de imagenes
        datosSlideShow = convierteEnSlideShow(cargarDatos.getListaPreguntas());
        // Worked example on an 800x1280 screen: tamanoImagen 400, tamanoMarco 40, posicionX
        // (1280-400)/2 = 440, posicionYimagen 400-400+40 = 40, posicionYtexto 40+400+40 = 480.
        tamanoImagen = altoPantalla / 2;
        List<String> listaImagenesCaracter = new ArrayList<String>();
        for (SlideShow w : datosSlideShow) {
            listaImagenesCaracter.add(w.getTexto());
        }
        // Receives every slide text up front and is reused by publicarButtonTexto for each slide.
        utilidadesImagenesCaracterRespuestas = new UtilidadesImagenesCaracter(this, listaImagenesCaracter, tamanoImagen, false, UtilidadesImagenesCaracter.TIPOCONTENTEDOR_PEQUENO);
        int tamanoMarco = tamanoImagen / 10;
        posicionX = (anchoPantalla - tamanoImagen) / 2;
        posicionYimagen = (altoPantalla / 2) - tamanoImagen + tamanoMarco;
        posicionYtexto = posicionYimagen + tamanoImagen + tamanoMarco;

        reproducirSonido = (new ConfiguracionActivityAcciones(this, parametrosApp)).getReproducirSonido();
        // ESCALAR botones de abajo ------------------------------------------------------
        if (fichaMapaSeleccionado.isFichaEspecial()) {
            // Ficha especial: se va directamente al juego
            yaPublicado = true;
            // A special card skips the buttons, body and slide show and launches the game straight
            // away; because yaPublicado is true, the focus handler will not start the countdown.
            onClickJugar(null);
        } else {
            // Bottom buttons are square, a fifteenth of the screen width each, e.g. 85 px on a
            // 1280 px screen.
            int tamanoBoton = anchoPantalla / 15;
            // ver si existen los botones de abajo
            buttonVolverAhacer = (Button) findViewById(R.id.buttonVolverAhacer);
            if (buttonVolverAhacer != null) {
                Utilidades.escalarView(buttonVolverAhacer, tamanoBoton, tamanoBoton);
            }
            buttonCerrar = (Button) findViewById(R.id.buttonCerrar);
            if (buttonCerrar != null) {
                Utilidades.escalarView(buttonCerrar, tamanoBoton, tamanoBoton);
            }
            buttonJugar = (Button) findViewById(R.id.buttonJugar);
            if (buttonJugar != null) {
                Utilidades.escalarView(buttonJugar, tamanoBoton, tamanoBoton);
            }
            // Makes the play button sway sideways from -10 px to +5 px, 500 ms per pass, reversing
            // forever.
            TranslateAnimation translate1 = new TranslateAnimation(-10, 5, 0, 0);
            translate1.setDuration(500);
            translate1.setFillAfter(true);
            // Para que oscile de lado a lado
            translate1.setRepeatCount(Animation.INFINITE);
            translate1.setRepeatMode(Animation.REVERSE);
            translate1.setAnimationListener(new Animation.AnimationListener() {
                @Override
                public void onAnimationEnd(Animation animation) {

                }

                @Override
                public void onAnimationRepeat(Animation animation) {

                }

                @Override
                public void onAnimationStart(Animation animation) {

                }
            });
            buttonJugar.setAnimation(translate1);
            // Capturar el cuerpo central
            cuerpoCentral = (RelativeLayout) findViewById(R.id.cuerpoCentral);
            // Both flags start false so the first focus gain runs the setup and the slide chain is
            // allowed to run.
            yaPublicado = false;
            terminarRepresentacion = false;

            // pregunta en la parte superior
            LinearLayout ventanaTextoSuperior = (LinearLayout) findViewById(R.id.linearLayoutTextoSuperior);
            String textoSuperior = fichaMapaSeleccionado.getTexto();
            int tipoContenedor = UtilidadesImagenesCaracter.TIPOCONTENTEDOR_MEDIANO;
            // Texts longer than the advisable medium length switch to the large container type.
            if (textoSuperior.length() > UtilidadesImagenesCaracter.TAMANO_MAX_CADENA_ACONSEJABLE_TAMANO_MEDIANO) {
                tipoContenedor = UtilidadesImagenesCaracter.TIPOCONTENTEDOR_GRANDE;
            }
            // Width left for the top text is the screen minus three button widths and 18 px, e.g.
            // 1280 - 255 - 18 = 1007.
            new UtilidadesImagenesCaracter(this, Arrays.asList(new String[]{textoSuperior}), anchoPantalla - tamanoBoton * 3 - 18, false, tipoContenedor).mostrarCadenasConImagenesCaracter(ventanaTextoSuperior, textoSuperior, null);
        }

    }

    /**
     * Segun tipo de juego hace una traduccion de los datos traidos a aqui.
     *
     * @param datosPreguntas
     * @return List<SlideShow>
     */
    private List<SlideShow> convierteEnSlideShow(ArrayList<Pregunta> datosPreguntas) {
        // The game type id picks how question fields become slides; any id other than 18, 12 or 11
        // yields an empty list, and then publicarSlideShow goes straight to finPresentacion after
        // the countdown.
        List<SlideShow> lista = new ArrayList<SlideShow>();
        if (fichaMapaSeleccionado.getIdTipoJuego() == 18) {
            for (Pregunta pregunta : datosPreguntas) {
                // The loop runs once per comma-separated entry of respuestaA, so the other field
                // must hold at least as many entries, paired by position.
                String respuestasA[] = pregunta.getRespuestaA().split(",");
                for (int x = 0; x < respuestasA.length; x++) {
                    String textos[];
                    String imagenes[];
                    // Whichever field holds "imagen_" names supplies the images and the other the
                    // texts, e.g. respuestaA "imagen_gato,imagen_perro" with respuestaB
                    // "gato,perro" gives slides (imagen_gato, gato) and (imagen_perro, perro).
                    if (pregunta.getRespuestaA().contains("imagen_")) {
                        textos = pregunta.getRespuestaB().split(",");
                        imagenes = pregunta.getRespuestaA().split(",");
                    } else {
                        textos = pregunta.getRespuestaA().split(",");
                        imagenes = pregunta.getRespuestaB().split(",");
                    }
                    lista.add(new SlideShow(imagenes[x], textos[x]));
                }
            }
        } else {
            if (fichaMapaSeleccionado.getIdTipoJuego() == 12) {
                for (Pregunta dato : datosPreguntas) {
                    // Type 12 builds the image name from the app's image prefix plus the question
                    // image, with the answer as the slide text.
                    lista.add(new SlideShow(Utilidades.getNombreImagenBoton(
                            parametrosApp.getPrefijoImagen(),
                            dato.getImagen()),
                            dato.getRespuesta()
                    ));
                }
            } else {
                if (fichaMapaSeleccionado.getIdTipoJuego() == 11) {
                    for (Pregunta dato : datosPreguntas) {
                        // Type 11 builds the image name from the answer instead, with pregunta2 as
                        // the slide text.
                        lista.add(new SlideShow(Utilidades.getNombreImagenBoton(
                                parametrosApp.getPrefijoImagen(),
                                dato.getRespuesta()),
                                dato.getPregunta2()
                        ));
                    }
                }
            }

        }
        return lista;
    }


    /**
     * Cuando ya se conoce el tamano de la barra superior se coloca el
     * cuerpo central debajo y se empieza la cuenta atras.
     */
    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        super.onWindowFocusChanged(hasFocus);
        // The window gains focus only after layout, so the bar's size is known here; focus can
        // come back later, e.g. after the dialog closes, and yaPublicado keeps this block to a
        // single run.
        if (hasFocus && !yaPublicado) {
            yaPublicado = true;
            // Saber el tamano de la barra superior
            LinearLayout barra_botones_juegos = (LinearLayout) findViewById(R.id.barraBotoneraSuperiorJuegos);
            Rect ventanaImagen = new Rect();
            // The drawing rect is in the bar's own coordinates, so its bottom gives the bar's
            // extent, e.g. a 120 px bar gives 125 below it and a body top of 127.
            barra_botones_juegos.getDrawingRect(ventanaImagen);
            int posicionYbajoBarraBotones = ventanaImagen.bottom + 5;
            posicionXimagenOriginal = 0;
            posicionYimagenOriginal = posicionYbajoBarraBotones + 2;

            // Poner el cuerpo central debajo de la barra superior
            setEstablacerCuerpoCentral();
            cargarAudios();
            publicarNombreAreYouReady();
        }
    }

    /**
     * Pone el fondo del 'cuerpoCentral' (gris si no hay imagen) y lo
     * coloca debajo de la barra superior.
     */
    private void setEstablacerCuerpoCentral() {
        // A zero id is treated as a missing background image, and plain gray is used instead.
        int idDrawable = Utilidades.getIdDrawable(this, "background_slide_show");
        if (idDrawable == 0) {
            cuerpoCentral.setBackgroundColor(Color.GRAY);
        } else {
            cuerpoCentral.setBackgroundResource(idDrawable);
        }
        RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) cuerpoCentral.getLayoutParams();
        params.leftMargin = posicionXimagenOriginal;
        params.topMargin = posicionYimagenOriginal;
        // The body fills the rest of the screen, e.g. 800 - 127 = 673 px high under a 120 px bar.
        params.width = anchoPantalla - posicionXimagenOriginal;
        params.height = altoPantalla - posicionYimagenOriginal;
        cuerpoCentral.setLayoutParams(params);
        cuerpoCentral.requestLayout();
    }


    /**
     * Publica la imagen "are you ready" en la parte superior y empieza la cuenta atras
     */
    protected void publicarNombreAreYouReady() {
        // Both countdown views are created here, but the number view is only styled and added when
        // the count reaches 3.
        buttonAreYouReady = new Button(this);
        buttonNumeroAreYouReady = new Button(this);
        Drawable fondo = Utilidades.getDrawable(this, "are_you_ready");

        buttonAreYouReady.setBackgroundDrawable(fondo);
        RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(
                RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
        params.addRule(RelativeLayout.ALIGN_PARENT_LEFT, RelativeLayout.TRUE);
        params.addRule(RelativeLayout.ALIGN_PARENT_TOP, RelativeLayout.TRUE);
        // The banner spans from one eighth to seven eighths of the width and a quarter of the
        // height, e.g. left 160, width 960 and height 200 on 1280x800.
        params.leftMargin = anchoPantalla / 8;
        params.topMargin = 25;
        params.width = anchoPantalla * 6 / 8;
        params.height = altoPantalla * 2 / 8;
        buttonAreYouReady.setLayoutParams(params);
        buttonAreYouReady.requestLayout();
        cuerpoCentral.addView(buttonAreYouReady);
        // Starts the countdown at 3; it takes about four seconds before the first slide appears.
        publicarNumeroAreYouReady(3);
    }

    /**
     * @param numero numero contador hasta 0
     */
    protected void publicarNumeroAreYouReady(final int numero) {
        // Recursive countdown: 3, 2 and 1 show "are_you_ready_<n>", 0 shows "are_you_ready_go",
        // and -1 hides both views and starts the slides; the countdown itself never reads
        // terminarRepresentacion, so that flag only takes effect in publicarSlideShow.
        if (numero >= 0) {
            // Solo si es a 3 creo el componente
            if (numero == 3) {
                // Boton contador
                buttonNumeroAreYouReady.setBackgroundColor(0);
                buttonNumeroAreYouReady.setCompoundDrawablePadding(0);
                buttonNumeroAreYouReady.setGravity(Gravity.CENTER);
                RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(
                        RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
                params.addRule(RelativeLayout.ALIGN_PARENT_LEFT, RelativeLayout.TRUE);
                params.addRule(RelativeLayout.ALIGN_PARENT_TOP, RelativeLayout.TRUE);

                // The digit is centred, spanning 3/8 to 5/8 of the width, e.g. 480 to 800 px on a
                // 1280 px screen.
                params.leftMargin = anchoPantalla * 3 / 8;
                params.topMargin = altoPantalla * 4 / 16;
                params.width = anchoPantalla * 2 / 8;
                params.height = altoPantalla * 4 / 8;
                buttonNumeroAreYouReady.setLayoutParams(params);
                buttonNumeroAreYouReady.requestLayout();
                cuerpoCentral.addView(buttonNumeroAreYouReady);

            }
            if (numero == 0) {
                // Es el ultimo numero y lo cambio por el "go"
                RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) buttonNumeroAreYouReady.getLayoutParams();
                // The wider "go" image spans 2/8 to 6/8 of the width, e.g. 320 to 960 px.
                params.leftMargin = anchoPantalla * 2 / 8;
                params.topMargin = altoPantalla * 4 / 16;
                params.width = anchoPantalla * 4 / 8;
                params.height = altoPantalla * 4 / 8;
                buttonNumeroAreYouReady.setLayoutParams(params);
                Drawable fondo = Utilidades.getDrawable(this, "are_you_ready_go");
                buttonNumeroAreYouReady.setBackgroundDrawable(fondo);
            } else {
                Drawable fondo = Utilidades.getDrawable(this, "are_you_ready_" + numero);
                buttonNumeroAreYouReady.setBackgroundDrawable(fondo);
            }
            // Lanzo hilo
            new Thread() {
                @Override
                public void run() {
                    try {
                        synchronized (this) {
                            wait(1000);
                            // Seguir en el hilo de la interfaz
                            runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                    publicarNumeroAreYouReady(numero - 1);
                                }
                            });
                        }
                    } catch (InterruptedException e) {
                        e.printStackTrace();
                    }
                }
            }.start();
        } else {
            buttonAreYouReady.setVisibility(View.GONE);
            buttonNumeroAreYouReady.setVisibility(View.GONE);
            publicarSlideShow(0);
        }
    }

    protected void publicarSlideShow(final int indice) {
        // Each slide schedules the next one, so the show ends either when the index passes the
        // last slide, and finPresentacion runs (at once with an empty list), or quietly when
        // terminarRepresentacion is set by a button or the back key.
        if (indice < datosSlideShow.size() && !terminarRepresentacion) {
            // Each slide adds three new views to cuerpoCentral: a black square frame, the image
            // inset 10 px on every side, and the text panel below, e.g. a 400 px frame at (440,40)
            // and a 380 px image at (450,50).
            final SlideShow slideShow = datosSlideShow.get(indice);
            final LinearLayout marco = getMarco(posicionX, posicionYimagen, tamanoImagen, tamanoImagen);
            final Button botonImagen = getBotonImagen(slideShow, posicionX + 10, posicionYimagen + 10, tamanoImagen - 20, tamanoImagen - 20);
            final LinearLayout buttonTexto = publicarButtonTexto(slideShow);
            // The frame and image slide in from the right while the text slides in from the left.
            aparecederDesdeLaDerecha(marco);
            aparecederDesdeLaDerecha(botonImagen);
            aparecederDesdeLaIzquierda(buttonTexto);
            // Que al cabo de 2,5 segundos que se borre y que muestre la siguiente
            new Thread() {
                @Override
                public void run() {
                    try {
                        synchronized (this) {
                            wait(2500);
                            // Seguir en el hilo de la interfaz
                            runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                    desaparecederDesdeLaIzquierda(marco);
                                    desaparecederDesdeLaIzquierda(botonImagen);
                                    desaparecederDesdeLaDerecha(buttonTexto);
                                    // Siguiente
                                    publicarSlideShow(indice + 1);
                                }
                            });
                        }
                    } catch (InterruptedException e) {
                        e.printStackTrace();
                    }
                }
            }.start();

        } else if (!terminarRepresentacion) {
            finPresentacion();
        }
    }

    /**
     * Publica oculto un boton con la imagen de la diapositiva
     *
     * @param datoSlideShow
     * @return Button
     */
    private Button publicarButtonImagen(SlideShow datoSlideShow) {
        // Builds a hidden image button at the slide frame position, looking up the image name as
        // given, without the name formatting that getBotonImagen applies.
        Button boton = new Button(this);
        int idDrawable = Utilidades.getIdDrawable(this, datoSlideShow.getImagen());
        // A missing image is only logged; setBackgroundResource with 0 leaves the button with no
        // background.
        if (idDrawable == 0) {
            System.out.println("Falta imagen: " + datoSlideShow.getImagen());
        }
        boton.setBackgroundResource(idDrawable);

        RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(
                RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
        params.addRule(RelativeLayout.ALIGN_PARENT_LEFT, RelativeLayout.TRUE);
        params.addRule(RelativeLayout.ALIGN_PARENT_TOP, RelativeLayout.TRUE);

        params.leftMargin = posicionX;
        params.topMargin = posicionYimagen;
        params.width = tamanoImagen;
        params.height = tamanoImagen;

        boton.setLayoutParams(params);
        boton.requestLayout();
        cuerpoCentral.addView(boton);
        // Added as GONE; aparecederDesdeLaDerecha or aparecederDesdeLaIzquierda makes it visible
        // as it animates in.
        boton.setVisibility(View.GONE);


        return boton;
    }

    /**
     * Cuando termina todo para si queres empezar de nuevo o ir al juego.
     */
    public void finPresentacion() {
        // Salir
        AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(this);
        // set titulo
        alertDialogBuilder.setTitle(getString(R.string.Salir));
        // set mensaje
        alertDialogBuilder.setMessage(getString(R.string.VolverAverLasPalabrasOempezarAjugar));
        // The dialog cannot be cancelled, so the back key does not dismiss it and the user must
        // choose to replay or play.
        alertDialogBuilder.setCancelable(false);
        //Botones
        alertDialogBuilder.setPositiveButton(getString(R.string.volver_a_ver), new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int id) {
                // Replaying restarts the whole activity through onClickVolverAhacer, which clears
                // the slide views and runs the countdown again.
                onClickVolverAhacer(null);
            }

        });
        alertDialogBuilder.setNegativeButton(getString(R.string.jugar), new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int id) {
                onClickJugar(null);
            }

        });
        //--------- Configurar botones
        final AlertDialog alertDialog = alertDialogBuilder.create();
        // Dialog buttons exist only once the dialog is shown, so their icons and colours are set
        // in the show listener.
        alertDialog.setOnShowListener(new DialogInterface.OnShowListener() {
            @Override
            public void onShow(DialogInterface dialogInterface) {
                AlertDialog dialog = (AlertDialog) dialogInterface;
                // Volver a ver
                Button boton = dialog.getButton(DialogInterface.BUTTON_POSITIVE);
                Drawable icono = Utilidades.getDrawable(MyVerSlideShowActivity.this, "icono_volver_a_hacer");
                // Icons are sized to a tenth of the screen width, left of the label.
                Utilidades.setBotonConImagenAlaIzquierda(boton, icono, anchoPantalla / 10);
                boton.setBackgroundColor(getResources().getColorStateList(R.color.fondo_gris).getDefaultColor());
                // Jugar
                boton = dialog.getButton(DialogInterface.BUTTON_NEGATIVE);
                icono = Utilidades.getDrawable(MyVerSlideShowActivity.this, "icono_siguiente");
                Utilidades.setBotonConImagenAlaIzquierda(boton, icono, anchoPantalla / 10);
                boton.setBackgroundColor(getResources().getColorStateList(R.color.fondo_verde).getDefaultColor());

            }
        });

        // Publicar cuadro de dialogo
        try {
            // Any exception thrown while showing is printed and swallowed, so the show just ends
            // with no dialog.
            alertDialog.show();
        } catch (Exception exe) {
            System.out.println("Exc: " + exe.toString());
        }
    }

    /**
     * The view argument is never read, so the dialog passes null; the flag stops a pending slide
     * step, and the same intent relaunches a fresh instance.
     */
    public void onClickVolverAhacer(View boton) {
        // Volver a empezar la presentacion
        terminarRepresentacion = true;
        if (soundPool != null) {
            soundPool.stop(stream_tres_dos_uno_go);
        }
        finish();
        startActivity(getIntent());
        terminarRepresentacion = true;
    }

    /**
     * Sets the flag and stops the sound before finishing, so a pending slide step does nothing
     * after the screen closes.
     */
    public void onClickCerrar(View boton) {
        // Cerrar la ventana
        terminarRepresentacion = true;
        if (soundPool != null) {
            soundPool.stop(stream_tres_dos_uno_go);
        }
        finish();
        terminarRepresentacion = true;
    }

    /**
     * Stops the show and the sound, then opens the game class mapped to the card's type id,
     * passing the card and the theme as serializable parameters.
     */
    public void onClickJugar(View boton) {
        terminarRepresentacion = true;
        if (soundPool != null) {
            soundPool.stop(stream_tres_dos_uno_go);
        }
        Map<String, Serializable> parametrosEnvio = new HashMap<String, Serializable>();
        parametrosEnvio.put("fichaMapaSeleccionado", fichaMapaSeleccionado);
        parametrosEnvio.put("temaSeleccionado", cargarDatos.getTema());
        cargarActivity(this, classActivitys.get(fichaMapaSeleccionado.getIdTipoJuego()), parametrosEnvio, getString(R.string.cargando));
    }

    public void aparecederDesdeLaIzquierda(View componente) {
        // Made visible first because text panels are added as GONE; the view slides from one
        // screen width to the left into place in 300 ms.
        componente.setVisibility(View.VISIBLE);
        TranslateAnimation translateAnimation = new TranslateAnimation(-anchoPantalla, 0, 0, 0);
        translateAnimation.setDuration(300);
        translateAnimation.setFillAfter(true);
        componente.startAnimation(translateAnimation);
    }

    public void desaparecederDesdeLaIzquierda(View componente) {
        // Slides the view a full screen width to the left; fillAfter keeps it there off-screen
        // while it stays VISIBLE and attached.
        TranslateAnimation translateAnimation = new TranslateAnimation(0, -anchoPantalla, 0, 0);
        translateAnimation.setDuration(300);
        translateAnimation.setFillAfter(true);
        componente.startAnimation(translateAnimation);
    }

    public void aparecederDesdeLaDerecha(View componente) {
        componente.setVisibility(View.VISIBLE);
        // Mirror of aparecederDesdeLaIzquierda, entering from one screen width to the right.
        TranslateAnimation translateAnimation = new TranslateAnimation(anchoPantalla, 0, 0, 0);
        translateAnimation.setDuration(300);
        translateAnimation.setFillAfter(true);
        componente.startAnimation(translateAnimation);
    }

    public void desaparecederDesdeLaDerecha(View componente) {
        // Parks the view a full screen width to the right once the 300 ms animation ends.
        TranslateAnimation translateAnimation = new TranslateAnimation(0, anchoPantalla, 0, 0);
        translateAnimation.setDuration(300);
        translateAnimation.setFillAfter(true);
        componente.startAnimation(translateAnimation);
    }

    /**
     * Crea y posiciona el boton con la imagen de la diapositiva
     *
     * @param posicionX
     * @param posicionY
     * @param anchoBoton
     * @param altoBoton
     * @return Button
     */
    public Button getBotonImagen(SlideShow slideShow, int posicionX, int posicionY, int anchoBoton, int altoBoton) {
        Button boton = new Button(this);
        // The image name is passed through formateaNombreParaFichero before lookup; a missing
        // image is logged and leaves no background.
        int idDrawable = Utilidades.getIdDrawable(this, Utilidades.formateaNombreParaFichero(slideShow.getImagen()));
        if (idDrawable == 0) {
            System.out.println("Falta imagen: " + slideShow.getImagen());
        }
        boton.setBackgroundResource(idDrawable);
        boton.requestLayout();
        // Added before sizing so the parent supplies RelativeLayout parameters, which makes the
        // cast below valid; with no alignment rules, the margins place it from the body's top-left
        // corner.
        cuerpoCentral.addView(boton);
        // posicionar el boton dentro del cuerpo central
        RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) boton.getLayoutParams();
        params.leftMargin = posicionX;
        params.topMargin = posicionY;
        params.width = anchoBoton;
        params.height = altoBoton;
        boton.setLayoutParams(params);
        boton.requestLayout();
        return boton;
    }

    /**
     * Publica oculto el texto de la diapositiva debajo de la imagen
     *
     * @param slideShow
     * @return LinearLayout
     */
    private LinearLayout publicarButtonTexto(SlideShow slideShow) {
        // The initial LinearLayout parameters are replaced by RelativeLayout ones before the panel
        // is added to the body.
        LinearLayout button = new LinearLayout(this);
        button.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT));
        button.setOrientation(LinearLayout.HORIZONTAL);
        button.setBackgroundResource(R.drawable.botton_blanco);

        utilidadesImagenesCaracterRespuestas.mostrarCadenasConImagenesCaracter(button, slideShow.getTexto(), null);
        RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(
                RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
        params.addRule(RelativeLayout.ALIGN_PARENT_LEFT, RelativeLayout.TRUE);
        params.addRule(RelativeLayout.ALIGN_PARENT_TOP, RelativeLayout.TRUE);

        params.leftMargin = posicionX;
        params.topMargin = posicionYtexto;
        params.width = tamanoImagen;
        // Panel height is a third of the image size, e.g. 133 px for a 400 px image, placed at
        // posicionYtexto.
        params.height = tamanoImagen/3;

        button.setLayoutParams(params);
        button.requestLayout();
        cuerpoCentral.addView(button);
        // Added hidden; aparecederDesdeLaIzquierda reveals it.
        button.setVisibility(View.GONE);

        return button;
    }

    public LinearLayout getMarco(int posicionX, int posicionY, int anchoBoton, int altoBoton) {
        LinearLayout marco = new LinearLayout(this);
        marco.setOrientation(LinearLayout.HORIZONTAL);
        // The black frame shows as a 10 px border around the image, which publicarSlideShow insets
        // by that much.
        marco.setBackgroundColor(Color.BLACK);

        marco.requestLayout();
        // Same add-then-cast pattern as getBotonImagen, so the parent supplies the RelativeLayout
        // parameters.
        cuerpoCentral.addView(marco);
        // posicionar el marco dentro del cuerpo central
        RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) marco.getLayoutParams();
        params.leftMargin = posicionX;
        params.topMargin = posicionY;
        params.width = anchoBoton;
        params.height = altoBoton;
        marco.setLayoutParams(params);
        marco.requestLayout();

        return marco;
    }


    /**
     * Metodos relacionados con los sonidos
     */
    public void cargarAudios() {
        // Does nothing when sound is off, leaving soundPool null, which every stop and release
        // call checks for.
        if (reproducirSonido) {
            // One stream is enough for the single countdown sound; the builder is used from
            // Lollipop onwards and the older constructor below that.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                soundPool = (new SoundPool.Builder()).setMaxStreams(1).build();
            } else {
                soundPool = new SoundPool(1, AudioManager.STREAM_MUSIC, 0);
            }
            // comprobar que existen
            int idSonido = getResources().getIdentifier("sonido_tres_dos_uno_go", "raw", getPackageName());
            // getIdentifier returns 0 when the raw resource is absent, and then only a message is
            // printed.
            if (idSonido > 0) {
                sonido_tres_dos_uno_go = soundPool.load(this, idSonido, 1);
                playSonido = true;
                // Loading is asynchronous, so playback waits for the load-complete callback.
                soundPool.setOnLoadCompleteListener(new SoundPool.OnLoadCompleteListener() {
                    @Override
                    public void onLoadComplete(SoundPool soundPool, int sampleId, int status) {
                        if (playSonido) {
                            // Plays at full left and right volume, priority 1, no loop, normal
                            // rate; the stream id is kept for stop.
                            stream_tres_dos_uno_go = soundPool.play(sonido_tres_dos_uno_go, 1, 1, 1, 0, 1f);
                            playSonido = false;
                        }
                    }
                });

            } else {
                System.out.println("Le falta el audio sonido_tres_dos_uno_go en res/raw");
            }
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (soundPool != null) {
            // Releases the pool's native resources when the activity is destroyed.
            soundPool.release();
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Boton para volver a atrás tradicional del dispositivo
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            // Back stops the slide chain and the sound before the default handling closes the
            // screen; both branches defer to super.
            terminarRepresentacion = true;
            if (soundPool != null) {
                soundPool.stop(stream_tres_dos_uno_go);
            }
            return super.onKeyDown(keyCode, event);
        }
        return super.onKeyDown(keyCode, event);
    }

}
