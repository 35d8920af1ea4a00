/*
 * Sorts lyrics with MusicaComparator by building LetraTOPTVZ objects from bare titles and reading
 * the titles back in order. It checks that the order ignores case, accents, spaces and punctuation
 * and puts titles starting with a digit last. It also checks that a long mixed list sorts without
 * error.
 */
package br.com.alsavel.letrastoptvz;

import static org.junit.Assert.assertEquals;

import br.com.alsavel.letrastoptvz.vo.LetraTOPTVZ;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

import org.junit.Test;

public class MusicaComparatorTest {

	private static List<String> ordena(List<String> titulos) {
		List<LetraTOPTVZ> letras = new ArrayList<LetraTOPTVZ>();
		for (String titulo : titulos)
			letras.add(new LetraTOPTVZ(titulo, "Artista", "letra", null));
		Collections.sort(letras, new MusicaComparator());
		List<String> ordem = new ArrayList<String>();
		for (LetraTOPTVZ letra : letras)
			ordem.add(letra.getMusica());
		return ordem;
	}

	@Test
	public void ordenaPorTituloSemCaixaAcentosNemPontuacaoComDigitosNoFim() {
		// Without punctuation and spaces, "Ai-a" becomes aia and comes before aib. "Canção"
		// becomes cancao, before cancel, and "Oi!z" becomes oiz, after oia.
		assertEquals(Arrays.asList("Ai-a", "Ai b", "boa", "Canção", "Cancel", "Éden", "Ñu", "Oia", "Oi!z", "Ova", "1999"),
				ordena(Arrays.asList("1999", "Ova", "Oi!z", "Oia", "Ñu", "Éden", "Cancel", "Canção", "boa", "Ai b", "Ai-a")));
	}

	// Collections.sort recusa um comparador incoerente entre titulos iniciados por digito
	@Test
	public void listaLongaComVariosTitulosIniciadosPorDigito() {
		List<String> titulos = new ArrayList<String>();
		for (int i = 0; i < 200; i++)
			titulos.add(i % 3 == 0 ? (i * 7 % 10) + " musica" : "musica " + i);
		List<String> ordem = ordena(titulos);
		assertEquals("musica 1", ordem.get(0));
		assertEquals("0 musica", ordem.get(133));
		assertEquals("9 musica", ordem.get(199));
	}
}
