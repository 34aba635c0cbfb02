package com.base.juegocuentos.util;

import android.app.Activity;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.view.animation.AnimationSet;
import android.view.animation.RotateAnimation;
import android.view.animation.ScaleAnimation;
import android.view.animation.TranslateAnimation;
import android.widget.FrameLayout;
import android.widget.ImageView;

/**
 * Animations shared by the screens. Each slide moves a full screen width or height in 300 ms.
 */
public class EfectosImagen {

	private static final int DURACION_DESPLAZAMIENTO = 300;
	private static final int NUMERO_ESTRELLAS_FUEGOS_ARTIFICIALES = 12;

	/**
	 * Slides the view in from the bottom; it is made visible when the animation starts, so a
	 * caller may hide it right after this call.
	 */
	public static void aparecederPorAbajo(View view, int altoPantalla) {
		// Starts a full screen height below and ends at the view's place.
		desplazar(view, 0, 0, altoPantalla, 0, true);
	}

	public static void aparecederDesdeLaIzquierda(View view, int anchoPantalla) {
		desplazar(view, -anchoPantalla, 0, 0, 0, true);
	}

	public static void aparecederDesdeLaDerecha(View view, int anchoPantalla) {
		desplazar(view, anchoPantalla, 0, 0, 0, true);
	}

	public static void desaparecederDesdeLaDerecha(View view, int anchoPantalla) {
		// fillAfter keeps it drawn off to the right, but its visibility and layout are unchanged.
		desplazar(view, 0, anchoPantalla, 0, 0, false);
	}

	/**
	 * Slides the view out, to the left for an even index and to the right for an odd one, then
	 * removes it from its parent, or hides it when no parent is given.
	 */
	public static void desaparecerPorLosLaterales(final View view, final ViewGroup padre, int indice, int anchoPantalla) {
		// Even indices go left, odd right; a negative odd index gives -1 % 2 = -1, so it goes
		// right too.
		TranslateAnimation animacion = new TranslateAnimation(0, (indice % 2 == 0) ? -anchoPantalla : anchoPantalla, 0, 0);
		animacion.setDuration(DURACION_DESPLAZAMIENTO);
		// Keeps the view drawn off-screen until it is removed or hidden, so it does not flash back
		// in place.
		animacion.setFillAfter(true);
		animacion.setAnimationListener(new EscuchaAnimacion() {
			@Override
			public void onAnimationEnd(Animation animation) {
				if (padre != null) {
					padre.removeView(view);
				} else {
					view.setVisibility(View.GONE);
				}
			}
		});
		view.startAnimation(animacion);
	}

	private static void desplazar(final View view, int desdeX, int hastaX, int desdeY, int hastaY, final boolean aparecer) {
		TranslateAnimation animacion = new TranslateAnimation(desdeX, hastaX, desdeY, hastaY);
		animacion.setDuration(DURACION_DESPLAZAMIENTO);
		// A view that leaves stays where it went; one that comes in ends where it is anyway.
		animacion.setFillAfter(!aparecer);
		if (aparecer) {
			animacion.setAnimationListener(new EscuchaAnimacion() {
				@Override
				public void onAnimationStart(Animation animation) {
					view.setVisibility(View.VISIBLE);
				}
			});
		}
		view.startAnimation(animacion);
	}

	/**
	 * A pulse for a box just solved; the caller starts it.
	 */
	public static AnimationSet resaltarCasillaAcertada(View view) {
		ScaleAnimation pulso = new ScaleAnimation(1f, 1.2f, 1f, 1.2f, Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f);
		// 250 ms out and 250 ms back, 500 ms in all.
		pulso.setDuration(250);
		pulso.setRepeatCount(1);
		pulso.setRepeatMode(Animation.REVERSE);
		AnimationSet animationSet = new AnimationSet(true);
		animationSet.addAnimation(pulso);
		return animationSet;
	}

	/**
	 * Enlarges the view slightly and back, as when it is tapped.
	 */
	public static void efectoVistaMiniAumentada(View view) {
		ScaleAnimation pulso = new ScaleAnimation(1f, 1.1f, 1f, 1.1f, Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f);
		pulso.setDuration(150);
		pulso.setRepeatCount(1);
		pulso.setRepeatMode(Animation.REVERSE);
		// 150 ms out and back, 300 ms in all.
		view.startAnimation(pulso);
	}

	/**
	 * A shake that goes on until the view gets another animation; intensidad is the angle in
	 * degrees.
	 */
	public static void efectoVibracion(View view, int intensidad) {
		RotateAnimation vibracion = new RotateAnimation(-intensidad, intensidad, Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f);
		vibracion.setDuration(120);
		// Stops only when another animation replaces it or the view's animation is cleared.
		vibracion.setRepeatCount(Animation.INFINITE);
		vibracion.setRepeatMode(Animation.REVERSE);
		view.startAnimation(vibracion);
	}

	/**
	 * Stars that burst over the whole screen at random places and fade out.
	 */
	public static void crearEfectoFuegosArtificiales(Activity activity, int anchoPantalla, int altoPantalla) {
		int idEstrella = Utilidades.getIdDrawable(activity, "estrella_amarilla");
		// A tenth of the width: 800 px gives 80 px stars.
		int tamano = anchoPantalla / 10;
		for (int i = 0; i < NUMERO_ESTRELLAS_FUEGOS_ARTIFICIALES; i++) {
			final ImageView estrella = new ImageView(activity);
			estrella.setImageResource(idEstrella);
			FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(tamano, tamano, Gravity.TOP | Gravity.LEFT);
			// Keeps the upper bound from going negative when a star is larger than the screen.
			params.leftMargin = Utilidades.getNumeroAzar(0, Math.max(0, anchoPantalla - tamano));
			params.topMargin = Utilidades.getNumeroAzar(0, Math.max(0, altoPantalla - tamano));
			// Stars are hidden at the end, not removed, so each call leaves twelve more views in
			// the window.
			activity.addContentView(estrella, params);

			AnimationSet explosion = new AnimationSet(true);
			// Grows from nothing at the star's centre to one and a half times its size.
			explosion.addAnimation(new ScaleAnimation(0f, 1.5f, 0f, 1.5f, Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f));
			explosion.addAnimation(new AlphaAnimation(1f, 0f));
			explosion.setDuration(1500);
			// Random delays of up to 1.5 s stagger the bursts; with 1.5 s each, the whole effect
			// lasts up to about 3 s.
			explosion.setStartOffset(Utilidades.getNumeroAzar(0, 1500));
			explosion.setAnimationListener(new EscuchaAnimacion() {
				@Override
				public void onAnimationEnd(Animation animation) {
					// Without this the star would show again at full size, since fillAfter is off.
					estrella.setVisibility(View.GONE);
				}
			});
			estrella.startAnimation(explosion);
		}
	}

	/** Listener whose callbacks do nothing unless overridden. */
	private static class EscuchaAnimacion implements Animation.AnimationListener {
		@Override
		public void onAnimationStart(Animation animation) {
		}
		@Override
		public void onAnimationEnd(Animation animation) {
		}
		@Override
		public void onAnimationRepeat(Animation animation) {
		}
	}
}
