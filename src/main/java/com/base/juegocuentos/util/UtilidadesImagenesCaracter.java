/*
 * Turns a set of answer strings into rows of per-character images, each character shown as a
 * Button whose background is a drawable named after that character. The constructor normalizes
 * every string, word-wraps it into rows with dividirCadena, and then runs calculaTamanosCaracter
 * and precargarCaracteres in that order, because both read the finished cadenas map. The map from
 * normalized text to rows, plus the computed character width and height, is shared state for
 * everything after that. getAlturaCasilla, getAnchoCasilla and mostrarCadenasConImagenesCaracter
 * look a string up by normalizing it exactly as the constructor did, so any string they are given
 * must also have been in the constructor's list.
 */
package com.base.juegocuentos.util;

import android.content.Context;
import android.graphics.Color;
import android.graphics.LightingColorFilter;
import android.graphics.drawable.Drawable;
import android.text.Html;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;

import com.base.juegocuentos.persistence.BotonCaracter;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * Lays out strings whose glyphs are drawables rather than font text, sized to fit a container
 * whose size and type are given at construction.
 */
public class UtilidadesImagenesCaracter {

    /**
     * Maps each normalized string (with "ll" turned into "@", HTML decoded and the result trimmed)
     * to its row list from dividirCadena. Two inputs that normalize to the same text share one
     * entry, and the later one overwrites the earlier.
     */
    private Map<String,List<String>> cadenas;

    /**
     * Recommended row length in characters for each container type, paired with that type's code
     * below it. dividirCadena wraps rows at this length, and calculaTamanosCaracter divides the
     * container size by it to cap the character width.
     */
    public static int TAMANO_MAX_CADENA_ACONSEJABLE_TAMANO_MUY_GRANDE = 55;
    public static int TIPOCONTENTEDOR_MUY_GRANDE = 1;

    public static int TAMANO_MAX_CADENA_ACONSEJABLE_TAMANO_GRANDE = 40;
    public static int TIPOCONTENTEDOR_GRANDE = 2;

    public static int TAMANO_MAX_CADENA_ACONSEJABLE_TAMANO_MEDIANO = 25;
    public static int TIPOCONTENTEDOR_MEDIANO = 3;

    public static int TAMANO_MAX_CADENA_ACONSEJABLE_TAMANO_PEQUENO = 13;
    public static int TIPOCONTENTEDOR_PEQUENO = 4;

    private View.OnTouchListener onTouchListener;
    private String forzarColor;
    private String tag;
    /**
     * Number of empty rows that dividirCadena starts from. Words that would land past the last of
     * these rows are not placed on any row.
     */
    private int maxNumeroLineas = 100;

    /**
     * For the small container type, calculaTamanosCaracter can halve this value in place, so a
     * later call starts from the halved size.
     */
    private int tamanoContenedor; // tamaño del contenedor de los caracteres
    private int anchoCaracter; // tamaño de cada caracter
    private int altoCaracter; // tamaño de cada caracter
    private int tipoContenedor; // indica tipo de contenedor para saber el tamaño
    /**
     * Maps a display character to its drawable. Letters drawn as capitals are stored under their
     * upper-case form, and " " maps to the blank image.
     */
    private Map<String, Drawable> idDrawablesCaracteres;
    private Context context;
    private boolean isModoNocturno;
    private boolean forzarQueLaPrimeraLetraSeaMayusculas;
    private boolean establecerLimiteMaximoAnchoCaracter;

    /**
     * Uses the default settings: the character width is capped and the first letter is drawn as a
     * capital.
     */
    public UtilidadesImagenesCaracter(Context context, List<String> listaRespuestasPosibles, int tamanoContenedor, boolean isModoNocturno, int tipoContenedor) {
        this(context, listaRespuestasPosibles, tamanoContenedor, isModoNocturno, tipoContenedor, true, true);
    }

    public UtilidadesImagenesCaracter(Context context, List<String> listaRespuestasPosibles, int tamanoContenedor, boolean isModoNocturno, int tipoContenedor, boolean establecerLimiteMaximoAnchoCaracter){
        this(context, listaRespuestasPosibles,  tamanoContenedor, isModoNocturno, tipoContenedor,  establecerLimiteMaximoAnchoCaracter, true);
    }

    /**
     * tipoContenedor must be assigned before the loop below, because dividirCadena reads it to
     * choose the wrap length. Null entries in the list are skipped.
     */
    public UtilidadesImagenesCaracter(Context context, List<String> listaRespuestasPosibles, int tamanoContenedor, boolean isModoNocturno, int tipoContenedor,  boolean establecerLimiteMaximoAnchoCaracter, boolean forzarQueLaPrimeraLetraSeaMayusculas) {
        this.context = context;
        this.tamanoContenedor = tamanoContenedor;
        this.isModoNocturno = isModoNocturno;
        this.tipoContenedor = tipoContenedor;
        this.establecerLimiteMaximoAnchoCaracter = establecerLimiteMaximoAnchoCaracter;
        this.forzarQueLaPrimeraLetraSeaMayusculas = forzarQueLaPrimeraLetraSeaMayusculas;
        this.onTouchListener = null;
        this.tag = "";
        this.forzarColor = "";

        // Normalizes each entry the same way the lookup methods do, so that the keys stored here
        // match their later lookups.
        this.cadenas = new HashMap<String,List<String>>();
        for (int j = 0; j < listaRespuestasPosibles.size(); j++){
            if( listaRespuestasPosibles.get(j)!=null) {
                // Replacing "ll" before decoding the HTML makes the digraph a single "@"
                // character, and concatenating with "" keeps only the plain text of the Spanned
                // result.
                String textoHtmlFormat = (Html.fromHtml(UtilidadesImagenesCaracter.formateaCadena(listaRespuestasPosibles.get(j)))) + "";
                textoHtmlFormat = textoHtmlFormat.trim();//ELIMINAR CARACTER RARO DE ESPACIADO
                List<String> lineas = dividirCadena(
                        textoHtmlFormat
                );
                cadenas.put(textoHtmlFormat, lineas);
            }
        }

        // Sizing must come after every string has been split into rows, since it measures the
        // longest row across all of them.
        calculaTamanosCaracter();
        precargarCaracteres();
    }

    public int getTamanoCadenaMasLarga(List<String> listaRespuestasPosibles) {
        Map<String,List<String>> cadenas = new HashMap<String,List<String>>();
        for (int j = 0; j < listaRespuestasPosibles.size(); j++){
            if( listaRespuestasPosibles.get(j)!=null) {
                String textoHtmlFormat = (Html.fromHtml(UtilidadesImagenesCaracter.formateaCadena(listaRespuestasPosibles.get(j)))) + "";
                textoHtmlFormat = textoHtmlFormat.trim();//ELIMINAR CARACTER RARO DE ESPACIADO
                List<String> lineas = dividirCadena(
                        textoHtmlFormat
                );
                cadenas.put(textoHtmlFormat, lineas);
            }
        }

        return 0;
    }

    /**
     * Builds the drawable cache for every character that appears in any stored string. A character
     * is cached only when Utilidades.getIdDrawable returns an id above 0 for its resource name.
     * For example, in "Hola" the 'H' is cached under "H" as "imagen_caracter_h_may", and the "@"
     * from "ll" is cached as "imagen_caracter_doble_l".
     */
    private void precargarCaracteres() {
        idDrawablesCaracteres = new HashMap<String, Drawable>();
        for (Map.Entry<String, List<String>> resultadoCadena : cadenas.entrySet()) {
            String textoHtmlFormat = resultadoCadena.getKey();
            for (int i = 0; i < textoHtmlFormat.length(); i++){
                String caracter_s = textoHtmlFormat.charAt(i)+"";
                // Position 0 of the trimmed text is the same character that
                // mostrarCadenasConImagenesCaracter draws first (row 0, column 0), so both places
                // treat the same letter as the first letter and use the same cache key.
                boolean esPrimeraLetra = i==0;
                boolean esMayusculas = esMayusculas(caracter_s, esPrimeraLetra);
                if(esMayusculas){
                    caracter_s = caracter_s.toUpperCase();
                }

                if(caracter_s.equals("")){
                    continue;
                }

                // Each distinct display character is resolved only once, however many strings
                // contain it.
                if(!idDrawablesCaracteres.containsKey(caracter_s)){
                    String caracter = getCaracter(caracter_s, i==0);
                    int identificadorCaracter = Utilidades.getIdDrawable(context, caracter);
                    if(identificadorCaracter > 0){
                        idDrawablesCaracteres.put(caracter_s, Utilidades.getDrawable(context, caracter));
                    }
                }
            }
        }
        // Done last, so the space always maps to the blank image, replacing any entry the loop
        // stored for " ".
        idDrawablesCaracteres.put(" ", Utilidades.getDrawable(context, "imagen_caracter_en_blanco"));
    }

    /**
     * Word-wraps one normalized string into rows no longer than the container type's recommended
     * length where possible. It returns a list of maxNumeroLineas rows with the unused ones left
     * empty, except in the small-container case below, where it returns one row per word.
     */
    private List<String> dividirCadena(String caracteresLinea) {
        List<String> caracteres = new ArrayList<String>();

        for(int i = 0; i < maxNumeroLineas; i++){
            caracteres.add("");
        }


        // An unrecognized container type leaves the limit at 0. Then every word after the first on
        // a row goes to a new row, which gives one word per row.
        int tamanoCadenaPalabraAconsejable = 0;
        if(tipoContenedor == TIPOCONTENTEDOR_MUY_GRANDE){
            tamanoCadenaPalabraAconsejable = TAMANO_MAX_CADENA_ACONSEJABLE_TAMANO_MUY_GRANDE;
        } else if(tipoContenedor == TIPOCONTENTEDOR_GRANDE){
            tamanoCadenaPalabraAconsejable = TAMANO_MAX_CADENA_ACONSEJABLE_TAMANO_GRANDE;
        } else if(tipoContenedor == TIPOCONTENTEDOR_MEDIANO){
            tamanoCadenaPalabraAconsejable = TAMANO_MAX_CADENA_ACONSEJABLE_TAMANO_MEDIANO;
        } else if(tipoContenedor == TIPOCONTENTEDOR_PEQUENO){
            tamanoCadenaPalabraAconsejable = TAMANO_MAX_CADENA_ACONSEJABLE_TAMANO_PEQUENO;
        }


        // Turns the key that BotonCaracter uses for a space into a plain space before the string
        // is split into words.
        String caracteresLinea_fuerzaCambioLinea = caracteresLinea.replace(BotonCaracter.convierteGrupoLetrasEnClave(" "), " ");

        List<String> caracterRespuestas_division_por_lineas_y_palabras = new ArrayList<String>();
        // Splitting on "\n" first and then adding "\n" back to each line before splitting on
        // spaces leaves the last word of each line carrying "\n". For example, "hola que\ntal"
        // becomes the words "hola", "que\n" and "tal\n", and that "\n" is what forces a row break
        // below.
        List<String> caracterRespuestas_division_por_lineas = Arrays.asList(caracteresLinea_fuerzaCambioLinea.split("\n"));


        if(caracterRespuestas_division_por_lineas.size() > 1 ){
            System.out.println("Aqui estamos");
        }
        for(int k = 0; k < caracterRespuestas_division_por_lineas.size(); k++){
            // Accumulates the words of all lines in their original order into one flat list.
            caracterRespuestas_division_por_lineas_y_palabras.addAll( Arrays.asList((caracterRespuestas_division_por_lineas.get(k) + "\n").split(" ")) );
        }

        String contenidoLinea = "";
        // In a small container, a string of exactly 12 characters (13 - 1) gets one word per row,
        // with no padding rows. For example, "abcdef ghijk" gives the rows "abcdef" and "ghijk\n".
        if(caracteresLinea.length() < tamanoCadenaPalabraAconsejable && caracteresLinea.length() >= tamanoCadenaPalabraAconsejable-1 && tipoContenedor == TIPOCONTENTEDOR_PEQUENO){
            caracteres = caracterRespuestas_division_por_lineas_y_palabras;
        } else if(caracterRespuestas_division_por_lineas_y_palabras.size() == 1){
            // Solo una palabra
            caracteres.set(0, caracterRespuestas_division_por_lineas_y_palabras.get(0));
        } else {
            // Index of the row that currently receives words. Only the row equal to lineaActual is
            // ever written.
            int lineaActual = 0;
            for(int j = 0; j < caracterRespuestas_division_por_lineas_y_palabras.size(); j++) { // por cada palabra
                boolean nuevaLinea = false;
                // The scan over the rows stops early only after a word ending a line has been
                // placed. Otherwise it runs on without effect, because no other row matches
                // lineaActual.
                for (int i = 0; i < caracteres.size() && nuevaLinea==false; i++) { // fila


                    // Moving lineaActual forward inside this loop lets the very next i match it,
                    // so a word that does not fit is placed on the next row in the same pass.
                    if(lineaActual == i) {

                        contenidoLinea = caracteres.get(i);
                        // The fit test measures the row plus the word, without the space that is
                        // added after it. Example with MEDIANO (25): "la casa del bosque era "
                        // plus "muy" is 26, so "muy" starts row 1. Then "grande\n" joins it, and
                        // its "\n" moves lineaActual to 2.
                        String contenidoLineaMasNuevaPalabra = (contenidoLinea + caracterRespuestas_division_por_lineas_y_palabras.get(j));

                        // A word longer than the recommended length overflows a row of its own,
                        // and the next words go on the rows after it.
                        if (contenidoLineaMasNuevaPalabra.length() > tamanoCadenaPalabraAconsejable
                                && !contenidoLinea.equals("")) {
                            lineaActual++;
                        } else {

                            caracteres.set(i, contenidoLinea + caracterRespuestas_division_por_lineas_y_palabras.get(j) + " ");
                            // A word that carries "\n" ends its source line, so the next word must
                            // start a new row even if it would fit.
                            if(caracterRespuestas_division_por_lineas_y_palabras.get(j).contains("\n")){
                                lineaActual++; // un cambio de linea
                                nuevaLinea = true; // nos vamos a la siguiente palabra
                            }
                        }
                    }

                }
            }
        }



        // Only non-empty rows are trimmed and re-encoded. quitarUltimoEspacioEnBlanco would fail
        // on an empty row, because it reads the row's last character.
        for(int x = 0; x < caracteres.size(); x++){
            if(!caracteres.get(x).equals("")){
                caracteres.set(x, formateaCadena(quitarUltimoEspacioEnBlanco(caracteres.get(x))));
            }
        }

        return caracteres;
    }

    /**
     * Precondition: cadena is not empty. Only a final character equal to BotonCaracter's key for a
     * space is dropped; any other ending is returned unchanged.
     */
    private String quitarUltimoEspacioEnBlanco(String cadena){
        if((cadena.charAt(cadena.length()-1)+"").equals(BotonCaracter.convierteGrupoLetrasEnClave(" "))){
            return cadena.substring(0, cadena.length()-1);
        } else {
            return cadena;
        }

    }

    /**
     * Sets anchoCaracter and altoCaracter from the longest row of all stored strings. It reads
     * cadenas and must run after they are filled. For an unrecognized container type, altoCaracter
     * is left as it was.
     */
    public void calculaTamanosCaracter(){
        anchoCaracter = 999;
        // 1 at least, so that a list with no text (a board with no word to show) divides by no zero.
        int tamanoCadenaMasLarga = 1;

        for (Map.Entry<String, List<String>> resultadoCadena : cadenas.entrySet()) {
            List<String> caracterRespuestas = resultadoCadena.getValue();


            for(int j = 0; j < caracterRespuestas.size(); j++){ // fila
                if(caracterRespuestas.get(j).length() > tamanoCadenaMasLarga){
                    tamanoCadenaMasLarga = caracterRespuestas.get(j).length();
                }
            }
        }

        // Reserves 20 units of the container for margins. Example: container 500 and longest row
        // 23 give 480 / 23 = 20.
        int anchoCaracter_Provisional = (tamanoContenedor-20) / tamanoCadenaMasLarga;
        anchoCaracter = anchoCaracter_Provisional;


        if(tipoContenedor == TIPOCONTENTEDOR_MUY_GRANDE){
            if(establecerLimiteMaximoAnchoCaracter){
                // With the cap on, no character is wider than the container divided by the
                // recommended length. For MEDIANO and a container of 500, the cap is 500 / 25 =
                // 20, so the 20 from the example above stays. Characters are always twice as tall
                // as they are wide.
                int anchoCaracterLimite = tamanoContenedor/TAMANO_MAX_CADENA_ACONSEJABLE_TAMANO_MUY_GRANDE;
                if(anchoCaracter_Provisional > anchoCaracterLimite){
                    anchoCaracter = anchoCaracterLimite;
                }
            }
            altoCaracter = anchoCaracter * 2;

        } else if(tipoContenedor == TIPOCONTENTEDOR_GRANDE){
            if(establecerLimiteMaximoAnchoCaracter){
                int anchoCaracterLimite = tamanoContenedor/TAMANO_MAX_CADENA_ACONSEJABLE_TAMANO_GRANDE;
                if(anchoCaracter_Provisional > anchoCaracterLimite){
                    anchoCaracter = anchoCaracterLimite;
                }
            }
            altoCaracter = anchoCaracter * 2;

        } else if(tipoContenedor == TIPOCONTENTEDOR_MEDIANO){
            if(establecerLimiteMaximoAnchoCaracter){
                int anchoCaracterLimite = tamanoContenedor/TAMANO_MAX_CADENA_ACONSEJABLE_TAMANO_MEDIANO;
                if(anchoCaracter_Provisional > anchoCaracterLimite){
                    anchoCaracter = anchoCaracterLimite;
                }
            }
            altoCaracter = anchoCaracter * 2;

        } else if(tipoContenedor == TIPOCONTENTEDOR_PEQUENO){
            if(establecerLimiteMaximoAnchoCaracter){
                // Short text (under 6 characters) in a small container is sized against half the
                // container. Example: container 120 and longest row 4 give a provisional width of
                // 100 / 4 = 25; the container becomes 60 and the cap is 60 / 3 = 20, so the width
                // is 20 and the height is 40.
                if(tamanoCadenaMasLarga < 6) {
                    tamanoContenedor = tamanoContenedor/2;
                }
                int anchoCaracterLimite = tamanoContenedor/3;
                if(anchoCaracter_Provisional > anchoCaracterLimite){
                    anchoCaracter = anchoCaracterLimite;
                }
            }
            altoCaracter = anchoCaracter * 2;
            // In the small container, the height can't exceed the container size, which may
            // already have been halved above.
            if(altoCaracter > tamanoContenedor){
                altoCaracter = tamanoContenedor;
            }

        }
    }

    /**
     * Returns the pixel height needed to show one stored string: the number of non-empty rows
     * times (character height + 4), plus 16. Example: 2 rows with a height of 40 give 2 × 44 + 16
     * = 104. For a string that is not stored, this is just 16.
     */
    public int getAlturaCasilla(String resultadoBuscado){
        String textoHtmlFormat = (Html.fromHtml(UtilidadesImagenesCaracter.formateaCadena(resultadoBuscado))) + "";
        textoHtmlFormat = textoHtmlFormat.trim();//ELIMINAR CARACTER RARO DE ESPACIADO

        List<String> caracterRespuestas = cadenas.get(textoHtmlFormat);
        if(caracterRespuestas == null){
            // Like mostrarCadenasConImagenesCaracter, a string not given to the constructor has no rows.
            System.out.println("Error");
            caracterRespuestas = new ArrayList<String>();
        }

        int numeroLineas = 0;
        for(int j = 0; j < caracterRespuestas.size(); j++){ // fila
            if(!caracterRespuestas.get(j).equals("")){ // fila
                numeroLineas++;
            }
        }

        // The 4 per row and the 16 overall are added spacing on top of the character height.
        return (numeroLineas*(altoCaracter+4))+16;
    }


    /**
     * Returns the pixel width of a stored string: its longest non-empty row times the full
     * character width, plus 16. Example: a longest row of 23 with a width of 20 gives 476. Narrow
     * characters are counted at full width here, although they are drawn at half width.
     */
    public int getAnchoCasilla(String resultadoBuscado){
        String textoHtmlFormat = (Html.fromHtml(UtilidadesImagenesCaracter.formateaCadena(resultadoBuscado))) + "";
        textoHtmlFormat = textoHtmlFormat.trim();//ELIMINAR CARACTER RARO DE ESPACIADO

        List<String> caracterRespuestas = cadenas.get(textoHtmlFormat);
        if(caracterRespuestas == null){
            System.out.println("Error");
            caracterRespuestas = new ArrayList<String>();
        }

        int tamanoCadenaMasLarga = 0;

        for(int j = 0; j < caracterRespuestas.size(); j++){ // fila
            if(!caracterRespuestas.get(j).equals("") && caracterRespuestas.get(j).length() > tamanoCadenaMasLarga) {
                tamanoCadenaMasLarga = caracterRespuestas.get(j).length();
            }
        }

        return (tamanoCadenaMasLarga*anchoCaracter) + 16;
    }

    public int getAnchoCaracter(){
        return anchoCaracter;
    }

    /**
     * The strings given at construction, as they were stored after normalizing, with "ll" as given.
     */
    public Set<String> getCadenas(){
        // Undoes formateaCadena on each key. An "@" that was already in the input also comes back
        // as "ll", because both were stored the same way.
        Set<String> textos = new HashSet<String>();
        for (String cadena : cadenas.keySet()) {
            textos.add(cadena.replace("@", "ll"));
        }
        return textos;
    }

    /**
     * Has effect only for views built by later calls to mostrarCadenasConImagenesCaracter. These
     * apply the listener and the tag to the outer layout, to each row layout and to each character
     * button.
     */
    public void setOnTouchListener(View.OnTouchListener onTouchListener, String tag){
        this.onTouchListener = onTouchListener;
        this.tag = tag;
    }

    public void forzarColor(String color){
    }

    /**
     * Appends to linearLayoutRespuesta one vertical layout with a centered horizontal row per
     * non-empty stored row, and one sized, tinted Button per character. A null string adds
     * nothing, and so does a string that is not stored, apart from a console message.
     */
    public void mostrarCadenasConImagenesCaracter(LinearLayout linearLayoutRespuesta, String resultadoBuscado, View.OnClickListener onClickListener){
        if(resultadoBuscado == null){
            return;
        }
        String textoHtmlFormat;
        try {
            textoHtmlFormat = (Html.fromHtml(UtilidadesImagenesCaracter.formateaCadena(resultadoBuscado))) + "";
            textoHtmlFormat = textoHtmlFormat.trim();//ELIMINAR CARACTER RARO DE ESPACIADO
        } catch (Exception e){
            // If the HTML decoding throws, the raw string is used as the key, so the lookup below
            // matches only if that raw text was stored as it is.
            textoHtmlFormat = resultadoBuscado;
        }



        // Rows are looked up rather than recomputed, so the layout matches the sizes that
        // getAlturaCasilla and getAnchoCasilla report.
        List<String> caracterRespuestas = cadenas.get(textoHtmlFormat);
        if(caracterRespuestas == null){
            System.out.println("Falta algo con : " + textoHtmlFormat);
        } else {
            LinearLayout linearLayoutRespuestaVertical = new LinearLayout(context);
            LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            linearLayoutRespuestaVertical.setLayoutParams(layoutParams);
            linearLayoutRespuestaVertical.setOrientation(LinearLayout.VERTICAL);

            if(onClickListener != null) {
                linearLayoutRespuestaVertical.setOnClickListener(onClickListener);
            }

            if(onTouchListener != null) {
                linearLayoutRespuestaVertical.setOnTouchListener(onTouchListener);
                linearLayoutRespuestaVertical.setTag(tag);
            }

            // Each row is trimmed, which removes the "\n" that the row split leaves at the end of
            // a line. Empty padding rows are skipped.
            for(int j = 0; j < caracterRespuestas.size(); j++){ // por cada cada fila
                String fila = caracterRespuestas.get(j).trim();
                if(fila.equals("")){
                    continue; // pasa a la siguiente que no es igual a vacio
                }
                LinearLayout linearLayoutRespuestaHorizontal = new LinearLayout(context);
                layoutParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
                linearLayoutRespuestaHorizontal.setLayoutParams(layoutParams);
                linearLayoutRespuestaHorizontal.setOrientation(LinearLayout.HORIZONTAL);

                if(onClickListener != null) {
                    linearLayoutRespuestaHorizontal.setOnClickListener(onClickListener);
                }

                if(onTouchListener != null) {
                    linearLayoutRespuestaHorizontal.setOnTouchListener(onTouchListener);
                    linearLayoutRespuestaHorizontal.setTag(tag);
                }

                for(int i = 0; i < fila.length(); i++){
                    String caracter_s = fila.charAt(i)+"";

                    if(caracter_s.equals("")){
                        continue;
                    }

                    Button botonCaracter = new Button(context);

                    boolean esPrimeraLetra = false;
                    // Only the very first character of the string counts as the first letter,
                    // matching position 0 in precargarCaracteres, so the same cache key is built
                    // in both places.
                    if(j == 0 && i == 0){// primera posicion
                        esPrimeraLetra = true;
                    }
                    String caracter = getCaracter(caracter_s, esPrimeraLetra);

                    boolean esMayusculas = esMayusculas(caracter_s, esPrimeraLetra);

                    if(esMayusculas){
                        caracter_s = caracter_s.toUpperCase();
                    }


                    Drawable drawable = idDrawablesCaracteres.get(caracter_s);
                    if(drawable != null){
                        botonCaracter.setBackground(drawable);
                    } else {
                        System.out.println("Falta el caracter: "+caracter + " (valor: "+fila+")");
                    }

                    if(onClickListener != null) {
                        botonCaracter.setOnClickListener(onClickListener);
                    }

                    if(onTouchListener != null) {
                        botonCaracter.setOnTouchListener(onTouchListener);
                        botonCaracter.setTag(tag);
                    }


                    // The button is added before its layout params are read: adding it without
                    // params makes LinearLayout give it LinearLayout.LayoutParams, so that the
                    // cast below works.
                    linearLayoutRespuestaHorizontal.addView(botonCaracter);

                    LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) botonCaracter.getLayoutParams();
                    // The narrow-character test runs on the display form, after any upper-casing,
                    // so a capital "I" or "L" is drawn at full width.
                    if(isCaracterEstrecho(caracter_s)){
                        params.width = anchoCaracter/2;
                    } else {
                        params.width = anchoCaracter;
                    }

                    params.height = altoCaracter;
                    botonCaracter.setLayoutParams(params);
                    botonCaracter.requestLayout();

                    // Gray in night mode, black otherwise. Because forzarColor stays "" in this
                    // code, the first branch is the one that runs.
                    int color_activo;
                    if(forzarColor.equals("")){
                        if(isModoNocturno){
                            color_activo = Color.parseColor("#888888");
                        } else {
                            color_activo = Color.parseColor("#000000");
                        }
                    } else {
                        color_activo = Color.parseColor(forzarColor);
                    }


                    Drawable backgroundActivoDrawable = botonCaracter.getBackground();
                    // Using the same color as both multiplier and additive term: with black, every
                    // pixel's color channels become 0 while its alpha stays, so the glyph takes
                    // its shape from the drawable's transparency.
                    backgroundActivoDrawable.setColorFilter(new LightingColorFilter(color_activo, color_activo));
                }


                linearLayoutRespuestaHorizontal.setGravity(Gravity.CENTER);
                linearLayoutRespuestaVertical.addView(linearLayoutRespuestaHorizontal);
                linearLayoutRespuestaVertical.setGravity(Gravity.CENTER);

            } // fin for por cada fila

            // The whole block is centered in the target, and the click listener is also set on the
            // target itself.
            linearLayoutRespuesta.addView(linearLayoutRespuestaVertical);
            linearLayoutRespuesta.setGravity(Gravity.CENTER);
            if(onClickListener != null) {
                linearLayoutRespuesta.setOnClickListener(onClickListener);
            }

        }
    }

    /**
     * Builds the drawable resource name: "imagen_caracter_" plus the name from formatearCaracter,
     * plus "_may" when the character is drawn as a capital. Example: "Á" gives
     * "imagen_caracter_a_tilde_may", and "ñ" gives "imagen_caracter_ene".
     */
    public String getCaracter(String letra, boolean esPrimeraLetra){

        String caracter = letra;
        String resultado = "imagen_caracter_" + formatearCaracter(caracter);

        if(esMayusculas(caracter, esPrimeraLetra)) {
            resultado += "_may";
        }

        // Lower-cases the whole name, including the part from formatearCaracter.
        return resultado.toLowerCase();
    }

    /**
     * A character is drawn as a capital when it is an upper-case letter. When
     * forzarQueLaPrimeraLetraSeaMayusculas is set, the first character is also drawn as a capital
     * if it is a letter ("¿" or a digit has no capital).
     */
    private boolean esMayusculas(String caracter, boolean esPrimeraLetra){
        boolean esMayusculas = false;
        if(isLetter(caracter) && isUpperCase(caracter)){
            esMayusculas = true;
        }

        if(forzarQueLaPrimeraLetraSeaMayusculas){
            if(esPrimeraLetra && isLetter(caracter)){
                esMayusculas = true;
            }
        }

        return esMayusculas;
    }

    /**
     * Maps one character to the name used in its image resource. The input is lower-cased first,
     * so "Á" and "á" give the same name, and capitals are marked separately by getCaracter. Any
     * character without a branch is returned as it is, lower-cased; for example, "B" gives "b" and
     * "7" gives "7".
     */
    public String formatearCaracter(String letra){


        String caracter = letra.toLowerCase();
        if(caracter.equals("-")){
            return "guion";
        }

        if(caracter.equals("ñ") || caracter.equals("Ñ")){
            return "ene";

        } else if(caracter.equals("á") || caracter.equals("Á")){
            return "a_tilde";

        } else if(caracter.equals("é") || caracter.equals("É")){
            return "e_tilde";

        } else if(caracter.equals("í") || caracter.equals("Í")){
            return "i_tilde";

        } else if(caracter.equals("ó") || caracter.equals("Ó")){
            return "o_tilde";

        } else if(caracter.equals("ú") || caracter.equals("Ú")){
            return "u_tilde";

        } else if(caracter.equals("ä")){
            return "a_dieresis";

        } else if(caracter.equals("ë")){
            return "e_dieresis";

        } else if(caracter.equals("ö")){
            return "o_dieresis";

        } else if(caracter.equals("ü")){
            return "u_dieresis";

        } else if(caracter.equals("ç")){
            return "c_rabo";

        } else if(caracter.equals("ã")){
            return "a_tilde_portugues";

        } else if(caracter.equals("â")){
            return "a_acento_circunflejo";

        } else if(caracter.equals("ê")){
            return "e_acento_circunflejo";

        } else if(caracter.equals("õ")){
            return "o_tilde_portugues";

        } else if(caracter.equals("@")){
            // "@" is how formateaCadena encodes the "ll" digraph, so it maps to the double-l
            // glyph.
            return "doble_l";

        } else if(caracter.equals("º")){
            return "numero";

        } else   if(caracter.equals(".")){
            return "punto";

        } else  if(caracter.equals("ô")){
            return "o_acento_circunflejo";

        } else  if(caracter.equals(",")){
            return "coma";

        } else  if(caracter.equals("<")){
            return "menor_que";

        } else  if(caracter.equals("=")){
            return "igual_que";

        } else  if(caracter.equals(">")){
            return "mayor_que";

        } else  if(caracter.equals("+")){
            return "mas";

        } else  if(caracter.equals("–")){
            return "menos";

        } else  if(caracter.equals(":")){
            return "dos_puntos";

        } else  if(caracter.equals("%")){
            return "tanto_por_ciento";

        } else  if(caracter.equals("/")){
            return "barra_inclinada_derecha";

        } else  if(caracter.equals("\\")){
            return "barra_inclinada_izquierda";

        } else  if(caracter.equals("^")){
            return "acento_circunflejo";

        } else  if(caracter.equals("´")){
            return "tilde";

        } else  if(caracter.equals("à")){
            return "a_acento_grave";

        } else  if(caracter.equals("'")){
            return "apostrofe";

        } else  if(caracter.equals("(")){
            return "parentesis_abre";

        } else  if(caracter.equals(")")){
            return "parentesis_cierra";

        } else  if(caracter.equals("¿")){
            return "interrogatorio_abre";

        } else  if(caracter.equals("?")){
            return "interrogatorio_cierra";

        } else  if(caracter.equals("{")){
            return "llave_abre";

        } else  if(caracter.equals("}")){
            return "llave_cierre";

        } else  if(caracter.equals("[")){
            return "corchete_abre";

        } else  if(caracter.equals("]")){
            return "corchete_cierre";

        } else  if(caracter.equals("¡")){
            return "exclamacion_abre";

        } else  if(caracter.equals("!")){
            return "exclamacion_cierra";

        } else  if(caracter.equals("°")){
            return "grado";

        } else  if(caracter.equals("è")){
            return "e_acento_grave";

        } else  if(caracter.equals("\"")){
            return "comillas_dobles";

        } else  if(caracter.equals("«")){
            return "comillas_dobles";

        } else  if(caracter.equals("»")){
            return "comillas_dobles";

        } else  if(caracter.equals("*")){
            return "asterisco";

        } else  if(caracter.equals("÷")){
            return "division";

        } else  if(caracter.equals("²")){
            return "al_cuadrado";

        } else  if(caracter.equals("ª")){
            return "ordinal";

        } else  if(caracter.equals("&")){
            return "ampersand";

        } else  if(caracter.equals("$")){
            return "dollar";

        } else  if(caracter.equals(";")){
            return "punto_coma";

        } else  if(caracter.equals(" ")){
            // A space and a line break both map to the blank image name.
            return "en_blanco";

        }  else  if(caracter.equals("\n")){
            return "en_blanco";

        } else {
            return caracter;
        }



    }

    public static String formateaCadena(String cadena){
        return cadena.replace("ll", "@");
    }

    /**
     * Characters listed here are drawn at half of anchoCaracter. Only the forms given here match,
     * so capitals such as "I" or "T" are not narrow.
     */
    public boolean isCaracterEstrecho(String caracter){
        if(caracter.equals("f") || caracter.equals("i") ||
                caracter.equals("j") || caracter.equals("l") ||
                caracter.equals("t")  || caracter.equals("í") ||
                caracter.equals("-")|| caracter.equals(".") ||
                caracter.equals(",")){
            return true;
        }
        return false;
    }

    /**
     * True only when every character is upper case. An empty string returns true.
     */
    public static boolean isUpperCase(String cadena) {
        for (int i=0; i<cadena.length(); i++) {
            if (!Character.isUpperCase(cadena.charAt(i))) {
                return false;
            }
        }
        return true;
    }

    /**
     * True only when every character is a letter. An empty string returns true.
     */
    public static boolean isLetter(String cadena) {
        for (int i=0; i<cadena.length(); i++) {
            if (!Character.isLetter(cadena.charAt(i))) {
                return false;
            }
        }
        return true;
    }


}
