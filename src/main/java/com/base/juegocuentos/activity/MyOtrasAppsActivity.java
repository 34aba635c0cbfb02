/*
 * Fills a vertical list with one row per app read through AppDAO. It takes the main screen's link
 * table when that table exists, and otherwise the apps table without this package. When neither
 * table exists, the list stays empty. Each row is coloured with the app's stored colour and shows
 * its icon only when the icon-name column exists. A tap opens the store page for the app's stored
 * route.
 */
package com.base.juegocuentos.activity;

import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.graphics.Color;
import android.net.Uri;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.base.juegocuentos.R;
import com.base.juegocuentos.bd.AppDAO;
import com.base.juegocuentos.persistence.App;
import com.base.juegocuentos.util.ParametrosApp;
import com.base.juegocuentos.util.Utilidades;

import java.util.ArrayList;
import java.util.List;

/**
 * "Other apps": the apps of the apps table, this one left out, or those of the main screen's
 * link table when the app has one. A tap opens the app's store page.
 */
public class MyOtrasAppsActivity extends MyActivity {

	public void onCreate(Bundle savedInstanceState, ParametrosApp parametrosApp) {
		super.onCreate(savedInstanceState, parametrosApp);
		setContentView(R.layout.activity_otras_apps);

		AppDAO appDAO = new AppDAO(this);
		List<App> apps = new ArrayList<App>();
		if (appDAO.existeTablaEnlacesPantallaPrincipal()) {
			apps = appDAO.getAppsEnlacePantallaPrincipal();
		} else if (appDAO.existeTabla()) {
			apps = appDAO.getListApp(getPackageName());
		}
		boolean conIconos = appDAO.existeColumnaNombreIcono();

		LinearLayout listaApps = (LinearLayout) findViewById(R.id.listaApps);
		for (final App app : apps) {
			View filaApp = LayoutInflater.from(this).inflate(R.layout.fila_otra_app, listaApps, false);
			// Color.parseColor throws IllegalArgumentException on a value it cannot read, so the
			// stored colour must be in a form it accepts, such as #RRGGBB.
			filaApp.setBackgroundColor(Color.parseColor(app.getBottonColor()));
			if (conIconos) {
				((ImageView) filaApp.findViewById(R.id.imagenIconoApp)).setImageResource(Utilidades.getIdDrawable(this, app.getNombreIcono()));
			}
			((TextView) filaApp.findViewById(R.id.textoNombreApp)).setText(app.getNombre());
			filaApp.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View view) {
					try {
						// The market: scheme needs a store app on the device. Without one, the
						// exception is only printed and the tap does nothing.
						startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" + app.getRutaVersionPago())));
					} catch (ActivityNotFoundException e) {
						System.out.println("No hay tienda de aplicaciones: " + e);
					}
				}
			});
			listaApps.addView(filaApp);
		}
	}
}
