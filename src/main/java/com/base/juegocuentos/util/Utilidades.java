package com.base.juegocuentos.util;

import android.app.Activity;
import android.content.Context;
import android.graphics.drawable.Drawable;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;

import java.util.Random;

/**
 * Static helpers of the screens: resources looked up by name, sizes and random numbers.
 */
public final class Utilidades {

	private static final Random AZAR = new Random();

	private Utilidades() {
	}

	/**
	 * The id of the drawable with that name, or 0 when there is none (or no name).
	 */
	public static int getIdDrawable(Context context, String nombre) {
		if (nombre == null || nombre.equals("")) {
			return 0;
		}
		return context.getResources().getIdentifier(nombre, "drawable", context.getPackageName());
	}

	/**
	 * A new Drawable of the drawable with that name, or null when there is none.
	 */
	public static Drawable getDrawable(Context context, String nombre) {
		int id = getIdDrawable(context, nombre);
		// Resources.getDrawable with a theme needs API level 21 or later.
		return (id == 0) ? null : context.getResources().getDrawable(id, context.getTheme());
	}

	/**
	 * The drawable id of an image named in the data, such as "imagen_sol".
	 */
	public static int getImagen(Context context, String nombre) {
		// nombre must not be null, since formateaNombreParaFichero calls trim on it. Only
		// getIdDrawable accepts null.
		return getIdDrawable(context, formateaNombreParaFichero(nombre));
	}

	public static void escalarView(View view, int ancho, int alto) {
		// The view must already have layout params, from its parent or set before, or this throws.
		ViewGroup.LayoutParams layoutParams = view.getLayoutParams();
		layoutParams.width = ancho;
		layoutParams.height = alto;
		view.setLayoutParams(layoutParams);
	}

	/**
	 * A random whole number between the two bounds, both included, given in either order.
	 */
	public static int getNumeroAzar(int limite1, int limite2) {
		int minimo = Math.min(limite1, limite2);
		// Bounds 5 and 2 give 2 + nextInt(4), so a result from 2 to 5. Bounds whose distance
		// overflows int can make nextInt throw.
		return minimo + AZAR.nextInt(Math.abs(limite1 - limite2) + 1);
	}

	public static DisplayMetrics getScreenTam(Activity activity) {
		DisplayMetrics metrics = new DisplayMetrics();
		activity.getWindowManager().getDefaultDisplay().getMetrics(metrics);
		return metrics;
	}

	/**
	 * Puts the icon, tamano px square, at the left of the button's text.
	 */
	public static void setBotonConImagenAlaIzquierda(Button boton, Drawable icono, int tamano) {
		if (boton != null && icono != null) {
			// setCompoundDrawables draws with the icon's own bounds, so they are set first.
			icono.setBounds(0, 0, tamano, tamano);
			boton.setCompoundDrawables(icono, null, null, null);
		}
	}

	/**
	 * Turns an image name of the data into a resource name: trimmed, lower case, spaces as "_" and
	 * without a file extension, so "Imagen Sol.jpg" gives "imagen_sol".
	 */
	public static String formateaNombreParaFichero(String nombre) {
		String nombreFichero = nombre.trim().toLowerCase().replace(" ", "_");
		int punto = nombreFichero.lastIndexOf('.');
		// Only the last dot counts, and a dot at position 0 is kept. "a.b.png" gives "a.b", and
		// ".sol" stays ".sol".
		return (punto > 0) ? nombreFichero.substring(0, punto) : nombreFichero;
	}

	/**
	 * The name of a ready-made title image for a text: "rotulo_" and the text as a file name.
	 */
	public static String getNombreRotuloImagen(String texto) {
		return "rotulo_" + formateaNombreParaFichero(texto);
	}

	/**
	 * The drawable name of an image button: the name as a file name, with the image prefix added
	 * when it does not start with it.
	 */
	public static String getNombreImagenBoton(String prefijoImagen, String nombre) {
		String nombreFichero = formateaNombreParaFichero(nombre);
		// The prefix is compared as given, after the name is lower-cased. With "imagen_", both
		// "Sol" and "Imagen_Sol" give "imagen_sol".
		return nombreFichero.startsWith(prefijoImagen) ? nombreFichero : prefijoImagen + nombreFichero;
	}
}
