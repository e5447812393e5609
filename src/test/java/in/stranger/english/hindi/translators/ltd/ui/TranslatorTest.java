/*
 * Robolectric test of the online translator against StandInServer. Share refuses an empty box.
 * Typed English is translated into the Hindi box as the text changes, and a late reply for older
 * text leaves the newer translation in place. Share then sends the pair, and the arrow finishes
 * the screen. translateUrl is set to the server root before setup so that onCreate reads it.
 */
package in.stranger.english.hindi.translators.ltd.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.EditText;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.fakes.RoboMenuItem;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowToast;

import in.stranger.english.hindi.translators.ltd.R;
import standin.StandInServer;

@RunWith(RobolectricTestRunner.class)
public class TranslatorTest {
    private StandInServer server;

    @After
    public void stopServer() {
        server.stop();
    }

    @Test
    public void typedEnglishIsTranslatedAndShared() throws Exception {
        server = StandInServer.start();
        ActivityController<T_Online_Activity> controller = Robolectric.buildActivity(T_Online_Activity.class);
        controller.get().translateUrl = server.url();
        T_Online_Activity online = controller.setup().get();

        online.onOptionsItemSelected(new RoboMenuItem(R.id.share));
        assertEquals("please enter some word...", ShadowToast.getTextOfLatestToast());
        assertEquals(null, shadowOf(online).getNextStartedActivity());

        online.englishEdit.setText("Good morning");
        EditText hindi = online.findViewById(R.id.hindiEdt);
        Idle.until(() -> hindi.length() > 0);
        // The server looks up each word in the app's dictionary and joins the first meanings with
        // a space, which gives this two-word result.
        assertEquals("अच्छा सुबह", hindi.getText().toString());

        // the reply to an earlier keystroke, coming in last, leaves the newer translation
        online.translateToHindi("Good");
        // Waits until a log under the tag res contains the one-word reply, which shows the late
        // response was handled before the text is checked again.
        Idle.until(() -> ShadowLog.getLogsForTag("res").stream().anyMatch(log -> log.msg.contains("\"अच्छा\"")));
        assertEquals("अच्छा सुबह", hindi.getText().toString());

        online.onOptionsItemSelected(new RoboMenuItem(R.id.share));
        Intent share = shadowOf(online).getNextStartedActivity().getParcelableExtra(Intent.EXTRA_INTENT);
        assertTrue(share.getStringExtra(Intent.EXTRA_TEXT).endsWith("Good morning => अच्छा सुबह"));

        online.findViewById(R.id.arrow).performClick();
        assertTrue(online.isFinishing());
    }
}
