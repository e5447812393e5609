/*
 * Robolectric tests of the offline dictionary. After its first start, T_Offline_Activity has
 * hindidb.sqlite at its database path and shows one word with its meanings. While the search box
 * holds text, a list filtered by prefix replaces that word panel. Single_Word_Ac shows the Word
 * passed to it and speaks, copies and shares it. WordAdapter's filter keeps words that contain the
 * text in any case.
 */
package in.stranger.english.hindi.translators.ltd.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.ClipboardManager;
import android.content.Intent;
import android.speech.tts.TextToSpeech;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowTextToSpeech;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Locale;

import in.stranger.english.hindi.translators.ltd.R;
import in.stranger.english.hindi.translators.ltd.adapter.WordAdapter;
import in.stranger.english.hindi.translators.ltd.model.Word;

@RunWith(RobolectricTestRunner.class)
public class OfflineDictionaryTest {

    @Test
    public void firstStartShowsAWordAndSearchesByPrefix() {
        T_Offline_Activity offline = Robolectric.buildActivity(T_Offline_Activity.class).setup().get();
        assertTrue(offline.getDatabasePath("hindidb.sqlite").exists());
        String shown = ((TextView) offline.findViewById(R.id.selected_word_txt)).getText().toString();
        // The shown word is looked up in the activity's loaded list to learn its meanings; get()
        // throws if the shown text is not in that list.
        Word word = offline.words.stream().filter(w -> w.english.equals(shown)).findFirst().get();
        ListView meanings = offline.findViewById(R.id.wodmeaingList);
        // There is one list row per comma-separated meaning, so "पानी,सींचना" would give 2.
        assertEquals(word.hindi.split(",").length, meanings.getAdapter().getCount());

        // setText alone starts the search, with no click, so the screen reacts to each change of
        // text.
        offline.searchEdit.setText("wat");
        ListView found = offline.findViewById(R.id.wordList);
        assertEquals(View.GONE, offline.findViewById(R.id.relative).getVisibility());
        assertEquals(View.VISIBLE, found.getVisibility());
        List<Word> words = ((WordAdapter) found.getAdapter()).words;
        assertTrue(words.stream().anyMatch(w -> w.english.equals("water")));
        // Every hit starts with wat, ignoring case. This differs from WordAdapter's own filter in
        // the last test, which matches anywhere in the word.
        assertTrue(words.stream().allMatch(w -> w.english.toLowerCase().startsWith("wat")));

        // Position 1 is the second hit, so at least two words must begin with wat. The tapped Word
        // travels to Single_Word_Ac as a Serializable extra.
        found.performItemClick(null, 1, 1);
        Intent opened = shadowOf(offline).getNextStartedActivity();
        assertEquals(Single_Word_Ac.class.getName(), opened.getComponent().getClassName());
        assertEquals(words.get(1).english, ((Word) opened.getSerializableExtra("word")).english);

        offline.searchEdit.setText("");
        assertEquals(View.VISIBLE, offline.findViewById(R.id.relative).getVisibility());
        assertEquals(View.GONE, found.getVisibility());

        offline.onBackPressed();
        assertTrue(offline.isFinishing());
    }

    @Test
    public void wordScreenSpeaksCopiesAndShares() {
        Word water = new Word("water", "पानी,सींचना", "1");
        Single_Word_Ac single = Robolectric.buildActivity(Single_Word_Ac.class,
                new Intent().putExtra("word", water)).setup().get();
        assertEquals("water", ((TextView) single.findViewById(R.id.selected_word_txt)).getText().toString());
        assertEquals(2, ((ListView) single.findViewById(R.id.meaingList)).getAdapter().getCount());

        // US English is registered as available, and then the shadow's captured listener is called
        // directly to report a successful init.
        ShadowTextToSpeech.addLanguageAvailability(Locale.US);
        ShadowTextToSpeech tts = shadowOf(ShadowTextToSpeech.getLastTextToSpeechInstance());
        tts.getOnInitListener().onInit(TextToSpeech.SUCCESS);
        single.findViewById(R.id.voice_img).performClick();
        // Exactly two utterances of the word are expected after the init and the one tap.
        assertEquals(Arrays.asList("water", "water"), tts.getSpokenTextList());

        single.findViewById(R.id.copy_img).performClick();
        ClipboardManager clipboard = single.getSystemService(ClipboardManager.class);
        // The clip is a fixed first line followed by "word => meanings", and the share text below
        // ends the same way.
        assertEquals("DemoStudio \nwater => पानी,सींचना", clipboard.getPrimaryClip().getItemAt(0).getText().toString());
        assertEquals("Text Copied", ShadowToast.getTextOfLatestToast());

        single.findViewById(R.id.share_img).performClick();
        // Sharing goes through a chooser, so the real send intent is the chooser's EXTRA_INTENT.
        Intent chooser = shadowOf(single).getNextStartedActivity();
        Intent share = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertTrue(share.getStringExtra(Intent.EXTRA_TEXT).endsWith("water => पानी,सींचना"));

        single.onBackPressed();
        assertTrue(single.isFinishing());
    }

    @Test
    public void filterKeepsWordsContainingTheTextInAnyCase() throws InterruptedException {
        List<Word> words = new ArrayList<>(Arrays.asList(new Word("Apple", "सेब", "1"),
                new Word("MAP", "नक्शा", "2"), new Word("book", "पुस्तक", "3")));
        WordAdapter adapter = new WordAdapter(words, RuntimeEnvironment.getApplication());
        // aP keeps Apple and MAP, which contain it when case is ignored, and drops book; an empty
        // text gives back the whole list in order.
        assertEquals(words.subList(0, 2), filtered(adapter, "aP"));
        assertEquals(words, filtered(adapter, ""));
    }

    /**
     * Android's Filter works on a worker thread and publishes on the main looper. The listener
     * stores the count in a one-element array, with -1 meaning not yet published, and Idle.until
     * pumps the looper until it is set. The adapter's words field then holds the result.
     */
    private static List<Word> filtered(WordAdapter adapter, String text) throws InterruptedException {
        int[] published = {-1};
        adapter.getFilter().filter(text, count -> published[0] = count);
        Idle.until(() -> published[0] >= 0);
        return adapter.words;
    }
}
