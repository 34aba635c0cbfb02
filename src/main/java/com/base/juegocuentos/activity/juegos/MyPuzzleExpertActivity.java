package com.base.juegocuentos.activity.juegos;

import android.content.ClipData;
import android.graphics.Color;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.view.DragEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.SeekBar;

import com.base.juegocuentos.R;
import com.base.juegocuentos.bd.PuzzleDAO;
import com.base.juegocuentos.persistence.FichaMapa;
import com.base.juegocuentos.persistence.PersonajeJuego;
import com.base.juegocuentos.persistence.PiezaPuzzle;
import com.base.juegocuentos.persistence.Puzzle;
import com.base.juegocuentos.util.EfectosImagen;
import com.base.juegocuentos.util.PanelesLayout;
import com.base.juegocuentos.util.ParametrosApp;
import com.base.juegocuentos.util.ParametrosMapa;
import com.base.juegocuentos.util.ParametrosPlayServices;
import com.base.juegocuentos.util.Utilidades;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public class MyPuzzleExpertActivity extends MyJuegoActivity implements InterfazHabilitarVistas,InterfazPublicidadInterstitial {

    private SeekBar seekBar =null;

    //Atributos de puzzles
    private List<PiezaPuzzle>imagenesCentralesTransparentes;
    private Map<String,PiezaPuzzle> piezasDePuzzlesLateralAmover;
    private float anteriorNivelTransparencia;
    private int posicionXimagenOriginal;
    private int posicionYimagenOriginal;
    private int posicionComienzoContenido;
    private int margenPantalla;
    private int anchoPiezaPuzzle;
    private int altoPiezaPuzzle;
    private int numeroRespuestasCorrectas;
    private LinearLayout plantilla;
    private Puzzle puzzle;
    private RelativeLayout cuerpoCentral;
    //////////////////////////////////////////////

    public void onCreate(Bundle savedInstanceState, ParametrosApp parametrosApp, ParametrosMapa parametrosMapa,
                            List<PersonajeJuego> personajesJuegos, ParametrosPlayServices parametrosPlayServices) {
        super.onCreate(savedInstanceState, parametrosApp, personajesJuegos, this, this);
        setContentView(R.layout.activity_puzzle_expert);

        this.parametrosPlayServices = parametrosPlayServices;
        fichaMapa = (FichaMapa)getIntent().getSerializableExtra("fichaMapaSeleccionado");

        setParametrosJuego();

        //Inicializamos los atributos de loss juegos.
        margenPantalla = 3;

        //Obtenemos el puzzle de la bd
        PuzzleDAO puzzleDAO = new PuzzleDAO(this, parametrosApp);
        puzzle = puzzleDAO.getPuzzle(fichaMapa.getIdJuego());
        puzzle.crearPiezasPuzzles();

        capaContenido = (RelativeLayout)findViewById(R.id.capaContenido);
        cuerpoCentral = (RelativeLayout)findViewById(R.id.cuerpoCentral);
        imagenesCentralesTransparentes = new ArrayList<PiezaPuzzle>();
        seekBar = (SeekBar)findViewById(R.id.seekBar);

        //Inicializamos los juegos de puzzle
        numeroRespuestasCorrectas = 0;
        anteriorNivelTransparencia = parametrosApp.getNivelTransparenciaInicial();

        //Establecemos el listener del boton para comenzar el puzzle.
        View.OnClickListener listenerComenzar = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                comenzarPuzzle();
            }
        };

        int idImagenPersonaje = Utilidades.getIdDrawable(MyPuzzleExpertActivity.this, puzzle.getPersonaje());
        // If the puzzle has no character drawable, the first game character is used instead. This
        // requires a non-empty list.
        if (idImagenPersonaje == 0 && personajesJuegos != null){
            idImagenPersonaje = personajesJuegos.get(0).getIdImagenPersonajeParado01();
        }

        StringBuffer descripcionJuego = new StringBuffer();
        descripcionJuego.append(getString(R.string.InstruccionesPuzzle));
        String titulo = puzzle.getNombre();
        // The title falls back from the puzzle name, to the map label, to "Ficha" plus the tile
        // text.
        if (titulo.equals("")) {
            titulo = fichaMapa.getNombreRotulo(parametrosMapa.getRotulosMapa());
        }
        if (titulo.equals("")){
            titulo =getString(R.string.Ficha)+ " " + fichaMapa.getTexto();
        }

        //Si los juegos tienen textos, los metemos en la barra de titulo.
        String textoBarra = "";
        if (parametrosApp.isTienenLosJuegosTextos()){
            for (int i = 0; i < puzzle.getTextos().size(); i++){
                textoBarra += puzzle.getTextos().get(i) + "<br>";
            }
        }
        else{
            textoBarra = titulo;
        }

        //Publicamos el mensaje si existen servicios de juegos.
        if (parametrosPlayServices != null && !parametrosPlayServices.getLeaderboard().equals("")) {
            descripcionJuego.append("<br><br>");
            descripcionJuego.append("- "+getString(R.string.Tienes) + ": " + puntos + " " + getString(R.string.puntos) + ".<br>");
            descripcionJuego.append("- " + getString(R.string.Obtendras) + " " + parametrosPlayServices.getPuntosPorCompletarJuego(fichaMapa.getIdJuego()) + " " + getString(R.string.puntos) + " " + getString(R.string.PorCompletarEsteJuego) + ".<br>");
        }

        //Mostramos el mensaje del panel de bienvenida del juego.
        PanelesLayout.mostrarPanelLayout(
                this,
                MyPuzzleExpertActivity.this,
                titulo,
                descripcionJuego.toString(),
                getString(R.string.Comenzar),
                isOrientationPortrait,
                anchoPantalla,
                altoPantalla,
                idImagenPersonaje,
                listenerComenzar,
                isModoNocturno);


        seekBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
                                               @Override
                                               public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                                                   // Only changes made by the user adjust transparency.
                                                   // Calls to setProgress in code do not re-trigger it.
                                                   if (fromUser) {
                                                       actualizarTransparenciasImagenesCentrales(progress);
                                                   }
                                               }
                                               @Override
                                               public void onStartTrackingTouch(SeekBar seekBar) {

                                               }
                                               @Override
                                               public void onStopTrackingTouch(SeekBar seekBar) {

                                               }
                                           }
        );

        seekBar.setVisibility(View.VISIBLE);
        final Button buttonLaminaVisible = (Button)findViewById(R.id.buttonLaminaVisible);
        buttonLaminaVisible.setVisibility(View.GONE);

        //Cambiamos los textos por los de la barra de titulo
        setBarraTitulo(textoBarra, 0);
    }

    @Override
    public void onWindowFocusChanged(boolean hasFocus){
        super.onWindowFocusChanged(hasFocus);
        if (hasFocus){
            //Retiramos el personaje de la partida si lo hubiera.
            for (int i = 0; i < personajesJuegos.size(); i++) {
                // Game characters are hidden whenever the window regains focus, so they don't
                // cover the board.
                if (personajesJuegos.get(i) != null) {
                    personajesJuegos.get(i).ocultarPersonaje();
                }
            }

        }
    }


    public void comenzarPuzzle() {
        LinearLayout layoutFrameSuperior =(LinearLayout)findViewById(R.id.layoutFrameSuperior);
        Rect clipBounds = new Rect();
        layoutFrameSuperior.getDrawingRect(clipBounds);
        // The bottom of the top frame's drawing rect is taken as the place where the game area
        // starts. This relies on the layout already being measured, which holds here because this
        // runs after the start button is clicked.
        posicionComienzoContenido = clipBounds.bottom;

        //Repartimos el ancho de la pantalla entre las piezas del puzzle y el ancho de 3 piezas mas
        anchoPiezaPuzzle = anchoPantalla/(puzzle.getNumeroPiezasAncho()+3);

        //Calculamos el alto de la pieza restando al alto de la pantalla, el margen superior y los espacios para las piezas
        altoPiezaPuzzle =  (altoPantalla - posicionComienzoContenido - margenPantalla - puzzle.getNumeroPiezasAlto()) / puzzle.getNumeroPiezasAlto();

        // The board starts to the right of the side columns: 3 piece widths plus the screen margin
        // and 3 px of spacing.
        posicionXimagenOriginal = margenPantalla + anchoPiezaPuzzle *3 + 3;
        posicionYimagenOriginal =  0 ;

        addPlantilla();

        generarPiezasTransparentes();

        //Generamos las piezas del puzzle
        crearPiezasDePuzzlesLateralAmover();

        //Movemos las piezas a su sitio y las hacemos visibles
        actualizarPiezasDePuzzlesLateralAmover();

        // Interaction is switched on only after every piece view exists. Earlier touches would
        // look up the piece map before it is filled.
        setEnabledElements(true);
    }

    private void addPlantilla() {
        LinearLayout.LayoutParams params= new LinearLayout.LayoutParams(anchoPantalla - posicionXimagenOriginal,
                altoPantalla - posicionComienzoContenido);
        params.leftMargin=posicionXimagenOriginal;
        plantilla=new LinearLayout(this);
        plantilla.setLayoutParams(params);

        String nombre = "plantilla_" + puzzle.getNumeroPiezasAncho() + "_" + puzzle.getNumeroPiezasAlto();
        if (Utilidades.getIdDrawable(this, nombre) == 0){
            plantilla.setBackgroundColor(Color.WHITE);
        }
        else{
            plantilla.setBackgroundResource(Utilidades.getIdDrawable(this, nombre));
        }

        //Almacenamos la plantilla en la capa.
        cuerpoCentral.addView(plantilla);
    }

    private void generarPiezasTransparentes() {
        int margenSuperior = posicionYimagenOriginal + 1;
        int contadorPiezas = 0;
        for (int fila = 0; fila < puzzle.getNumeroPiezasAlto(); fila++){
            int margenIzquierdo = posicionXimagenOriginal;
            for (int columna= 0; columna < puzzle.getNumeroPiezasAncho(); columna++){
                Button view = new Button(this);
                // Board cells take their images from the pieces in their stored order. This must
                // run before crearPiezasDePuzzlesLateralAmover shuffles that list, or the cells
                // would not match the solution layout.
                String nombreImagen = puzzle.getPiezasPuzzle().get(contadorPiezas).getNombreImagen().replace(".jpg", "");
                view.setBackgroundResource(Utilidades.getIdDrawable(this, nombreImagen));

                //Almacenamos la pieza en la capa.
                cuerpoCentral.addView(view);

                //Memorizamos el layoutParams y lo usamos para modificar sus propiedades
                RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams)view.getLayoutParams();
                layoutParams.leftMargin = margenIzquierdo;
                layoutParams.topMargin = margenSuperior;
                layoutParams.width = anchoPiezaPuzzle;
                layoutParams.height = altoPiezaPuzzle;
                view.setLayoutParams(layoutParams);
                view.requestLayout();

                // The cells fade over 5 seconds from opaque to the initial level. setFillAfter
                // keeps the final alpha, because the view's own alpha is never changed.
                Animation animation = new AlphaAnimation(1.0f, anteriorNivelTransparencia);
                animation.setDuration(5000);
                animation.setFillAfter(true); // Tell it to persist after the animation ends
                view.startAnimation(animation);
                // The tag is the key that comprobar compares with the dragged piece's tag.
                view.setTag(nombreImagen);
                view.setOnDragListener(new MyDragListener());
                view.bringToFront();

                PiezaPuzzle piezaPuzzle = new PiezaPuzzle("", nombreImagen, view);
                imagenesCentralesTransparentes.add(piezaPuzzle);
                margenIzquierdo = margenIzquierdo + anchoPiezaPuzzle +1;
                contadorPiezas++;
            }
            margenSuperior = margenSuperior + altoPiezaPuzzle + 1;
        }
    }

    private void crearPiezasDePuzzlesLateralAmover() {
        piezasDePuzzlesLateralAmover = new LinkedHashMap<String,PiezaPuzzle>();
        // The shuffle only changes the side panel order. The board cells were already placed from
        // the unshuffled list.
        puzzle.setPiezasPuzzle(desordenarPiezas(puzzle.getPiezasPuzzle()));
        for (int i = 0; i < puzzle.getNumeroPiezasPuzzle(); i++){
            PiezaPuzzle piezaPuzzle = puzzle.getPiezasPuzzle().get(i);
            Button view = new Button(this);
            String nombreImagen = piezaPuzzle.getNombreImagen().replace(".jpg", "");
            view.setBackground(Utilidades.getDrawable(this, nombreImagen));

            //Almacenamos la pieza en la capa.
            cuerpoCentral.addView(view);

            view.setTag(nombreImagen);
            view.bringToFront();
            view.setOnTouchListener(new MyTouchListener());
            // Pieces start invisible and are shown only when
            // actualizarPiezasDePuzzlesLateralAmover gives them a slot.
            view.setVisibility(View.INVISIBLE);
            puzzle.getPiezasPuzzle().get(i).setView(view);
            puzzle.getPiezasPuzzle().get(i).setTag(view.getTag() + "");

            // The map is keyed by image name. Two pieces with the same image would overwrite each
            // other, leaving fewer movable pieces than cells.
            piezasDePuzzlesLateralAmover.put(nombreImagen, puzzle.getPiezasPuzzle().get(i));
        }
    }

    private void actualizarPiezasDePuzzlesLateralAmover() {

        int margenIzquierdo = margenPantalla;
        int margenSuperior = 0;

        // The side panel needs two full columns. With fewer pieces than 2 × rows left, nothing is
        // moved or shown, so the last few pieces keep whatever position and visibility they had.
        if (piezasDePuzzlesLateralAmover.size() >= puzzle.getNumeroPiezasAlto() * 2){

            //Recorremos las piezas movibles
            for (int columna = 0; columna < 2; columna++){
                margenSuperior = 0;
                for (int fila = 0; fila < puzzle.getNumeroPiezasAlto(); fila++){
                    // Pieces are picked by position in the map's current value order, not by board
                    // position. Every correct drop removes a key, so the remaining pieces are
                    // re-read and re-laid on each call. Only the first 2 × rows of them are shown;
                    // the rest stay invisible until earlier ones are placed.
                    PiezaPuzzle piezaPuzzle = (PiezaPuzzle)piezasDePuzzlesLateralAmover.values().toArray()[puzzle.getNumeroPiezasAlto() * columna + fila];
                    View view = piezasDePuzzlesLateralAmover.get(piezaPuzzle.getNombreImagen()).getView();
                    view.setVisibility(View.VISIBLE);

                    //Memorizamos el layoutParams y lo usamos para modificar sus propiedades
                    RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams)view.getLayoutParams();
                    layoutParams.leftMargin = margenIzquierdo;
                    layoutParams.topMargin = margenSuperior;
                    layoutParams.width = anchoPiezaPuzzle;
                    layoutParams.height = altoPiezaPuzzle;
                    view.setLayoutParams(layoutParams);
                    view.requestLayout();

                    //Mostramos la imagen de forma animada.
                    if (numeroRespuestasCorrectas == 0){
                        EfectosImagen.aparecederDesdeLaDerecha(view, getScreenWidth());
                    }

                    margenSuperior = margenSuperior + altoPiezaPuzzle + margenPantalla;
                }

                margenIzquierdo = margenIzquierdo + anchoPiezaPuzzle + 1;
            }
        }
    }

    public void actualizarTransparenciasImagenesCentrales(float nivel){

        for (int i = 0; i < imagenesCentralesTransparentes.size(); i++){
            // SeekBar progress is divided by 100, so its maximum, 100, is fully opaque. The
            // animation starts from the previous stored level so the change doesn't jump back to
            // it first.
            Animation animation = new AlphaAnimation(anteriorNivelTransparencia, nivel / 100);
            animation.setDuration(1);
            animation.setFillAfter(true); // Tell it to persist after the animation ends

            // Pieces already placed correctly are skipped, so they stay fully opaque while the
            // slider changes the rest.
            if (!imagenesCentralesTransparentes.get(i).isAcertado()) {
                //Asociamos la animacion
                imagenesCentralesTransparentes.get(i).getView().startAnimation(animation);
            }
            else{
                System.out.println("Uno que no.");
            }
        }
        // The stored level is what verLamina compares against 1 and what comprobar animates from.
        // It must stay in the same 0..1 scale as the alpha animations.
        anteriorNivelTransparencia = nivel / 100;
    }

    public void verLamina(View botton){
        //si esta opaco, lo transparentamos, en caso contrario hacemos el camino inverso.
        if (anteriorNivelTransparencia== 1){
            actualizarTransparenciasImagenesCentrales(parametrosApp.getNivelTransparenciaInicial() * 100);
            if (!parametrosApp.isTienenLosJuegosTextos()){
                seekBar.setProgress(0);
            }
        }
        else {
            actualizarTransparenciasImagenesCentrales(100);
            if (!parametrosApp.isTienenLosJuegosTextos()){
                seekBar.setProgress(100);
            }
            // A background thread waits 5 seconds and then restores the initial transparency. The
            // view and seekBar work is posted back with runOnUiThread because it must run on the
            // UI thread.
            Thread thread = new Thread() {
                @Override
                public void run() {
                    try {
                        synchronized (this) {
                            wait(5000);
                            MyPuzzleExpertActivity.this.runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                    actualizarTransparenciasImagenesCentrales(parametrosApp.getNivelTransparenciaInicial() * 100);
                                    if (!parametrosApp.isTienenLosJuegosTextos()){
                                        seekBar.setProgress((int)(parametrosApp.getNivelTransparenciaInicial() * 100));
                                    }
                                }
                            });
                        }
                    } catch (InterruptedException ex) {
                        ex.printStackTrace();
                    }
                }
            };
            thread.start();
        }
    }

    //////////////////////// CODIGO PROPIO DEL JUEGO Y DE LAS VISTAS //////////////////////

    class MyDragListener implements View.OnDragListener {

        //Creamos el drawable con el shape drag
        Drawable enterShape = getResources().getDrawable(R.drawable.shape_droptarget);
        Drawable normalShape = getResources().getDrawable(R.drawable.shape);

        @Override
        public boolean onDrag(View v, DragEvent event) {
            int action = event.getAction();
            switch (action) {
                case DragEvent.ACTION_DROP:
                    // Cojemos la vista a que hemos dejado caer
                    View view = (View) event.getLocalState();

                    if (view != null) {
                        comprobar(view, v);
                    }
                    break;
                default:
                    break;
            }
            // The listener returns true for every action, including ACTION_DRAG_STARTED, so that
            // the cell goes on receiving the later drag events, ACTION_DROP among them.
            return true;
        }
    }

    private final class MyTouchListener implements View.OnTouchListener {
        public boolean onTouch(View view, MotionEvent motionEvent) {
            // Only ACTION_DOWN starts a drag. Other touch actions return false.
            if (view!=null && motionEvent.getAction() == MotionEvent.ACTION_DOWN) {
                View viewMovible=getViewMovible(view);

                ClipData data = ClipData.newPlainText("", "");
                View.DragShadowBuilder dragShadowBuilder = new View.DragShadowBuilder(viewMovible);
                // The touched view is also passed as local state, so the drop target can read its
                // tag.
                viewMovible.startDrag(data, dragShadowBuilder, viewMovible, 0);
                return true;
            }
            else {
                return false;
            }
        }

        public View getViewMovible(View view){
            String nombre = (String)view.getTag();
            return piezasDePuzzlesLateralAmover.get(nombre).getView();
        }
    }

    private void comprobar(View view, View destino) {
        //Si la pregunta es correcta saldran efectos.
        String nombre = (String)view.getTag();

        // A drop counts as correct only when the dragged piece's tag equals the target cell's tag.
        // Both tags are the image name with ".jpg" removed.
        if (nombre.equals((String)destino.getTag())){
            if (reproducirSonido){
                soundPool.play(sonido_respuesta_correcta01, 1, 1, 1, 0, 1f);
            }

            // The matched cell is forced to full opacity. Because it is then marked acertado,
            // later slider changes leave it alone.
            Animation animation = new AlphaAnimation(anteriorNivelTransparencia, 1f);
            animation.setDuration(1);
            animation.setFillAfter(true); // Tell it to persist after the animation ends
            destino.startAnimation(animation);

            //Quitamos la imagen lateral de la capa
            cuerpoCentral.removeView(view);

            //Quitamos la imagen de la lista y no la mostramos mas.
            piezasDePuzzlesLateralAmover.remove(nombre);

            //Buscamos la imagen en la lista de imagenes centrales transparentes y la marcamos como acertada.
            for (int i = 0; i < imagenesCentralesTransparentes.size(); i++){
                if (imagenesCentralesTransparentes.get(i).getNombreImagen().equals(nombre)){
                    imagenesCentralesTransparentes.get(i).setAcertado(true);
                }
            }

            //Comprobamos si hemos llegado al final y por lo tanto resuelto el puzzle
            numeroRespuestasCorrectas = numeroRespuestasCorrectas + 1;
            // Every correct drop adds one and each piece can be removed only once, so reaching the
            // piece count means every cell has been filled.
            if (numeroRespuestasCorrectas == puzzle.getNumeroPiezasPuzzle()){
                // All remaining pieces are hidden before the exit effects run, so only the
                // disappearing animation stays visible.
                actualizarTransparenciasImagenesCentrales(0);

                //Todas las imagene se dejan invisibles para poder sacar un efecto de desaparicion.
                for (int i=0; i<piezasDePuzzlesLateralAmover.size(); i++){
                    ((PiezaPuzzle)piezasDePuzzlesLateralAmover.values().toArray()[i]).getView().setVisibility(View.INVISIBLE);
                }

                for (PiezaPuzzle piezaPuzzle : imagenesCentralesTransparentes){
                    piezaPuzzle.getView().setVisibility(View.INVISIBLE);
                }

                //Publicamos el personaje de la partida muy feliz.
                publicarPersonajeMuyFeliz(10000);

                //Hacemos desaparecer cada pieza central por los laterales.
                for (PiezaPuzzle piezaPuzzle : imagenesCentralesTransparentes){
                    EfectosImagen.desaparecerPorLosLaterales(piezaPuzzle.getView(), cuerpoCentral, 1, getScreenWidth());
                }

                //Cuando se completa el puzzle, eliminamos la imagen de fondo para que no moleste.
                if (plantilla != null) {
                    plantilla.setVisibility(View.GONE);
                }
                //Hacemos desaparecer los fragmentos de la capa.
                EfectosImagen.desaparecerPorLosLaterales(cuerpoCentral, null, 1, getScreenWidth());

                //Añadimos puntos por completar el juego.
                addPuntosPorCompletarJuego();

                //Mostramos la ventada de felicitacion del juego solucionado.
                mostrarJuegoSolucionado();
            }
            else{
                //Añadimos los puntos por el acierto
                addPuntosPorAcertar();
                //Actualizamos las piezas de puzzle restantes.
                actualizarPiezasDePuzzlesLateralAmover();
            }

        }
        else{
            //Eliminamos puntos por fallar.
            removePuntosPorFallar();

            if (reproducirSonido) {
                //Generamos el sonido de que la respuesta es incorrecta.
                soundPool.play(sonido_respuesta_incorrecta01, 1, 1, 1, 0, 1f);
            }
        }
    }

    private List<PiezaPuzzle> desordenarPiezas(List<PiezaPuzzle> piezasPuzzle) {
        int n = piezasPuzzle.size();

        for (int i = n-1; i >= 0; i--) {
            // This is a Fisher–Yates shuffle that swaps in place: j is uniform in 0..i. The same
            // list is returned, so the caller's list is reordered too.
            int j = (int)Math.floor(Math.random() * (i+1));

            // Swap arr[i] with the element
            // at random index
            PiezaPuzzle temp = piezasPuzzle.get(i);
            piezasPuzzle.set(i,piezasPuzzle.get(j));
            piezasPuzzle.set(j,temp);
        }
        return piezasPuzzle;
    }
}
