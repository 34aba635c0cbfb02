package com.base.juegocuentos.persistence;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * A question whose words are sorted into groups: one group for each of respuestaA to respuestaD
 * that is not empty, written "Name:word1,word2,...". A word written in two groups belongs to both.
 */
public class OrganizarPorGrupos {

	private List<String> nombresGrupos = new ArrayList<String>();
	private List<List<String>> palabrasGrupos = new ArrayList<List<String>>();
	private List<String> listaDesordenada = new ArrayList<String>();

	public OrganizarPorGrupos(Pregunta pregunta) {
		for (String respuesta : pregunta.getRespuestasPosibles()) {
			if (respuesta != null) {
				// The limit of 2 splits at the first ":" only, so a name cannot hold ":" but words
				// may. A non-null answer without ":" throws.
				String[] grupo = respuesta.split(":", 2);
				List<String> palabras = new ArrayList<String>();
				for (String palabra : grupo[1].split(",")) {
					palabras.add(palabra.trim());
				}
				nombresGrupos.add(grupo[0].trim());
				palabrasGrupos.add(palabras);
				// A word in two groups is added twice, so it gives two cards.
				listaDesordenada.addAll(palabras);
			}
		}
		Collections.shuffle(listaDesordenada);
	}

	public int getNumeroGrupos() {
		return nombresGrupos.size();
	}
	public String getNombreGrupo(int grupo) {
		return nombresGrupos.get(grupo);
	}
	/**
	 * Group numbers count only non-null answers, so group 1 is respuestaB only when respuestaA is
	 * set.
	 */
	public boolean isDelGrupo(String palabra, int grupo) {
		return palabrasGrupos.get(grupo).contains(palabra);
	}
	/** All the words of the groups, shuffled: the cards to sort. */
	public List<String> getListaDesordenada() {
		return listaDesordenada;
	}
}
