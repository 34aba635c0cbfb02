package com.base.juegocuentos.activity;

import android.view.View;

/**
 * A game screen that can be started again and tells its size.
 */
public interface InterfaceLanzarApp {

	/**
	 * The size of the game's screen, which the game's views are sized to.
	 */
	int getScreenWidth();

	int getScreenHeight();

	/** Starts the same game again. */
	void onClickVolverAhacer(View boton);
}
