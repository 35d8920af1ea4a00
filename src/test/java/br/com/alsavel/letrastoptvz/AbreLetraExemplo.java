/*
 * Opens MinhaLetraActivity under Robolectric with a lyric built from JVM system properties, then
 * prints the title, artist, rendered lyric text and whether the tab row is visible. It asserts
 * nothing; it only shows what the screen renders.
 */
package br.com.alsavel.letrastoptvz;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import br.com.alsavel.letrastoptvz.vo.LetraTOPTVZ;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

// Exemplo do README (fora da rodada de testes): faz o papel do Android, abre a tela da letra com a
// musica dada na linha de comando (-Dmusica, -Dartista, -Dletra, -Dtraducao) e imprime o que ela mostra
@RunWith(RobolectricTestRunner.class)
public class AbreLetraExemplo {

	@Test
	public void abre() {
		Intent intent = new Intent(RuntimeEnvironment.getApplication(), MinhaLetraActivity.class);
		// An unset property gives null, so omitting -Dtraducao opens the lyric with no
		// translation.
		intent.putExtra("letraTOP", new LetraTOPTVZ(System.getProperty("musica"), System.getProperty("artista"),
				System.getProperty("letra"), System.getProperty("traducao")));
		// setup drives the activity through create, start and resume, so its views are filled
		// before they are read.
		Activity tela = Robolectric.buildActivity(MinhaLetraActivity.class, intent).setup().get();
		System.out.println("Musica: " + ((TextView) tela.findViewById(R.id.TextViewMusica)).getText());
		System.out.println("Artista: " + ((TextView) tela.findViewById(R.id.TextViewArtista)).getText());
		System.out.println("Letra:\n" + ((TextView) tela.findViewById(R.id.TextViewLetraOriginal)).getText());
		// The tab row counts as shown only when VISIBLE; both GONE and INVISIBLE print as hidden.
		boolean abas = tela.findViewById(R.id.LinearAbas).getVisibility() == View.VISIBLE;
		System.out.println("Abas Original/Tradução: " + (abas ? "mostradas" : "escondidas"));
	}
}
