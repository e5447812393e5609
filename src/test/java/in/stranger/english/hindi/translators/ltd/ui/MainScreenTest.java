/*
 * Robolectric tests of the splash hand-off and the main screen. They cover the splash's timed move
 * to Main_Activity, the buttons that open either translator, the offline guard on the online
 * button, and the like and back actions. mainScreen builds Main_Activity with empty catalogue
 * URLs. nextStarted reads a started intent as its class name or, for an implicit intent, its data
 * URI.
 */
package in.stranger.english.hindi.translators.ltd.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.net.ConnectivityManager;
import android.os.Looper;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.fakes.RoboMenuItem;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;

import in.stranger.english.hindi.translators.ltd.R;

@RunWith(RobolectricTestRunner.class)
public class MainScreenTest {

    @Test
    public void splashOpensMainScreenAfterItsAdFails() {
        Splash splash = Robolectric.buildActivity(Splash.class).setup().get();
        // After 2.9 s of simulated time nothing has started yet. After 0.2 s more, 3.1 s in all,
        // Main_Activity has started, so the hand-off falls between the two.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(2900));
        assertEquals(null, shadowOf(splash).getNextStartedActivity());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(200));
        assertEquals(Main_Activity.class.getName(),
                shadowOf(splash).getNextStartedActivity().getComponent().getClassName());
        assertTrue(splash.isFinishing());
        // the 10 s fallback finds the splash already gone
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(10));
        assertEquals(null, shadowOf(splash).getNextStartedActivity());
    }

    private Main_Activity mainScreen() {
        ActivityController<Main_Activity> controller = Robolectric.buildActivity(Main_Activity.class);
        // no catalogue here: promotions are covered in PromotionTest
        controller.get().frontUrl = controller.get().topUrl = "";
        Main_Activity main = controller.setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        return main;
    }

    private String nextStarted(android.app.Activity activity) {
        Intent intent = shadowOf(activity).getNextStartedActivity();
        // An intent aimed at a class has a component. An implicit one, such as the store link, has
        // none, so its URI is returned instead.
        return intent.getComponent() != null ? intent.getComponent().getClassName() : intent.getDataString();
    }

    @Test
    public void buttonsOpenTheTranslatorOrTheDictionary() {
        Main_Activity main = mainScreen();
        main.findViewById(R.id.offline_btn).performClick();
        assertEquals(T_Offline_Activity.class.getName(), nextStarted(main));
        main.findViewById(R.id.online_btn).performClick();
        assertEquals(T_Online_Activity.class.getName(), nextStarted(main));

        // The two clicks above ran with the shadow's default network, which is connected. Clearing
        // it makes the connectivity check report offline.
        ConnectivityManager manager = main.getSystemService(ConnectivityManager.class);
        shadowOf(manager).setActiveNetworkInfo(null);
        main.findViewById(R.id.online_btn).performClick();
        assertEquals(null, shadowOf(main).getNextStartedActivity());
        assertEquals("Please Check Network Connection", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void likeOpensTheStorePageAndBackTheExitScreen() {
        Main_Activity main = mainScreen();
        main.onOptionsItemSelected(new RoboMenuItem(R.id.menu_like));
        assertEquals("market://details?id=" + main.getPackageName(), nextStarted(main));
        // Back starts ExitActivity and also finishes the main screen.
        main.onBackPressed();
        assertEquals(ExitActivity.class.getName(), nextStarted(main));
        assertTrue(main.isFinishing());
    }
}
