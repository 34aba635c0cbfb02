/*
 * Base activity for the quiz and map games: it loads sounds and settings, draws a star bar that
 * tracks correct and failed answers, animates side characters and sparkle effects, shows a title
 * bar with a score, and runs the end-of-game flow. A subclass first calls one of the onCreate
 * overloads, which run iniciarJuego, then calls setParametrosJuego once its layout is inflated,
 * and usually cargarDatosIntent to get the questions and exam. Answer handling goes through
 * actualizarPreguntasAcertadasFalladas, then terminar, then mostrarJuegoSolucionado or
 * mostrarJuegoNOSolucionado, and after a 200 ms delay finalizarJuego stores the outcome through
 * the DAOs. The exam, ficha, score and view fields are shared state that most methods read without
 * null checks, so they must be loaded before those methods run.
 */
package com.base.juegocuentos.activity.juegos;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.res.ColorStateList;
import android.content.res.Configuration;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.media.AudioManager;
import android.media.SoundPool;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.view.animation.AnimationSet;
import android.view.animation.RotateAnimation;
import android.view.animation.ScaleAnimation;
import android.view.animation.TranslateAnimation;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.base.juegocuentos.R;
import com.base.juegocuentos.activity.ConfiguracionActivityAcciones;
import com.base.juegocuentos.activity.InterfaceLanzarApp;
import com.base.juegocuentos.bd.PreguntaDAO;
import com.base.juegocuentos.bd.TemaDAO;
import com.base.juegocuentos.bd.TemaTestDAO;
import com.base.juegocuentos.persistence.BotonTyping;
import com.base.juegocuentos.persistence.ElementoMapa;
import com.base.juegocuentos.persistence.EstrellaAcertadaFallada;
import com.base.juegocuentos.persistence.Examen;
import com.base.juegocuentos.persistence.FichaMapa;
import com.base.juegocuentos.persistence.PersonajeJuego;
import com.base.juegocuentos.persistence.Pregunta;
import com.base.juegocuentos.persistence.Tema;
import com.base.juegocuentos.util.CargarDatos;
import com.base.juegocuentos.util.EfectosImagen;
import com.base.juegocuentos.util.PanelInstrucciones;
import com.base.juegocuentos.util.ParametrosApp;
import com.base.juegocuentos.util.ParametrosPlayServices;
import com.base.juegocuentos.util.Utilidades;
import com.base.juegocuentos.util.UtilidadesFichaMapa;
import com.base.juegocuentos.util.UtilidadesImagenesCaracter;
import com.base.juegocuentos.util.UtilidadesPlayServices;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class MyJuegoActivity extends MyJuegoInterstitialActivity implements InterfaceLanzarApp, InterfazHabilitarVistas, InterfazPublicidadInterstitial {

    /**
     * Callback that the exit dialog and finalizarJuego call through. Only the four- and
     * five-argument onCreate overloads assign it, so a subclass using the two-argument overload
     * must set it before either path runs.
     */
    protected InterfazHabilitarVistas habilitarVistas;
    protected ConfiguracionActivityAcciones configuracionActivityAcciones;
    protected ParametrosPlayServices parametrosPlayServices;
    /**
     * Stays -1 until setParametrosJuego copies the game type from fichaMapa, and only if fichaMapa
     * is already loaded by then.
     */
    protected int tipoJuego = -1;
    /**
     * Current score. setParametrosJuego loads it from the stored configuration when a leaderboard
     * is configured, the add/remove methods change it, and grabarPuntosEnLeaderBoard saves it.
     */
    protected int puntos;
    /**
     * Guard so onWindowFocusChanged builds the side characters only on the first focus gain, not
     * each time the window regains focus.
     */
    protected boolean isPersonajesCreados;
    public ParametrosApp parametrosApp;
    protected Button buttonEstrellitas;
    /**
     * Height of the top bar, set to a fifteenth of the screen width (720 px gives 48 px); star
     * sizes in publicarEstrellasAencontrar are derived from it.
     */
    protected int alturaBarraSuperior;
    protected LinearLayout barraTitulo;
    protected RelativeLayout cuerpoCentralRelativeLayout;
    protected RelativeLayout capaContenido;
    /**
     * Stars in the bar, keyed from 1. In grade mode the key is the question number; otherwise it
     * is the running count of correct answers, so the star at key N is filled on the Nth hit.
     */
    private Map<Integer, EstrellaAcertadaFallada> imagenesEstrellasCorrectasAencontrar;
    /**
     * Same as the correct-star map, but keyed by the running count of failed answers; it stays
     * empty in grade mode.
     */
    private Map<Integer, EstrellaAcertadaFallada> imagenesEstrellasIncorrectasAencontrar;
    /**
     * Four sparkle images per group, created on first use by mostrarConjuntoEstrellitas and reused
     * for every later answer.
     */
    public List<ImageView> estrellasSolucionParcialGrupo01;
    public List<ImageView> estrellasSolucionParcialGrupo02;
    /**
     * Reset to false in iniciarJuego; while it is false, each focus gain resizes buttonEstrellitas
     * to the top-bar height.
     */
    protected boolean estanPublicadasLasEstrellasAencontrar;
    protected List<PersonajeJuego> personajesJuegos;
    /**
     * Views that subclasses add for a question; reiniciarPantalla removes them and replaces the
     * list with an empty one.
     */
    public List<View> listaViewBackground;
    protected boolean isModoNocturno;
    /**
     * Left and right volume passed to SoundPool.play, which takes values from 0.0 to 1.0. These
     * statics are not final, so a change affects every instance.
     */
    public static float VOLUMEN_SONIDO_ACIERTO_FALLO = 0.5f;
    public static float VOLUMEN_SONIDO_FANFARRIAS = 1.0f;
    public static int TIEMPO_ESPERA_PARA_CARGAR_SIGUIENTE_PREGUNTA = 2000;
    protected boolean isOrientationPortrait;
    protected PanelInstrucciones panelInstrucciones;
    protected float density;
    protected Rect dimensionesPantalla;
    protected Pregunta pregunta;
    protected Button buttonAltavoz;
    protected boolean reproducirSonido;
    protected int sonido_respuesta_correcta01;
    protected int sonido_respuesta_incorrecta01;
    protected int sonido_fanfarrias01;
    protected int sonido_fanfarrias02;
    protected Examen examen;
    protected FichaMapa fichaMapa;
    protected Tema tema;
    protected UtilidadesPlayServices utilidadesPlayServices;
    protected String titulo;
    /**
     * Y coordinate just below the title text, recomputed by each setBarraTitulo call so content
     * can be placed under the bar.
     */
    protected int posicionYcontenidoImprimible;
    /**
     * Page number taken from the intent extra of the same name; null when the extra is absent.
     */
    protected Integer numeroPaginaSeleccionada;
    protected Button buttonVolverAhacer;
    protected Button buttonCerrar;
    /**
     * Created in iniciarJuego with room for five simultaneous streams and released in onDestroy;
     * the sonido_* fields hold the sound IDs it returned.
     */
    protected SoundPool soundPool;
    /**
     * Questions for this game, loaded once by cargarDatosIntent from the intent or from
     * CargarDatos.
     */
    protected ArrayList<Pregunta> listaPreguntas;

    /**
     * Looks views up by ID, so it must run after the subclass has set its content view;
     * findViewById returns null before that. The three control buttons are scaled to squares one
     * fifteenth of the screen width and start hidden until setEnabledElements(true) shows them.
     */
    protected void setParametrosJuego() {
        buttonAltavoz = (Button) findViewById(R.id.buttonAltavoz);
        if (buttonAltavoz != null) {
            Utilidades.escalarView(buttonAltavoz, anchoPantalla / 15, anchoPantalla / 15);
            setBotonReproducirSonido();
            buttonAltavoz.setVisibility(View.INVISIBLE);
        }
        buttonVolverAhacer = (Button) findViewById(R.id.buttonVolverAhacer);
        if (buttonVolverAhacer != null) {
            Utilidades.escalarView(buttonVolverAhacer, anchoPantalla / 15, anchoPantalla / 15);
            buttonVolverAhacer.setVisibility(View.INVISIBLE);
        }
        buttonCerrar = (Button) findViewById(R.id.buttonCerrar);
        if (buttonCerrar != null) {
            Utilidades.escalarView(buttonCerrar, anchoPantalla / 15, anchoPantalla / 15);
            buttonCerrar.setVisibility(View.INVISIBLE);
        }
        buttonEstrellitas = (Button) findViewById(R.id.buttonEstrellitas);
        listaViewBackground = new ArrayList<View>();
        capaContenido = (RelativeLayout) findViewById(R.id.capaContenido);
        cuerpoCentralRelativeLayout = (RelativeLayout) findViewById(R.id.cuerpoCentralRelativeLayout);

        // Only works if fichaMapa is already set, for example by cargarDatosIntent loading through
        // CargarDatos; otherwise tipoJuego keeps -1.
        if (fichaMapa != null) {
            tipoJuego = fichaMapa.getIdTipoJuego();
        }
        // The score is read only when a leaderboard ID is configured; getLeaderboard must not
        // return null because equals is called on it. A local ConfiguracionActivityAcciones is
        // used here, not the field.
        if (parametrosPlayServices != null && !parametrosPlayServices.getLeaderboard().equals("")) {
            ConfiguracionActivityAcciones configuracionActivityAcciones = new ConfiguracionActivityAcciones(this, parametrosApp);
            this.puntos = configuracionActivityAcciones.getPuntuacionClasificacion();
        }

        // setBarraTitulo, grabarPuntosEnLeaderBoard and desbloquearLogro call through this helper,
        // so the title bar cannot be built before this line runs.
        utilidadesPlayServices = new UtilidadesPlayServices(this, parametrosApp, parametrosPlayServices);
        barraTitulo = (LinearLayout) findViewById(R.id.barraTitulo);
    }


    /**
     * Overload for games with side characters; it is the only entry point that assigns
     * personajesJuegos, which the character methods and onWindowFocusChanged iterate without a
     * null check.
     */
    public void onCreate(Bundle savedInstanceState, ParametrosApp parametrosApp, List<PersonajeJuego> personajesJuegos,
                         InterfazPublicidadInterstitial interfazPublicidadInterstitial, InterfazHabilitarVistas habilitarVistas) {
        super.onCreate(savedInstanceState, parametrosApp, interfazPublicidadInterstitial);
        this.habilitarVistas = habilitarVistas;
        this.personajesJuegos = personajesJuegos;
        iniciarJuego(savedInstanceState, parametrosApp);
    }

    /**
     * Overload without characters; personajesJuegos stays unset, so the character loops must not
     * run for such a game.
     */
    public void onCreate(Bundle savedInstanceState, ParametrosApp parametrosApp,
                         InterfazPublicidadInterstitial interfazPublicidadInterstitial, InterfazHabilitarVistas habilitarVistas) {
        super.onCreate(savedInstanceState, parametrosApp, interfazPublicidadInterstitial);
        this.habilitarVistas = habilitarVistas;
        iniciarJuego(savedInstanceState, parametrosApp);
    }

    /**
     * Two-argument overload; neither habilitarVistas nor personajesJuegos is assigned here.
     */
    @Override
    public void onCreate(Bundle savedInstanceState, ParametrosApp parametrosApp) {
        super.onCreate(savedInstanceState, parametrosApp);
        iniciarJuego(savedInstanceState, parametrosApp);
    }

    /**
     * Shared setup for all onCreate overloads, called after the superclass onCreate so that
     * anchoPantalla already holds the screen width. It resets per-game state, builds the empty
     * star maps and sparkle lists, and starts loading the four sounds.
     */
    public void iniciarJuego(Bundle savedInstanceState, ParametrosApp parametrosApp) {
        this.parametrosApp = parametrosApp;
        DisplayMetrics metrics = new DisplayMetrics();
        getWindowManager().getDefaultDisplay().getMetrics(metrics);
        // Display density, kept for subclasses that convert dp sizes to pixels.
        density = metrics.density;

        // Five simultaneous streams on the music stream; source quality 0 is the value SoundPool
        // accepts by default.
        soundPool = new SoundPool(5, AudioManager.STREAM_MUSIC, 0);
        imagenesEstrellasCorrectasAencontrar = new HashMap<Integer, EstrellaAcertadaFallada>();
        imagenesEstrellasIncorrectasAencontrar = new HashMap<Integer, EstrellaAcertadaFallada>();
        estrellasSolucionParcialGrupo01 = new ArrayList<ImageView>();
        estrellasSolucionParcialGrupo02 = new ArrayList<ImageView>();
        configuracionActivityAcciones = new ConfiguracionActivityAcciones(this, parametrosApp);
        // Reads the stored sound on/off preference; every play call below is gated on this flag.
        reproducirSonido = configuracionActivityAcciones.getReproducirSonido();
        // SoundPool.load is asynchronous and returns an ID at once; playing that ID before loading
        // finishes produces no sound.
        sonido_respuesta_correcta01 = soundPool.load(MyJuegoActivity.this, R.raw.sonido_respuesta_correcta01, 0);
        sonido_respuesta_incorrecta01 = soundPool.load(MyJuegoActivity.this, R.raw.sonido_respuesta_incorrecta01, 0);
        sonido_fanfarrias01 = soundPool.load(MyJuegoActivity.this, R.raw.sonido_fanfarrias01, 0);
        sonido_fanfarrias02 = soundPool.load(MyJuegoActivity.this, R.raw.sonido_fanfarrias02, 0);
        // The cast yields null when the intent has no such extra.
        numeroPaginaSeleccionada = (Integer) this.getIntent().getSerializableExtra("numeroPaginaSeleccionada");
        alturaBarraSuperior = anchoPantalla / 15;
        this.isPersonajesCreados = false;
        estanPublicadasLasEstrellasAencontrar = false;
        posicionYcontenidoImprimible = 0;
        // Orientation is captured once here, so subclasses read isOrientationPortrait instead of
        // querying the configuration again.
        int screenOrientation = this.getResources().getConfiguration().orientation;
        isOrientationPortrait = screenOrientation == Configuration.ORIENTATION_PORTRAIT;
        panelInstrucciones = new PanelInstrucciones(MyJuegoActivity.this, parametrosApp, MyJuegoActivity.this);
        isModoNocturno = false;
    }

    /**
     * Releasing the pool frees the loaded sounds; after this the sound IDs can no longer be
     * played.
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();
        soundPool.release();
    }

    /**
     * Work that needs the window laid out is deferred to focus gain. The characters are generated
     * on the first gain only, and the stars button is resized on each gain while the stars are not
     * yet published.
     */
    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        super.onWindowFocusChanged(hasFocus);
        if (hasFocus) {
            if (!isPersonajesCreados) {
                isPersonajesCreados = true;
                generarPersonajesLaterales();
            }
            if (!estanPublicadasLasEstrellasAencontrar) {
                // Needs buttonEstrellitas from setParametrosJuego and a LinearLayout parent,
                // otherwise the cast or the call fails.
                LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) buttonEstrellitas.getLayoutParams();
                params.height = anchoPantalla / 15;
                params.gravity = Gravity.CENTER_HORIZONTAL | Gravity.TOP;
                buttonEstrellitas.setLayoutParams(params);
                buttonEstrellitas.requestLayout();
            }
        }
    }

    /**
     * Picks the speaker icon by resource name from the current reproducirSonido value; it does
     * nothing when the layout has no speaker button.
     */
    private void setBotonReproducirSonido() {

        if (buttonAltavoz != null) {
            if (reproducirSonido) {
                buttonAltavoz.setBackgroundResource(Utilidades.getIdDrawable(MyJuegoActivity.this, "icono_altavoz_on"));
            } else {
                buttonAltavoz.setBackgroundResource(Utilidades.getIdDrawable(MyJuegoActivity.this, "icono_altavoz_off"));
            }
        }
    }

    /**
     * Restarts the game by finishing this activity and launching the same intent, so the new
     * instance gets the same extras (question list, exam, ficha).
     */
    @Override
    public void onClickVolverAhacer(View botton) {
        this.finish();
        this.startActivity(getIntent());
    }

    /**
     * Exit confirmation. The dialog cannot be dismissed by tapping outside or by back; OK hands
     * over to habilitarVistas.hacerAlFinalizarJuego, and the cancel listener is empty because the
     * button already dismisses the dialog.
     */
    public void onClickCerrar(View botton) {

        String mensaje = getString(R.string.SiPulsasOKteSaldrasDelJuego);

        AlertDialog.Builder builderSingle = new AlertDialog.Builder(MyJuegoActivity.this);
        builderSingle.setTitle(getString(R.string.Salir));
        builderSingle.setMessage(mensaje);
        builderSingle.setCancelable(false);
        builderSingle.setPositiveButton(
                "Ok",
                new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int id) {
                        habilitarVistas.hacerAlFinalizarJuego();
                    }
                });
        builderSingle.setNegativeButton(
                getString(R.string.Cancelar),
                new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int id) {

                    }
                });

        AlertDialog alertDialog = builderSingle.create();
        // Buttons of an AlertDialog exist only once the dialog is shown, so icons and colours are
        // applied in the show listener rather than on the builder.
        alertDialog.setOnShowListener(new DialogInterface.OnShowListener() {
            @Override
            public void onShow(DialogInterface dialog) {
                AlertDialog alertDialog = (AlertDialog) dialog;
                Button boton = alertDialog.getButton(AlertDialog.BUTTON_POSITIVE);
                Drawable drawable = Utilidades.getDrawable(MyJuegoActivity.this, "icono_ok");
                Utilidades.setBotonConImagenAlaIzquierda(boton, drawable, anchoPantalla / 10);
                ColorStateList color = getResources().getColorStateList(R.color.fondo_verde);
                boton.setBackgroundColor(color.getDefaultColor());

                boton = alertDialog.getButton(AlertDialog.BUTTON_NEGATIVE);
                drawable = Utilidades.getDrawable(MyJuegoActivity.this, "icono_mapa");
                Utilidades.setBotonConImagenAlaIzquierda(boton, drawable, anchoPantalla / 10);
                color = getResources().getColorStateList(R.color.fondo_rojo);
                boton.setBackgroundColor(color.getDefaultColor());
            }
        });
        alertDialog.show();
    }

    /**
     * The configuration toggles and stores the preference and returns the new value, which is kept
     * here before the icon is refreshed.
     */
    public void onClickReproducirSonido(View botton) {
        reproducirSonido = new ConfiguracionActivityAcciones(this, parametrosApp).cambiarReproducirSonido();
        setBotonReproducirSonido();
    }

    /**
     * Adds an image to the activity's content frame with addContentView and positions it by top
     * and left margins. The cast to FrameLayout.LayoutParams works because addContentView puts the
     * view in the window's content frame, which converts the given params. Callers pass a size of
     * 0 and place the image later with actualizarCoordenadasImagen.
     */
    public static ImageView crearImagen(Activity activity, int idResourceDrawable, int imagenPositionX,
                                        int imagenPositionY, int imagenWidth, int imagenHeight) {

        ImageView imagenView = new ImageView(activity.getBaseContext());
        imagenView.setImageResource(idResourceDrawable);
        LinearLayout.LayoutParams imageParams = new LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT);
        activity.addContentView(imagenView, imageParams);
        FrameLayout.LayoutParams params = (FrameLayout.LayoutParams) imagenView
                .getLayoutParams();
        params.leftMargin = imagenPositionX;
        params.topMargin = imagenPositionY;
        params.width = imagenWidth;
        params.height = imagenHeight;
        params.gravity = Gravity.TOP | Gravity.LEFT;
        imagenView.setLayoutParams(params);
        imagenView.requestLayout();
        return imagenView;
    }

    /**
     * Moves and resizes an image made by crearImagen and makes it visible; the image must sit in a
     * FrameLayout, or the cast fails.
     */
    protected ImageView actualizarCoordenadasImagen(ImageView imagenView, int imagenPositionX,
                                                    int imagenPositionY, int imagenWidth, int imagenHeight) {

        FrameLayout.LayoutParams params = (FrameLayout.LayoutParams) imagenView
                .getLayoutParams();
        params.leftMargin = imagenPositionX;
        params.topMargin = imagenPositionY;
        params.width = imagenWidth;
        params.height = imagenHeight;
        params.gravity = Gravity.TOP | Gravity.LEFT;
        imagenView.setLayoutParams(params);
        imagenView.requestLayout();
        imagenView.setVisibility(View.VISIBLE);

        return imagenView;
    }

    @Override
    public int getScreenWidth() {
        return anchoPantalla;
    }

    @Override
    public int getScreenHeight() {
        return altoPantalla;
    }

    /**
     * Back is handled by the exit dialog and returns true, so the activity never closes directly
     * on back.
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            onClickCerrar(null);

            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    /**
     * Builds the star bar inside view v: one slot per star plus one extra slot, 7 px apart,
     * centred with a gap on both sides. Example with a 600 px frame, 5 correct and 3 incorrect (8
     * stars), and a 48 px bar: the size limit is 42, the fit size is (600-56-6)/9 = 59, so 42 is
     * kept; gap = (600-49*9)/2 = 79; on a 720 px screen the first star is at x = 120+79 = 199, and
     * each following star is 49 px further right.
     */
    public void publicarEstrellasAencontrar(View v, int numeroEstrellasCorrectas, int numeroEstrellasIncorrectas) {

        int numeroEstrellas = numeroEstrellasCorrectas + numeroEstrellasIncorrectas;
        Rect marco_estrellas = new Rect();
        v.getDrawingRect(marco_estrellas);

        // Stars are 6 px shorter than the bar, so the Y offset below leaves 3 px above and below.
        int ancho_estrella = alturaBarraSuperior - 6;

        int estrellas_tamano_estrella = (marco_estrellas.width() - (numeroEstrellas * 7) - 6) / (numeroEstrellas + 1);
        if (estrellas_tamano_estrella <= ancho_estrella)
            ancho_estrella = estrellas_tamano_estrella;
        // Horizontal X is measured from the right edge: the frame is assumed to end at the
        // screen's right side, so its left edge is anchoPantalla minus its width.
        int gap = (marco_estrellas.width() - ((ancho_estrella + 7) * (numeroEstrellas + 1))) / 2;
        int estrellasCorrectasPositionX = (anchoPantalla - marco_estrellas.width()) + gap;
        int imagenPositionY = marco_estrellas.top + ((alturaBarraSuperior - ancho_estrella) / 2);

        // In grade mode, one white star is placed for each exam question, while the slot size
        // still comes from the two counts passed in. Keys start at 1 to match question numbers.
        if (parametrosApp.isMostrarNota()) {
            for (int i = 0; i < examen.getNumeroPreguntas(); i++) {
                ElementoMapa estrella_correcta = new ElementoMapa(1,
                        "estrella_blanca_a_rellenar", i * 7 + estrellasCorrectasPositionX + (i * ancho_estrella),
                        imagenPositionY, ancho_estrella, ancho_estrella);

                EstrellaAcertadaFallada estrellaPublicada = new EstrellaAcertadaFallada(
                        estrella_correcta.publicarElementoMapa(MyJuegoActivity.this, capaContenido));
                imagenesEstrellasCorrectasAencontrar.put(i + 1, estrellaPublicada);
            }
        } else {
            for (int i = 0; i < numeroEstrellasCorrectas; i++) {
                ElementoMapa estrella_correcta = new ElementoMapa(1,
                        "estrella_correcta_a_rellenar", i * 7 + estrellasCorrectasPositionX + (i * ancho_estrella),
                        imagenPositionY, ancho_estrella, ancho_estrella);

                EstrellaAcertadaFallada estrellaPublicada = new EstrellaAcertadaFallada(
                        estrella_correcta.publicarElementoMapa(MyJuegoActivity.this, capaContenido));
                imagenesEstrellasCorrectasAencontrar.put(i + 1, estrellaPublicada);
            }
            // Incorrect stars start at slot numeroEstrellasCorrectas + 1, so one empty slot
            // separates them from the correct ones; with 5 correct, the first incorrect star uses
            // slot 6.
            for (int i = 0; i < numeroEstrellasIncorrectas; i++) {
                ElementoMapa estrella_incorrecta = new ElementoMapa(1,
                        "estrella_incorrecta_a_rellenar", (i + numeroEstrellasCorrectas + 1) * 7
                        + estrellasCorrectasPositionX + ((i + numeroEstrellasCorrectas + 1) * ancho_estrella),
                        imagenPositionY, ancho_estrella, ancho_estrella);
                EstrellaAcertadaFallada estrellaPublicada = new EstrellaAcertadaFallada(
                        estrella_incorrecta.publicarElementoMapa(MyJuegoActivity.this, capaContenido));
                imagenesEstrellasIncorrectasAencontrar.put(i + 1, estrellaPublicada);
            }
        }
    }


    /**
     * Fills the star for the latest result. In grade mode the current question's star turns green
     * or red; otherwise the star keyed by the hit count and the one keyed by the fail count are
     * filled. A count of 0 finds no key, so nothing changes until the first hit or fail.
     */
    public void actualizaBarraEstrellasCorrectasIncorrectas() {

        if (parametrosApp.isMostrarNota()) {
            if (imagenesEstrellasCorrectasAencontrar.get(examen.getNumeroPreguntaActual()) != null
                    && imagenesEstrellasCorrectasAencontrar.get(examen.getNumeroPreguntaActual()).getButton() != null) {
                // The filled flag keeps a star from being re-coloured and re-animated when this
                // runs again with an unchanged count, such as the correct-star lookup after a
                // fail.
                if (!imagenesEstrellasCorrectasAencontrar.get(examen.getNumeroPreguntaActual()).isEstrellaRellenada()) {
                    if (examen.isNumeroPreguntaAcertada(examen.getNumeroPreguntaActual())) {
                        imagenesEstrellasCorrectasAencontrar.get(examen.getNumeroPreguntaActual()).getButton().setBackgroundResource(R.drawable.estrella_correcta_rellenada);
                    } else {
                        imagenesEstrellasCorrectasAencontrar.get(examen.getNumeroPreguntaActual()).getButton().setBackgroundResource(R.drawable.estrella_incorrecta_rellenada);
                    }
                    imagenesEstrellasCorrectasAencontrar.get(examen.getNumeroPreguntaActual()).getButton().requestLayout();

                    // Pops the star in from four times its size to normal over 300 ms, scaled
                    // around its centre.
                    ScaleAnimation oScaleAnim = new ScaleAnimation(4f, 1f, 4f, 1f, Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f);
                    oScaleAnim.setDuration(300);
                    oScaleAnim.setRepeatMode(Animation.RESTART);
                    imagenesEstrellasCorrectasAencontrar.get(examen.getNumeroPreguntaActual()).getButton().startAnimation(oScaleAnim);
                    imagenesEstrellasCorrectasAencontrar.get(examen.getNumeroPreguntaActual()).setEstrellaRellenada(true);
                }
            }
        } else {
            if (imagenesEstrellasCorrectasAencontrar.get(examen.getPreguntasAcertadas()) != null
                    && imagenesEstrellasCorrectasAencontrar.get(examen.getPreguntasAcertadas()).getButton() != null) {
                if (!imagenesEstrellasCorrectasAencontrar.get(examen.getPreguntasAcertadas()).isEstrellaRellenada()) {
                    imagenesEstrellasCorrectasAencontrar.get(examen.getPreguntasAcertadas()).getButton().setBackgroundResource(R.drawable.estrella_correcta_rellenada);
                    imagenesEstrellasCorrectasAencontrar.get(examen.getPreguntasAcertadas()).getButton().requestLayout();
                    ScaleAnimation oScaleAnim = new ScaleAnimation(4f, 1f, 4f, 1f, Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f);
                    oScaleAnim.setDuration(300);
                    oScaleAnim.setRepeatMode(Animation.RESTART);
                    imagenesEstrellasCorrectasAencontrar.get(examen.getPreguntasAcertadas()).getButton().startAnimation(oScaleAnim);
                    imagenesEstrellasCorrectasAencontrar.get(examen.getPreguntasAcertadas()).setEstrellaRellenada(true);
                }
            }
            if (imagenesEstrellasIncorrectasAencontrar.get(examen.getPreguntasFalladas()) != null
                    && imagenesEstrellasIncorrectasAencontrar.get(examen.getPreguntasFalladas()).getButton() != null) {
                if (!imagenesEstrellasIncorrectasAencontrar.get(examen.getPreguntasFalladas()).isEstrellaRellenada()) {
                    imagenesEstrellasIncorrectasAencontrar.get(examen.getPreguntasFalladas()).getButton().setBackgroundResource(R.drawable.estrella_incorrecta_rellenada);
                    imagenesEstrellasIncorrectasAencontrar.get(examen.getPreguntasFalladas()).getButton().requestLayout();

                    ScaleAnimation oScaleAnim = new ScaleAnimation(4f, 1f, 4f, 1f, Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f);
                    oScaleAnim.setDuration(300);
                    oScaleAnim.setRepeatMode(Animation.RESTART);
                    imagenesEstrellasIncorrectasAencontrar.get(examen.getPreguntasFalladas()).getButton().startAnimation(oScaleAnim);
                    imagenesEstrellasIncorrectasAencontrar.get(examen.getPreguntasFalladas()).setEstrellaRellenada(true);
                }
            }

        }
    }


    /**
     * Used when one answer fills two targets: both sparkle groups fly, but the bar star is filled
     * at most once because of the filled flag.
     */
    public void actualizaBarraEstrellas2opciones(ElementoMapa respuestaAcertada01,
                                                 ElementoMapa respuestaAcertada02,
                                                 ElementoMapa objetoATransportar,
                                                 int numeroRespuestasCorrectas) {

        actualizaBarraEstrellas(estrellasSolucionParcialGrupo01, respuestaAcertada01, objetoATransportar, numeroRespuestasCorrectas);
        actualizaBarraEstrellas(estrellasSolucionParcialGrupo02, respuestaAcertada02, objetoATransportar, numeroRespuestasCorrectas);
    }

    public void actualizaBarraEstrellas1opcion(ElementoMapa respuestaAcertada, ElementoMapa objetoATransportar,
                                               int numeroRespuestasCorrectas) {

        actualizaBarraEstrellas(estrellasSolucionParcialGrupo01, respuestaAcertada, objetoATransportar, numeroRespuestasCorrectas);
    }

    /**
     * Without an exam, the key is the number of correct answers passed in. Only the correct-star
     * map is touched, with a milder 2x pop than in the exam-based update, and the sparkles run
     * even when the star was already filled.
     */
    private void actualizaBarraEstrellas(List<ImageView> estrellasSolucionParcialGrupo,
                                         ElementoMapa respuestaAcertada, ElementoMapa objetoATransportar,
                                         int numeroRespuestasCorrectas) {

        int numeroPreguntaActual = (examen != null)? examen.getNumeroPreguntaActual() : numeroRespuestasCorrectas;
        if (imagenesEstrellasCorrectasAencontrar.get(numeroPreguntaActual) != null) {
            if (!imagenesEstrellasCorrectasAencontrar.get(numeroPreguntaActual).isEstrellaRellenada()) {
                imagenesEstrellasCorrectasAencontrar.get(numeroPreguntaActual).getButton().setBackgroundResource(R.drawable.estrella_correcta_rellenada);
                imagenesEstrellasCorrectasAencontrar.get(numeroPreguntaActual).getButton().requestLayout();

                ScaleAnimation oScaleAnim = new ScaleAnimation(2f, 1f, 2f, 1f, Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f);
                oScaleAnim.setDuration(300);
                oScaleAnim.setRepeatMode(Animation.RESTART);
                imagenesEstrellasCorrectasAencontrar.get(numeroPreguntaActual).getButton().startAnimation(oScaleAnim);

                imagenesEstrellasCorrectasAencontrar.get(numeroPreguntaActual).setEstrellaRellenada(true);
            }
        }
        mostrarConjuntoEstrellitas(estrellasSolucionParcialGrupo, respuestaAcertada, objetoATransportar);
    }

    /**
     * The four images are created on the first call with zero size and a coin icon if the player
     * already has points, otherwise a yellow star; that icon stays for the rest of the game. With
     * a null answer, this only makes sure the images exist.
     */
    public void mostrarConjuntoEstrellitas(List<ImageView> estrellasSolucionParcialGrupo,
                                           ElementoMapa respuestaAcertada,
                                           ElementoMapa objetoATransportar) {

        if (estrellasSolucionParcialGrupo.size() == 0) {
            int idImagenEstrella;
            if (puntos > 0) {
                idImagenEstrella = Utilidades.getIdDrawable(this, "icono_moneda_corona");
            } else {
                idImagenEstrella = Utilidades.getIdDrawable(this, "estrella_amarilla");
            }
            estrellasSolucionParcialGrupo.add(crearImagen(this, idImagenEstrella, 0, 0, 0, 0));
            estrellasSolucionParcialGrupo.add(crearImagen(this, idImagenEstrella, 0, 0, 0, 0));
            estrellasSolucionParcialGrupo.add(crearImagen(this, idImagenEstrella, 0, 0, 0, 0));
            estrellasSolucionParcialGrupo.add(crearImagen(this, idImagenEstrella, 0, 0, 0, 0));
        }
        if (respuestaAcertada != null) {
            mostrarEstrellitaSolucion(estrellasSolucionParcialGrupo.get(0), respuestaAcertada, objetoATransportar);
            mostrarEstrellitaSolucion(estrellasSolucionParcialGrupo.get(1), respuestaAcertada, objetoATransportar);
            mostrarEstrellitaSolucion(estrellasSolucionParcialGrupo.get(2), respuestaAcertada, objetoATransportar);
            mostrarEstrellitaSolucion(estrellasSolucionParcialGrupo.get(3), respuestaAcertada, objetoATransportar);
        }
    }

    /**
     * First stage of a sparkle: the image is placed over the correct answer with a random offset
     * and brought to the front, then spins, fades in and grows. When the grow ends,
     * efectoMoverEstrella starts the flight stage.
     */
    public void mostrarEstrellitaSolucion(final ImageView estrellaSolucion,
                                          final ElementoMapa objetoOrigenAcertado,
                                          final ElementoMapa objetoATransportar) {


        actualizarCoordenadasImagen(estrellaSolucion
                , objetoOrigenAcertado.getPosicionX()
                        + (Utilidades.getNumeroAzar(objetoOrigenAcertado.getAncho(), 0) - objetoOrigenAcertado.getAncho() / 2)
                , objetoOrigenAcertado.getPosicionY()
                        + (Utilidades.getNumeroAzar(objetoOrigenAcertado.getAltura(), 0) - objetoOrigenAcertado.getAltura() / 2)
                , objetoOrigenAcertado.getAncho()
                , objetoOrigenAcertado.getAltura());
        estrellaSolucion.bringToFront();


        // Endless rotation (Animation.INFINITE). It only stops when the next startAnimation
        // replaces this set in efectoMoverEstrella.
        RotateAnimation animRotate = new RotateAnimation(0, Utilidades.getNumeroAzar(120, 100), Animation.RELATIVE_TO_SELF, .5f,
                Animation.RELATIVE_TO_SELF, .5f);
        animRotate.setDuration(300);
        animRotate.setRepeatCount(Animation.INFINITE);
        animRotate.setFillAfter(true);


        AlphaAnimation animFadeIn = new AlphaAnimation(0.2f, 1.0f);
        animFadeIn.setDuration(1000);
        animFadeIn.setFillAfter(true);


        // Turns a random integer into a scale fraction, e.g. 400 becomes 0.4.
        float numeroAleatorio = Utilidades.getNumeroAzar(500, 300) / 1000.0f;

        ScaleAnimation animScale = new ScaleAnimation(0f, numeroAleatorio, 0f, numeroAleatorio, Animation.RELATIVE_TO_SELF, .5f,
                Animation.RELATIVE_TO_SELF, .5f);
        animScale.setDuration(1000);

        // The listener sits on the scale animation because the rotation repeats forever, so the
        // set itself would never report an end.
        animScale.setAnimationListener(new Animation.AnimationListener() {

            public void onAnimationStart(Animation animation) {
                estrellaSolucion.setVisibility(View.VISIBLE);
            }

            public void onAnimationRepeat(Animation animation) {
            }

            public void onAnimationEnd(Animation animation) {
                efectoMoverEstrella(estrellaSolucion, objetoOrigenAcertado, objetoATransportar);
            }
        });
        // false lets each animation keep its own interpolator instead of sharing the set's.
        AnimationSet animationSet = new AnimationSet(false);
        animationSet.addAnimation(animRotate);
        animationSet.addAnimation(animFadeIn);
        animationSet.addAnimation(animScale);
        estrellaSolucion.startAnimation(animationSet);

    }

    /**
     * Second stage: the sparkle shrinks from half size to nothing while it translates from its
     * current place toward the horizontal centre of the target and up to y = 0 of its parent.
     * Example: target at x 300, 100 wide, gives a centre of 350; an origin at x 120 moves 230 px
     * right. It is hidden when the move ends.
     */
    public void efectoMoverEstrella(final ImageView estrellaSolucion, ElementoMapa objetoOrigenAcertado, ElementoMapa objetoATransportar) {

        int posicionXcentroDestino = objetoATransportar.getPosicionX() + objetoATransportar.getAncho() / 2;

        ScaleAnimation animScale = new ScaleAnimation(0.5f, 0f, 0.5f, 0f, Animation.RELATIVE_TO_SELF, .5f, Animation.RELATIVE_TO_SELF, .5f);

        animScale.setDuration(500);

        int moverXimagen = posicionXcentroDestino - objetoOrigenAcertado.getPosicionX();
        // The shift is relative to the view's own position, so moving by minus its origin Y brings
        // it to the top of its container.
        int moverYimagen = 0 - objetoOrigenAcertado.getPosicionY();
        TranslateAnimation animation = new TranslateAnimation(0, moverXimagen, 0, moverYimagen);
        animation.setDuration(500);

        animation.setAnimationListener(new Animation.AnimationListener() {

            public void onAnimationStart(Animation animation) {
            }

            public void onAnimationRepeat(Animation animation) {
            }

            public void onAnimationEnd(Animation animation) {
                estrellaSolucion.setVisibility(View.GONE);
            }
        });

        AnimationSet animationMove = new AnimationSet(false);

        animationMove.addAnimation(animScale);
        animationMove.addAnimation(animation);

        estrellaSolucion.startAnimation(animationMove);
    }

    /**
     * Skips null characters and characters without an image. Like all character loops, it needs
     * personajesJuegos to be set.
     */
    protected void modificarVisibilidadPersonajes(int tipoVisibilidadView) {
        for (int i = 0; i < personajesJuegos.size(); i++) {
            if (personajesJuegos.get(i) != null && personajesJuegos.get(i).getImageView() != null) {
                personajesJuegos.get(i).getImageView().setVisibility(tipoVisibilidadView);
            }
        }
    }

    /**
     * Each character is built for the current screen size, added to capaContenido, positioned and
     * shown standing; capaContenido must already come from setParametrosJuego.
     */
    protected void generarPersonajesLaterales() {
        for (int i = 0; i < personajesJuegos.size(); i++) {
            if (personajesJuegos.get(i) != null) {
                personajesJuegos.get(i).generarPersonajeJuego(this, anchoPantalla, altoPantalla, 2);
                capaContenido.addView(personajesJuegos.get(i).getImageView());
                personajesJuegos.get(i).publicarCoordenadas();
                personajesJuegos.get(i).publicarPersonajeParado();
            }
        }
    }

    protected void ajustarTamanoPersonajesAlView(View v1, int modoVertical) {
        for (int i = 0; i < personajesJuegos.size(); i++) {
            if (personajesJuegos.get(i) != null) {
                personajesJuegos.get(i).ajustarPosicionAlView(v1, modoVertical);
            }
        }
    }

    protected void ajustarPosicionAlViewEnLaParteDeAbajo(int modoVertical) {
        for (int i = 0; i < personajesJuegos.size(); i++) {
            if (personajesJuegos.get(i) != null) {
                personajesJuegos.get(i).ajustarPosicionAlViewEnLaParteDeAbajo(modoVertical);
            }
        }
    }


    /**
     * A long, very sad pose (10000) only when the game is finished and the fail count has hit the
     * fail threshold exactly; every other call shows the normal sad pose.
     */
    protected void publicarPersonajesTriste() {

        if (examen.getNumeroPreguntasAfallarParaSuspender() == examen.getPreguntasFalladas()
                && examen.isTerminado()) {
            for (int i = 0; i < personajesJuegos.size(); i++) {
                if (personajesJuegos.get(i) != null) {
                    personajesJuegos.get(i).publicarPersonajeMuyTriste(10000);
                }
            }
        } else {
            for (int i = 0; i < personajesJuegos.size(); i++) {
                if (personajesJuegos.get(i) != null) {
                    personajesJuegos.get(i).publicarPersonajeTriste();
                }
            }
        }
    }

    /**
     * Reaching the pass threshold outside grade mode forces the long, very happy pose (10000).
     * Otherwise 1 gives a single happy pose, and any other value is passed as the very-happy
     * count.
     */
    protected void publicarPersonajeFeliz(int numeroVeces) {

        if (examen.getNumeroPreguntasAacertarParaAprobar() == examen.getPreguntasAcertadas()
                && !examen.isMostrarNota()) {
            publicarPersonajeMuyFeliz(10000);
        } else if (numeroVeces == 1) {
            for (int i = 0; i < personajesJuegos.size(); i++) {
                if (personajesJuegos.get(i) != null) {
                    personajesJuegos.get(i).publicarPersonajeFeliz();
                }
            }

        } else {
            publicarPersonajeMuyFeliz(numeroVeces);
        }
    }

    protected void publicarPersonajeMuyFeliz(int numeroVeces) {
        for (int i = 0; i < personajesJuegos.size(); i++) {
            if (personajesJuegos.get(i) != null) {
                personajesJuegos.get(i).publicarPersonajeMuyFeliz(numeroVeces);
            }
        }
    }

    /**
     * Builds an HTML welcome text, with lines separated by <br>: question count and pass mark when
     * there is an exam, minimum grade in grade mode, seconds per question unless the setting is
     * -1, and scores when a leaderboard is set. The leaderboard line reads fichaMapa, so it must
     * be loaded.
     */
    protected String getMensajeBienvenida(Examen examen) {
        StringBuffer stringBuffer = new StringBuffer();
        if (examen != null) {
            stringBuffer.append("- " + getString(R.string.NumeroDePreguntas) + ": " + examen.getNumeroPreguntas() + "." + "<br>");
            stringBuffer.append("- " + getString(R.string.ParaAprobarElJuegoDebesAcertar) + ": " + examen.getNumeroPreguntasAacertarParaAprobar() + " " + getString(R.string.Pregunta) + "s." + "<br>");
            if (parametrosApp.isMostrarNota()) {
                stringBuffer.append("- " + getString(R.string.OloQueEsLoMismoTenerComoMinimoUnaNotaDe) + ": " + examen.getNotaMinimaParaAprobar() + "/10." + "<br>");
            }
        }
        if (parametrosApp.getSegundosParaContestarCadaPregunta() != -1) {
            stringBuffer.append("- " + getString(R.string.Tienes) + ": " + parametrosApp.getSegundosParaContestarCadaPregunta() + " " + getString(R.string.segundos) + "." + "<br>");
        }

        if (parametrosPlayServices != null && !parametrosPlayServices.getLeaderboard().equals("")) {
            stringBuffer.append("- " + getString(R.string.Tienes) + ": " + puntos + " " + getString(R.string.puntos) + "." + "<br>");
            stringBuffer.append("- " + getString(R.string.Obtendras) + " " + parametrosPlayServices.getPuntosPorCompletarJuego(fichaMapa.getIdJuego()) + " " + getString(R.string.puntos) + " " + getString(R.string.PorCompletarEsteJuego) + "." + "<br>");
        }

        stringBuffer.append("<br>").append("       ¡¡  " + getString(R.string.Suerte) + " !! ");

        return stringBuffer.toString();
    }

    /**
     * Clears the question views: the first half of the list (indices 0 to 2 for six views) is
     * removed from capaContenido, and each view is removed from cuerpoCentralRelativeLayout when
     * that layout exists. Without it, views slide out sideways from capaContenido. The list is
     * then replaced by a fresh one.
     */
    protected void reiniciarPantalla() {
        for (int i = 0; i < listaViewBackground.size(); i++) {
            View v = listaViewBackground.get(i);
            if (i < listaViewBackground.size() / 2) {
                capaContenido.removeView(v);
            }
            if (cuerpoCentralRelativeLayout != null) {
                cuerpoCentralRelativeLayout.removeView(v);
            } else if (cuerpoCentralRelativeLayout != null) {
                EfectosImagen.desaparecerPorLosLaterales(v, cuerpoCentralRelativeLayout, i, getScreenWidth());
            } else if (capaContenido != null) {
                EfectosImagen.desaparecerPorLosLaterales(v, capaContenido, i, getScreenWidth());
            }
        }

        listaViewBackground = new ArrayList<View>();
    }

    /**
     * Sets the screen rectangle only once; later calls keep the first value even if the screen
     * size changes.
     */
    protected void setDimensionesPantalla() {
        if (dimensionesPantalla == null) {
            dimensionesPantalla = new Rect(0, 0, anchoPantalla, altoPantalla);
        }

    }

    @Override
    public void hacerAlFinalizarJuego() {

        // Si anuncio está cargado que lo muestre y una vez se haya visto el anuncio
        // muestre la antigua pantalla

        if (mInterstitialAd != null) {
            mInterstitialAd.show(this);
        } else {
            hacerAlFinalizarPublicidad();
        }
    }

    /**
     * Final step after the game, with or without an ad: closes the activity.
     */
    @Override
    public void hacerAlFinalizarPublicidad() {
        this.finish();
    }

    /**
     * Answer buttons are toggled only while visible, through setEnabledElement. The control
     * buttons are shown when enabling but only disabled, not hidden, when disabling, so once
     * revealed they stay visible.
     */
    @Override
    public void setEnabledElements(boolean enabled) {

        if (findViewById(R.id.buttonA) != null) {
            setEnabledElement((Button)findViewById(R.id.buttonA), enabled);
        }
        if (findViewById(R.id.buttonB) != null) {
            setEnabledElement((Button) findViewById(R.id.buttonB),enabled);
        }
        if (findViewById(R.id.buttonC) != null) {
            setEnabledElement((Button) findViewById(R.id.buttonC),enabled);
        }
        if (findViewById(R.id.buttonD) != null) {
            setEnabledElement((Button) findViewById(R.id.buttonD), enabled);
        }
        if (findViewById(R.id.buttonRespuestaA) != null) {
            setEnabledElement((Button) findViewById(R.id.buttonRespuestaA), enabled);
        }
        if (findViewById(R.id.buttonRespuestaB) != null) {
            setEnabledElement((Button) findViewById(R.id.buttonRespuestaB), enabled);
        }

        if( buttonAltavoz != null) {
            if(enabled) {
                buttonAltavoz.setVisibility(View.VISIBLE);
            }
            buttonAltavoz.setEnabled(enabled);
        }
        if( buttonVolverAhacer != null) {
            if(enabled) {
                buttonVolverAhacer.setVisibility(View.VISIBLE);
            }
            buttonVolverAhacer.setEnabled(enabled);
        }
        if( buttonCerrar != null) {
            if(enabled) {
                buttonCerrar.setVisibility(View.VISIBLE);
            }
            buttonCerrar.setEnabled(enabled);
        }
    }

    /**
     * Invisible or gone buttons keep their current enabled state.
     */
    public void setEnabledElement(Button elemento, boolean enabled) {
        if (elemento != null && elemento.getVisibility() == View.VISIBLE) {
            elemento.setEnabled(enabled);
        }
    }

    /**
     * Runs its body only while listaPreguntas is null. Questions from the intent take precedence,
     * and then only the exam also comes from the intent. Otherwise CargarDatos fills questions,
     * exam, title, ficha and theme together. If CargarDatos yields no list, the next call loads
     * again.
     */
    protected void cargarDatosIntent() {
        if (listaPreguntas == null) {
            listaPreguntas = (ArrayList<Pregunta>) getIntent().getSerializableExtra("listaPreguntas");
            if (listaPreguntas == null) {
                CargarDatos cargarDatos = new CargarDatos(this,parametrosApp);
                cargarDatos.cargarDatos();

                listaPreguntas = cargarDatos.getListaPreguntas();
                examen = cargarDatos.getExamen();
                titulo = cargarDatos.getTitulo();
                fichaMapa = cargarDatos.getFichaMapa();
                tema = cargarDatos.getTema();
            } else {
                examen = (Examen) this.getIntent().getSerializableExtra("examen");
            }
        }
    }

    /**
     * Fisher–Yates shuffle done in place; the same list is returned. At index i it swaps with a
     * random index from 0 to i, because floor(random * (i+1)) is uniform over 0..i, e.g. i = 3
     * gives 0, 1, 2 or 3.
     */
    protected List<BotonTyping> desordenarBotones(List<BotonTyping> lista) {

        for (int i = lista.size() - 1; i >= 0; i--) {

            int aleatorio = (int) Math.floor(Math.random() * (i + 1));

            BotonTyping botonTyping = lista.get(i);
            lista.set(i, lista.get(aleatorio));
            lista.set(aleatorio, botonTyping);
        }
        return lista;
    }

    /**
     * The isTerminado check makes the end sequence run once even if several answers trigger it.
     * Points for completion are added before the solved screen so the saved score includes them.
     */
    protected void terminar() {
        if(!examen.isTerminado()) {
            reiniciarPantalla();

            examen.setTerminado(true);
            setEnabledElements(false);

            if (examen.isAprobado()) {
                addPuntosPorCompletarJuego();
                mostrarJuegoSolucionado();
            } else {
                mostrarJuegoNOSolucionado();
            }
        }
    }

    /**
     * Saves the score, unlocks the achievement, plays the fanfare, then waits 200 ms on a
     * background thread and calls finalizarJuego(true) back on the UI thread.
     */
    public void mostrarJuegoSolucionado() {

        grabarPuntosEnLeaderBoard();
        desbloquearLogro();

        if (reproducirSonido) {
            soundPool.play(sonido_fanfarrias01, VOLUMEN_SONIDO_FANFARRIAS, VOLUMEN_SONIDO_FANFARRIAS, 1, 0, 1.0f);
        }

        Thread timer = new Thread() {
            public void run() {
                try {
                    // wait() needs the monitor of the object it is called on, here the Thread
                    // itself; without the synchronized block it throws
                    // IllegalMonitorStateException.
                    synchronized (this) {
                        // Wait given period of time
                        wait(200);
                        runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                finalizarJuego(true);
                            }
                        });
                    }
                } catch (InterruptedException ex) {
                    ex.printStackTrace();
                }
            }
        };

        timer.start();
    }

    /**
     * Same delayed path as the solved case, but it plays the incorrect-answer sound at full volume
     * and saves no score.
     */
    public void mostrarJuegoNOSolucionado() {

        if (reproducirSonido) {
            soundPool.play(sonido_respuesta_incorrecta01, 1.0f, 1.0f, 1, 0, 1.0f);
        }

        Thread timer = new Thread() {
            public void run() {
                try {
                    synchronized (this) {
                        // Wait given period of time
                        wait(200);
                        runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                finalizarJuego(false);
                            }
                        });
                    }
                } catch (InterruptedException ex) {
                    ex.printStackTrace();
                }
            }
        };

        timer.start();
    }

    /**
     * Disables the views, shows the result screen, then records the outcome. With the test table,
     * the test state is set by outcome and the theme is updated: a special ficha marks its theme 2
     * only when solved, and a normal ficha marks it 2 when all tests are complete, else 1. Without
     * the table, a solved game updates the intent's ficha only if its state is 0. fichaMapa must
     * be non-null.
     */
    public void finalizarJuego(boolean esSolucionado) {

        habilitarVistas.setEnabledElements(false);
        PantallaNivelCompletado.mostrarResultadoFinDeJuego(MyJuegoActivity.this, MyJuegoActivity.this, capaContenido, esSolucionado, personajesJuegos, examen);

        TemaTestDAO testDAO = new TemaTestDAO(MyJuegoActivity.this, parametrosApp);
        if (testDAO.existeTabla()) {
            if (esSolucionado) {
                testDAO.actualizarEstado(fichaMapa.getId(), 21);
            } else {
                testDAO.actualizarEstado(fichaMapa.getId(), 22);
            }

            if (tema != null) {
                TemaDAO temaDAO = new TemaDAO(this, parametrosApp);
                if (temaDAO.existeTabla()) {
                    if (fichaMapa.isFichaEspecial()) {
                        if (esSolucionado) {
                            temaDAO.actualizarEstado(tema, 2);
                        }
                    } else {
                        if (testDAO.isTodosLosTestCompletados(tema)) {
                            temaDAO.actualizarEstado(tema, 2);
                        } else {
                            temaDAO.actualizarEstado(tema, 1);
                        }
                    }
                }
            }

            // No hay base de datos
        } else {
            if (esSolucionado) {
                FichaMapa fichaMapaSeleccionado = (FichaMapa) this.getIntent().getSerializableExtra("fichaMapaSeleccionado");
                if (fichaMapaSeleccionado != null && fichaMapaSeleccionado.getEstado() == 0) {
                    List<FichaMapa> fichaMapaList = new ArrayList<FichaMapa>();
                    fichaMapaList.add(fichaMapaSeleccionado);
                    UtilidadesFichaMapa.actualizaFichaMapa(MyJuegoActivity.this, fichaMapaList);
                }
            }
        }
        // Correct answers are recorded only on success, only while the ficha is not completed, and
        // only for a game with an exam (the puzzle has none).
        if (esSolucionado && fichaMapa.getEstado() != UtilidadesFichaMapa.ESTADO_COMPLETADA && examen != null) {
            PreguntaDAO preguntaDAO = new PreguntaDAO(MyJuegoActivity.this, parametrosApp);
            // Marks each correctly answered question with 1, but only if the database has the
            // column for it.
            if (preguntaDAO.existeColumnaPreguntaAcertada()) {
                List<Integer> idsPreguntas = examen.getIdsPreguntasAcertadas();
                for (Integer id : idsPreguntas) {
                    preguntaDAO.setPreguntaAcertada(id, 1);
                }
            }
        }
    }

    /**
     * Refreshes the star bar and, outside grade mode, ends the game once hits reach the pass mark
     * or fails reach the fail mark. A fail mark of -1 means the first fail ends it. In grade mode
     * the game is never ended from here.
     */
    protected void actualizarPreguntasAcertadasFalladas() {

        actualizaBarraEstrellasCorrectasIncorrectas();

        int numeroPreguntasAcertadas = examen.getPreguntasAcertadas();
        int numeroPreguntasFalladas = examen.getPreguntasFalladas();
        if (!parametrosApp.isMostrarNota() &&
                (numeroPreguntasAcertadas == examen.getNumeroPreguntasAacertarParaAprobar()
                        || numeroPreguntasFalladas == examen.getNumeroPreguntasAfallarParaSuspender()
                        || (examen.getNumeroPreguntasAfallarParaSuspender() == -1
                        && numeroPreguntasFalladas > 0))) {
            terminar();
        }
    }

    /**
     * Builds the title from the ficha text, adding the word for "Ficha" only for a normal ficha
     * without a theme. trim drops the trailing space of ". ", and with an exam " PREGUNTA 3/10" is
     * appended. If the result is too long, a <br> is put before "Test" or at the end of the title.
     */
    public void setBarraTitulo() {
        String textoTitulo;
        if (tema != null) {
            textoTitulo = fichaMapa.getTexto() + ". ";
        } else if (fichaMapa.isFichaEspecial()) {
            textoTitulo = fichaMapa.getTexto() + ". ";
        } else {
            textoTitulo = this.getString(R.string.Ficha) + " " + fichaMapa.getTexto() + ". ";
        }
        textoTitulo = textoTitulo.trim();
        if (examen != null) {
            String textoPreguntas = " " + getString(R.string.Pregunta).toUpperCase() + " " + examen.getNumeroPreguntaActual() + "/" + examen.getNumeroPreguntas();
            if ((textoTitulo + textoPreguntas).length() > UtilidadesImagenesCaracter.TAMANO_MAX_CADENA_ACONSEJABLE_TAMANO_MUY_GRANDE) {
                if (textoTitulo.contains("Test")) {
                    textoTitulo = textoTitulo.replace("Test", "<br>Test");
                } else {
                    textoTitulo += "<br>";
                }
            }

            textoTitulo += textoPreguntas;
        }
        setBarraTitulo(textoTitulo, 0);
    }

    /**
     * Redraws the title bar from scratch. With a leaderboard, a quarter of the width minus 6 px is
     * kept for points (720 px gives 174 for points and 546 for the title), and titles over 150
     * characters use the very large container. The last argument is passed to publicarPuntos:
     * callers use 0 for normal, 1 after gaining and 2 after losing points.
     */
    public void setBarraTitulo(String texto_titulo, int forma_barra_titulo_puntos) {
        this.titulo = texto_titulo;
        barraTitulo.setVisibility(View.VISIBLE);
        barraTitulo.removeAllViews();

        ColorStateList color = MyJuegoActivity.this.getResources().getColorStateList(R.color.fondo_gris);
        barraTitulo.setBackgroundColor(color.getDefaultColor());

        int anchoBarraTitulo = anchoPantalla;
        int tipoTamano = UtilidadesImagenesCaracter.TIPOCONTENTEDOR_MUY_GRANDE;
        int anchoBarraPuntos = 0;

        if (parametrosPlayServices != null
                && !parametrosPlayServices.getLeaderboard().equals("")) {
            anchoBarraPuntos = anchoPantalla / 4 - 6;
            anchoBarraTitulo = anchoPantalla - anchoBarraPuntos;
            tipoTamano = (titulo.length() > 150) ? UtilidadesImagenesCaracter.TIPOCONTENTEDOR_MUY_GRANDE : UtilidadesImagenesCaracter.TIPOCONTENTEDOR_GRANDE;
        }

        LinearLayout conjuntoBarras = new LinearLayout(this);
        conjuntoBarras.setLayoutParams(new LinearLayout.LayoutParams(anchoBarraTitulo, LinearLayout.LayoutParams.WRAP_CONTENT));
        conjuntoBarras.setOrientation(LinearLayout.HORIZONTAL);
        conjuntoBarras.setPadding(2, 2, 2, 2);
        conjuntoBarras.setGravity(Gravity.CENTER);
        conjuntoBarras.setVerticalGravity(Gravity.CENTER_VERTICAL);
        barraTitulo.addView(conjuntoBarras);

        // Called even without a leaderboard, in which case the points area is 0 px wide.
        utilidadesPlayServices.publicarPuntos(barraTitulo, anchoBarraPuntos, puntos, forma_barra_titulo_puntos);

        int alto_linealLayout = 0;
        UtilidadesImagenesCaracter utilidadesImagenesCaracter = new UtilidadesImagenesCaracter(MyJuegoActivity.this, Arrays.asList(texto_titulo), anchoBarraTitulo, false, tipoTamano);
        utilidadesImagenesCaracter.mostrarCadenasConImagenesCaracter(conjuntoBarras, texto_titulo, null);
        alto_linealLayout = utilidadesImagenesCaracter.getAlturaCasilla(texto_titulo);
        // Stores where the content below the bar may start, from the bar's top plus the rendered
        // title height.
        posicionYcontenidoImprimible = barraTitulo.getTop() + alto_linealLayout;
    }

    /**
     * The two generic image answers get a button background named by getSourceBotonRespuesta plus
     * the app prefix. Other image answers get a bordered success or failure background with 20 px
     * padding, and text answers a borderless one. State 3 selects success; any other state selects
     * failure.
     */
    protected void mostrarImagenComprobarRespuesta(String respuesta, LinearLayout layoutAmostrar,
                                                   Button button, int estadoRespuesta) {
        if (respuesta.equals("imagen_respuesta_correcta")
                || respuesta.equals("imagen_respuesta_incorrecta")) {

            // For "imagen_respuesta_correcta" with state 3 the generic name is replaced by the
            // answer itself, because it contains "imagen_", giving
            // "imagen_respuesta_correcta_correcta".
            String nombreImagenGenerica = getSourceBotonRespuesta("boton_respuesta_" + respuesta.toLowerCase(), respuesta, estadoRespuesta);
            int idDrawable = Utilidades.getIdDrawable(MyJuegoActivity.this,
                    Utilidades.getNombreImagenBoton(parametrosApp.getPrefijoImagen(),nombreImagenGenerica));
            if (button != null) {
                button.setBackgroundResource(idDrawable);
            }

        } else {
            if (respuesta.contains("imagen_")) {
                if (estadoRespuesta == 3) {
                    layoutAmostrar.setBackgroundResource(R.drawable.botton_acierto_con_margen);
                } else {
                    layoutAmostrar.setBackgroundResource(R.drawable.botton_fallo_con_margen);
                }
                layoutAmostrar.setPadding(20, 20, 20, 20);

            } else {
                if (estadoRespuesta == 3) {
                    layoutAmostrar.setBackgroundResource(R.drawable.botton_acierto_sin_margen);
                } else {
                    layoutAmostrar.setBackgroundResource(R.drawable.botton_fallo_sin_margen);
                }
            }
        }
    }

    /**
     * Answers containing "imagen_" or "palabra_" replace the generic name. A state suffix is added
     * unless the answer contains "palabra_": 3 adds _correcta, 4 adds _erronea, 1 adds _activa, 2
     * adds _inactiva, and any other state adds nothing. A null answer gives an empty name.
     */
    public String getSourceBotonRespuesta(String sourceGenerica, String respuesta, int estadoRespuesta) {
        if (respuesta != null) {
            if (respuesta.contains("imagen_") || respuesta.contains("palabra_")) {
                sourceGenerica = respuesta;
            }
            if (!respuesta.contains("palabra_")) {
                if (estadoRespuesta == 3) {
                    sourceGenerica = sourceGenerica + "_correcta";
                } else if (estadoRespuesta == 4) {
                    sourceGenerica = sourceGenerica + "_erronea";
                } else if (estadoRespuesta == 1) {
                    sourceGenerica = sourceGenerica + "_activa";
                } else if (estadoRespuesta == 2) {
                    sourceGenerica = sourceGenerica + "_inactiva";
                }
            }
        } else {
            sourceGenerica = "";
        }

        return sourceGenerica;
    }

    /**
     * Shows how many cells are still to mark, in singular or plural. accionRealizada chooses
     * between the "Tienes que marcar" and "Solo te queda(n)" wording. The text gets 20 px less
     * than the box width, so a 300 px box leaves 280 for text. At 0 or below, the box is only
     * hidden and keeps its old content.
     */
    protected void imprimirCuentaAtras(LinearLayout layoutAmostrar,
                                       int numeroCasillasQueQuedaPorAcertar,
                                       int anchoMargen, boolean accionRealizada, int tipoContenedor) {

        if (numeroCasillasQueQuedaPorAcertar > 0) {
            layoutAmostrar.removeAllViews();
            layoutAmostrar.setVisibility(View.VISIBLE);
            int anchoTexto = anchoMargen - 20;
            String frase = "";
            if (accionRealizada) {
                if (numeroCasillasQueQuedaPorAcertar > 1) {
                    frase = "Tienes que marcar<br>" + numeroCasillasQueQuedaPorAcertar + " casillas.";
                } else {
                    frase = "Tienes que marcar<br>" + numeroCasillasQueQuedaPorAcertar + " casilla.";
                }
            } else {
                if (numeroCasillasQueQuedaPorAcertar > 1) {
                    frase = "Solo te quedan<br>" + numeroCasillasQueQuedaPorAcertar + " casillas.";
                } else {
                    frase = "Solo te queda<br>" + numeroCasillasQueQuedaPorAcertar + " casilla.";
                }
            }

            UtilidadesImagenesCaracter utilidadesImagenesCaracter = new UtilidadesImagenesCaracter(MyJuegoActivity.this,
                    Arrays.asList(frase), anchoTexto, false, tipoContenedor);
            utilidadesImagenesCaracter.mostrarCadenasConImagenesCaracter(layoutAmostrar, frase, null);
            layoutAmostrar.setBackgroundResource(R.drawable.botton_resultado_azul_con_margen);
            LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) layoutAmostrar.getLayoutParams();
            params.width = anchoMargen;
            layoutAmostrar.setLayoutParams(params);
            layoutAmostrar.requestLayout();

            EfectosImagen.efectoVistaMiniAumentada(layoutAmostrar);

        } else {
            layoutAmostrar.setVisibility(View.INVISIBLE);
        }
    }

    /**
     * Adds per-answer points and redraws the title bar with form 1. It runs whenever scoring
     * parameters exist, even without a leaderboard.
     */
    public void addPuntosPorAcertar() {
        if (parametrosPlayServices != null) {
            this.puntos += parametrosPlayServices.getPuntosPorAcertar();
            setBarraTitulo(titulo, 1);
        }
    }

    /**
     * Completion points depend on the game ID of fichaMapa, so it must be loaded.
     */
    public void addPuntosPorCompletarJuego() {
        if (parametrosPlayServices != null) {
            this.puntos += parametrosPlayServices.getPuntosPorCompletarJuego(fichaMapa.getIdJuego());
            setBarraTitulo(titulo, 1);
        }
    }

    /**
     * Subtracts points but never goes below zero: with 3 points and a penalty of 5, the score
     * becomes 0. The bar is redrawn with form 2.
     */
    public void removePuntosPorFallar() {
        if (parametrosPlayServices != null) {
            this.puntos -= parametrosPlayServices.getPuntosPorFallar();
            if (this.puntos < 0) {
                this.puntos = 0;
            }
            setBarraTitulo(titulo, 2);
        }
    }

    /**
     * The score goes to the online leaderboard only for a signed-in user, but it is always stored
     * locally when a leaderboard is configured, so an offline result is kept.
     */
    public void grabarPuntosEnLeaderBoard() {
        if (parametrosPlayServices != null && !parametrosPlayServices.getLeaderboard().equals("")) {
            if (utilidadesPlayServices.isUsuarioLogadoEnGooglePlayServices()) {
                utilidadesPlayServices.guardarMiPuntuacion(parametrosPlayServices.getLeaderboard(), this.puntos);
            }

            ConfiguracionActivityAcciones configuracionActivityAcciones
                    = new ConfiguracionActivityAcciones(MyJuegoActivity.this, parametrosApp);
            configuracionActivityAcciones.guardarPuntuacionClasificacion(puntos);
        }
    }

    /**
     * Unlocks the achievement mapped to this ficha's ID, only when one is configured and the user
     * is signed in.
     */
    public void desbloquearLogro() {

        if (parametrosPlayServices != null) {
            if (parametrosPlayServices.isTieneLogro(fichaMapa.getId())) {
                if (utilidadesPlayServices.isUsuarioLogadoEnGooglePlayServices()) {
                    utilidadesPlayServices.desbloquearLogro(parametrosPlayServices.getLogro(fichaMapa.getId()));
                }
            }
        }
    }
}
