/*
 * Checks MinhaLetraActivity under Robolectric. Each test opens the screen through abre with a
 * fixed song, then checks the texts, the tab highlighting, pager scrolling, sharing and the font
 * dialog. The tests advance the main looper by hand, and since nothing is drawn, terminaRolagem
 * calls computeScroll itself. Analytics hits are read back from lines logged under the
 * GoogleAnalyticsTracker tag. Saved settings persist in the AppPrefs preferences between
 * activities opened within one test.
 */
package br.com.alsavel.letrastoptvz;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.os.Looper;
import android.os.SystemClock;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.RadioButton;
import android.widget.SeekBar;
import android.widget.TextView;

import br.com.alsavel.letrastoptvz.scroll.HorizontalPager;
import br.com.alsavel.letrastoptvz.vo.LetraTOPTVZ;

import java.time.Duration;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowLog;

@RunWith(RobolectricTestRunner.class)
public class MinhaLetraActivityTest {

	private static MinhaLetraActivity abre(String traducao) {
		Intent intent = new Intent(RuntimeEnvironment.getApplication(), MinhaLetraActivity.class);
		// The lyric contains <br/>, so the tests can check that the HTML is rendered as a line
		// break.
		intent.putExtra("letraTOP", new LetraTOPTVZ("Noite Clara", "Banda Exemplo", "Primeira linha<br/>segunda linha", traducao));
		return Robolectric.buildActivity(MinhaLetraActivity.class, intent).setup().get();
	}

	private static TextView texto(MinhaLetraActivity activity, int id) {
		return (TextView) activity.findViewById(id);
	}

	// o Robolectric nao desenha a janela: avanca o relogio e termina a rolagem como o desenho faria
	private static void terminaRolagem(HorizontalPager pager) {
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
		// With the Scroller's time already past, one call jumps to the final x and, because the
		// Scroller is finished, commits the page and notifies the listeners.
		pager.computeScroll();
	}

	private static void toca(View v, int acao, float x) {
		v.dispatchTouchEvent(MotionEvent.obtain(0, SystemClock.uptimeMillis(), acao, x, 100, 0));
		// Each event is stamped with uptimeMillis, and this advance puts 20 ms between events,
		// which gives the velocity tracker a real speed.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20));
	}

	private static void arrasta(HorizontalPager pager, float de, float ate) {
		toca(pager, MotionEvent.ACTION_DOWN, de);
		// Four equal steps: from 250 to 50 the moves go to 200, 150, 100 and 50.
		for (int i = 1; i <= 4; i++)
			toca(pager, MotionEvent.ACTION_MOVE, de + (ate - de) * i / 4);
		toca(pager, MotionEvent.ACTION_UP, ate);
		terminaRolagem(pager);
	}

	private static void assertAba(MinhaLetraActivity activity, int textoId, int imagemId, int cor, int tab) {
		assertEquals(activity.getResources().getColor(cor), texto(activity, textoId).getCurrentTextColor());
		ImageView imagem = (ImageView) activity.findViewById(imagemId);
		// Compares the tab image by the drawable resource it was created from, not by the bitmap.
		assertEquals(tab, shadowOf(imagem.getDrawable()).getCreatedFromResId());
	}

	private static void assertTraducaoSelecionada(MinhaLetraActivity activity, boolean traducao) {
		assertAba(activity, R.id.TextBtnTraducao, R.id.imageTabTraducao, traducao ? R.color.texto_aba_selecionada
				: R.color.texto_aba_naoselecionada, traducao ? R.drawable.tab_selected : R.drawable.tab_unselected);
		assertAba(activity, R.id.TextBtnOriginal, R.id.imageTabOriginal, traducao ? R.color.texto_aba_naoselecionada
				: R.color.texto_aba_selecionada, traducao ? R.drawable.tab_unselected : R.drawable.tab_selected);
	}

	@Test
	public void abreLetra() {
		MinhaLetraActivity activity = abre(null);
		assertEquals("Noite Clara", texto(activity, R.id.TextViewMusica).getText().toString());
		assertEquals("Banda Exemplo", texto(activity, R.id.TextViewArtista).getText().toString());
		TextView letra = texto(activity, R.id.TextViewLetraOriginal);
		assertEquals("Primeira linha\nsegunda linha", letra.getText().toString());
		assertEquals(16f, letra.getTextSize(), 0);
		assertEquals(Gravity.CENTER_HORIZONTAL, letra.getGravity() & Gravity.HORIZONTAL_GRAVITY_MASK);
		// This is the second line logged under the tag, so the order of analytics calls matters.
		assertEquals("pageview /minha-letra", ShadowLog.getLogsForTag("GoogleAnalyticsTracker").get(1).msg);
	}

	@Test
	public void comTraducaoMostraAbasESegundaPagina() {
		MinhaLetraActivity activity = abre("First line<br/>second line");
		assertEquals(View.VISIBLE, activity.findViewById(R.id.LinearAbas).getVisibility());
		assertEquals(View.VISIBLE, activity.findViewById(R.id.TextBtnTraducao).getVisibility());
		HorizontalPager pager = (HorizontalPager) activity.findViewById(R.id.pager);
		assertEquals(R.id.LetraTraduzidaView, pager.getChildAt(1).getId());
		assertEquals("First line\nsecond line", texto(activity, R.id.TextViewLetraTraduzida).getText().toString());
	}

	@Test
	public void semTraducaoEscondeAbasETiraPagina() {
		// A blank translation counts as no translation, the same as null.
		for (String traducao : new String[] { null, "  " }) {
			MinhaLetraActivity activity = abre(traducao);
			assertEquals(View.GONE, activity.findViewById(R.id.LinearAbas).getVisibility());
			assertEquals(1, ((HorizontalPager) activity.findViewById(R.id.pager)).getChildCount());
			assertNull(activity.findViewById(R.id.LetraTraduzidaView));
		}
	}

	@Test
	public void semLetraTerminaSemView() {
		// The Intent has no "letraTOP" extra, so the screen finishes without setting its content
		// view.
		MinhaLetraActivity activity = Robolectric.buildActivity(MinhaLetraActivity.class).setup().get();
		assertTrue(activity.isFinishing());
		assertNull(activity.findViewById(R.id.TextViewMusica));
	}

	@Test
	public void abasERolagem() {
		MinhaLetraActivity activity = abre("First line");
		HorizontalPager pager = (HorizontalPager) activity.findViewById(R.id.pager);
		activity.findViewById(R.id.BtnTraducao).performClick();
		// The highlight switches on click, before the scroll ends.
		assertTraducaoSelecionada(activity, true);
		terminaRolagem(pager);
		assertEquals(pager.getWidth(), pager.getScrollX());
		activity.findViewById(R.id.BtnOriginal).performClick();
		terminaRolagem(pager);
		assertTraducaoSelecionada(activity, false);
		assertEquals(0, pager.getScrollX());

		// Starting from page 0, the drag leaves scrollX at 200 with a fast leftward speed, so the
		// pager settles on page 1.
		arrasta(pager, 250, 50);
		assertEquals(pager.getWidth(), pager.getScrollX());
		assertTraducaoSelecionada(activity, true);
		// The 60 px drag leaves scrollX at width minus 60, still nearest page 1, but the rightward
		// speed picks the floor, page 0.
		arrasta(pager, 50, 110); // curto mas rapido: vira a pagina na direcao do gesto
		assertEquals(0, pager.getScrollX());
		assertTraducaoSelecionada(activity, false);
	}

	@Test
	public void pressionarAbaRealcaESoltarMantemSoAAtual() {
		MinhaLetraActivity activity = abre("First line");
		View btnTraducao = activity.findViewById(R.id.BtnTraducao);
		btnTraducao.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 5, 5, 0));
		assertAba(activity, R.id.TextBtnTraducao, R.id.imageTabTraducao, R.color.texto_aba_selecionada, R.drawable.tab_selected);
		btnTraducao.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_UP, 5, 5, 0));
		// Releasing the finger keeps the highlight on the tab of the page still shown, the
		// original.
		assertTraducaoSelecionada(activity, false);
	}

	// a pagina ja mostrada nao comeca nova rodada do listener (que chama scrollRight de novo)
	@Test
	public void rolarParaAPaginaMostradaNaoComecaNovaRodada() {
		MinhaLetraActivity activity = abre("First line");
		HorizontalPager pager = (HorizontalPager) activity.findViewById(R.id.pager);
		// An array gives the anonymous listener a counter it can change.
		final int[] rodadas = { 0 };
		pager.addOnScrollListener(new HorizontalPager.OnScrollListener() {
			public void onViewScrollFinished(int currentPage) {
				rodadas[0]++;
			}

			public void onScroll(int scrollX) {
			}
		});
		pager.scrollRight();
		terminaRolagem(pager);
		// The second finish finds no target, so it must not count again.
		terminaRolagem(pager);
		assertEquals(1, rodadas[0]);
		// Already on the last page: the target clamps to 1 with distance 0, so nothing starts.
		pager.scrollRight();
		terminaRolagem(pager);
		assertEquals(1, rodadas[0]);
		assertEquals(pager.getWidth(), pager.getScrollX());
	}

	@Test
	public void compartilha() {
		MinhaLetraActivity activity = abre(null);
		View btnShare = activity.findViewById(R.id.BtnShare);
		btnShare.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 5, 5, 0));
		// While pressed, the share button's background is the btn_pres color. It returns to
		// btn_normal on release.
		assertEquals(activity.getResources().getColor(R.color.btn_pres), ((ColorDrawable) btnShare.getBackground()).getColor());
		btnShare.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_UP, 5, 5, 0));
		assertEquals(activity.getResources().getColor(R.color.btn_normal), ((ColorDrawable) btnShare.getBackground()).getColor());
		// Runs the work the click posted, which starts the chooser.
		shadowOf(Looper.getMainLooper()).idle();

		Intent chooser = shadowOf(activity).getNextStartedActivity();
		assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
		assertEquals("Compartilhar", chooser.getStringExtra(Intent.EXTRA_TITLE));
		Intent envio = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
		assertEquals(Intent.ACTION_SEND, envio.getAction());
		assertEquals("text/plain", envio.getType());
		assertEquals(activity.getString(R.string.app_name), envio.getStringExtra(Intent.EXTRA_SUBJECT));
		// The shared text is built from "artist - title".
		assertEquals(activity.getString(R.string.compartilharTexto, "Banda Exemplo - Noite Clara"), envio.getStringExtra(Intent.EXTRA_TEXT));
		assertEquals("event Letra/Click/Compartilhar/3", ShadowLog.getLogsForTag("GoogleAnalyticsTracker").get(2).msg);
	}

	private static AlertDialog configura(MinhaLetraActivity activity, int posicao, int alinhamento) {
		// Menu item 0 opens the settings dialog. The test then sets the seek bar and clicks an
		// alignment radio button.
		shadowOf(activity).clickMenuItem(0);
		AlertDialog dialog = (AlertDialog) ShadowAlertDialog.getLatestDialog();
		((SeekBar) dialog.findViewById(R.id.seekBarFonte)).setProgress(posicao);
		dialog.findViewById(alinhamento).performClick();
		return dialog;
	}

	private static void assertTamanhoEAlinhamento(MinhaLetraActivity activity, float tamanho, int gravidade) {
		for (int id : new int[] { R.id.TextViewLetraOriginal, R.id.TextViewLetraTraduzida }) {
			assertEquals(tamanho, texto(activity, id).getTextSize(), 0);
			assertEquals(gravidade, texto(activity, id).getGravity() & Gravity.HORIZONTAL_GRAVITY_MASK);
		}
	}

	@Test
	public void salvarConfiguracaoValeNaProximaLetra() {
		MinhaLetraActivity activity = abre("First line");
		// Progress 8 gives size 20, while the default progress 4 gives 16 (see the cancel test).
		AlertDialog dialog = configura(activity, 8, R.id.ButtonLeft);
		// The preview already applies to both lyric views before OK is pressed.
		assertTamanhoEAlinhamento(activity, 20f, Gravity.LEFT);
		dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		shadowOf(Looper.getMainLooper()).idle();

		MinhaLetraActivity proxima = abre("First line");
		assertTamanhoEAlinhamento(proxima, 20f, Gravity.LEFT);
		// The next screen restores its dialog controls from the saved settings.
		assertEquals(8, ((SeekBar) proxima.layout.findViewById(R.id.seekBarFonte)).getProgress());
		assertTrue(((RadioButton) proxima.layout.findViewById(R.id.ButtonLeft)).isChecked());
	}

	@Test
	public void cancelarDesfazPreviaEMantemOGuardado() {
		MinhaLetraActivity activity = abre("First line");
		AlertDialog dialog = configura(activity, 0, R.id.ButtonLeft);
		dialog.getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
		shadowOf(Looper.getMainLooper()).idle();
		assertTamanhoEAlinhamento(activity, 16f, Gravity.CENTER_HORIZONTAL);
		assertEquals(4, ((SeekBar) activity.layout.findViewById(R.id.seekBarFonte)).getProgress());
		assertTrue(((RadioButton) activity.layout.findViewById(R.id.ButtonCenter)).isChecked());
		// Mode 0 opens the same private "AppPrefs" file; cancelling left no alignment in it.
		assertFalse(activity.getSharedPreferences("AppPrefs", 0).contains("alinhamento"));
		assertEquals(16f, texto(abre(null), R.id.TextViewLetraOriginal).getTextSize(), 0);
	}
}
