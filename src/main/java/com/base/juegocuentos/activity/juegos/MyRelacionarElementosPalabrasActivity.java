package com.base.juegocuentos.activity.juegos;

import android.graphics.Color;
import android.widget.Button;
import android.widget.RelativeLayout;

import com.base.juegocuentos.R;

/**
 * Matching of words with words: the pairs game of MyRelacionarElementosImagenesActivity, with the
 * partner words (respuestaB, e.g. "pequeño,frío" for "grande,caliente") shown where the pictures
 * go. Each word of respuestaA is dragged onto the box beside its partner.
 */
public class MyRelacionarElementosPalabrasActivity extends MyRelacionarElementosImagenesActivity {

    /**
     * Shows the partner word in place of a picture.
     */
    @Override
    public Button getBotonImagen(RelativeLayout capaMadre, String palabra, int posicionX, int posicionY,
                                 int anchoBoton, int alturaBoton) {
        // The button from the parent keeps its place and size; only its look changes here.
        Button botonPalabra = super.getBotonImagen(capaMadre, palabra, posicionX, posicionY, anchoBoton, alturaBoton);
        botonPalabra.setBackgroundResource(R.drawable.botton_gris);
        botonPalabra.setTextColor(Color.BLACK);
        // Keeps the word as stored, so "pequeño" is not shown as "PEQUEÑO".
        botonPalabra.setAllCaps(false);
        // The partner word becomes the label.
        botonPalabra.setText(palabra);
        return botonPalabra;
    }
}
