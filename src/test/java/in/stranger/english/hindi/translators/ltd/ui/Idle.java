/*
 * Sleeps 20 ms and then runs the main looper's due tasks until the condition holds or 500 rounds
 * (about 10 s) pass. A timeout returns silently, leaving the failure to the caller's assertion.
 */
package in.stranger.english.hindi.translators.ltd.ui;

import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import java.util.function.BooleanSupplier;

/** Runs the main looper while background work (AsyncTask, Retrofit, image loading) goes on. */
class Idle {
    static void until(BooleanSupplier done) throws InterruptedException {
        for (int i = 0; i < 500 && !done.getAsBoolean(); i++) {
            Thread.sleep(20);
            shadowOf(Looper.getMainLooper()).idle();
        }
    }
}
