package com.base.juegocuentos.persistence;

import android.content.Context;

import com.base.juegocuentos.util.Utilidades;

import java.math.BigDecimal;
import java.math.RoundingMode;
import java.util.ArrayList;
import java.util.List;

/**
 * A basket question: respuestaA lists the images of the items, respuestaB their values in the same
 * order, and respuesta the value to reach (decimals with a point or a comma). The player puts
 * items in the basket until their values add up to it.
 */
public class CalculaElValor {

	/** Items of one kind the basket takes, which is also the number of cells in each row of it. */
	public static final int NUMERO_MAXIMO_DE_UN_MISMO_ITEM = 4;

	private List<String> imagenes = new ArrayList<String>();
	private List<Double> valores = new ArrayList<Double>();
	private Double valorAcalcular;
	private List<Double> cesta = new ArrayList<Double>();
	private int tamanoImagen;

	public CalculaElValor(Pregunta pregunta, int anchoPantalla) {
		String[] nombresImagen = pregunta.getRespuestaA().split(",");
		String[] valoresItem = pregunta.getRespuestaB().split(",");
		for (int i = 0; i < nombresImagen.length; i++) {
			imagenes.add(nombresImagen[i].trim());
			// Values pair with images by position. For example, respuestaA "manzana,pera" with
			// respuestaB "0.5,1.25" gives 0.5 for manzana and 1.25 for pera.
			valores.add(redondear(new BigDecimal(valoresItem[i].trim().replace(",", "."))));
		}
		// A comma decimal is read as a point, so "2,5" becomes 2.5.
		valorAcalcular = redondear(new BigDecimal(pregunta.getRespuesta().trim().replace(",", ".")));
		// The screen width is shared among the items and three more places. For example, 1080 px
		// with 6 items gives 1080 / 9 = 120 px per image.
		tamanoImagen = anchoPantalla / (imagenes.size() + 3);
	}

	/** Two decimals, so that sums such as 0.1 + 0.2 equal the value written as 0.3. */
	private static Double redondear(BigDecimal valor) {
		return valor.setScale(2, RoundingMode.HALF_UP).doubleValue();
	}

	public List<String> getImagenes() {
		return imagenes;
	}
	public List<Double> getValores() {
		return valores;
	}
	public int getTamanoImagen() {
		return tamanoImagen;
	}
	public Double getValorAcalcular() {
		return valorAcalcular;
	}
	public int getNumeroElementosEnCesta() {
		return cesta.size();
	}
	/**
	 * Puts the item in the basket, unless it holds the most of that kind already. The item is the
	 * very Double of getValores(), which tells apart two items of equal value.
	 */
	public void addItem(Double valor) {
		int iguales = 0;
		for (Double item : cesta) {
			// Counting is by identity, and each value in valores is its own boxed Double, so kinds
			// of equal value are counted apart. With the cap at 4, the fifth item of one kind is
			// refused.
			if (item == valor) {
				iguales++;
			}
		}
		if (iguales < NUMERO_MAXIMO_DE_UN_MISMO_ITEM) {
			cesta.add(valor);
		}
	}
	public void deleteItem(int posicionEnCesta) {
		// Removes by position in the basket, not by value, because the argument is an int.
		cesta.remove(posicionEnCesta);
	}
	/** What the items in the basket add up to. */
	public Double getValorCalculadoPorUsuario() {
		BigDecimal suma = BigDecimal.ZERO;
		for (Double item : cesta) {
			// BigDecimal.valueOf keeps the short decimal form, so 0.1 + 0.2 adds up to exactly 0.3
			// before rounding.
			suma = suma.add(BigDecimal.valueOf(item));
		}
		return redondear(suma);
	}
	/** The drawables of the items in the basket, in order. */
	public List<Integer> getIdentificadoresImagenes(Context context) {
		List<Integer> identificadores = new ArrayList<Integer>();
		for (Double item : cesta) {
			int posicion = 0;
			// Found by identity, so an item maps back to its own image even when another kind has
			// the same value. Items must be Doubles taken from getValores, as addItem expects.
			while (valores.get(posicion) != item) {
				posicion++;
			}
			identificadores.add(Utilidades.getImagen(context, imagenes.get(posicion)));
		}
		return identificadores;
	}
}
