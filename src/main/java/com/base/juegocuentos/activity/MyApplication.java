package com.base.juegocuentos.activity;

import android.app.Application;

import com.base.juegocuentos.util.ParametrosApp;

/**
 * Base of the app's Application; the app hands in its parameters when it starts.
 */
public class MyApplication extends Application {

	/**
	 * This is not an override, since Application.onCreate() takes no arguments. The app's own
	 * onCreate must call it so that super.onCreate() runs.
	 */
	public void onCreate(ParametrosApp parametrosApp) {
		super.onCreate();
	}
}
