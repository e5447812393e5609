/*
 * Shows one random word from the offline dictionary with its Hindi meanings, and swaps that card
 * for a search list once the user types into the toolbar field. onCreate prepares the database
 * through DatabaseHelper before setupSearch attaches listeners, because the text watcher uses
 * dbHelper and relativeLayout. The words field is shared. It first holds the loaded top words,
 * then each search replaces it with new results, and the item click listener reads it by position
 * so a tap maps to the row the current adapter shows.
 */
package in.stranger.english.hindi.translators.ltd.ui;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.startapp.android.publish.StartAppAd;
import com.startapp.android.publish.StartAppSDK;

import in.stranger.english.hindi.translators.ltd.R;
import in.stranger.english.hindi.translators.ltd.adapter.WordAdapter;
import in.stranger.english.hindi.translators.ltd.database.DatabaseHelper;
import in.stranger.english.hindi.translators.ltd.model.Word;

import java.io.IOException;
import java.util.List;
import java.util.Random;

public class T_Offline_Activity extends AppCompatActivity{
    RelativeLayout relativeLayout;
    ListView wordList;
    EditText searchEdit;
    WordAdapter adapter;
    /**
     * The list the current adapter was built on; the click handler indexes it with the tapped
     * position.
     */
    List<Word> words;
    private StartAppAd startAppAd = new StartAppAd(this);

    private void setupBannerAd() {
        AdView mAdView = (AdView) findViewById(R.id.google_ad_banner);
        AdRequest adRequest = new AdRequest.Builder()
                .build();
        mAdView.loadAd(adRequest);
    }

    private void setupSearch() {
        Toolbar toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);

        wordList = findViewById(R.id.wordList);
        // Hidden until the search field has text; the random-word card in relativeLayout shows
        // instead.
        wordList.setVisibility(View.GONE);
        searchEdit = (EditText) toolbar.findViewById(R.id.searchEdt);

        searchEdit.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void afterTextChanged(Editable editable) {
                // Any non-empty text hides the random-word card and shows results. Clearing the
                // field brings the card back, but words keeps the last search results.
                if (editable.length() > 0) {
                    relativeLayout.setVisibility(View.GONE);
                    wordList.setVisibility(View.VISIBLE);
                    for (int index=0;index<words.size();index++) {
                        Word w = words.get(index);
                        if (w.english.contains(editable.toString())) {
                            adapter = new WordAdapter(words, getApplicationContext());
                            wordList.setAdapter(adapter);
                            adapter.notifyDataSetChanged();

                        }
                    }
                    // Replaces words with the helper's results for the typed text and rebuilds the
                    // adapter on that list, so positions from the click listener index the same
                    // rows that are shown.
                    words = dbHelper.searchByPrefix(editable.toString());

                    adapter = new WordAdapter(words, getApplicationContext());
                    wordList.setAdapter(adapter);
                    adapter.notifyDataSetChanged();
                } else {
                    wordList.setVisibility(View.GONE);
                    relativeLayout.setVisibility(View.VISIBLE);
                }
            }

        });
        wordList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
                // This putExtra overload takes the Word as a Serializable or Parcelable, so Word
                // must implement one of them for this to compile.
                startActivity(new Intent(T_Offline_Activity.this, Single_Word_Ac.class).putExtra("word", words.get(i)));

                Log.i("selectedItem", "=>" + words.get(i).english);
            }
        });
    }

    DatabaseHelper dbHelper;

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        // The normal back handling runs first; the StartApp ad is then loaded and given the back
        // press.
        startAppAd.loadAd();
        startAppAd.onBackPressed();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.offline_main);
        setupBannerAd();
        StartAppSDK.init(this, getString(R.string.ApplicationID), true);

        relativeLayout = findViewById(R.id.relative);
        dbHelper = new DatabaseHelper(getApplicationContext(), "hindidb.sqlite");

        // An IOException from creating or opening the database is only printed. Loading continues
        // below, and any failure there lands in the next catch.
        try {
            dbHelper.createDatabase();
            Log.d("db", "=>" + dbHelper.openDatabase());
        } catch (IOException e) {
            e.printStackTrace();
        }

        try {
            words = dbHelper.loadTopWords();
            // Show a random word from the list, using index 25 instead of 0
            Random random=new Random();
            // nextInt(300) yields 0 to 299, and 0 is remapped to 25. Index 0 is therefore never
            // shown, and index 25 comes up with odds of 2 in 300 against 1 in 300 for the others.
            // The list needs at least 300 entries; with a shorter one, get throws, the catch
            // absorbs it, and the card stays unfilled.
            int num=random.nextInt(300);
            if(num==0){
                num=25;
            }
            Word word=words.get(num);
            ((TextView)findViewById(R.id.selected_word_txt)).setText(word.english);
            ListView relatedWords=findViewById(R.id.wodmeaingList);
            // Each comma-separated part of the hindi field becomes one row, e.g. "a,b" gives two
            // rows; spaces after commas stay in the text.
            ArrayAdapter<String> relatedWordsAdapter=new ArrayAdapter<>(getApplicationContext(),R.layout.simple_list_item,word.hindi.split(","));
            relatedWords.setAdapter(relatedWordsAdapter);
        }
        catch(Exception e){
            e.printStackTrace();
        }
        setupSearch();

    }

}
