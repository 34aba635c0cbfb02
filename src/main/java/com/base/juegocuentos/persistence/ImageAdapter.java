package com.base.juegocuentos.persistence;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.BaseAdapter;

import java.util.List;

/**
 * The cells of the basket: one square per item, showing its image. Each cell's tag is its
 * position in the basket, and a touch on it goes to the listener given.
 */
public class ImageAdapter extends BaseAdapter {

	private Context context;
	private List<Integer> identificadoresImagenes;
	private int anchoCasilla;
	private View.OnTouchListener onTouchListener;

	public ImageAdapter(Context context, List<Integer> identificadoresImagenes, int anchoCasilla, View.OnTouchListener onTouchListener) {
		this.context = context;
		// The list is kept, not copied.
		this.identificadoresImagenes = identificadoresImagenes;
		this.anchoCasilla = anchoCasilla;
		this.onTouchListener = onTouchListener;
	}

	@Override
	public int getCount() {
		return identificadoresImagenes.size();
	}

	@Override
	public Object getItem(int position) {
		return identificadoresImagenes.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		// convertView is not reused: every call builds a new view.
		View casilla = new View(context);
		// Square: width and height are both anchoCasilla.
		casilla.setLayoutParams(new AbsListView.LayoutParams(anchoCasilla, anchoCasilla));
		casilla.setBackgroundResource(identificadoresImagenes.get(position));
		// The tag is a String such as "3", not an Integer.
		casilla.setTag("" + position);
		casilla.setOnTouchListener(onTouchListener);
		return casilla;
	}
}
