package com.base.juegocuentos.persistence;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;

/**
 * A character beside the game, in a bottom corner of the screen. It reacts to the answers with a
 * pose and then stands again; a "very" pose alternates with standing the given number of times.
 */
public class PersonajeJuego {

	public static final int LADO_IZQUIERDO = 0;
	public static final int LADO_DERECHO = 1;
	private static final int DURACION_POSE = 400;

	private int lado;
	private int idImagenParado;
	private int idImagenFeliz;
	private int idImagenMuyFeliz;
	private int idImagenTriste;
	private int idImagenMuyTriste;
	private ImageView imageView;
	private int anchoPantalla;
	private int altoPantalla;
	private int tamano;
	private int posicionX;
	private int posicionY;
	/**
	 * Bound to the main looper, so the delayed pose changes run on the UI thread.
	 */
	private Handler handler = new Handler(Looper.getMainLooper());

	public PersonajeJuego(int lado, int idImagenParado, int idImagenFeliz, int idImagenMuyFeliz, int idImagenTriste, int idImagenMuyTriste) {
		this.lado = lado;
		this.idImagenParado = idImagenParado;
		this.idImagenFeliz = idImagenFeliz;
		this.idImagenMuyFeliz = idImagenMuyFeliz;
		this.idImagenTriste = idImagenTriste;
		this.idImagenMuyTriste = idImagenMuyTriste;
	}

	/**
	 * Creates the character's view for the activity; numeroPersonajes characters share the bottom
	 * of the screen, each as wide as an eighth of it divided among them.
	 */
	public void generarPersonajeJuego(Activity activity, int anchoPantalla, int altoPantalla, int numeroPersonajes) {
		this.anchoPantalla = anchoPantalla;
		this.altoPantalla = altoPantalla;
		imageView = new ImageView(activity);
		// Width 800 with 2 characters gives 800*2/16 = 100 px square. Zero characters throws
		// ArithmeticException.
		colocar(anchoPantalla * 2 / (8 * numeroPersonajes), altoPantalla);
	}

	private void colocar(int tamano, int limiteInferior) {
		this.tamano = tamano;
		// On the right side the view ends flush with the screen's right edge.
		posicionX = (lado == LADO_IZQUIERDO) ? 0 : anchoPantalla - tamano;
		// The view's bottom edge sits on limiteInferior.
		posicionY = limiteInferior - tamano;
	}

	public ImageView getImageView() {
		return imageView;
	}

	public int getIdImagenPersonajeParado01() {
		return idImagenParado;
	}

	/**
	 * Applies the place and size to the view, once it is in its RelativeLayout.
	 */
	public void publicarCoordenadas() {
		RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(tamano, tamano);
		layoutParams.leftMargin = posicionX;
		layoutParams.topMargin = posicionY;
		imageView.setLayoutParams(layoutParams);
	}

	/**
	 * Puts the character at most tamanoMaximo px tall, just below the given view (the title bar).
	 */
	public void ajustarPosicionAlView(View view, int tamanoMaximo) {
		// The limit is the view's bottom plus the size, so the character's top lies on that
		// bottom.
		colocar(tamanoMaximo, view.getBottom() + tamanoMaximo);
		publicarSiExiste();
	}

	public void ajustarPosicionAlViewEnLaParteDeAbajo(int tamanoMaximo) {
		colocar(tamanoMaximo, altoPantalla);
		publicarSiExiste();
	}

	private void publicarSiExiste() {
		if (imageView != null) {
			publicarCoordenadas();
		}
	}

	public void ocultarPersonaje() {
		if (imageView != null) {
			imageView.setVisibility(View.GONE);
		}
	}

	public void publicarPersonajeParado() {
		// Cancels any pending pose sequence so an old one cannot overwrite the new image. Needs
		// generarPersonajeJuego to have run first.
		handler.removeCallbacksAndMessages(null);
		imageView.setImageResource(idImagenParado);
	}

	public void publicarPersonajeFeliz() {
		alternarPose(idImagenFeliz, 1);
	}

	public void publicarPersonajeMuyFeliz(int numeroVeces) {
		alternarPose(idImagenMuyFeliz, numeroVeces);
	}

	public void publicarPersonajeTriste() {
		alternarPose(idImagenTriste, 1);
	}

	public void publicarPersonajeMuyTriste(int numeroVeces) {
		alternarPose(idImagenMuyTriste, numeroVeces);
	}

	/**
	 * Shows the pose and the standing image in turn, numeroVeces times, then stands.
	 */
	private void alternarPose(final int idImagenPose, final int numeroVeces) {
		if (imageView == null) {
			return;
		}
		// Clears the previous sequence before starting this one.
		publicarPersonajeParado();
		imageView.setImageResource(idImagenPose);
		handler.postDelayed(new Runnable() {
			@Override
			public void run() {
				imageView.setImageResource(idImagenParado);
				// Pose and standing take 400 ms each; with 3 times the final stand comes at 2000
				// ms. Zero or less acts like 1.
				if (numeroVeces > 1) {
					handler.postDelayed(new Runnable() {
						@Override
						public void run() {
							// The next round clears the handler again, which is harmless since
							// this runnable is already running.
							alternarPose(idImagenPose, numeroVeces - 1);
						}
					}, DURACION_POSE);
				}
			}
		}, DURACION_POSE);
	}
}
