/*
 * Shows the reading text that belongs to a selected map card, then hands off to its questions.
 * onCreate reads the topic, test, section and card from the launching intent. It loads the reading
 * record by the card's game id and lays out the card title as character images, the optional
 * picture, the HTML text and an endlessly sliding questions button. The questions click forwards
 * the same four objects to the activity stored under key 11 of the class map supplied to onCreate,
 * so onCreate must run before any click.
 */
package com.base.juegocuentos.activity.juegos;

import android.os.Bundle;
import android.text.Html;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.base.juegocuentos.R;
import com.base.juegocuentos.activity.MyActivity;
import com.base.juegocuentos.bd.ComprensionLectoraDAO;
import com.base.juegocuentos.persistence.ComprensionLectora;
import com.base.juegocuentos.persistence.FichaMapa;
import com.base.juegocuentos.persistence.Seccion;
import com.base.juegocuentos.persistence.Tema;
import com.base.juegocuentos.persistence.Test;
import com.base.juegocuentos.util.ParametrosApp;
import com.base.juegocuentos.util.Utilidades;
import com.base.juegocuentos.util.UtilidadesImagenesCaracter;

import java.io.Serializable;
import java.util.Arrays;
import java.util.HashMap;
import java.util.Map;

//# clase que extiende MyActivity y muestra el texto de comprensión lectora de una ficha
public class MyComprensionLectoraActivity extends MyActivity  {
    private Map<Integer, Class> classActivitys;
    private Tema temaSeleccionado;
    private Test testSeleccionado;
    private Seccion seccionSeleccionada;
    private FichaMapa fichaMapaSeleccionado;

    protected LinearLayout linearLayoutTextoSuperior;
    protected TextView buttonTexto;
    protected Button buttonImagen;
    protected Button buttonCerrar;
    protected Button buttonPreguntas01;
    protected Button buttonPreguntas02;

    public void onCreate(Bundle savedInstanceState, ParametrosApp parametrosApp, Map<Integer, Class> classActivitys) {
        super.onCreate(savedInstanceState, parametrosApp);
        setContentView(R.layout.activity_comprension_lectora);
        this.classActivitys = classActivitys;
        temaSeleccionado = (Tema) getIntent().getSerializableExtra("temaSeleccionado");
        testSeleccionado = (Test) getIntent().getSerializableExtra("testSeleccionado");
        seccionSeleccionada = (Seccion) getIntent().getSerializableExtra("seccionSeleccionada");
        fichaMapaSeleccionado= (FichaMapa) getIntent().getSerializableExtra("fichaMapaSeleccionado");
        //se obtiene la comprensión lectora asociada a la ficha
        ComprensionLectoraDAO comprensionLectoraDAO=new ComprensionLectoraDAO(this);
        // The card object must be present in the intent, because its game id is read here to look
        // up the stored text and image.
        ComprensionLectora comprensionLectora=comprensionLectoraDAO.getComprensionLectora(fichaMapaSeleccionado.getIdJuego());

        // All sizes derive from one fifteenth of the screen width. For example, a 1080 px width
        // gives 72, so the close button is 72x72, the second questions button is 144x144 and the
        // title gets 1080 - 216 = 864 px.
        int tamanoBase=anchoPantalla/15;

        buttonCerrar= (Button) findViewById(R.id.buttonCerrar);
        if (buttonCerrar!=null){ Utilidades.escalarView(buttonCerrar,tamanoBase,tamanoBase);}//se escala el botón de cerrar

        linearLayoutTextoSuperior=(LinearLayout) findViewById(R.id.linearLayoutTextoSuperior);

        buttonImagen= (Button) findViewById(R.id.buttonImagen);
        buttonTexto=(TextView) findViewById(R.id.buttonTexto);
        buttonPreguntas01=(Button) findViewById(R.id.buttonPreguntas01);
        buttonPreguntas02=(Button) findViewById(R.id.buttonPreguntas02);
        if (buttonPreguntas01!=null){Utilidades.escalarView(buttonPreguntas01,tamanoBase,tamanoBase);}
        // Unlike the two buttons above, this one is used without a null check, here and for the
        // animation below, so the layout must provide it.
        Utilidades.escalarView(buttonPreguntas02,tamanoBase*2,tamanoBase*2);

        String cadena=getString(R.string.Ficha)+" "+fichaMapaSeleccionado.getTexto();
        UtilidadesImagenesCaracter utilidadesImagenesCaracterCS = new UtilidadesImagenesCaracter(this, Arrays.asList(cadena), anchoPantalla-tamanoBase*3, false, UtilidadesImagenesCaracter.TIPOCONTENTEDOR_GRANDE );
        utilidadesImagenesCaracterCS.mostrarCadenasConImagenesCaracter(linearLayoutTextoSuperior, cadena, null);
        //se muestra la imagen de la ficha si la tiene
        if (comprensionLectora.getImagen().equals("")){
            buttonImagen.setVisibility(View.GONE);
        }else {
            buttonImagen.setBackgroundResource(Utilidades.getIdDrawable(this,comprensionLectora.getImagen()));
            buttonImagen.setVisibility(View.VISIBLE);
        }

        // The stored text carries HTML markup, which is rendered as styled text instead of shown
        // literally.
        buttonTexto.setText(Html.fromHtml(comprensionLectora.getTexto()));

        //animacion personalizada
        TranslateAnimation translate = new TranslateAnimation(0f, 20f, 0f, 0f);
        translate.setDuration(1000);
        translate.setFillAfter(true);
        translate.setRepeatCount(Animation.INFINITE);//el valor -1 significa repetir sin fin
        buttonPreguntas02.setAnimation(translate);
        //fin animacion
    }

    public void onClickCerrar(View botton){
        finish();
    }

    public void onClickPreguntas(View botton){
        // The keys match the ones read in onCreate, so the next activity can read the same extras
        // by name.
        Map<String, Serializable> informacion= new HashMap<String, Serializable>();
        informacion.put("temaSeleccionado", temaSeleccionado);
        informacion.put("testSeleccionado", testSeleccionado);
        informacion.put("seccionSeleccionada", seccionSeleccionada);
        informacion.put("fichaMapaSeleccionado", fichaMapaSeleccionado);
        cargarActivity(this, classActivitys.get(11), informacion, getString(R.string.cargando));
        // Finishing here keeps this text screen off the back stack once the questions open.
        finish();
    }

}
