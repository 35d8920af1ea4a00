/*
 * Shows one song's lyrics, received as a LetraTOPTVZ in the "letraTOP" extra, with its title and
 * artist; the activity closes at once if that extra is absent. The original lyrics and, when
 * present, the translation sit on two pages of a HorizontalPager, and a tab bar above them stays
 * in step with swipes and tab taps through abaAtual. Font size (12 to 20) and alignment come from
 * AppPrefs and can be changed in a settings dialog that previews changes on both lyric views. Its
 * seek bar and radio listeners write the temp fields, Salvar persists them and copies them into
 * the current fields, and Cancelar restores the saved values. A share button sends the artist and
 * title as plain text and records an analytics event.
 */
package br.com.alsavel.letrastoptvz;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.res.Resources;
import android.os.Bundle;
import android.text.Html;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.SeekBar;
import android.widget.TextView;

import br.com.alsavel.letrastoptvz.scroll.HorizontalPager;
import br.com.alsavel.letrastoptvz.sharedprefs.AppPrefs;
import br.com.alsavel.letrastoptvz.vo.LetraTOPTVZ;

import com.google.android.apps.analytics.GoogleAnalyticsTracker;

import java.util.ArrayList;

// CLASSE RESPONSÁVEL PELA APRESENTAÇÃO DA LETRA ORIGINAL E TRADUZIDA
public class MinhaLetraActivity extends Activity {
	/**
	 * Set in onCreate before startApplication runs, so the title, lyrics and share text can read
	 * it without a null check.
	 */
	LetraTOPTVZ letra;

	IntentFilter iF;

	Context contexto;
	GoogleAnalyticsTracker tracker;
	AppPrefs prefs;
	/**
	 * Filled in onCreate with 12..20, so a seek bar progress is an index into it: progress 0 gives
	 * 12 and progress 8 gives 20.
	 */
	ArrayList<Float> arrayTamanhoFonte = new ArrayList<Float>();
	/**
	 * Temp values hold what the dialog is previewing; the Atual values hold what was last saved
	 * and are used to reset the controls on Cancelar.
	 */
	Float tamanhoTemp = Float.valueOf("16");
	Float tamanhoAtual = Float.valueOf("16");
	String alinhamentoAtual = "center";
	String alinhamentoTemp = "center";
	AlertDialog dialogConfig;
	private final int MENU_ITEM_0 = 0;
	/**
	 * Stays -1 when the stored size is not one of 12..20, and then the seek bar keeps its layout
	 * position.
	 */
	int indexAtual = -1;
	View layout;
	
	Resources res;
	
	boolean temMusica;
	HorizontalPager pager;
	LinearLayout btnOriginal,btnTraducao, btnShare;
	LinearLayout viewOriginal,viewTraducao;
	TextView textMusica, textArtista;
	LinearLayout abaAtual; // qual aba esta ativa atualmente
	/**
	 * Last seek position picked in the dialog; Salvar copies it into indexAtual.
	 */
	int indexTemp;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		tracker = GoogleAnalyticsTracker.getInstance();
		tracker.startNewSession("UA-XXXXXXXX-X", this);
		
		prefs = new AppPrefs();
		contexto = getApplicationContext();

		
		
		// recebe a letra enviada pela activity anterior
		Bundle extras = getIntent().getExtras();
		// Without the lyrics there is nothing to show, so the activity ends before any view is
		// built.
		if (extras != null && extras.containsKey("letraTOP")) {
			letra = (LetraTOPTVZ) extras.get("letraTOP");

		} else {
			this.finish(); // activity chamada sem a letra
			return;
		}
		// inicializa ArrayList tamanho fonte
		for (int i = 12; i <= 20; i++) {
			arrayTamanhoFonte.add(Float.valueOf(i));
			if (prefs.getFloat(contexto,
					"tamanhoFonte").floatValue() == i) {
				tamanhoTemp = (float) i;
				indexAtual = arrayTamanhoFonte.size() - 1;

			}

		}
		// verifica se o prefs já possui alinhamento definido
		// caso contrario, mantem o alinhamento padrão
		if (prefs.contains(contexto,
				"alinhamento")) {
			
			// Only used to place the radio buttons; startApplication reads the alignment from
			// prefs directly.
			alinhamentoAtual = prefs.getString(contexto, "alinhamento");

		}

		// Must be set before startApplication, because the tab and button listeners and the tab
		// methods get colors and drawables from it.
		res = getResources();
		startApplication();
	}

	private void startApplication() {
		setContentView(R.layout.layout_novo);
		
		
		
		// onPrepareOptionsMenu shows the settings item while this is true.
		temMusica = true;
		btnOriginal = (LinearLayout) findViewById(R.id.BtnOriginal);
		btnTraducao = (LinearLayout) findViewById(R.id.BtnTraducao);
		btnShare = (LinearLayout) findViewById(R.id.BtnShare) ;
		
		viewOriginal = (LinearLayout) findViewById(R.id.LetraOriginalView);
		viewTraducao = (LinearLayout) findViewById(R.id.LetraTraduzidaView);
		
		
		
		// The touch listener compares the touched tab with abaAtual on release to decide which
		// look to restore.
		abaAtual = btnOriginal; // ja inicia com a aba original ativa
		btnOriginal.setOnTouchListener(btnTouchListener);
		
		btnShare.setOnTouchListener(btnTouchShareListener);
		btnOriginal.setOnClickListener(originalClickListener);
		
		btnShare.setOnClickListener(shareClickListener);
		
		pager = (HorizontalPager) findViewById(R.id.pager);

		// A swipe that ends on page 1 selects the translation tab and any other page selects the
		// original; those methods also call scrollRight or scrollLeft on the pager.
		pager.addOnScrollListener(new HorizontalPager.OnScrollListener() {
			public void onViewScrollFinished(int currentPage)
			{
				if ( currentPage == 1 )
					eventoCliqueTraducao(btnTraducao);
				else
					eventoCliqueOriginal(btnOriginal);
			}

			public void onScroll(int scrollX) {}
			
			
		});
		
		textMusica = (TextView) findViewById(R.id.TextViewMusica);
		textArtista = (TextView) findViewById(R.id.TextViewArtista);
		
		TextView textLetra = (TextView) findViewById(R.id.TextViewLetraOriginal);
		TextView textLetraTraduzida = (TextView) findViewById(R.id.TextViewLetraTraduzida);
		
		// Any exception while reading prefs or applying them leaves the layout's own text size and
		// gravity.
		try {
			textLetra
					.setTextSize(prefs.getFloat(contexto,
							"tamanhoFonte").floatValue());
			
			if(textLetraTraduzida!=null)
				textLetraTraduzida.setTextSize(prefs.getFloat(contexto,
						"tamanhoFonte").floatValue());

			if (prefs.getString(contexto,
					"alinhamento").equalsIgnoreCase("center")) {
				textLetra.setGravity(Gravity.CENTER_HORIZONTAL);
				if(textLetraTraduzida!=null)
					textLetraTraduzida
							.setGravity(Gravity.CENTER_HORIZONTAL);
			} else {
				textLetra.setGravity(Gravity.LEFT);
				if(textLetraTraduzida!=null)
					textLetraTraduzida.setGravity(Gravity.LEFT);
			}
		} catch (Exception e) {
		}
		
		textMusica.setText(letra.getMusica());
		textArtista.setText(letra.getArtista());

		// Lyrics are HTML, so Html.fromHtml turns the markup into styled text.
		textLetra.setText(Html.fromHtml(letra.getLetra()));
		String letraTraduzida = letra.getLetraTraduzida();
		// A translation counts only when it is not blank; then its tab label and listeners are set
		// and the tab bar is shown. Otherwise the tab bar is hidden and the translation page is
		// removed, leaving the pager with the original page only.
		if(letraTraduzida != null && letraTraduzida.trim().length() > 0){
			textLetraTraduzida.setText(Html.fromHtml(letraTraduzida));
		
			TextView textBtnTraducao = (TextView) findViewById(R.id.TextBtnTraducao);
			textBtnTraducao.setVisibility(View.VISIBLE);
			btnTraducao.setOnTouchListener(btnTouchListener);
			btnTraducao.setOnClickListener(traducaoClickListener);
			LinearLayout lAbas = (LinearLayout) findViewById(R.id.LinearAbas);
			lAbas.setVisibility(View.VISIBLE);
		}else{
			LinearLayout lAbas = (LinearLayout) findViewById(R.id.LinearAbas);
			lAbas.setVisibility(View.GONE);
			
			pager.removeView(viewTraducao);
		}
		
		
		
		// Built after setContentView, because the dialog's handlers look up the lyric views in
		// this layout.
		startConfig();
		
		tracker.trackPageView("/minha-letra");
		tracker.dispatch();
		

	}

	private void startConfig() {
		LayoutInflater inflater = (LayoutInflater) getSystemService(LAYOUT_INFLATER_SERVICE);

		layout = inflater.inflate(R.layout.config_dialog,
		                               (ViewGroup) findViewById(R.id.config_root));
		AlertDialog.Builder builder = new AlertDialog.Builder(this).setView(layout);

		// Not cancelable, so only Salvar or Cancelar closes it and the preview is always either
		// saved or reverted.
		builder.setMessage("Configurações                ")
				.setCancelable(false)
				.setPositiveButton("Salvar",
						new DialogInterface.OnClickListener() {
							public void onClick(DialogInterface dialog, int id) {
								Log.d("Music", "CLICOU NO BOTAO SALVAR");
							
								
								// Saves the values the listeners have been previewing, then makes
								// them the current ones used on the next Cancelar.
								prefs.putFloat(contexto,
										"tamanhoFonte", tamanhoTemp);
								prefs.putString(contexto,
										"alinhamento", alinhamentoTemp);
								indexAtual = indexTemp;
								alinhamentoAtual = alinhamentoTemp;
								tamanhoAtual = tamanhoTemp;

							}
						})
				.setNegativeButton("Cancelar",
						new DialogInterface.OnClickListener() {
							public void onClick(DialogInterface dialog, int id) {

								Log.d("Music", "CLICOU NO BOTAO CANCELAR");
								// Reverts the preview by reapplying the saved size and alignment
								// to both lyric views, then moves the controls back to indexAtual
								// and alinhamentoAtual.
								TextView textLetra = (TextView) findViewById(R.id.TextViewLetraOriginal);
								TextView textLetraTraduzida = (TextView) findViewById(R.id.TextViewLetraTraduzida);
								try {
									textLetra.setTextSize(prefs.getFloat(contexto, "tamanhoFonte").floatValue());
									if(textLetraTraduzida!=null)
										textLetraTraduzida.setTextSize(prefs.getFloat(contexto, "tamanhoFonte").floatValue());

									if (prefs.contains(contexto,
											"alinhamento")) {

										if (prefs.getString(contexto,
												"alinhamento")
												.equalsIgnoreCase("center")) {
											textLetra
													.setGravity(Gravity.CENTER_HORIZONTAL);
											if(textLetraTraduzida!=null)
												textLetraTraduzida
												.setGravity(Gravity.CENTER_HORIZONTAL);
										} else {
											textLetra.setGravity(Gravity.LEFT);
											if(textLetraTraduzida!=null)
												textLetraTraduzida.setGravity(Gravity.LEFT);
										}

									}
								} catch (Exception e) {
									e.printStackTrace();
								}
								
								// Moving the controls fires their listeners again, which sets the
								// temp fields back to the current values.
								atualizaSeekFonte(layout,indexAtual);
								atualizaRadioAlinhamento(layout,alinhamentoAtual);
							
								dialog.cancel();
							}

						});
		dialogConfig = builder.create();
		
		
		// Sets the starting positions; where a position changes, the listeners fire, apply size
		// and alignment to the lyric views and fill the temp fields.
		atualizaSeekFonte(layout,indexAtual);
		atualizaRadioAlinhamento(layout,alinhamentoAtual);
		
		
		
	}

	private void atualizaSeekFonte(View layout, int index){
		// guarda seek atualizado
		SeekBar seekBar = (SeekBar) layout.findViewById(R.id.seekBarFonte);
		// The listener is attached before setProgress so that the new position also reaches the
		// lyric views.
		seekBar.setOnSeekBarChangeListener(seekListener);
		if (index >= 0) {
			seekBar.setProgress(index);

		}
	}

	private void atualizaRadioAlinhamento(View layout, String alinhamento){
		// buscas os radio
		try {
			RadioGroup rg = (RadioGroup) layout
					.findViewById(R.id.GroupAlinhamento);
			rg.setOnCheckedChangeListener(radioListener);

			RadioButton rbLeft = (RadioButton) layout
					.findViewById(R.id.ButtonLeft);
			
			RadioButton rbCenter = (RadioButton) layout
					.findViewById(R.id.ButtonCenter);
			

			// Any value other than "left" checks the center button.
			if (alinhamento.equalsIgnoreCase("left")) {
				rbLeft.setChecked(true);

			} else {
				rbCenter.setChecked(true);

			}
		} catch (Exception e) {
		}
	}


	SeekBar.OnSeekBarChangeListener seekListener = new SeekBar.OnSeekBarChangeListener() {

		public void onStopTrackingTouch(SeekBar seekBar) {

		}

		public void onStartTrackingTouch(SeekBar seekBar) {

		}

		// progress indexes arrayTamanhoFonte; a progress above 8 throws IndexOutOfBoundsException,
		// which the catch swallows, leaving the text and temp fields unchanged.
		public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {

			try {
				TextView textLetra = (TextView) findViewById(R.id.TextViewLetraOriginal);
				TextView textLetraTraduzida = (TextView) findViewById(R.id.TextViewLetraTraduzida);
				textLetra.setTextSize(arrayTamanhoFonte.get(progress)
						.floatValue());
				if(textLetraTraduzida!=null)
					textLetraTraduzida.setTextSize(arrayTamanhoFonte.get(progress)
							.floatValue());
				
				tamanhoTemp = arrayTamanhoFonte.get(progress);
				indexTemp = progress;
				

			} catch (Exception e) {
			}
		}
	};

	RadioGroup.OnCheckedChangeListener radioListener = new RadioGroup.OnCheckedChangeListener() {

		public void onCheckedChanged(RadioGroup group, int checkedId) {

			TextView textLetra = (TextView) findViewById(R.id.TextViewLetraOriginal);
			TextView textLetraTraduzida = (TextView) findViewById(R.id.TextViewLetraTraduzida);

			// Any checked id other than ButtonCenter is treated as left.
			if (checkedId == R.id.ButtonCenter) {
				textLetra.setGravity(Gravity.CENTER_HORIZONTAL);
				if(textLetraTraduzida!=null)
					textLetraTraduzida.setGravity(Gravity.CENTER_HORIZONTAL);
				Log.d("teste", "radio selecionado: center");
				alinhamentoTemp = "center";
			} else {
				textLetra.setGravity(Gravity.LEFT);
				if(textLetraTraduzida!=null)
					textLetraTraduzida.setGravity(Gravity.LEFT);
				Log.d("teste", "radio selecionado: left");
				alinhamentoTemp = "left";
			}

		}
	};
	
	
	/**
	 * Tab press feedback: the tab lights up on press, and on release or cancel it stays lit only
	 * if it is abaAtual. Returning false lets the click listener still get the tap.
	 */
	View.OnTouchListener btnTouchListener = new View.OnTouchListener() {
		public boolean onTouch(View v, MotionEvent event) {
			TextView t;
			ImageView i ;
			int eventAction = event.getAction();

      
        // Any view other than the translation tab is treated as the original tab.
        if(v.getId() == R.id.BtnTraducao)
        {        	
        	
        	t = (TextView) findViewById(R.id.TextBtnTraducao);
        	i = (ImageView) findViewById(R.id.imageTabTraducao);
        }
        else
        {
        	t = (TextView) findViewById(R.id.TextBtnOriginal);	    	
        	i = (ImageView) findViewById(R.id.imageTabOriginal);	
        }
        
            switch (eventAction) {

            case MotionEvent.ACTION_DOWN:

            	t.setTextColor(res.getColor(R.color.texto_aba_selecionada));
        		i.setImageDrawable(res.getDrawable(R.drawable.tab_selected));
                	
                break;

            case MotionEvent.ACTION_UP:
            	if(v.equals(abaAtual))
            	{
            		t.setTextColor(res.getColor(R.color.texto_aba_selecionada));
            		i.setImageDrawable(res.getDrawable(R.drawable.tab_selected));
            	}
            	else
            	{
            		t.setTextColor(res.getColor(R.color.texto_aba_naoselecionada));
            		i.setImageDrawable(res.getDrawable(R.drawable.tab_unselected));
            	}
            	
                break;

            // After restoring the look this case falls through into default, which only breaks.
            case MotionEvent.ACTION_CANCEL: {
            	if(v.equals(abaAtual))
            	{
            		t.setTextColor(res.getColor(R.color.texto_aba_selecionada));
            		i.setImageDrawable(res.getDrawable(R.drawable.tab_selected));
            	}
            	else
            	{
            		t.setTextColor(res.getColor(R.color.texto_aba_naoselecionada));
            		i.setImageDrawable(res.getDrawable(R.drawable.tab_unselected));
            	}
            }

            default:
                break;
            }   
            return false;
        }

    };
    /**
     * Darkens the share button while pressed and restores it on release or cancel; returning false
     * keeps its click listener working.
     */
    View.OnTouchListener btnTouchShareListener = new View.OnTouchListener() {
		public boolean onTouch(View v, MotionEvent event) {
			
			int eventAction = event.getAction();

            switch (eventAction) {

            case MotionEvent.ACTION_DOWN:

            	v.setBackgroundColor(res.getColor(R.color.btn_pres));
                	
                break;

            case MotionEvent.ACTION_UP:
            	
               
            		v.setBackgroundColor(res.getColor(R.color.btn_normal));
            	
                break;

            case MotionEvent.ACTION_CANCEL: {
            	v.setBackgroundColor(res.getColor(R.color.btn_normal));
            }

            default:
                break;
            }   
            return false;
        }

    };

    View.OnClickListener originalClickListener = new View.OnClickListener()
	{
		public void onClick(View v) {
			eventoCliqueOriginal(v);
		}
		
	};

	View.OnClickListener traducaoClickListener = new View.OnClickListener()
	{
		public void onClick(View v) {
			eventoCliqueTraducao(v);
		}
		
	};
	
	View.OnClickListener shareClickListener = new View.OnClickListener() {
		
		public void onClick(View v) {
			Intent i = new Intent(android.content.Intent.ACTION_SEND);
            i.setType("text/plain");
            i.putExtra(android.content.Intent.EXTRA_SUBJECT, res.getString(R.string.app_name));
            // The chosen app gets the compartilharTexto string filled with "artist - title", for
            // example "Artist - Song".
            i.putExtra(android.content.Intent.EXTRA_TEXT, String.format(res.getString(R.string.compartilharTexto), (letra.getArtista()+" - "+letra.getMusica())));
            startActivity(Intent.createChooser(i, "Compartilhar"));

            // Records the share under category Letra, action Click and label Compartilhar with
            // value 3; dispatch sends the queued hits.
            tracker.trackEvent("Letra",  // Category
                    "Click",  // Action
                    "Compartilhar",  // Label
                    3);           // Value
            tracker.dispatch();
		}
	};

	/**
	 * Called from the tab click and from the end of a swipe; v must be a LinearLayout, because it
	 * becomes abaAtual.
	 */
	private void eventoCliqueOriginal(View v) {
		
		TextView ta = (TextView) findViewById(R.id.TextBtnTraducao);
		ta.setTextColor(res.getColor(R.color.texto_aba_naoselecionada));

		ImageView ia = (ImageView) findViewById(R.id.imageTabTraducao);
		ia.setImageDrawable(res.getDrawable(R.drawable.tab_unselected));
	
		TextView t = (TextView) findViewById(R.id.TextBtnOriginal);
		t.setTextColor(res.getColor(R.color.texto_aba_selecionada));
		
		ImageView i = (ImageView) findViewById(R.id.imageTabOriginal);
		i.setImageDrawable(res.getDrawable(R.drawable.tab_selected));
			
		abaAtual = (LinearLayout) v;

		// Moves the pager to the original page; after a swipe it is already there.
		pager.scrollLeft();
		
	}

	private void eventoCliqueTraducao(View v) {
		TextView ta = (TextView) findViewById(R.id.TextBtnOriginal);
		ta.setTextColor(res.getColor(R.color.texto_aba_naoselecionada));

		ImageView ia = (ImageView) findViewById(R.id.imageTabOriginal);
		ia.setImageDrawable(res.getDrawable(R.drawable.tab_unselected));
	
		TextView t = (TextView) findViewById(R.id.TextBtnTraducao);
		t.setTextColor(res.getColor(R.color.texto_aba_selecionada));
		
		ImageView i = (ImageView) findViewById(R.id.imageTabTraducao);
		i.setImageDrawable(res.getDrawable(R.drawable.tab_selected));
			
		abaAtual = (LinearLayout) v;

		// Moves the pager to the translation page.
		pager.scrollRight();

		
	}
    
    @Override
	public boolean onCreateOptionsMenu(Menu menu) {

		// Only item added, so its id MENU_ITEM_0 is also its index 0, which onPrepareOptionsMenu
		// depends on.
		menu.add(1, MENU_ITEM_0, 0, "Configurações")
				.setIcon(android.R.drawable.ic_menu_preferences);
		return true;
	}

	public boolean onOptionsItemSelected(MenuItem item) {

		switch (item.getItemId()) {
		case MENU_ITEM_0:
			// dialogConfig is built by startConfig during onCreate, before any menu can open.
			dialogConfig.show();
			break;
		default:
			
		}
		return false;
	}
	
	@Override
	public boolean onPrepareOptionsMenu(Menu menu) {

	    // getItem takes a position, not an id; it works here because the only item sits at
	    // position 0.
	    if (temMusica) {
	        // Show the items by making them visible
	        menu.getItem(MENU_ITEM_0).setVisible(true);
	        
	       
	     
	        
	    } else {
	        // Hide the items by making them invisible
	    	menu.getItem(MENU_ITEM_0).setVisible(false);
	    	
	    	
	    }
	  

	    return super.onPrepareOptionsMenu(menu);

	}

}
