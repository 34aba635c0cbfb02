package com.base.juegocuentos.persistence;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.view.View;

/**
 * A view that draws one line, as wide as the map it lies on.
 */
public class LineaDibujada extends View {

	private Linea linea;
	private Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);

	public LineaDibujada(Context context, Linea linea) {
		super(context);
		this.linea = linea;
	}

	public void setColor(int color) {
		// Neither setter redraws; set them before drawing or invalidate the view.
		paint.setColor(color);
	}

	public void setStrokeWidth(float grosor) {
		paint.setStrokeWidth(grosor);
	}

	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);
		// Coordinates are the view's own, so the view must start at the map's origin for them to
		// match the map.
		canvas.drawLine(linea.getX1(), linea.getY1(), linea.getX2(), linea.getY2(), paint);
	}
}
