/*
 * Translates the English field's text online as the user types, and offers the pair through the
 * share menu. Each text change fires two Retrofit calls to the Google Translate endpoint.
 * translateText asks for English to Gujarati and only logs the reply, while translateToHindi asks
 * for English to Hindi and writes the parsed result into hindiEdit. setupToolbar replaces the
 * action bar title with a custom title view and back arrow, and onCreate finds both edit fields
 * before listenToEnglishInput attaches the watcher to englishEdit.
 */
package in.stranger.english.hindi.translators.ltd.ui;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.ActionBar;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.startapp.android.publish.StartAppAd;
import com.startapp.android.publish.StartAppSDK;

import in.stranger.english.hindi.translators.ltd.R;
import in.stranger.english.hindi.translators.ltd.util.NetworkUtils;
import in.stranger.english.hindi.translators.ltd.webservice.WebService;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import retrofit.Callback;
import retrofit.RestAdapter;
import retrofit.RetrofitError;
import retrofit.client.Response;

public class T_Online_Activity extends AppCompatActivity {
    EditText englishEdit;
    EditText hindiEdit;
    TextView titleText;
    ActionBar actionBar;
    ImageView backArrow;
    private StartAppAd startAppAd = new StartAppAd(this);

    /**
     * Base server for each RestAdapter built below; Retrofit adds the WebService method's path to
     * it.
     */
    String translateUrl = "https://www.googleapis.com/language/translate";

    private void setupToolbar() {
        Toolbar toolbar = (Toolbar) findViewById(R.id.main_toolbar_actionbar);
        titleText = (TextView) findViewById(R.id.toolbar_title);
        titleText.setText("Online Translator");
        // setTextSize(float) takes scaled pixels, so 20 follows the user's font scale.
        titleText.setTextSize(20);
        titleText.setTextColor(getResources().getColor(R.color.white));

        backArrow = (ImageView) findViewById(R.id.arrow);
        backArrow.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Goes through the overridden onBackPressed, so the StartApp ad also runs on this
                // exit.
                onBackPressed();
            }
        });

        setSupportActionBar(toolbar);
        actionBar = getSupportActionBar();
        // The platform title and up arrow are turned off because titleText and backArrow in the
        // toolbar layout stand in for them.
        actionBar.setDisplayShowTitleEnabled(false);
        actionBar.setDisplayHomeAsUpEnabled(false);
    }

    private void setupBannerAd() {
        AdView mAdView = (AdView) findViewById(R.id.google_ad_banner);
        AdRequest adRequest = new AdRequest.Builder()
                .build();
        mAdView.loadAd(adRequest);
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        startAppAd.loadAd();
        startAppAd.onBackPressed();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.online_main);
        setupBannerAd();
        setupToolbar();
        englishEdit = findViewById(R.id.englishEdt);
        hindiEdit = findViewById(R.id.hindiEdt);
        listenToEnglishInput();
        StartAppSDK.init(this, getString(R.string.ApplicationID), true);

    }

    /**
     * The flag picks the direction: false sends en to gu, and true sends gu to en.
     * listenToEnglishInput passes false, and the reply is only logged, never shown on screen.
     */
    public void translateText(String text, boolean gujarati) {

        WebService webService = new RestAdapter.Builder()
                .setLogLevel(RestAdapter.LogLevel.NONE)
                .setServer(translateUrl)
                .build().create(WebService.class);
        String source = "en";
        String target = "gu";
        //For Hindi use lang as hi...
        if (gujarati) {
            source = "gu";
            target = "en";
        }
        webService.getTranslate(getResources().getString(R.string.key), source, target, text, new Callback() {
            @Override
            public void success(Object o, Response response) {
                // The cast throws ClassCastException unless the delivered body object is a
                // Response.
                onTranslated((Response) o, response);
            }

            @Override
            public void failure(RetrofitError error) {

            }

            public void onTranslated(Response output, Response response) {
                String res = NetworkUtils.responseToString(output);
                Log.i("res", "=>" + res);

            }
        });
    }

    public void translateToHindi(String text) {

        // A new RestAdapter and WebService are built on every call, which means on every
        // keystroke.
        WebService webService = new RestAdapter.Builder()
                .setLogLevel(RestAdapter.LogLevel.NONE)
                .setServer(translateUrl)
                .build().create(WebService.class);
        String source = "en";
        String target = "hi";
        // Always en to hi. Only this request fills hindiEdit, and only while text is still what
        // englishEdit holds, so a late reply to an earlier keystroke is dropped.
        webService.getTranslate(getResources().getString(R.string.key), source, target, text, new Callback() {
            @Override
            public void success(Object o, Response response) {
                onTranslated((Response) o, response);
            }

            @Override
            public void failure(RetrofitError error) {

            }

            public void onTranslated(Response output, Response response) {
                String res = NetworkUtils.responseToString(output);
                Log.i("res", "=>" + res);
                try {
                    JSONObject resObj = new JSONObject(res);
                    // Expects a body shaped like
                    // {"data":{"translations":[{"translatedText":"..."}]}} and reads only the
                    // first translation. A missing key, an empty array or an unparseable body
                    // raises JSONException, which is printed, and hindiEdit stays as it was.
                    JSONArray array = resObj.getJSONObject("data").getJSONArray("translations");
                    JSONObject obj = (JSONObject) array.get(0);
                    String hindi = obj.getString("translatedText");
                    // For example, typing "ca" then "cat" sends two requests. If the "ca" reply
                    // arrives after "cat" is in the field, it fails this equality check and is
                    // discarded.
                    if (text.equals(englishEdit.getText().toString())) {
                        hindiEdit.setText(hindi);
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        });
    }

    public void listenToEnglishInput() {
        englishEdit.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }
            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {
                // onTextChanged fires on every edit, including deletions. Clearing the field still
                // sends both requests with empty text.
                translateText(charSequence.toString(), false);
                translateToHindi(charSequence.toString());
            }
            @Override
            public void afterTextChanged(Editable editable) {
            }
        });
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.share, menu);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();
        if (id == R.id.share) {
            String msg = englishEdit.getText().toString() + " => " + hindiEdit.getText().toString();
            // Sharing is blocked only when both fields are empty. If either has text the message
            // is sent, e.g. "cat => " while the Hindi reply is still pending.
            if (englishEdit.getText().toString().equalsIgnoreCase("") && hindiEdit.getText().toString().equalsIgnoreCase("")) {
                Toast.makeText(getApplicationContext(), "please enter some word...", Toast.LENGTH_SHORT).show();
            } else {
                Intent share = new Intent(Intent.ACTION_SEND);
                share.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK
                        | Intent.FLAG_ACTIVITY_MULTIPLE_TASK);
                share.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                share.setType("text/plain");
                // The shared text is a store link built from getPackageName(), then a blank line,
                // then the word pair.
                String shareBody = "Creator by Example Studio : https://play.google.com/store/apps/details?id=" + getPackageName() + "\n" + "\n" + msg;

                share.putExtra(Intent.EXTRA_TEXT,
                        shareBody);
                startActivity(Intent.createChooser(share,
                        "Share To.."));
            }
        }
        // The superclass result is returned for every item, share included.
        return super.onOptionsItemSelected(item);
    }
}
