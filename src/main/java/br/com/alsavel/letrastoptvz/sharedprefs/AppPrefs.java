/*
 * Reads and writes the app's settings in the private shared preferences file "AppPrefs", opened
 * again from the given context on every call. Writes use apply, so they reach memory at once and
 * disk later.
 */
package br.com.alsavel.letrastoptvz.sharedprefs;

import android.content.Context;
import android.content.SharedPreferences;

// Preferencias do aplicativo (tamanho da fonte e alinhamento da letra)
public class AppPrefs {

	// sem tamanho guardado vale o tamanho inicial da tela da letra
	private static final float TAMANHO_PADRAO = 16;

	private SharedPreferences prefs(Context contexto) {
		return contexto.getSharedPreferences("AppPrefs", Context.MODE_PRIVATE);
	}

	public Float getFloat(Context contexto, String chave) {
		// A missing key gives 16 for any key, never null, so callers use contains to tell nothing
		// was saved.
		return prefs(contexto).getFloat(chave, TAMANHO_PADRAO);
	}

	public String getString(Context contexto, String chave) {
		return prefs(contexto).getString(chave, null);
	}

	public boolean contains(Context contexto, String chave) {
		return prefs(contexto).contains(chave);
	}

	public void putFloat(Context contexto, String chave, float valor) {
		prefs(contexto).edit().putFloat(chave, valor).apply();
	}

	public void putString(Context contexto, String chave, String valor) {
		prefs(contexto).edit().putString(chave, valor).apply();
	}
}
