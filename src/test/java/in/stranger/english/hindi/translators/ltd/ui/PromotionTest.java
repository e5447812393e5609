/*
 * Robolectric tests of the promotion grids that StandInServer's catalogue feeds. They cover the
 * main screen's bottom grid and two top picks, the exit screen's grid and buttons, its offline
 * alert, and ending the process on yes or back. Each test gets a fresh server that is stopped
 * afterwards. Catalogue URLs are set on the controller's instance before setup so that onCreate
 * reads them. The packages helper collects a grid's packages into a set and fails on a duplicate
 * or on the app's own package.
 */
package in.stranger.english.hindi.translators.ltd.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.net.ConnectivityManager;
import android.os.Process;
import android.view.View;
import android.widget.GridView;
import android.widget.ListAdapter;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowProcess;

import java.security.Permission;
import java.util.HashSet;
import java.util.Set;

import in.stranger.english.hindi.translators.ltd.R;
import standin.StandInServer;

@RunWith(RobolectricTestRunner.class)
public class PromotionTest {
    private StandInServer server;

    @Before
    public void startServer() throws Exception {
        server = StandInServer.start();
    }

    @After
    public void stopServer() {
        server.stop();
    }

    /** The packages a grid shows, each once, never the app's own. */
    private static Set<String> packages(Activity activity, ListAdapter apps) {
        Set<String> packages = new HashSet<>();
        for (int i = 0; i < apps.getCount(); i++) {
            // Set.add returns false for a package already seen, so a duplicate fails this
            // assertion.
            assertTrue(packages.add(((WordModel.WordEntry) apps.getItem(i)).getPackageName()));
        }
        assertFalse(packages.contains(activity.getPackageName()));
        return packages;
    }

    private static void assertTapOpensStorePage(Activity activity, GridView grid) {
        // A click with a null view, position 0 and id 0 runs the grid's item listener for its
        // first entry.
        grid.performItemClick(null, 0, 0);
        assertEquals("market://details?id=" + ((WordModel.WordEntry) grid.getAdapter().getItem(0)).getPackageName(),
                shadowOf(activity).getNextStartedActivity().getDataString());
    }

    @Test
    public void mainScreenShowsThreePicksAndTwoGifts() throws Exception {
        ActivityController<Main_Activity> controller = Robolectric.buildActivity(Main_Activity.class);
        controller.get().frontUrl = server.url() + "/front";
        controller.get().topUrl = server.url() + "/top";
        Main_Activity main = controller.setup().get();
        // The grid may not be in the view tree yet, so it is checked for null before the top
        // panel's visibility is read.
        Idle.until(() -> main.findViewById(R.id.bottom_gridview) != null
                && main.findViewById(R.id.top_lay).getVisibility() == View.VISIBLE);

        GridView grid = main.findViewById(R.id.bottom_gridview);
        assertEquals(3, packages(main, grid.getAdapter()).size());
        assertEquals(View.VISIBLE, main.findViewById(R.id.top_lay_left).getVisibility());
        assertEquals(2, main.topPicks.size());
        assertTrue(main.topPicks.get(0) != main.topPicks.get(1));
        assertFalse(main.topPicks.get(0).getPackageName().equals(main.getPackageName()));
        assertTapOpensStorePage(main, grid);
    }

    @Test
    public void exitScreenShowsEveryOtherAppOnce() throws Exception {
        ActivityController<ExitActivity> controller = Robolectric.buildActivity(ExitActivity.class);
        controller.get().exitUrl = server.url() + "/exit";
        ExitActivity exit = controller.setup().get();
        GridView grid = exit.findViewById(R.id.backActivityAppGrid);
        // Here the grid exists from the start and only its adapter arrives later, so the wait is
        // on the adapter.
        Idle.until(() -> grid.getAdapter() != null);

        // Five here and three on the main screen, even though the server answers every list from
        // the same catalogue file.
        assertEquals(5, packages(exit, grid.getAdapter()).size());
        assertTapOpensStorePage(exit, grid);
        exit.findViewById(R.id.btnNo).performClick();
        assertEquals(Main_Activity.class.getName(), shadowOf(exit).getNextStartedActivity().getComponent().getClassName());
        assertTrue(exit.isFinishing());
    }

    @Test
    public void exitScreenWithoutNetworkShowsAnAlert() {
        ConnectivityManager manager = RuntimeEnvironment.getApplication().getSystemService(ConnectivityManager.class);
        shadowOf(manager).setActiveNetworkInfo(null);
        Robolectric.buildActivity(ExitActivity.class).setup();
        AlertDialog alert = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals("Please Connect Internet !!!!", shadowOf(alert).getMessage().toString());
    }

    @Test
    public void yesAndBackEndTheProcess() {
        // Both System.exit(0) and Process.killProcess are expected. This security manager turns
        // the exit into a SecurityException so the JVM running the tests survives. Its
        // checkPermission allows everything, so installing it blocks nothing else, and the
        // previous manager is restored in finally.
        SecurityManager before = System.getSecurityManager();
        System.setSecurityManager(new SecurityManager() {
            @Override
            public void checkPermission(Permission permission) {
            }

            @Override
            public void checkExit(int status) {
                throw new SecurityException("exit " + status);
            }
        });
        try {
            for (boolean yes : new boolean[]{true, false}) {
                ShadowProcess.clearKilledProcesses();
                ActivityController<ExitActivity> controller = Robolectric.buildActivity(ExitActivity.class);
                // As in MainScreenTest, an empty URL means no catalogue is fetched.
                controller.get().exitUrl = "";
                ExitActivity exit = controller.setup().get();
                try {
                    if (yes) {
                        exit.findViewById(R.id.btnYes).performClick();
                    } else {
                        exit.onBackPressed();
                    }
                    // This is reached only if the action never calls System.exit.
                    fail("the process goes on");
                } catch (SecurityException e) {
                    assertEquals("exit 0", e.getMessage());
                }
                // ShadowProcess records killProcess calls instead of killing anything. Clearing
                // that record at the start of each round keeps the yes round from satisfying the
                // back round.
                assertTrue(ShadowProcess.wasKilled(Process.myPid()));
            }
        } finally {
            System.setSecurityManager(before);
        }
    }
}
