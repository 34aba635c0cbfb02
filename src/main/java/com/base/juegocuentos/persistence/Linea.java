package com.base.juegocuentos.persistence;

/**
 * A line between two points of the floating-card map, in the map's coordinates.
 */
public class Linea {

	private int x1;
	private int y1;
	private int x2;
	private int y2;

	/**
	 * Set once with no setters; a moved line needs a new Linea.
	 */
	public Linea(int x1, int y1, int x2, int y2) {
		this.x1 = x1;
		this.y1 = y1;
		this.x2 = x2;
		this.y2 = y2;
	}

	public int getX1() {
		return x1;
	}
	public int getY1() {
		return y1;
	}
	public int getX2() {
		return x2;
	}
	public int getY2() {
		return y2;
	}
}
