package com.dorvotec.android;

import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.content.pm.ApplicationInfo;
import android.os.Looper;

import androidx.fragment.app.Fragment;


import java.util.function.BooleanSupplier;

import leagueservice.LeagueData;
import leagueservice.TestServer;

import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

/**
 * Starts each test against a fresh stand-in and drives RootActivity as a user would.
 */
@RunWith(AppTestRunner.class)
public abstract class AppTest {

    protected LeagueData standIn;
    protected PowerplayApplication app;

    @Before
    public void startStandIn() {
        standIn = TestServer.fresh();
        app = (PowerplayApplication) RuntimeEnvironment.getApplication();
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
        RootActivity activity = Robolectric.buildActivity(RootActivity.class).setup().get();
        idle();
        return activity;
    }

    protected static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    /**
     * Runs the main looper until the background work it waits on has landed.
     */
    protected static void waitUntil(BooleanSupplier condition) {
        for (int i = 0; i < 400; i++) {
            idle();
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

    protected static Fragment content(RootActivity activity) {
        return activity.getSupportFragmentManager().findFragmentByTag(RootActivity.CONTENT_FRAGMENT_TAG);
    }
}
