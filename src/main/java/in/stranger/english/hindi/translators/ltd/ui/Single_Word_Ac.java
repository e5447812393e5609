/*
 * Shows one dictionary entry passed in the intent: its English word, its Hindi meanings as a list,
 * and buttons to speak, copy or share it. setupViews starts the text-to-speech engine. Once that
 * engine reports ready, onInit sets US English, enables the voice button and speaks the word once.
 * onDestroy releases the engine, and back also triggers an ad SDK hook.
 */
package in.stranger.english.hindi.translators.ltd.ui;

import android.content.Intent;
import android.os.Bundle;
import android.speech.tts.TextToSpeech;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.util.Log;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.startapp.android.publish.StartAppAd;
import com.startapp.android.publish.StartAppSDK;

import in.stranger.english.hindi.translators.ltd.R;
import in.stranger.english.hindi.translators.ltd.model.Word;
import in.stranger.english.hindi.translators.ltd.util.ClipboardHelper;

import java.util.Locale;

public class Single_Word_Ac extends AppCompatActivity implements TextToSpeech.OnInitListener {
	/**
	 * Read from the "word" extra in onCreate before any view setup; every handler here reads its
	 * fields directly.
	 */
	Word selectedWord; 
	TextView selectedWordText;
	ImageView voiceButton, copyButton, shareButton;
	ListView meaningList;
	Toolbar toolbar;
	private TextToSpeech tts;
	 //START APP INTIGRETED...
	private StartAppAd startAppAd = new StartAppAd(this);

	private void setupViews() {
		tts = new TextToSpeech(this, this);

		selectedWordText = (TextView) findViewById(R.id.selected_word_txt);
		selectedWordText.setText(selectedWord.english);

		voiceButton = (ImageView) findViewById(R.id.voice_img);
		copyButton = (ImageView)findViewById(R.id.copy_img);
		shareButton = (ImageView)findViewById(R.id.share_img);
		shareButton.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// Copy and share both use the form "english => hindi"; share also adds a store
				// link for this app in front.
				String shareText = selectedWord.english + " => " + selectedWord.hindi;
				Intent intent = new Intent(Intent.ACTION_SEND);
				intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK
						| Intent.FLAG_ACTIVITY_MULTIPLE_TASK);
				intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
				intent.setType("text/plain");

				String shareBody = "Creator by Example Apps : https://play.google.com/store/apps/details?id="
						+ getPackageName() + "\n\n" + shareText;
				intent.putExtra(Intent.EXTRA_TEXT, shareBody);
				startActivity(Intent.createChooser(intent, "Share To.."));
			}
		});
		copyButton.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				String clipText = selectedWord.english + " => " + selectedWord.hindi;
				ClipboardHelper.copyText(getApplicationContext(),
						clipText);
			}
		});
		voiceButton.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View view) {
				speakWord();
			}
		});
		meaningList = (ListView) findViewById(R.id.meaingList);
		ArrayAdapter<String> adapter = new ArrayAdapter<String>(
				getApplicationContext(), R.layout.simple_list_item,
				selectedWord.hindi.split(","));
		meaningList.setAdapter(adapter);
	}

	private void setupToolbar() {
		toolbar = (Toolbar) findViewById(R.id.toolbar);
		setSupportActionBar(toolbar);

		getSupportActionBar().setTitle("");
		toolbar.setNavigationOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				onBackPressed();
			}
		});
	}

	private void speakWord() {
		// QUEUE_FLUSH drops any speech still playing, so repeated taps restart the word.
		tts.speak(selectedWord.english, TextToSpeech.QUEUE_FLUSH, null);
	}

	@Override
    public void onBackPressed() {
      // Default back handling runs first; the ad SDK's load and back hook follow.
      super.onBackPressed();
        startAppAd.loadAd();
        startAppAd.onBackPressed();
        finish();
    }

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.single_main);
		selectedWord = (Word) getIntent().getSerializableExtra("word");

		setupToolbar();
		setupViews();
		// The ad SDK starts with the application id from resources.
		StartAppSDK.init(this,getString(R.string.ApplicationID), true);
	}

	@Override
	public void onDestroy() {
		// tts is only set once setupViews has run. Stopping and then shutting it down releases the
		// speech engine.
		if (tts != null) {
			tts.stop();
			tts.shutdown();
		}
		super.onDestroy();
	}

	@Override
	public void onInit(int status) {
		// Speech is enabled only when the engine started and US English is usable. Otherwise the
		// failure is just logged.
		if (status == TextToSpeech.SUCCESS) {
			int result = tts.setLanguage(Locale.US);

			if (result == TextToSpeech.LANG_MISSING_DATA
					|| result == TextToSpeech.LANG_NOT_SUPPORTED) {
				Log.e("TTS", "This Language is not supported");
			} else {
				voiceButton.setEnabled(true);
				speakWord();
			}
		} else {
			Log.e("TTS", "Initilization Failed!");
		}
	}
}
