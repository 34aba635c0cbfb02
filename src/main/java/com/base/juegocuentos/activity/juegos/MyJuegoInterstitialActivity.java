package com.base.juegocuentos.activity.juegos;

import android.os.Bundle;

import com.base.juegocuentos.activity.MyActivity;
import com.base.juegocuentos.util.ParametrosApp;
import com.google.android.gms.ads.interstitial.InterstitialAd;

/**
 * Base of the games for the ad shown when a game is left. This build loads no ad, so
 * mInterstitialAd stays null and the game calls hacerAlFinalizarPublicidad itself.
 */
public class MyJuegoInterstitialActivity extends MyActivity {

	/**
	 * With no ad loaded this stays null, so any use needs a null check.
	 */
	protected InterstitialAd mInterstitialAd;

	public void onCreate(Bundle savedInstanceState, ParametrosApp parametrosApp, InterfazPublicidadInterstitial interfazPublicidadInterstitial) {
		super.onCreate(savedInstanceState, parametrosApp);
	}
}
