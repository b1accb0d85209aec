package com.dorvotec.android;

import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.content.pm.ApplicationInfo;
import android.os.Looper;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ListView;

import androidx.fragment.app.Fragment;

import com.dorvotec.android.myteam.MyTeamFragment;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.function.BooleanSupplier;

import leagueservice.LeagueData;
import leagueservice.TestServer;

import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowPausedAsyncTask;

/**
 * Starts each test against a fresh stand-in and drives RootActivity as a user would.
 */
@RunWith(AppTestRunner.class)
public abstract class AppTest {

    protected LeagueData standIn;
    protected PowerplayApplication app;
    protected ActivityController<RootActivity> controller;

    @Before
    public void startStandIn() {
        standIn = TestServer.fresh();
        app = (PowerplayApplication) RuntimeEnvironment.getApplication();
        // A device that has been up a while: loaders throttle against the time since boot.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofHours(1));
    }

    /**
     * ButterKnife ignores clicks until its main-thread re-enable has run, and that flag outlives
     * the test.
     */
    @After
    public void finishClicks() {
        idle();
    }

    /**
     * Chooses the build the way the manifest's meta-data does, before the app is first used.
     */
    protected void powerleagueBuild() {
        ApplicationInfo info = shadowOf(app.getPackageManager())
                .getInternalMutablePackageInfo(app.getPackageName()).applicationInfo;
        info.metaData.putBoolean("powerleague", true);
    }

    protected RootActivity startApp() {
        controller = Robolectric.buildActivity(RootActivity.class).setup();
        idle();
        return controller.get();
    }

    /**
     * Starts the app, logs in first when an e-mail is given, and selects a tab.
     */
    protected RootActivity startOnTab(int tab, String email, String password) {
        RootActivity activity = startApp();
        if (email != null) {
            logIn(activity, email, password);
            waitUntil(() -> content(activity) instanceof MyTeamFragment);
        }
        activity.getSupportActionBar().setSelectedNavigationItem(tab);
        idle();
        return activity;
    }

    /**
     * Holds AsyncTask work back, as a slow network would, until the caller runs it.
     */
    protected static List<Runnable> holdBackgroundWork() {
        List<Runnable> held = new ArrayList<>();
        ShadowPausedAsyncTask.overrideExecutor(held::add);
        return held;
    }

    protected static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    /**
     * Runs the main looper until the background work it waits on has landed.
     */
    protected static void waitUntil(BooleanSupplier condition) {
        for (int i = 0; i < 400; i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(25));
            if (condition.getAsBoolean()) {
                return;
            }
            try {
                Thread.sleep(25);
            } catch (InterruptedException e) {
                Thread.currentThread().interrupt();
            }
        }
        fail("Timed out waiting");
    }

    /**
     * Fills in the login screen and presses its button.
     */
    protected static Button logIn(RootActivity activity, String email, String password) {
        ((EditText) activity.findViewById(R.id.field_email)).setText(email);
        ((EditText) activity.findViewById(R.id.field_password)).setText(password);
        Button button = activity.findViewById(R.id.button_login);
        button.performClick();
        return button;
    }

    protected static void clickDrawerRow(RootActivity activity, DrawerListAdapter.DrawerItem item) {
        ListView drawer = activity.findViewById(R.id.left_drawer);
        for (int row = 0; row < drawer.getAdapter().getCount(); row++) {
            if (drawer.getAdapter().getItem(row) == item) {
                drawer.performItemClick(null, row, row);
                idle();
                return;
            }
        }
        fail("No drawer row " + item);
    }

    protected static Fragment content(RootActivity activity) {
        return activity.getSupportFragmentManager().findFragmentByTag(RootActivity.CONTENT_FRAGMENT_TAG);
    }
}
