/*
 * Runs a question loop on the examen state that MyJuegoActivity provides. onCreate loads the
 * intent data, resets the counters and shows a welcome panel whose button loads the first
 * question. Each cargarPregunta call rebuilds the question bar, the group panels and the cards. A
 * drag starts in MyTouchListener, which passes the card view along, and ends in MyDragListener on
 * a group's drop area. That listener gives comprobar the card and the group index read from the
 * tags. comprobar records hits and misses, and once the lower panel is empty it raises the
 * question number and schedules the next load.
 */
package com.base.juegocuentos.activity.juegos;

import android.content.ClipData;
import android.os.Bundle;
import android.view.DragEvent;
import android.view.MotionEvent;
import android.view.View;
import android.widget.LinearLayout;

import com.base.juegocuentos.R;
import com.base.juegocuentos.persistence.CasillaCaracter;
import com.base.juegocuentos.persistence.OrganizarPorGrupos;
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

/**
 * Activity for the grouping game: the player drags each word card of the lower panel onto the
 * panel of the group it belongs to. A card dropped on its group moves into it; a card dropped on
 * another group turns red and stays to be moved again. The question is done when no card is
 * left. Each card carries as tag its position in casillasAMover.
 */
public class MyOrganizarPorGruposActivity extends MyJuegoActivity {

    private OrganizarPorGrupos organizarPorGrupos;
    private LinearLayout barraPregunta01;
    private LinearLayout stackPanelGrupos;
    private LinearLayout stackPanelCasillasAMover01;
    /**
     * These are indexed by the number after "A-" in a card's tag. The list is rebuilt for each
     * question, so a tag only has meaning within the current question.
     */
    private List<CasillaCaracter> casillasAMover;
    /**
     * These are the drop areas by group index, matching the number after "B-" in their tags.
     */
    private List<LinearLayout> gruposDestino;
    private UtilidadesImagenesCaracter utilidadesImagenesCaracterTermino;
    /**
     * This is one fifth of the screen width, the size given to the title bar's characters when the
     * first question starts.
     */
    private int tamanoPersonaje;

    public void onCreate(Bundle savedInstanceState, ParametrosApp parametrosApp, List<PersonajeJuego> personajesJuegos, ParametrosPlayServices parametrosPlayServices) {
        super.onCreate(savedInstanceState, parametrosApp, personajesJuegos, this, this);
        setContentView(R.layout.activity_organizar_por_grupos);
        this.parametrosPlayServices = parametrosPlayServices;

        barraPregunta01 = (LinearLayout) findViewById(R.id.barraPregunta01);
        stackPanelGrupos = (LinearLayout) findViewById(R.id.stackPanelGrupos);
        stackPanelCasillasAMover01 = (LinearLayout) findViewById(R.id.stackPanelCasillasAMover01);

        cargarDatosIntent();
        setParametrosJuego();
        // The counters are reset only after the intent data and game settings are loaded, so
        // numbering starts from 0 for this run.
        examen.setNumeroPreguntaActual(0);
        examen.reiniciarPreguntasAcertadasFalladas();
        tamanoPersonaje = anchoPantalla / 5;

        // As in the other drag games, the first question is number 1 once the welcome panel's
        // button loads it.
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
            // The number is raised now, while the panel is showing, so the button's cargarPregunta
            // reads index getNumeroPreguntaActual() - 1 = 0.
            examen.aumentarNumeroPregunta();
        }
    }

    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        super.onWindowFocusChanged(hasFocus);
        // The flag keeps later focus changes from publishing the stars again.
        if (!estanPublicadasLasEstrellasAencontrar) {
            publicarEstrellasAencontrar(buttonEstrellitas, examen.getNumeroPreguntasAacertarParaAprobar(), examen.getNumeroPreguntasAfallarParaSuspender());
            estanPublicadasLasEstrellasAencontrar = true;
        }
    }

    /**
     * Loads question number examen.getNumeroPreguntaActual(), or ends the exam once that number is
     * past the last question.
     */
    private void cargarPregunta() {
        reiniciarPantalla();
        // For example, with 10 questions, number 11 gives 10 - 11 = -1 and ends the exam, while
        // number 10 gives 0 and still loads.
        if (!examen.isTerminado() && examen.getNumeroPreguntas() - examen.getNumeroPreguntaActual() < 0) {
            terminar();
        }
        // This is checked again after the block above, so a question is read only while the exam
        // is not finished.
        if (!examen.isTerminado()) {
            pregunta = listaPreguntas.get(examen.getNumeroPreguntaActual() - 1);
            organizarPorGrupos = new OrganizarPorGrupos(pregunta);
            setDimensionesPantalla();
            setBarraTitulo();

            barraPregunta01.removeAllViews();
            barraPregunta01.setBackgroundResource(R.drawable.botton_blanco);
            String textoPregunta = pregunta.getPregunta().toUpperCase();
            // The question gets 68% of the screen width. The division by 100 rounds down first, so
            // 1080 px gives 10 * 68 = 680 px.
            new UtilidadesImagenesCaracter(this, Arrays.asList(textoPregunta), anchoPantalla / 100 * 68, false, UtilidadesImagenesCaracter.TIPOCONTENTEDOR_GRANDE, false)
                    .mostrarCadenasConImagenesCaracter(barraPregunta01, textoPregunta, null);

            generarGrupos();
            generarCasillasAMover();
        }
    }

    /**
     * One panel per group side by side: its name over the area where its cards go.
     */
    private void generarGrupos() {
        stackPanelGrupos.removeAllViews();
        gruposDestino = new ArrayList<LinearLayout>();
        // 40 px are kept out of the width, and each panel also has 5 px margins. For example, 1080
        // px and 3 groups give (1080 - 40) / 3 = 346 px per group.
        int anchoGrupo = (anchoPantalla - 40) / organizarPorGrupos.getNumeroGrupos();
        List<String> nombresGrupos = new ArrayList<String>();
        for (int grupo = 0; grupo < organizarPorGrupos.getNumeroGrupos(); grupo++) {
            nombresGrupos.add(organizarPorGrupos.getNombreGrupo(grupo));
        }
        // This is built over all the group names at the group width before any panel is filled.
        UtilidadesImagenesCaracter utilidadesNombresGrupos = new UtilidadesImagenesCaracter(this, nombresGrupos, anchoGrupo, false, UtilidadesImagenesCaracter.TIPOCONTENTEDOR_MEDIANO);

        for (int grupo = 0; grupo < organizarPorGrupos.getNumeroGrupos(); grupo++) {
            LinearLayout panelGrupo = new LinearLayout(this);
            panelGrupo.setOrientation(LinearLayout.VERTICAL);
            panelGrupo.setBackgroundResource(R.drawable.botton_gris);
            panelGrupo.setPadding(5, 5, 5, 5);
            utilidadesNombresGrupos.mostrarCadenasConImagenesCaracter(panelGrupo, nombresGrupos.get(grupo), null);

            LinearLayout destino = new LinearLayout(this);
            destino.setOrientation(LinearLayout.VERTICAL);
            destino.setBackgroundResource(R.drawable.botton_blanco);
            // A fifth of the screen height keeps an empty group tall enough to drop a card on.
            destino.setMinimumHeight(altoPantalla / 5);
            // The number after "B-" is the group index that MyDragListener passes to comprobar.
            destino.setTag("B-" + grupo);
            destino.setOnDragListener(new MyDragListener());
            panelGrupo.addView(destino, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT));

            LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(anchoGrupo, LinearLayout.LayoutParams.WRAP_CONTENT);
            layoutParams.setMargins(5, 5, 5, 5);
            stackPanelGrupos.addView(panelGrupo, layoutParams);
            gruposDestino.add(destino);
        }
    }

    /**
     * The shuffled word cards; as in the ordering game, each is as wide as the screen shared by
     * one more than the number of cards.
     */
    private void generarCasillasAMover() {
        stackPanelCasillasAMover01.removeAllViews();
        casillasAMover = new ArrayList<CasillaCaracter>();
        List<String> palabras = organizarPorGrupos.getListaDesordenada();
        // For example, 5 words on a 1080 px screen give 180 px per card, with 9 px margins on each
        // side (one twentieth).
        int anchoCasilla = anchoPantalla / (palabras.size() + 1);
        utilidadesImagenesCaracterTermino = new UtilidadesImagenesCaracter(this, palabras, anchoCasilla, false, UtilidadesImagenesCaracter.TIPOCONTENTEDOR_PEQUENO, true, false);

        for (int i = 0; i < palabras.size(); i++) {
            String tag = "A-" + i;
            LinearLayout casilla = new LinearLayout(this);
            casilla.setBackgroundResource(R.drawable.botton_blanco);
            casilla.setTag(tag);
            casilla.setOnTouchListener(new MyTouchListener());
            utilidadesImagenesCaracterTermino.setOnTouchListener(new MyTouchListener(), tag);
            utilidadesImagenesCaracterTermino.mostrarCadenasConImagenesCaracter(casilla, palabras.get(i), null);

            LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(anchoCasilla,
                    Math.max(anchoCasilla / 2, utilidadesImagenesCaracterTermino.getAlturaCasilla(palabras.get(i))));
            layoutParams.setMargins(anchoCasilla / 20, anchoCasilla / 20, anchoCasilla / 20, anchoCasilla / 20);
            stackPanelCasillasAMover01.addView(casilla, layoutParams);
            // Cards are added in tag order, so item i of the list is the card tagged "A-i".
            casillasAMover.add(new CasillaCaracter(casilla, palabras.get(i), palabras.get(i)));
        }
    }

    private CasillaCaracter getCasilla(View view) {
        // The tag "A-3" splits into "A" and "3", giving index 3 of casillasAMover.
        return casillasAMover.get(Integer.parseInt(((String) view.getTag()).split("-")[1]));
    }

    /**
     * A card dropped on its group moves into it; on another group it is a miss, counted once per
     * question.
     */
    private void comprobar(View viewCasilla, int grupo) {
        CasillaCaracter casilla = getCasilla(viewCasilla);
        // A card already placed is ignored, so a second drop cannot count it again.
        if (casilla.isAcertado()) {
            return;
        }
        if (organizarPorGrupos.isDelGrupo(casilla.getCaracter(), grupo)) {
            casilla.setAcertado();
            View casillaMovida = casilla.getImage();
            // The view leaves the lower panel before it joins the group, because an Android view
            // can have only one parent and addView would throw otherwise.
            stackPanelCasillasAMover01.removeView(casillaMovida);
            gruposDestino.get(grupo).addView(casillaMovida);
            casillaMovida.setBackgroundResource(R.drawable.botton_acierto_sin_margen);
            casillaMovida.startAnimation(EfectosImagen.resaltarCasillaAcertada(casillaMovida));
            if (reproducirSonido) {
                soundPool.play(sonido_respuesta_correcta01, VOLUMEN_SONIDO_ACIERTO_FALLO, VOLUMEN_SONIDO_ACIERTO_FALLO, 1, 0, 1);
            }

            // The lower panel only loses cards through right drops, so a count of 0 means every
            // card is in a group.
            if (stackPanelCasillasAMover01.getChildCount() == 0) {
                // Solved: it counts as right only if no card was missed in this question.
                if (!examen.isFalloNumeroPregunta(examen.getNumeroPreguntaActual())) {
                    examen.addNumeroPreguntaAcertada(examen.getNumeroPreguntaActual());
                }
                publicarPersonajeFeliz(5);
                actualizarPreguntasAcertadasFalladas();
                // The number is raised before the delayed load, so the posted cargarPregunta reads
                // the next question after TIEMPO_ESPERA_PARA_CARGAR_SIGUIENTE_PREGUNTA.
                examen.aumentarNumeroPregunta();
                barraTitulo.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        cargarPregunta();
                    }
                }, TIEMPO_ESPERA_PARA_CARGAR_SIGUIENTE_PREGUNTA);
            } else {
                publicarPersonajeFeliz(1);
            }
        } else {
            // The card stays in the lower panel with the miss colour and can be dragged again.
            casilla.getImage().setBackgroundResource(R.drawable.botton_fallo_sin_margen);
            if (reproducirSonido) {
                soundPool.play(sonido_respuesta_incorrecta01, VOLUMEN_SONIDO_ACIERTO_FALLO, VOLUMEN_SONIDO_ACIERTO_FALLO, 1, 0, 1);
            }
            // A miss is recorded once per question however many wrong drops follow. That same
            // record later keeps the question from counting as right.
            if (!examen.isFalloNumeroPregunta(examen.getNumeroPreguntaActual())) {
                examen.addNumeroPreguntaFallada(examen.getNumeroPreguntaActual());
            }
            actualizarPreguntasAcertadasFalladas();
            publicarPersonajesTriste();
        }
    }

    @Override
    protected void onRestoreInstanceState(Bundle savedInstanceState) {
        super.onRestoreInstanceState(savedInstanceState);
        cargarDatosIntent();
        // onCreate started the questions again without the welcome panel, so the first one is loaded.
        if (savedInstanceState != null) {
            // onCreate left the number at 0 and skipped the panel, so raising it here gives 1, and
            // cargarPregunta reads index 0.
            examen.aumentarNumeroPregunta();
            cargarPregunta();
        }
    }

    private final class MyTouchListener implements View.OnTouchListener {
        @Override
        public boolean onTouch(View view, MotionEvent motionEvent) {
            CasillaCaracter casilla = getCasilla(view);
            // Only a card not yet placed can be dragged; the card itself travels as the local state.
            if (!casilla.isAcertado() && motionEvent.getAction() == MotionEvent.ACTION_DOWN) {
                // startDrag needs a clip, but this empty plain-text one carries nothing the drop
                // reads.
                casilla.getImage().startDrag(ClipData.newPlainText("", ""), new View.DragShadowBuilder(casilla.getImage()), casilla.getImage(), 0);
                return true;
            }
            // Returning false for placed cards and for other actions leaves the touch unhandled
            // here.
            return false;
        }
    }

    private final class MyDragListener implements View.OnDragListener {
        @Override
        public boolean onDrag(View destino, DragEvent event) {
            // A drop whose drag carries no local state is ignored.
            if (event.getAction() == DragEvent.ACTION_DROP && event.getLocalState() != null) {
                // The group index is parsed from the drop area's "B-" tag, so "B-2" gives group 2.
                comprobar((View) event.getLocalState(), Integer.parseInt(((String) destino.getTag()).split("-")[1]));
            }
            // True for every event keeps the group registered for the drag, so it gets the drop.
            return true;
        }
    }
}
