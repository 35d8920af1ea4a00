/*
 * Carries one song's title, artist, HTML lyrics and optional translation as an immutable value.
 * Being Serializable lets it travel in an Intent extra.
 */
package br.com.alsavel.letrastoptvz.vo;

import java.io.Serializable;

// A letra de uma musica, enviada a MinhaLetraActivity no extra "letraTOP"
public class LetraTOPTVZ implements Serializable {

	/**
	 * A fixed id keeps instances serialized earlier readable after recompiling, as long as the
	 * fields stay compatible.
	 */
	private static final long serialVersionUID = 1L;

	private String musica;
	private String artista;
	private String letra; // HTML
	private String letraTraduzida; // pode ser null ou vazia

	public LetraTOPTVZ(String musica, String artista, String letra, String letraTraduzida) {
		this.musica = musica;
		this.artista = artista;
		this.letra = letra;
		this.letraTraduzida = letraTraduzida;
	}

	public String getMusica() {
		return musica;
	}

	public String getArtista() {
		return artista;
	}

	public String getLetra() {
		return letra;
	}

	public String getLetraTraduzida() {
		return letraTraduzida;
	}
}
