/*
 * Checks the first screen of each build. The default build starts logged out on the login fragment
 * with the drawer open. The Powerleague build, chosen by calling powerleagueBuild before starting,
 * opens on its first tab without drawer rows.
 */
package com.dorvotec.android;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.widget.ListView;

import androidx.appcompat.app.ActionBar;
import androidx.drawerlayout.widget.DrawerLayout;

import com.dorvotec.android.login.LoginFragment;
import com.dorvotec.android.tablesresultsfixtures.TablesResultsFixturesFragment;

import org.junit.Test;

public class StartTest extends AppTest {

    @Test
    public void defaultBuildStartsLoggedOutOnTheLoginScreenWithTheDrawerOpen() {
        RootActivity activity = startApp();

        assertTrue(content(activity) instanceof LoginFragment);
        DrawerLayout drawer = activity.findViewById(R.id.drawer_layout);
        ListView drawerList = activity.findViewById(R.id.left_drawer);
        assertTrue(drawer.isDrawerOpen(drawerList));
        assertEquals(DrawerListAdapter.DrawerItem.LOGIN, drawerList.getAdapter().getItem(0));
        // Logged out, the drawer has 7 rows, with LOGIN first.
        assertEquals(7, drawerList.getAdapter().getCount());
        ActionBar actionBar = activity.getSupportActionBar();
        assertEquals(4, actionBar.getTabCount());
        int selected = actionBar.getSelectedNavigationIndex();
        // Four tabs exist but none is selected; any index outside 0 to 3, including a negative
        // one, counts as no visible tab.
        assertTrue("no visible tab selected: " + selected, selected < 0 || selected >= 4);
    }

    @Test
    public void powerleagueBuildStartsOnItsFirstTabWithoutADrawer() {
        powerleagueBuild();
        RootActivity activity = startApp();

        assertTrue(app.isPowerleague());
        assertEquals(4, activity.getSupportActionBar().getTabCount());
        assertEquals(0, activity.getSupportActionBar().getSelectedNavigationIndex());
        assertTrue(content(activity) instanceof TablesResultsFixturesFragment);
        ListView drawerList = activity.findViewById(R.id.left_drawer);
        // This build sets no drawer adapter, so the drawer list has no rows.
        assertEquals(null, drawerList.getAdapter());
    }
}
