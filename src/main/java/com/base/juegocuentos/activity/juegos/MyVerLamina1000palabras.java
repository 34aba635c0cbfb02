/*
 * Shows a picture sheet with its words before a game. After a countdown, each word appears in turn
 * over the sheet image with a frame or grey image, an arrow and an optional sound, and a dialog
 * then offers to watch again or to start the game. onCreate loads the selection through
 * CargarDatos, picks the sheet and builds the title and buttons. The first time the window gains
 * focus, onWindowFocusChanged sizes the central area, loads the words that match the current
 * questions, loads the sounds and starts the countdown. Each countdown and word step runs on a
 * background thread that waits and then posts the next step to the UI thread;
 * terminarRepresentacion, set by every button and the back key, stops that chain.
 */
package com.base.juegocuentos.activity.juegos;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.graphics.Color;
import android.graphics.Rect;
import android.media.AudioManager;
import android.media.SoundPool;
import android.os.Build;
import android.os.Bundle;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.base.juegocuentos.R;
import com.base.juegocuentos.activity.ConfiguracionActivityAcciones;
import com.base.juegocuentos.activity.MyActivity;
import com.base.juegocuentos.bd.LaminaConObjetosDAO;
import com.base.juegocuentos.bd.PalabraDeMilDAO;
import com.base.juegocuentos.persistence.FichaMapa;
import com.base.juegocuentos.persistence.LaminaConObjetos;
import com.base.juegocuentos.persistence.PalabraDeMil;
import com.base.juegocuentos.persistence.Pregunta;
import com.base.juegocuentos.persistence.Seccion;
import com.base.juegocuentos.persistence.Tema;
import com.base.juegocuentos.persistence.Test;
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

public class MyVerLamina1000palabras extends MyActivity {
    protected Button buttonAltavoz;
    protected Button buttonVolverAhacer;
    protected Button buttonJugar;
    protected Button buttonCerrar;

    /**
     * Read from the stored configuration in onCreate and flipped by onClickReproducirSonido. It is
     * checked when the countdown sample finishes loading and again before each word's sound.
     */
    protected boolean reproducirSonido;
    private Test testSeleccionado;
    private Tema temaSeleccionado;
    private Seccion seccionSeleccionada;
    private FichaMapa fichaMapaSeleccionado;

    private LaminaConObjetos lamina;

    private RelativeLayout cuerpoCentral;
    private Button buttonAreYouReady;
    private Button buttonNumeroAreYouReady;
    /**
     * Origin of the central area. X is always 0 and Y is computed under the top bar in
     * onWindowFocusChanged. Both size cuerpoCentral, and Y reduces the height passed to
     * adaptarValoresAlDispositivoActual.
     */
    private int posicionXimagenOriginal;
    private int posicionYimagenOriginal;
    /**
     * Stays null until the first focus setup, so cargarAudios and publicarTextoPalabra can only
     * run after it is filled.
     */
    public List<PalabraDeMil> palabras;
    private UtilidadesImagenesCaracter utilidadesImagenesCaracterPalabras;
    /**
     * yaPublicado makes the focus setup run at most once. terminarRepresentacion, once true, keeps
     * publicarTextoPalabra from showing more words or opening the end dialog.
     */
    private boolean yaPublicado,terminarRepresentacion;
    /**
     * Keyed by the ficha's game type id. onClickJugar looks up in it the activity class to open.
     */
    private Map<Integer,Class> mapaClasesActivity;
    private CargarDatos cargarDatos;
    private ParametrosApp parametrosApp;

    /**
     * Maps an audio name to the sample id returned by SoundPool.load. Only names whose raw
     * resource exists and whose load returned a positive id get an entry.
     */
    private Map<String, Integer> audios;
    private SoundPool soundPool;
    /**
     * Sample id of the countdown sound. The stream id from its play call is what every exit path
     * passes to stop, and playSonido limits that play to a single time.
     */
    public int sonido_tres_dos_uno_go;
    private int stream_tres_dos_uno_go;
    public boolean playSonido;

    /**
     * Arrow size in pixels. The height is also the extra room added to each word box and the
     * distance the text moves away from its arrow.
     */
    public static final int ANCHURA_FLECHA_INSTRUCCIONES=50;
    public static final int ALTURA_FLECHA_INSTRUCCIONES=50;


    /**
     * Overload that also receives the app parameters and the map from game type to activity class.
     * The map is kept for onClickJugar.
     */
    public void onCreate(Bundle savedInstanceState,ParametrosApp parametrosApp,Map<Integer,Class> mapaClasesActivity) {
        super.onCreate(savedInstanceState,parametrosApp);
        int ancho;
        setContentView(R.layout.activity_ver_lamina_mil_palabras);

        this.mapaClasesActivity=mapaClasesActivity;
        this.parametrosApp=parametrosApp;
        cargarDatos= new CargarDatos(this,parametrosApp);
        // The data must be loaded before any of the getters below are read.
        cargarDatos.cargarDatos();
        fichaMapaSeleccionado=cargarDatos.getFichaMapa();
        seccionSeleccionada=cargarDatos.getSeccion();
        temaSeleccionado=cargarDatos.getTema();
        testSeleccionado=cargarDatos.getTest();
		
		// A special ficha skips the sheet and goes straight to the game. yaPublicado is set first
		// so that a later focus change starts no countdown.
		if(fichaMapaSeleccionado.isFichaEspecial()) {
			yaPublicado=true;
			onClickJugar(null);
			return;
		}
        // Unit size of one fifteenth of the screen width, e.g. 1200 px gives 80 px. It is used for
        // the square buttons and for the title height.
        ancho=(anchoPantalla/15);

        ConfiguracionActivityAcciones configuracionActivityAcciones=
                new ConfiguracionActivityAcciones(this,parametrosApp);

        reproducirSonido=configuracionActivityAcciones.getReproducirSonido();

        buttonVolverAhacer=(Button)findViewById(R.id.buttonVolverAhacer);
        if (buttonVolverAhacer != null) {
            Utilidades.escalarView(buttonVolverAhacer, ancho, ancho);
        }
        buttonCerrar=(Button)findViewById(R.id.buttonCerrar);
        if (buttonCerrar != null) {
            Utilidades.escalarView(buttonCerrar, ancho, ancho);
        }
        buttonJugar=(Button)findViewById(R.id.buttonJugar);
        if (buttonJugar != null) {
            Utilidades.escalarView(buttonJugar, ancho, ancho);
        }
        buttonAltavoz=(Button)findViewById(R.id.buttonAltavoz);
        if (buttonAltavoz != null) {
            Utilidades.escalarView(buttonAltavoz, ancho, ancho);
            setBotonReproducirSonido();
        }


        // Makes the play button sway horizontally between -10 and +5 px every 500 ms, reversing
        // forever. fillAfter keeps the last offset between repeats.
        TranslateAnimation anim = new TranslateAnimation(-10,5,0,0);
        anim.setDuration(500);
        anim.setFillAfter(true);
        anim.setRepeatCount(Animation.INFINITE);
        anim.setRepeatMode(Animation.REVERSE);

        anim.setAnimationListener(new Animation.AnimationListener(){
            @Override
            public void onAnimationEnd(Animation arg0) {
            }

            @Override
            public void onAnimationRepeat(Animation arg0) {}

            @Override
            public void onAnimationStart(Animation arg0) {}});

        buttonJugar.setAnimation(anim);

        cuerpoCentral=(RelativeLayout)findViewById(R.id.cuerpoCentral);

        // Both flags are cleared here so the focus setup and the word sequence can run.
        yaPublicado=false;

        terminarRepresentacion=false;

        LinearLayout linearLayoutTextoSuperior=(LinearLayout)findViewById(R.id.linearLayoutTextoSuperior);
        LaminaConObjetosDAO laminaConObjetosDAO=new LaminaConObjetosDAO(this);

        // The sheet is looked up by section id when a section is selected, otherwise by the
        // ficha's game id.
        if(seccionSeleccionada!=null) {
            lamina=laminaConObjetosDAO.getLamina(seccionSeleccionada.getIdSeccion());
        } else {
            lamina=laminaConObjetosDAO.getLamina(fichaMapaSeleccionado.getIdJuego());
        }

        // The title leaves room for five button units, e.g. 1200 − 5×80 = 800 px.
        int anchoTitulo=anchoPantalla-(ancho*5);
        // If a drawable exists for the sheet name's label, it becomes the background of an empty
        // button. Otherwise the name is drawn with character images at the same width.
        int rotuloImagenId=Utilidades.getIdDrawable(this,Utilidades.getNombreRotuloImagen(lamina.getNombreLamina()));
        if(rotuloImagenId>0) {
            LinearLayout.LayoutParams layoutParams =new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.WRAP_CONTENT);
            layoutParams.gravity= Gravity.CENTER_HORIZONTAL;
            layoutParams.width=anchoTitulo;
            layoutParams.height=ancho;
            Button horizontalTitulo = new Button(this);
            horizontalTitulo.setGravity(Gravity.CENTER_HORIZONTAL);
            horizontalTitulo.setText("");
            horizontalTitulo.setBackgroundResource(rotuloImagenId);
            linearLayoutTextoSuperior.addView(horizontalTitulo,layoutParams);
        } else {
            List<String> listaCadenas = Arrays.asList(lamina.getNombreLamina());
            UtilidadesImagenesCaracter utilidadesImagenesCaracter=new UtilidadesImagenesCaracter(this,
                    listaCadenas,
                    anchoTitulo, false, UtilidadesImagenesCaracter.TIPOCONTENTEDOR_GRANDE);

            utilidadesImagenesCaracter.mostrarCadenasConImagenesCaracter(linearLayoutTextoSuperior, lamina.getNombreLamina(), null);
        }
        // Created empty here and filled by cargarAudios once the words are known.
        audios=new HashMap<String,Integer>();
    } //Fin onCreate

    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        super.onWindowFocusChanged(hasFocus);

        // The setup waits for focus because the top bar's drawing rect is only measured after
        // layout. Because yaPublicado is checked, later focus changes and special fichas do
        // nothing here.
        if(hasFocus&&!yaPublicado) {
            yaPublicado=true;

            LinearLayout linearLayoutSuperior=(LinearLayout)findViewById(R.id.barraBotoneraSuperiorJuegos);
            Rect linearLayoutSuperiorRect=new Rect();
            linearLayoutSuperior.getDrawingRect(linearLayoutSuperiorRect);

            posicionXimagenOriginal=0;
            // Places the area just below the bar: bar bottom + 5 + 2, e.g. 80 gives 87.
            posicionYimagenOriginal=(linearLayoutSuperiorRect.bottom+5)+(1*2);

            // Must come after the origin is set, because the area's margins and size are taken
            // from it.
            setEstablacerCuerpoCentral();

            PalabraDeMilDAO palabraDeMilDAO=new PalabraDeMilDAO(this,altoPantalla,anchoPantalla);
            // The image names tied to the current questions decide which of the sheet's words are
            // loaded.
            List<String> listaNombreImagenes=getListaImagenes(cargarDatos.getListaPreguntas());
            palabras=palabraDeMilDAO.getListaPalabrasPorListaImagenes(lamina.getId(),
                    listaNombreImagenes);

            List<String> textos=new ArrayList<String>();
            for(PalabraDeMil palabra:palabras) {
                textos.add(palabra.getTexto());
            }
            // Each word's character box is limited to a quarter of the screen width.
            utilidadesImagenesCaracterPalabras=
                    new UtilidadesImagenesCaracter(this,
                            textos,
                            anchoPantalla/4, false, UtilidadesImagenesCaracter.TIPOCONTENTEDOR_PEQUENO);

            // Must follow the word load, since the stream count and the sound table depend on
            // palabras.
            cargarAudios();

            // Rescales each word's coordinates from the sheet's original image size to the central
            // area, whose height is the screen height minus the top offset.
            for(int i=0;i<palabras.size();i++) {
                palabras.get(i).adaptarValoresAlDispositivoActual(anchoPantalla,altoPantalla-posicionYimagenOriginal,lamina.getAnchoImagenOriginal(),lamina.getAltoImagenOriginal());
            }

            publicarNombreAreYouReady();
        } //Fin if(hasFocus)
    } //Fin onWindowFocusChanged(...)

    /**
     * Collects the image names of the questions, reading a different field depending on the
     * ficha's game type id. Any type not listed gives an empty list, and then no words are shown.
     */
    private List<String> getListaImagenes(ArrayList<Pregunta> listaPreguntas) {
        List<String> listaNombresImagenes=new ArrayList<String>();

        if(fichaMapaSeleccionado.getIdTipoJuego()== 18) {
            for (Pregunta pregunta : listaPreguntas) {
                // Splits on commas whichever of answer A or B contains "imagen_", trying A first.
                // This lets one question yield several names, e.g. "imagen_a,imagen_b" gives two
                // entries.
                listaNombresImagenes.addAll(Arrays.asList(pregunta.getRespuestaA().contains("imagen_")?
                        pregunta.getRespuestaA().split(","):pregunta.getRespuestaB().split(",")));
            }
        } else if(fichaMapaSeleccionado.getIdTipoJuego()== 12) {
            for (Pregunta pregunta : listaPreguntas) {
                listaNombresImagenes.add(pregunta.getImagen());
            }
        } else if(fichaMapaSeleccionado.getIdTipoJuego()== 11) {
            for (Pregunta pregunta : listaPreguntas) {
                listaNombresImagenes.add(pregunta.getRespuesta());
            }
        } else if(fichaMapaSeleccionado.getIdTipoJuego()== 10) {
            for (Pregunta pregunta : listaPreguntas) {
                listaNombresImagenes.add(pregunta.getRespuesta());
            }
        }

        // Prints each collected name to standard output.
        for(String nombreImagen:listaNombresImagenes) {
            System.out.println("Imagen: "+nombreImagen);
        }

        return listaNombresImagenes;
    } //Fin getListaImagenes(...)

    private void setEstablacerCuerpoCentral() {
        // Uses the sheet's image as the background, or background_secundario when no drawable has
        // that name.
        int drawableid=Utilidades.getIdDrawable(this,lamina.getNombreImagen());
        if(drawableid==0) {
            cuerpoCentral.setBackgroundResource(Utilidades.getIdDrawable(this,"background_secundario"));
        } else {
            cuerpoCentral.setBackgroundResource(drawableid);
        }

        // Reuses the layout params from the XML layout, so the cast needs cuerpoCentral to sit in
        // a RelativeLayout. The area stretches from the origin to the bottom right of the screen.
        RelativeLayout.LayoutParams layoutParams=(RelativeLayout.LayoutParams)cuerpoCentral.getLayoutParams();
        layoutParams.leftMargin=posicionXimagenOriginal;
        layoutParams.topMargin=posicionYimagenOriginal;
        layoutParams.width=anchoPantalla-posicionXimagenOriginal;
        layoutParams.height=altoPantalla-posicionYimagenOriginal;

        cuerpoCentral.setLayoutParams(layoutParams);
        cuerpoCentral.requestLayout();
    } //Fin setEstablacerCuerpoCentral()

    protected void publicarNombreAreYouReady() {
        buttonAreYouReady=new Button(this);
        buttonNumeroAreYouReady=new Button(this);

        // Banner from 1/8 to 7/8 of the width, so it is centred, a quarter of the screen tall and
        // 25 px from the top.
        buttonAreYouReady.setBackgroundResource(   Utilidades.getIdDrawable(this,"are_you_ready") );
        RelativeLayout.LayoutParams layoutParamsAreYouReady=new RelativeLayout.LayoutParams(
                ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        layoutParamsAreYouReady.addRule(RelativeLayout.ALIGN_PARENT_LEFT, RelativeLayout.TRUE);
        layoutParamsAreYouReady.addRule(RelativeLayout.ALIGN_PARENT_TOP, RelativeLayout.TRUE);
        layoutParamsAreYouReady.leftMargin=anchoPantalla/8;
        layoutParamsAreYouReady.topMargin=25;
        layoutParamsAreYouReady.width=(anchoPantalla*6)/8;
        layoutParamsAreYouReady.height=(altoPantalla*2)/8;
        buttonAreYouReady.setLayoutParams(layoutParamsAreYouReady);
        buttonAreYouReady.requestLayout();
        cuerpoCentral.addView(buttonAreYouReady);


        // Starts the countdown at 3. The numbers then run 3, 2, 1, 0, and −1 ends it.
        publicarNumeroAreYouReady(3);
    } //Fin publicarNombreAreYouReady()

    /**
     * Each call shows one step and schedules the next. The countdown does not read
     * terminarRepresentacion; the flag is first checked when the words start.
     */
    protected void publicarNumeroAreYouReady(final int numero) {
        if(numero>=0) {
            // The number view is added only on the first step; later steps just swap its
            // background. It spans 3/8 to 5/8 of the width, starts a quarter of the way down and
            // is half the screen tall.
            if(numero==3) {
                buttonNumeroAreYouReady.setBackgroundColor(Color.TRANSPARENT);
                buttonNumeroAreYouReady.setCompoundDrawablePadding(0);
                buttonNumeroAreYouReady.setGravity(Gravity.CENTER);
                RelativeLayout.LayoutParams layoutParamsSeleccion = new RelativeLayout.LayoutParams(
                        ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
                layoutParamsSeleccion.addRule(RelativeLayout.ALIGN_PARENT_LEFT, RelativeLayout.TRUE);
                layoutParamsSeleccion.addRule(RelativeLayout.ALIGN_PARENT_TOP, RelativeLayout.TRUE);
                layoutParamsSeleccion.leftMargin = (anchoPantalla*3) / 8;
                layoutParamsSeleccion.topMargin = (altoPantalla * 4) / 16;
                layoutParamsSeleccion.width = (anchoPantalla * 2) / 8;
                layoutParamsSeleccion.height = (altoPantalla * 4) / 8;
                buttonNumeroAreYouReady.setLayoutParams(layoutParamsSeleccion);
                buttonNumeroAreYouReady.requestLayout();
                cuerpoCentral.addView(buttonNumeroAreYouReady);
            }

            // For "go" the box widens to 2/8–6/8 of the width, keeping the same centre, to fit the
            // wider image.
            if(numero==0) {
                RelativeLayout.LayoutParams layoutParamsSeleccion=
                        (RelativeLayout.LayoutParams)buttonNumeroAreYouReady.getLayoutParams();
                    layoutParamsSeleccion.leftMargin=(anchoPantalla*2)/8;
                    layoutParamsSeleccion.topMargin=(altoPantalla*4)/16;
                    layoutParamsSeleccion.width=(anchoPantalla*4)/8;
                    layoutParamsSeleccion.height=(altoPantalla*4)/8;
                    buttonNumeroAreYouReady.setLayoutParams(layoutParamsSeleccion);
                buttonNumeroAreYouReady.setBackgroundResource(   Utilidades.getIdDrawable(this,"are_you_ready_go") );
            } else {
                // The number picks the drawable name, e.g. 2 gives are_you_ready_2.
                buttonNumeroAreYouReady.setBackgroundResource(   Utilidades.getIdDrawable(this,"are_you_ready_"+numero) );
            }

            // wait needs the thread's own monitor, hence the synchronized block. Nothing notifies,
            // so it simply times out: 1500 ms on 3 and 1000 ms on each later step, about 4.5 s in
            // all before the views are hidden.
            new Thread() {
                public void run() {
                    try {
                        synchronized (this) {
                            if(numero==3) {
                                wait(1500);
                            } else {
                                wait(1000);
                            }

                            runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                    publicarNumeroAreYouReady(numero-1);
                                }
                            });
                        }
                    } catch (InterruptedException ex) {
                        ex.printStackTrace();
                    }
                }
            }.start();
        } else {
            // After "go", both countdown views are hidden and the words start at index 0.
            buttonAreYouReady.setVisibility(View.GONE);
            buttonNumeroAreYouReady.setVisibility(View.GONE);

            publicarTextoPalabra(0);
        }
    } //Fin publicarNumeroAreYouReady(...)


    /**
     * Shows the words one at a time: each word stays for 2000 ms, is hidden, and then the next
     * index is called on the UI thread. Once indice reaches palabras.size() the sequence stops and
     * the end dialog opens (at once with an empty list); once terminarRepresentacion is set by a
     * button or back key, it stops quietly.
     */
    protected void publicarTextoPalabra(final int indice) {
        if(indice<palabras.size()&&!terminarRepresentacion) {
            final PalabraDeMil palabraDeMil = palabras.get(indice);
            // The frame or image is added before the text and arrow, so they are drawn on top of
            // it.
            final Button rectanguloOimagen=publicarRectanguloOimagen(palabraDeMil);

            final LinearLayout linearLayoutTextoPalabra=new LinearLayout(this);
            final Button flechaInstrucciones=new Button(this);

            linearLayoutTextoPalabra.setBackgroundColor(Color.YELLOW);
            linearLayoutTextoPalabra.setGravity(Gravity.CENTER);
            utilidadesImagenesCaracterPalabras.mostrarCadenasConImagenesCaracter(linearLayoutTextoPalabra,
                    palabraDeMil.getTexto(), null);

            RelativeLayout.LayoutParams layoutParamsTextoPalabra=new RelativeLayout.LayoutParams(
                    ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            layoutParamsTextoPalabra.addRule(RelativeLayout.ALIGN_PARENT_LEFT, RelativeLayout.TRUE);
            layoutParamsTextoPalabra.addRule(RelativeLayout.ALIGN_PARENT_TOP, RelativeLayout.TRUE);

            // The box height gets 50 px more than the characters need, e.g. 60 becomes 110. That
            // room is used when the arrow is centred beside the text.
            palabraDeMil.setAnchoRecuadro(
                    utilidadesImagenesCaracterPalabras.getAnchoCasilla(palabraDeMil.getTexto()));
            palabraDeMil.setAltoRecuadro(
                    utilidadesImagenesCaracterPalabras.getAlturaCasilla(palabraDeMil.getTexto())+ALTURA_FLECHA_INSTRUCCIONES);

            // The word computes its text position from the size of its character box.
            layoutParamsTextoPalabra.leftMargin=palabraDeMil.getPosicionXtexto(utilidadesImagenesCaracterPalabras.getAnchoCasilla(palabraDeMil.getTexto()));
            layoutParamsTextoPalabra.topMargin=palabraDeMil.getPosicionYtexto(utilidadesImagenesCaracterPalabras.getAlturaCasilla(palabraDeMil.getTexto()));

            layoutParamsTextoPalabra.width=palabraDeMil.getAnchoRecuadro();
            layoutParamsTextoPalabra.height=palabraDeMil.getAltoRecuadro();

            // El texto se desplaza para dejar sitio a la flecha (ver mostrarFlecha)
            if(palabraDeMil.getOrientacionFlecha()==2) {
                // Each shift is 50 px away from the arrow's side: orientation 2 moves the text
                // right, 4 up, 1 left and 3 down. Any other value leaves the text where the word
                // placed it.
                layoutParamsTextoPalabra.leftMargin=layoutParamsTextoPalabra.leftMargin+ALTURA_FLECHA_INSTRUCCIONES;
            } else if(palabraDeMil.getOrientacionFlecha()==4) {
                layoutParamsTextoPalabra.topMargin=layoutParamsTextoPalabra.topMargin-ALTURA_FLECHA_INSTRUCCIONES;
            } else if(palabraDeMil.getOrientacionFlecha()==1) {
                layoutParamsTextoPalabra.leftMargin=layoutParamsTextoPalabra.leftMargin-ALTURA_FLECHA_INSTRUCCIONES;
            } else if(palabraDeMil.getOrientacionFlecha()==3) {
                layoutParamsTextoPalabra.topMargin=layoutParamsTextoPalabra.topMargin+ALTURA_FLECHA_INSTRUCCIONES;
            }

            linearLayoutTextoPalabra.setLayoutParams(layoutParamsTextoPalabra);
            linearLayoutTextoPalabra.requestLayout();
            cuerpoCentral.addView(linearLayoutTextoPalabra);

            // Must follow setLayoutParams, because the arrow is placed from the text's final
            // margins and size.
            mostrarFlecha(flechaInstrucciones, palabraDeMil, linearLayoutTextoPalabra);

            if(reproducirSonido&&!palabraDeMil.equals("")) {
                // Words whose audio name has no loaded sample are shown without sound.
                Integer nombreId =audios.get(palabraDeMil.getNombreAudio());
                if(nombreId!=null) {

                    soundPool.play(nombreId, 1, 1, 1, 0, 1f);
                }
            }

            // After 2000 ms this word's three views are hidden. They stay inside cuerpoCentral as
            // GONE, and the next index is then shown.
            new Thread() {
                public void run() {
                    try {
                        synchronized (this) {
                            wait(2000);

                            runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                    linearLayoutTextoPalabra.setVisibility(View.GONE);
                                    rectanguloOimagen.setVisibility(View.GONE);
                                    flechaInstrucciones.setVisibility(View.GONE);
                                    publicarTextoPalabra(indice+1);
                                }
                            });
                        }
                    } catch (InterruptedException ex) {
                        ex.printStackTrace();
                    }
                }
            }.start();
        } else if(!terminarRepresentacion) {
            finPresentacion();
        }
    } //Fin publicarTextoPalabra()

    /**
     * Places a 50×50 arrow beside the text box, on the side chosen by the word's orientation.
     * Example for 2: text at top 100 with height 110 puts the arrow 50 px left of it at top 100 +
     * (110 − 50)/2 = 130. With any other orientation no drawable is set and the margins stay 0.
     */
    public void mostrarFlecha(Button flechaInstrucciones, PalabraDeMil palabraDeMil, LinearLayout linearLayoutTextoPalabra) {
        RelativeLayout.LayoutParams layoutParamsTextoPalabra=(RelativeLayout.LayoutParams)linearLayoutTextoPalabra.getLayoutParams();

        RelativeLayout.LayoutParams layoutParamsFlechaInstrucciones=new RelativeLayout.LayoutParams(
                ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        layoutParamsFlechaInstrucciones.addRule(RelativeLayout.ALIGN_PARENT_LEFT, RelativeLayout.TRUE);
        layoutParamsFlechaInstrucciones.addRule(RelativeLayout.ALIGN_PARENT_TOP, RelativeLayout.TRUE);

        if(palabraDeMil.getOrientacionFlecha()== 2) {
            flechaInstrucciones.setBackgroundResource(Utilidades.getIdDrawable(this, "flecha_instrucciones_izquierda"));
            layoutParamsFlechaInstrucciones.leftMargin=layoutParamsTextoPalabra.leftMargin-ANCHURA_FLECHA_INSTRUCCIONES;
            layoutParamsFlechaInstrucciones.topMargin=layoutParamsTextoPalabra.topMargin+((layoutParamsTextoPalabra.height-ALTURA_FLECHA_INSTRUCCIONES)/2);
        } else if(palabraDeMil.getOrientacionFlecha()==4) {
            flechaInstrucciones.setBackgroundResource(Utilidades.getIdDrawable(this, "flecha_instrucciones_abajo"));
            layoutParamsFlechaInstrucciones.leftMargin=layoutParamsTextoPalabra.leftMargin+((layoutParamsTextoPalabra.width-ANCHURA_FLECHA_INSTRUCCIONES)/2);
            // Orientation 4 puts the arrow just under the box, centred horizontally.
            layoutParamsFlechaInstrucciones.topMargin=layoutParamsTextoPalabra.topMargin+(layoutParamsTextoPalabra.height);
        } else if(palabraDeMil.getOrientacionFlecha()==1) {
            flechaInstrucciones.setBackgroundResource( Utilidades.getIdDrawable(this,"flecha_instrucciones_derecha") );
            // Orientation 1 puts the arrow just right of the box, centred vertically.
            layoutParamsFlechaInstrucciones.leftMargin=layoutParamsTextoPalabra.leftMargin+layoutParamsTextoPalabra.width;
            layoutParamsFlechaInstrucciones.topMargin=layoutParamsTextoPalabra.topMargin+((layoutParamsTextoPalabra.height-ALTURA_FLECHA_INSTRUCCIONES)/2);
        } else if(palabraDeMil.getOrientacionFlecha()==3) {
            flechaInstrucciones.setBackgroundResource( Utilidades.getIdDrawable(this,"flecha_instrucciones_arriba") );
            layoutParamsFlechaInstrucciones.leftMargin=layoutParamsTextoPalabra.leftMargin+((layoutParamsTextoPalabra.width-ANCHURA_FLECHA_INSTRUCCIONES)/2);
            // Orientation 3 puts the arrow 50 px above the box, centred horizontally.
            layoutParamsFlechaInstrucciones.topMargin=layoutParamsTextoPalabra.topMargin-ALTURA_FLECHA_INSTRUCCIONES;
        }
        layoutParamsFlechaInstrucciones.width=ANCHURA_FLECHA_INSTRUCCIONES;
        layoutParamsFlechaInstrucciones.height=ALTURA_FLECHA_INSTRUCCIONES;

        flechaInstrucciones.setLayoutParams(layoutParamsFlechaInstrucciones);
        flechaInstrucciones.requestLayout();
        cuerpoCentral.addView(flechaInstrucciones);
    } //Fin mostrarFlecha(...)

    private Button publicarRectanguloOimagen(PalabraDeMil palabraDeMil) {
        Button boton=new Button(this);
        // A word marked to show its image uses the "_gris" variant when one exists, otherwise the
        // plain image. Other words get the generic marco_palabra frame.
        if(palabraDeMil.isPublicarImagenEnLamina()) {
            int idDrawable=Utilidades.getIdDrawable(this, palabraDeMil.getNombreImagen()+"_gris");
            if(idDrawable==0) {
                idDrawable=Utilidades.getIdDrawable(this, palabraDeMil.getNombreImagen());
            }
            boton.setBackgroundResource(idDrawable);
        } else {
            boton.setBackgroundResource(   Utilidades.getIdDrawable(this,"marco_palabra") );
        }

        RelativeLayout.LayoutParams layoutParams=new RelativeLayout.LayoutParams(
                ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        layoutParams.addRule(RelativeLayout.ALIGN_PARENT_LEFT, RelativeLayout.TRUE);
        layoutParams.addRule(RelativeLayout.ALIGN_PARENT_TOP, RelativeLayout.TRUE);
        layoutParams.leftMargin=palabraDeMil.getPosicionX();
        // The frame sits 5 px lower than the word's stored Y.
        layoutParams.topMargin=palabraDeMil.getPosicionY()+5;
        layoutParams.width=palabraDeMil.getAncho();
        layoutParams.height=palabraDeMil.getAltura();
        boton.setLayoutParams(layoutParams);
        boton.requestLayout();
        cuerpoCentral.addView(boton);

        return boton;
    } //Fin publicarRectanguloOimagen(...)

    /**
     * The dialog cannot be dismissed, so the user must choose: the positive button restarts the
     * sheet and the negative one opens the game.
     */
    public void finPresentacion() {
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setTitle(getString(R.string.Salir));
        builder.setMessage(getString(R.string.VolverAverLasPalabrasOempezarAjugar));
        builder.setCancelable(false);
        builder.setPositiveButton(getString(R.string.volver_a_ver), new DialogInterface.OnClickListener() {

            public void onClick(DialogInterface dialog, int id) {
                onClickVolverAhacer(null);
            }
        });
        builder.setNegativeButton(getString(R.string.jugar), new DialogInterface.OnClickListener() {

            public void onClick(DialogInterface dialog, int id) {
                onClickJugar(null);
            }
        });

        AlertDialog alertDialogSalir=builder.create();

        // Styling is done in onShow because AlertDialog.getButton only returns the buttons once
        // the dialog has been shown.
        alertDialogSalir.setOnShowListener(new DialogInterface.OnShowListener() {

            @Override
            public void onShow(DialogInterface dialog) {
                AlertDialog alertDialog = (AlertDialog) dialog;
                Button boton = alertDialog.getButton(DialogInterface.BUTTON_POSITIVE);

                Utilidades.setBotonConImagenAlaIzquierda(boton,
                        Utilidades.getDrawable(MyVerLamina1000palabras.this,"icono_volver_a_hacer"),
                        anchoPantalla/10);

                boton.setBackgroundColor(getResources().getColorStateList(R.color.fondo_gris).getDefaultColor());


                boton = alertDialog.getButton(DialogInterface.BUTTON_NEGATIVE);

                Utilidades.setBotonConImagenAlaIzquierda(boton,
                        Utilidades.getDrawable(MyVerLamina1000palabras.this,"icono_siguiente"),
                        anchoPantalla/10);
                boton.setBackgroundColor(getResources().getColorStateList(R.color.fondo_verde).getDefaultColor());
             }
        });

        // An exception from show is printed and no dialog appears.
        try {
            alertDialogSalir.show();
        } catch (Exception e) {
            System.out.println("Exc: "+e.toString());
        }
    } //Fin finPresentacion();

    /**
     * Restarts by finishing and relaunching with the same intent, so the sheet is rebuilt from
     * scratch. The flag is set first so pending word callbacks stop.
     */
    public void onClickVolverAhacer(View boton) {
        terminarRepresentacion=true;
        if(soundPool!=null) {
            soundPool.stop(stream_tres_dos_uno_go);
        }
        finish();
        startActivity(getIntent());
    }

    /**
     * Sets the flag and stops the countdown sound, so no further word or end dialog follows, then
     * closes the screen.
     */
    public void onClickCerrar(View boton) {
        terminarRepresentacion=true;
        if(soundPool!=null) {
            soundPool.stop(stream_tres_dos_uno_go);
        }
        finish();
    }

    /**
     * Also called from onCreate for special fichas, before any view is set up, so it relies only
     * on the data from CargarDatos. The selection is passed under these four keys.
     */
    public void onClickJugar(View boton) {
        terminarRepresentacion=true;
        if(soundPool!=null) {
            soundPool.stop(stream_tres_dos_uno_go);
        }

        Map<String, Serializable> parametros = new HashMap<String, Serializable>();
        parametros.put("temaSeleccionado",temaSeleccionado);
        parametros.put("testSeleccionado",testSeleccionado);
        parametros.put("seccionSeleccionada",seccionSeleccionada);
        parametros.put("fichaMapaSeleccionado",fichaMapaSeleccionado);

        // The activity class is chosen by the ficha's game type id from the map given to onCreate.
        cargarActivity(this,
                mapaClasesActivity.get(fichaMapaSeleccionado.getIdTipoJuego()),parametros,
                getString(R.string.cargando));
    } //Fin onClickJugar(...)

    /**
     * Needs palabras to be loaded, because the stream count is one for each word and one for the
     * countdown. The countdown sound plays once, when its own sample finishes loading, if sound
     * is on.
     */
    public void cargarAudios() {
        // Uses the builder on API 21 and later and the older constructor with the music stream
        // before that. Streams allow one per word plus the countdown, e.g. 10 words give 11.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            soundPool = new SoundPool.Builder()
                    .setMaxStreams(palabras.size() + 1)
                    .build();
        } else {
            soundPool = new SoundPool(palabras.size() + 1, AudioManager.STREAM_MUSIC, 0);
        }

        // getIdentifier returns 0 when no raw resource has that name, and then only a message is
        // printed.
        int nombreId=getResources().getIdentifier("sonido_tres_dos_uno_go", "raw", getPackageName());
        if(nombreId>0) {
            sonido_tres_dos_uno_go=soundPool.load(this,nombreId,1);
            playSonido=true;
            // The listener runs for every sample that finishes loading, including the word sounds.
            // The sample id check and playSonido keep it to one countdown play.
            soundPool.setOnLoadCompleteListener(new SoundPool.OnLoadCompleteListener() {
                @Override
                public void onLoadComplete(SoundPool soundPool, int sampleId, int status) {
                    if(playSonido&&reproducirSonido&&sampleId==sonido_tres_dos_uno_go) {
                        stream_tres_dos_uno_go=soundPool.play(sonido_tres_dos_uno_go, 1, 1, 1, 0, 1f);
                        playSonido=false;
                    }
                }
            });
        } else {
            System.out.println("Le falta el audio sonido_tres_dos_uno_go en res/raw");
        }


        // Words with an empty audio name or no raw resource get no entry. Words sharing a name end
        // up with the sample id loaded last.
        for(PalabraDeMil palabraDeMil:palabras) {
            if(!palabraDeMil.getNombreAudio().equals("")) {
                nombreId=getResources().getIdentifier(palabraDeMil.getNombreAudio(), "raw", getPackageName());
                if(nombreId>0) {
                    int sonidoId=soundPool.load(this,nombreId,1);
                    if(sonidoId>0) {
                        audios.put( palabraDeMil.getNombreAudio(), sonidoId);
                    }
                }
            }
        }

    } //Fin cargarAudios()

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Releasing frees every loaded sample. soundPool stays null if the focus setup never ran.
        if(soundPool!=null) {
            soundPool.release();
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {

        // Back sets the same stop flag and silences the countdown, then passes the key on to the
        // default handling.
        if ((keyCode == KeyEvent.KEYCODE_BACK)) {
            terminarRepresentacion=true;
            if(soundPool!=null) {
                soundPool.stop(stream_tres_dos_uno_go);
            }

            return super.onKeyDown(keyCode, event);
        }

        return super.onKeyDown(keyCode, event);
    }

    /**
     * Shows the speaker on or off icon to match the current flag.
     */
    private void setBotonReproducirSonido() {
        if(buttonAltavoz!=null) {
            if (reproducirSonido) {
                buttonAltavoz.setBackgroundResource(Utilidades.getIdDrawable(this, "icono_altavoz_on"));
            } else {
                buttonAltavoz.setBackgroundResource(Utilidades.getIdDrawable(this, "icono_altavoz_off"));
            }
        }
    }

    /**
     * Flips the stored setting and keeps the value it returns. Word sounds were loaded regardless,
     * so the change applies to the next word shown.
     */
    public void onClickReproducirSonido(View boton) {
        ConfiguracionActivityAcciones configuracionActivityAcciones=
                new ConfiguracionActivityAcciones(this,parametrosApp);
        reproducirSonido=configuracionActivityAcciones.cambiarReproducirSonido();
        setBotonReproducirSonido();
    }

} //Fin clase ver lamina
