/*
 * Checks logging in and out through the login fragment and the drawer, against the accounts and
 * sessions held by standIn. Most tests log in with the logIn helper and wait for the content
 * fragment to change. They then read the stored email, the web-service client's state and the
 * drawer adapter, whose rows differ between the logged-out and logged-in sets. Sessions are
 * checked from both sides: a token known to standIn before logout and gone after, and sessions
 * expired by standIn leading back to the login screen.
 */
package com.dorvotec.android;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.widget.Button;
import android.widget.EditText;
import android.widget.ListAdapter;
import android.widget.ListView;

import com.dorvotec.android.DrawerListAdapter.DrawerItem;
import com.dorvotec.android.login.LoginFragment;
import com.dorvotec.android.myteam.MyTeamFragment;
import com.dorvotec.android.webservice.Team;

import java.util.List;

import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

public class LoginTest extends AppTest {

    @Test
    public void goodLoginLandsOnMyTeamWithTheLoggedInDrawer() {
        RootActivity activity = startApp();
        logIn(activity, "alex@example.com", "secret1");
        waitUntil(() -> content(activity) instanceof MyTeamFragment);

        // The chosen team reaches MyTeamFragment as the serializable "team" argument; for this
        // account the test expects team 101.
        Team team = (Team) content(activity).getArguments().getSerializable("team");
        assertEquals(101, team.getId());
        assertEquals("alex@example.com", app.getLoginEmail());
        // The logged-in drawer starts with TABLES, has REBILLS in the fifth row and ends with
        // LOGOUT.
        ListAdapter drawer = ((ListView) activity.findViewById(R.id.left_drawer)).getAdapter();
        assertEquals(DrawerItem.TABLES, drawer.getItem(0));
        assertEquals(DrawerItem.REBILLS, drawer.getItem(4));
        assertEquals(DrawerItem.LOGOUT, drawer.getItem(drawer.getCount() - 1));
    }

    @Test
    public void loginThatEndsAfterLeavingItsScreenStillLandsOnMyTeam() {
        RootActivity activity = startApp();
        // The work gathered here is run only after the drawer has moved to the locations screen,
        // so the login result arrives while another fragment is shown and must still switch the
        // content to MyTeamFragment.
        List<Runnable> login = holdBackgroundWork();
        logIn(activity, "alex@example.com", "secret1");
        clickDrawerRow(activity, DrawerItem.LEAGUE_LOCATIONS);
        login.forEach(Runnable::run);
        waitUntil(() -> content(activity) instanceof MyTeamFragment);
        ListAdapter drawer = ((ListView) activity.findViewById(R.id.left_drawer)).getAdapter();
        assertEquals(DrawerItem.LOGOUT, drawer.getItem(drawer.getCount() - 1));
    }

    @Test
    public void refusedLoginShowsTheMessageAndStays() {
        RootActivity activity = startApp();
        Button button = logIn(activity, "alex@example.com", "wrong");
        // The test takes the button becoming enabled again as the sign that the refused attempt
        // has finished before checking the toast.
        waitUntil(button::isEnabled);

        assertEquals("Login failed, check e-mail address and password are correct.", ShadowToast.getTextOfLatestToast());
        assertTrue(content(activity) instanceof LoginFragment);
        assertFalse(app.getWebServiceClient().isLoggedIn());
    }

    @Test
    public void loginButtonNeedsBothFields() {
        RootActivity activity = startApp();
        Button button = activity.findViewById(R.id.button_login);
        ((EditText) activity.findViewById(R.id.field_email)).setText("alex@example.com");
        // The email alone keeps the button off, while a one-character password is enough to enable
        // it, so the enabled state needs only both fields to be non-empty.
        assertFalse(button.isEnabled());
        ((EditText) activity.findViewById(R.id.field_password)).setText("x");
        assertTrue(button.isEnabled());
    }

    @Test
    public void logoutFromTheDrawerEndsTheSession() {
        RootActivity activity = startApp();
        logIn(activity, "alex@example.com", "secret1");
        waitUntil(() -> content(activity) instanceof MyTeamFragment);
        // The token is kept before logout so the wait below can watch standIn drop that same
        // session.
        String token = app.getWebServiceClient().getSessionToken();
        assertTrue(standIn.hasSession(token));

        clickDrawerRow(activity, DrawerItem.LOGOUT);
        waitUntil(() -> !standIn.hasSession(token));

        assertTrue(content(activity) instanceof LoginFragment);
        assertFalse(app.getWebServiceClient().isLoggedIn());
        ListView drawer = activity.findViewById(R.id.left_drawer);
        assertEquals(DrawerItem.LOGIN, drawer.getAdapter().getItem(0));
    }

    @Test
    public void expiredSessionLogsOutWithItsMessage() {
        RootActivity activity = startApp();
        logIn(activity, "alex@example.com", "secret1");
        waitUntil(() -> content(activity) instanceof MyTeamFragment);
        // With sessions expired on the standIn side, opening REBILLS is expected to bring back the
        // login fragment with the expiry toast and a logged-out client.
        standIn.expireSessions();

        clickDrawerRow(activity, DrawerItem.REBILLS);
        waitUntil(() -> content(activity) instanceof LoginFragment);

        assertEquals("Session expired, please login again.", ShadowToast.getTextOfLatestToast());
        assertFalse(app.getWebServiceClient().isLoggedIn());
    }
}
