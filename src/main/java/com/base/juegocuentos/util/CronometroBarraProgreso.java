package com.base.juegocuentos.util;

import android.app.Activity;
import android.os.SystemClock;
import android.widget.Button;
import android.widget.Chronometer;

import com.base.juegocuentos.activity.juegos.InterfazCronometroBarraProgreso;

/**
 * The time left to answer a question: the bar shrinks with every tick of the chronometer, and the
 * game is told once when the time is up. Each question gets a new one, which starts from zero.
 */
public class CronometroBarraProgreso implements Chronometer.OnChronometerTickListener {

	private InterfazCronometroBarraProgreso interfazCronometroBarraProgreso;
	private Button barraProgreso;
	private int anchoBarra;
	private int segundos;
	private long inicio;
	private boolean tiempoCumplido = false;

	public CronometroBarraProgreso(Activity activity, InterfazCronometroBarraProgreso interfazCronometroBarraProgreso, Button barraProgreso,
			Chronometer cronometro, int anchoBarra, int segundos) {
		this.interfazCronometroBarraProgreso = interfazCronometroBarraProgreso;
		this.barraProgreso = barraProgreso;
		this.anchoBarra = anchoBarra;
		this.segundos = segundos;
		// The chronometer's base and inicio are the same instant, so the shown time and the bar
		// agree.
		inicio = SystemClock.elapsedRealtime();
		cronometro.setBase(inicio);
		Utilidades.escalarView(barraProgreso, anchoBarra, barraProgreso.getLayoutParams().height);
	}

	@Override
	public void onChronometerTick(Chronometer cronometro) {
		// Measured from inicio rather than by counting ticks, so late or missed ticks do not
		// drift.
		long segundosPasados = (SystemClock.elapsedRealtime() - inicio) / 1000;
		long segundosRestantes = Math.max(0, segundos - segundosPasados);
		// Bar 600, 30 s, 10 s past gives 600*20/30 = 400. The long product avoids overflow; zero
		// seconds throws ArithmeticException.
		Utilidades.escalarView(barraProgreso, (int) (anchoBarra * segundosRestantes / segundos), barraProgreso.getLayoutParams().height);
		// Ticks go on after zero; the flag makes the game hear of it once.
		if (segundosRestantes == 0 && !tiempoCumplido) {
			tiempoCumplido = true;
			interfazCronometroBarraProgreso.tiempoCumplido();
		}
	}
}
