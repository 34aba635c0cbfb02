package com.base.juegocuentos.activity.juegos;

import android.content.ClipData;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.view.DragEvent;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;
import android.widget.GridView;
import android.widget.LinearLayout;

import com.base.juegocuentos.R;
import com.base.juegocuentos.activity.ConfiguracionActivityAcciones;
import com.base.juegocuentos.persistence.CalculaElValor;
import com.base.juegocuentos.persistence.CasillaCaracter;
import com.base.juegocuentos.persistence.ImageAdapter;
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
 * Activity for the "calculate the value" game: the player drags item images into a basket grid,
 * and the basket's total is checked against the question's target value.
 */
public class MyCalculaElValorActivity extends MyJuegoActivity {

    //-------------------------------------------------------------------------------------------------------
    //-------------------------------------------------------------------------------------------------------
    //atributos
    private LinearLayout stackEncabezadoPregunta;
    private LinearLayout linearLayoutImagenesValores;
    private LinearLayout linearLayoutComprobar;
    //la cesta de la compra
    private GridView gridViewCesta;


    //la lista con las casillas a mover, es decir, las imágenes de los objetos que se pueden arrastrar a la cesta
    private List<CasillaCaracter> casillasAmover;
    //el objeto que contiene los datos de la pregunta planteada, se cargan los datos en esta estructura para facilitar el acceso
    private CalculaElValor calculaElValor;



    //-------------------------------------------------------------------------------------------------------
    //-------------------------------------------------------------------------------------------------------
    //métodos

    //los parámetros se pasan al onCreate de la clase padre
    public void onCreate(Bundle savedInstanceState, ParametrosApp myParametrosApp, List<PersonajeJuego> personajeJuegos, ParametrosPlayServices parametrosPlayServices) {
        // The parent onCreate runs before any view lookup or game state is used. This activity is
        // passed in twice, for the two roles the parent expects.
        super.onCreate(savedInstanceState, myParametrosApp, personajeJuegos, this, this);
        setContentView(R.layout.activity_calcula_el_valor);

        // Set before setParametrosJuego and cargarDatosIntent, in case either of them reads it.
        this.parametrosPlayServices = parametrosPlayServices;
        setParametrosJuego();
        cargarDatosIntent();

        stackEncabezadoPregunta=(LinearLayout) findViewById(R.id.stackEncabezadoPregunta);
        linearLayoutImagenesValores=(LinearLayout) findViewById(R.id.linearLayoutImagenesValores);
        gridViewCesta =(GridView) findViewById(R.id.gridViewCesta);
        linearLayoutComprobar=(LinearLayout) findViewById(R.id.linearLayoutComprobar);

        //se pinta la pantalla de bienvenida con los datos de la clase heredada
        if (savedInstanceState==null) {
            View.OnClickListener listenerBienvenida = new View.OnClickListener() {
                @Override
                public void onClick(View arg0) {
                    cargarPregunta();
                }
            };

            int idDrawable = Utilidades.getIdDrawable(this, parametrosApp.getNombreImagenIconoMensajeBienvenidaPreguntas());
            PanelesLayout.mostrarPanelLayout(this, this, titulo.toUpperCase(), getMensajeBienvenida(examen), getString(R.string.Comenzar), false, anchoPantalla, altoPantalla, idDrawable, listenerBienvenida, isModoNocturno);
        }

        actualizarPreguntasAcertadasFalladas();
    }



    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        super.onWindowFocusChanged(hasFocus);

        // Window focus can change many times, so both flags make these one-time setups that run
        // once real view sizes exist.
        if (!isPersonajesCreados) generarPersonajesLaterales();
        if (!estanPublicadasLasEstrellasAencontrar) {
            publicarEstrellasAencontrar(buttonEstrellitas, examen.getNumeroPreguntas(), 0);
            estanPublicadasLasEstrellasAencontrar = true;
        }
    }

    /**
     * Carga la siguiente pregunta o termina el juego si no quedan más.
     */
    private void cargarPregunta() {

        // A question loads only while the exam is open and the current number is below the total.
        // For example, with 5 questions and current 5, the game ends instead.
        if (!examen.isTerminado() && (examen.getNumeroPreguntas() - examen.getNumeroPreguntaActual() > 0)) {

            //se reinicia la pantalla
            reiniciarPantalla();

            // The counter is 1-based after the increment, so question n is taken from index n-1 of
            // listaPreguntas.
            examen.aumentarNumeroPregunta();
            pregunta = listaPreguntas.get(examen.getNumeroPreguntaActual() - 1);
            // The list is recreated for each question, so tags from the previous question never
            // index into stale images.
            casillasAmover = new ArrayList<CasillaCaracter>();

            setDimensionesPantalla();
            setBarraTitulo();

            //se pinta el enbezado con la pregunta
            setEncabezadoPregunta(pregunta.getPregunta().toUpperCase());

            //se crea el ojeto a partir de los datos de la pregunta
            calculaElValor = new CalculaElValor(pregunta, anchoPantalla);

            //se generan las unidades que posteriormente se podrán arrastrar a la cesta
            generarOpcionesImagenes();

            //se genera la cesta
            generarCesta();

            //se genera el botón para hacer la comprobación
            generarBotonComprobar();
        } else {
            //si no quedan más preguntas se cierra el juego a no ser que antes ya se haya cerrado
            if (!examen.isTerminado()) terminar();
        }

    }

    /**
     * An empty text leaves the header cleared and hidden. Any other text is drawn as character
     * images, fitted to the header width minus 10 px.
     */
    private void setEncabezadoPregunta(String textoPregunta){
        stackEncabezadoPregunta.removeAllViews();
        stackEncabezadoPregunta.setVisibility(View.GONE);

        if (!textoPregunta.equals("")) {
            stackEncabezadoPregunta.setVisibility(View.VISIBLE);

            stackEncabezadoPregunta.setBackgroundResource(R.drawable.botton_gris);

            int anchoTexto = stackEncabezadoPregunta.getWidth() - 10;
            LinearLayout layoutTexto=new LinearLayout(MyCalculaElValorActivity.this);
            layoutTexto.setOrientation(LinearLayout.HORIZONTAL);
            UtilidadesImagenesCaracter utilidadesImagenesCaracter = new UtilidadesImagenesCaracter(this, Arrays.asList(textoPregunta), anchoTexto, false, UtilidadesImagenesCaracter.TIPOCONTENTEDOR_MUY_GRANDE );
            utilidadesImagenesCaracter.mostrarCadenasConImagenesCaracter(layoutTexto, textoPregunta, null);

            LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
            layoutParams.gravity=Gravity.CENTER;
            layoutParams.setMargins(0,5,0,5);

            layoutTexto.setPadding(5,5,5,5);

            stackEncabezadoPregunta.addView(layoutTexto,layoutParams);
        }
    }

    /**
     * Método que pinta las imágenes a mostrar,
     * es decir, las imágenes que se pueden arrastar a la cesta.
     * Cada casilla quedará guardada en el atributo 'casillasAmover'
     */
    private void generarOpcionesImagenes(){
        linearLayoutImagenesValores.removeAllViews();
        linearLayoutImagenesValores.setBackgroundResource(R.drawable.botton_blanco);

        //se recorren todas las imágenes de las que consta la pregunta
        //puede darse el caso en que alguna no venga informada, por si acaso se tiene en cuenta para no mostrarla
        LinearLayout.LayoutParams layoutParams;
        // The tag stores i, the position in the question's image list, even when blank entries
        // before it were skipped. introducirItem reads the value at that same position from
        // getValores.
        for (int i = 0; i < calculaElValor.getImagenes().size() ; i++) {
            String nombreImagen = calculaElValor.getImagenes().get(i);
            // Blank or whitespace-only image names produce no view, no draggable cell and no
            // background entry.
            if (!nombreImagen.trim().equals("")){
                //se crea el objeto que tendrá configurada la imagen
                LinearLayout imagen = new LinearLayout(MyCalculaElValorActivity.this);
                imagen.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT));
                imagen.setOrientation(LinearLayout.HORIZONTAL);
                imagen.setBackgroundResource(Utilidades.getImagen(MyCalculaElValorActivity.this, nombreImagen));
                imagen.setTag(""+i);
                imagen.bringToFront();
                //para que sea moble en el código se ha incluido este escuchador que está programado con las opciones de clic y arrastre
                imagen.setOnTouchListener(new MyTouchListener());
                //se añade la imagen al contenedor de imágenes
                linearLayoutImagenesValores.addView(imagen);

                //se escalan las imágenes al tamaño indicado por la clase CalculaElValor
                layoutParams = (LinearLayout.LayoutParams) imagen.getLayoutParams();
                layoutParams.width = calculaElValor.getTamanoImagen();
                layoutParams.height = calculaElValor.getTamanoImagen();
                imagen.setLayoutParams(layoutParams);
                imagen.requestLayout();

                //se efectuan efectos sobre las imágenes para que su aparición sea espectacular
                EfectosImagen.aparecederPorAbajo(imagen, getScreenHeight());

                //la imagen al final queda guardara en una lista para despues utilizarla
                casillasAmover.add(new CasillaCaracter(imagen, nombreImagen, nombreImagen));
                // Also kept in listaViewBackground alongside the draggable list.
                listaViewBackground.add(imagen);
            }
        }
    }

    /**
     * Prepara la cesta a la que se arrastran las imágenes.
     */
    private void generarCesta(){
        gridViewCesta.setBackgroundResource(R.drawable.botton_blanco);

        // The minimum height is a third of the screen width, so the drop target has some size even
        // when the basket is empty.
        gridViewCesta.setMinimumHeight(anchoPantalla / 3);
        gridViewCesta.setOnDragListener(new MyDragListener());

        // Draws the basket immediately, which is empty unless calculaElValor starts with items.
        actualizarCesta();
    }

    /**
     * Sizes the basket from its item count. The width is half the screen, and each row holds
     * NUMERO_MAXIMO_DE_UN_MISMO_ITEM+1 cells. For example, with a screen width of 1000 and a
     * maximum of 4, cells are 500/5=100 px. Nine items give (9/4+1)*100+40=340 px.
     */
    private void calculaTamanoCesta(){
        //se calcula el ancho de forma que ocupe la mitad de la pantalla
        int anchoCesta = anchoPantalla / 2;
        int numeroElementosEnCesta = calculaElValor.getNumeroElementosEnCesta();
        int tamanoCasilla = anchoCesta / (CalculaElValor.NUMERO_MAXIMO_DE_UN_MISMO_ITEM +1);

        //el alto tiene un margen de 40 pixels
        int altoCesta = ((numeroElementosEnCesta / CalculaElValor.NUMERO_MAXIMO_DE_UN_MISMO_ITEM)+1)* tamanoCasilla + 40;

        LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) gridViewCesta.getLayoutParams();
        // Shifted right by a fifth of the screen width.
        layoutParams.leftMargin = anchoPantalla / 5;
        layoutParams.width = anchoCesta;
        layoutParams.height = altoCesta;
        gridViewCesta.setLayoutParams(layoutParams);
        gridViewCesta.requestLayout();
    }

    private void generarBotonComprobar(){
        linearLayoutComprobar.removeAllViews();
        linearLayoutComprobar.setBackgroundResource(R.drawable.botton_acierto_con_margen);

        View.OnClickListener listenerComrpobar = new View.OnClickListener() {
            public void onClick(View v) {
                comprobarRespuesta();
            }
        };

        int anchoBoton = anchoPantalla / 5;

        //se obtiene el idioma para decidir si se pintan delante los signos de exclamación invertidos
        Resources res = getResources();
        // The return value is unused.
        res.getDisplayMetrics();
        Configuration conf = res.getConfiguration();
        String idiomaConfig = new ConfiguracionActivityAcciones(this, parametrosApp).getIdioma();
        // The leading "¡¡ " is added only when no app language is configured and the device
        // locale's language code is not "es". The trailing " !!" is always added.
        String textoComprobar = (idiomaConfig + "").equals("") && !(conf.locale + "").split("_")[0].toLowerCase().equals("es")?"¡¡ ":"";
        textoComprobar += getString(R.string.Comprobar) + " !!";
        UtilidadesImagenesCaracter utilidadesImagenesCaracter = new UtilidadesImagenesCaracter(this, Arrays.asList(textoComprobar), anchoBoton, false, UtilidadesImagenesCaracter.TIPOCONTENTEDOR_PEQUENO );
        utilidadesImagenesCaracter.mostrarCadenasConImagenesCaracter(linearLayoutComprobar, textoComprobar, listenerComrpobar);


        //se obtiene la altura de las casillas de caracteres imágenes y se suman 40 para dejar los cuadrados blancos por los lados
        int alturaCasilla = utilidadesImagenesCaracter.getAlturaCasilla(textoComprobar);

        LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) linearLayoutComprobar.getLayoutParams();
        layoutParams.width = anchoBoton + 60; //el margen a izquierda y derecha es de 30, luego tenemos que asignar el tamaño teniendo en cuenta este margen
        layoutParams.height = alturaCasilla + 40; //el margen abajo y arriba es de 20, luego tenemos que asignar el tamaño teniendo en cuenta este margen
        linearLayoutComprobar.setLayoutParams(layoutParams);
        linearLayoutComprobar.requestLayout();

        // The same listener is set on the character images and on the container, so a tap on
        // either runs the check.
        linearLayoutComprobar.setOnClickListener(listenerComrpobar);
    }

    /**
     * Método para comprobar si la respuesta es correcta o incorrecta.
     */
    public void comprobarRespuesta (){

        // The question is solved only when the basket total equals the target value. The
        // comparison uses equals, not ==, so objects with equal contents match.
        if (calculaElValor.getValorAcalcular().equals(calculaElValor.getValorCalculadoPorUsuario())) {
            if (reproducirSonido) soundPool.play(sonido_respuesta_correcta01, 1, 1, 1, 0, 1);

            // A question counts as correct only if it was never failed, so a correct answer after
            // a wrong try is not scored as a hit.
            if (!examen.isFalloNumeroPregunta(examen.getNumeroPreguntaActual()))
                examen.addNumeroPreguntaAcertada(examen.getNumeroPreguntaActual());

            //se saca al personaje contento
            publicarPersonajeFeliz(5);

            actualizarPreguntasAcertadasFalladas();

            //esta animación sirve para que se quede visible durante un tiempo fijado y a continuación se inicie el método cargarPregunta()
            TranslateAnimation translate = new TranslateAnimation(0f, 0f, 0f, 0f);
            translate.setDuration(1000);
            translate.setAnimationListener(new Animation.AnimationListener() {
                @Override
                public void onAnimationStart(Animation arg0) {
                }

                @Override
                public void onAnimationRepeat(Animation arg0) {
                }

                @Override
                public void onAnimationEnd(Animation arg0) {
                    cargarPregunta();
                }
            });

            linearLayoutComprobar.startAnimation(translate);

        } else {
            if (reproducirSonido) soundPool.play(sonido_respuesta_incorrecta01, 1, 1, 1, 0, 1);

            // Only the first wrong attempt on a question is recorded. Later wrong checks just
            // repeat the sound, characters and explanation.
            if (!examen.isFalloNumeroPregunta(examen.getNumeroPreguntaActual()))
                examen.addNumeroPreguntaFallada(examen.getNumeroPreguntaActual());

            actualizarPreguntasAcertadasFalladas();
            publicarPersonajesTriste();

            PanelExplicacion panelExplicacion = new PanelExplicacion(this, parametrosApp, capaContenido);
            // Shows the user's current total next to the target, so the player can adjust the
            // basket and check again.
            panelExplicacion.publicarExplicacion(getString(R.string.ElValorQueHasCalculadoEs) + " " + calculaElValor.getValorCalculadoPorUsuario() + " " + getString(R.string.YdebesCalcular) + " " + calculaElValor.getValorAcalcular() , false);
        }
    }


    @Override
    protected void onRestoreInstanceState(Bundle savedInstanceState) {
        super.onRestoreInstanceState(savedInstanceState);
        // Reloads the intent data first, because cargarPregunta reads the exam and the question
        // list.
        cargarDatosIntent();
        if (savedInstanceState!=null) {
            //se retrocede una pregunta para volver a pintar la pregunta actual
            if (examen.getNumeroPreguntaActual() > 0) examen.disminuirNumeroPregunta();
            cargarPregunta();
        }
    }
    /**
     * Método que introduce el item a la cesta.
     * El parámetro linearLayoutImage es la imagen que se arrastra hasta el GridView.
     * @param linearLayoutImage
     */
    private void introducirItem(View linearLayoutImage){
        //se lee el número que tiene asociado a su etiqueta, el cual hace referencia a la posición de la imagen.
        //A partir de esa posición y leyendo la lista de valores de la pregunta se obtiene el valor double que tiene en la pregunta actual.
        //Se añade a la cesta.
        int posicion = Integer.parseInt((String)linearLayoutImage.getTag());
        // The tag is a position in the image list, used here to read the value at that same
        // position from getValores.
        calculaElValor.addItem(calculaElValor.getValores().get(posicion));
        actualizarCesta();
    }

    /**
     * Método que elimina de la cesta el item cuya posición indica la etiqueta de la vista.
     * @param linearLayoutImage
     */
    private void eliminarObjetoDeLaCesta(View linearLayoutImage){
        // The view's tag is read as the item's position in the basket and passed to deleteItem.
        int posicion = Integer.parseInt((String)linearLayoutImage.getTag());
        calculaElValor.deleteItem(posicion);
        actualizarCesta();
    }

    /**
     * Método que actualiza la cesta con el imageAdapter
     */
    private void actualizarCesta(){
        // The basket is resized before the cell width is read. getWidth returns the width from the
        // last layout pass.
        calculaTamanoCesta();
        int anchoCasilla = gridViewCesta.getWidth()/ (CalculaElValor.NUMERO_MAXIMO_DE_UN_MISMO_ITEM +1);
        // A new adapter is set on every change, so each basket cell gets the delete-on-touch
        // listener.
        gridViewCesta.setAdapter(new ImageAdapter(this, calculaElValor.getIdentificadoresImagenes(this) , anchoCasilla, new MyTouchListenerEliminar()));
    }


    /**
     * Accepts drops on the basket grid. Returning true for every action keeps the grid receiving
     * the drag, which it must do for ACTION_DROP to arrive.
     */
    public class MyDragListener implements View.OnDragListener {
        Drawable enterShape = getResources().getDrawable(R.drawable.shape_droptarget);
        Drawable normalShape = getResources().getDrawable(R.drawable.shape);

        @Override
        public boolean onDrag(View buttonDestino, DragEvent event) {
            switch (event.getAction()) {
                case DragEvent.ACTION_DROP:
                    //al soltar la imagen en la cesta se introduce el item
                    View view = (View) event.getLocalState();
                    if (view != null) {
                        introducirItem(view);
                    }
                    break;
                default:
                    break;
            }
            return true;
        }
    }

    final class MyTouchListener implements View.OnTouchListener {
        @Override
        public boolean onTouch(View view, MotionEvent motionEvent) {
            // Only ACTION_DOWN starts a drag. Other touch actions return false and stay
            // unconsumed.
            if (motionEvent.getAction() == MotionEvent.ACTION_DOWN) {
                //se obtiene la referencia, que estaba en el tag puesto por código, de la posición de la casilla en el array de la pregunta
                View viewMovible = getViewMovible(view);
                // The clip data is empty. The dragged view travels as local state.
                ClipData data = ClipData.newPlainText("", "");
                View.DragShadowBuilder shadowBuilder = new View.DragShadowBuilder(viewMovible);
                viewMovible.startDrag(data, shadowBuilder, viewMovible, 0);
                return true;
            } else {
                return false;
            }
        }

        /**
         * Maps a touched view to its draggable image, using the view's place among the images
         * shown (blank names have none) as the index into casillasAmover.
         */
        public View getViewMovible(View view) {
            int posicion = linearLayoutImagenesValores.indexOfChild(view);
            return  casillasAmover.get(posicion).getImage();
        }
    }

    final class MyTouchListenerEliminar implements View.OnTouchListener {
        @Override
        public boolean onTouch(View view, MotionEvent motionEvent) {
            System.out.println("motionEvent.getAction(): " + motionEvent.getAction());
            // One touch-down on a basket cell removes that item at once, with no confirmation.
            if (motionEvent.getAction() == MotionEvent.ACTION_DOWN) {
                eliminarObjetoDeLaCesta(view);
                return true;
            } else {
                return false;
            }
        }

    }

}
