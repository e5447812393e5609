/*
 * Walks the app one screen at a time under Robolectric. A lifecycle callback points each known
 * activity's URL fields at the local server before onCreate runs. The loop builds each activity
 * from the intent the previous one started and lets background work run for three seconds of wall
 * time. It then prints the visible view tree and advances simulated time until the screen starts
 * another activity. The walk ends at the first screen that starts nothing within ten simulated
 * seconds.
 */
package in.stranger.english.hindi.translators.ltd.ui;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.os.Bundle;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.time.Duration;

import standin.StandInServer;

/**
 * The app's start here (not a test): starts the stand-in servers, launches the activity the
 * manifest's launcher intent names, follows each activity the app starts from there and prints
 * what every screen shows. Run: mvn -q test -Dtest=AppStart
 */
@RunWith(RobolectricTestRunner.class)
public class AppStart {

    @Test
    public void start() throws Exception {
        StandInServer server = StandInServer.start();
        Application app = RuntimeEnvironment.getApplication();
        // onActivityPreCreated runs before each activity's onCreate, so the fields set here are
        // the ones onCreate reads.
        app.registerActivityLifecycleCallbacks(new Application.ActivityLifecycleCallbacks() {
            @Override
            public void onActivityPreCreated(Activity activity, Bundle state) {
                // the URLs stay in the code; here they point at the stand-ins
                if (activity instanceof Main_Activity) {
                    ((Main_Activity) activity).frontUrl = server.url() + "/front";
                    ((Main_Activity) activity).topUrl = server.url() + "/top";
                } else if (activity instanceof ExitActivity) {
                    ((ExitActivity) activity).exitUrl = server.url() + "/exit";
                } else if (activity instanceof T_Online_Activity) {
                    ((T_Online_Activity) activity).translateUrl = server.url();
                }
            }
            // These callbacks are abstract in the interface, so each one needs an empty body.
            @Override public void onActivityCreated(Activity activity, Bundle state) {}
            @Override public void onActivityStarted(Activity activity) {}
            @Override public void onActivityResumed(Activity activity) {}
            @Override public void onActivityPaused(Activity activity) {}
            @Override public void onActivityStopped(Activity activity) {}
            @Override public void onActivitySaveInstanceState(Activity activity, Bundle state) {}
            @Override public void onActivityDestroyed(Activity activity) {}
        });
        // This is null when the manifest names no launcher activity, and then the loop never runs.
        Intent next = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
        while (next != null) {
            // Passing the intent gives the activity the extras it was started with; setup takes it
            // through create, start, resume and visible.
            Activity activity = Robolectric.buildActivity(
                    Class.forName(next.getComponent().getClassName()).asSubclass(Activity.class), next).setup().get();
            // 3 s for the screen's background work (catalogue, icons) to show
            long settled = System.currentTimeMillis() + 3000;
            // Each round, Idle.until sleeps 20 ms and then drains the main looper, so results that
            // background threads post get to run.
            Idle.until(() -> System.currentTimeMillis() > settled);
            System.out.println("== " + activity.getClass().getSimpleName());
            print(activity.getWindow().getDecorView(), "  ");
            // the splash moves on after its ad fails, at the latest after 10 s
            for (int s = 0; s < 10 && shadowOf(activity).peekNextStartedActivity() == null; s++) {
                shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
            }
            next = shadowOf(activity).getNextStartedActivity();
        }
        server.stop();
    }

    private static void print(View view, String indent) {
        if (view.getVisibility() != View.VISIBLE) {
            return;
        }
        if (view instanceof TextView) {
            TextView text = (TextView) view;
            // EditText and Button are TextViews too. An empty one prints its hint in brackets, or
            // [null] when it has no hint.
            System.out.println(indent + (text.length() > 0 ? text.getText() : "[" + text.getHint() + "]"));
        } else if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                print(((ViewGroup) view).getChildAt(i), indent);
            }
        } else if (view.getContentDescription() != null) {
            System.out.println(indent + "(" + view.getContentDescription() + ")");
        }
    }
}
