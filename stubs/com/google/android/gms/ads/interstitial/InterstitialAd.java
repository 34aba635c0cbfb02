package com.google.android.gms.ads.interstitial;

import android.app.Activity;

/**
 * Stand-in for the interstitial ad of the ads SDK, which this build does not have: only the member
 * the games call. No ad is ever loaded here, so the games never hold one and leaving a game simply
 * closes it.
 */
public abstract class InterstitialAd {

	public abstract void show(Activity activity);
}
