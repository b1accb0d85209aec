/*
 * Drives the game finder tab against the test server: notices listed in sections, replying, a
 * refused reply, distances and nearest-first order once a location is known, posting a notice, and
 * the login needed to post. Each test starts on tab 1, logged in or not. After each step it reads
 * the content fragment back by tag, because the step has replaced it.
 */
package com.dorvotec.android;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.location.Location;
import android.location.LocationManager;
import android.view.View;
import android.widget.EditText;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.RadioGroup;
import android.widget.TextView;
import android.widget.ViewFlipper;

import com.dorvotec.android.gamefinder.GameFinderFragment;
import com.dorvotec.android.gamefinder.GameFinderListFragment;
import com.dorvotec.android.gamefinder.GameFinderPostNoticeFragment;
import com.dorvotec.android.gamefinder.GameFinderReplyFragment;
import com.dorvotec.android.webservice.GameFinderNotice;

import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

public class GameFinderTest extends AppTest {

    /**
     * With an e-mail, startOnTab logs in and waits for the team screen before switching tabs;
     * without one, the password goes unused.
     */
    private RootActivity gameFinderTab(boolean loggedIn) {
        RootActivity activity = startOnTab(1, loggedIn ? "alex@example.com" : null, "secret1");
        assertTrue(content(activity) instanceof GameFinderFragment);
        return activity;
    }

    /**
     * The flipper leaves child 0 once the notices have loaded. The list is then looked up in the
     * content fragment, which the click has replaced.
     */
    private static ListView viewNotices(RootActivity activity) {
        activity.findViewById(R.id.button_view_notices).performClick();
        idle();
        ViewFlipper flipper = content(activity).getView().findViewById(R.id.flipper);
        waitUntil(() -> flipper.getDisplayedChild() != 0);
        return content(activity).getView().findViewById(android.R.id.list);
    }

    /**
     * Only for notice rows; section header rows hold plain strings.
     */
    private static int noticeId(ListAdapter adapter, int position) {
        return ((GameFinderNotice) adapter.getItem(position)).getId();
    }

    private static GameFinderReplyFragment openNotice(RootActivity activity, ListView list, int position) {
        list.performItemClick(null, position, position);
        idle();
        return (GameFinderReplyFragment) content(activity);
    }

    @Test
    public void viewNoticesAndReply() {
        RootActivity activity = gameFinderTab(true);
        ListView list = viewNotices(activity);
        ListAdapter adapter = list.getAdapter();
        // The adapter mixes headers and notices: rows 0 and 2 are section headers, row 1 is notice
        // 1, and rows 3 and 4 are notices 2 and 3.
        assertEquals("Goalkeepers Wanted", adapter.getItem(0));
        assertEquals(1, noticeId(adapter, 1));
        assertEquals("Outfield Players Wanted", adapter.getItem(2));
        assertEquals(2, noticeId(adapter, 3));
        assertEquals(3, noticeId(adapter, 4));
        // With no known location, the distance stays hidden.
        assertEquals(View.GONE, adapter.getView(1, null, list).findViewById(R.id.distance).getVisibility());

        View form = openNotice(activity, list, 1).getView();
        assertEquals("Reply to Golden Boots", ((TextView) form.findViewById(R.id.label_reply)).getText().toString());
        assertEquals("alex@example.com", ((EditText) form.findViewById(R.id.field_email)).getText().toString());
        View send = form.findViewById(R.id.button_send);
        // Send stays off until the message has text; the e-mail is prefilled from the login.
        assertFalse(send.isEnabled());
        ((EditText) form.findViewById(R.id.field_message)).setText("I can play in goal.");
        assertTrue(send.isEnabled());
        send.performClick();
        // A sent reply returns to the game finder start screen.
        waitUntil(() -> content(activity) instanceof GameFinderFragment);

        assertEquals(activity.getString(R.string.message_sent), ShadowToast.getTextOfLatestToast());
        assertEquals("I can play in goal.", standIn.getReplies().get(0).get("message"));
    }

    @Test
    public void refusedReplyShowsTheServiceMessageAndKeepsTheForm() {
        RootActivity activity = gameFinderTab(true);
        View form = openNotice(activity, viewNotices(activity), 1).getView();
        ((EditText) form.findViewById(R.id.field_email)).setText("not an address");
        ((EditText) form.findViewById(R.id.field_message)).setText("Count me in.");
        form.findViewById(R.id.button_send).performClick();
        ViewFlipper flipper = form.findViewById(R.id.flipper);
        // The flipper returns to the form, child 0, once the service refuses. The service's
        // message is toasted, the reply fragment stays, and no reply is stored.
        waitUntil(() -> flipper.getDisplayedChild() == 0);

        assertEquals("Please give a valid e-mail address.", ShadowToast.getTextOfLatestToast());
        assertTrue(content(activity) instanceof GameFinderReplyFragment);
        assertTrue(standIn.getReplies().isEmpty());
    }

    @Test
    public void knownLocationShowsDistancesAndSortsEachSectionNearestFirst() {
        // The permission and a last known network location are set before the app starts, so the
        // list can measure distances.
        shadowOf(app).grantPermissions(Manifest.permission.ACCESS_COARSE_LOCATION);
        Location here = new Location(LocationManager.NETWORK_PROVIDER);
        here.setLatitude(51.5074);
        here.setLongitude(-0.1278);
        shadowOf((LocationManager) app.getSystemService(LocationManager.class))
                .setLastKnownLocation(LocationManager.NETWORK_PROVIDER, here);

        RootActivity activity = gameFinderTab(false);
        ListView list = viewNotices(activity);
        ListAdapter adapter = list.getAdapter();
        assertEquals(3, noticeId(adapter, 3)); // Riverside is nearer than Hillside
        // The second section now lists notice 3 before notice 2, the reverse of the order without
        // a location.
        assertEquals(2, noticeId(adapter, 4));
        TextView distance = adapter.getView(3, null, list).findViewById(R.id.distance);
        assertEquals(View.VISIBLE, distance.getVisibility());
        assertTrue(distance.getText().toString().endsWith(" miles"));
    }

    @Test
    public void postNoticeAppearsInTheList() {
        RootActivity activity = gameFinderTab(true);
        activity.findViewById(R.id.button_add_notice).performClick();
        idle();
        View form = content(activity).getView();
        assertTrue(content(activity) instanceof GameFinderPostNoticeFragment);
        // The label shows the next fixture saved at login.
        assertEquals(activity.getString(R.string.label_post_with_fixture, app.getNextFixture()),
                ((TextView) form.findViewById(R.id.label_post)).getText().toString());
        ((RadioGroup) form.findViewById(R.id.radio_group_position)).check(R.id.radio_goalkeeper);
        form.findViewById(R.id.button_post).performClick();
        waitUntil(() -> content(activity) instanceof GameFinderFragment);
        assertEquals(activity.getString(R.string.message_posted), ShadowToast.getTextOfLatestToast());

        ListAdapter adapter = viewNotices(activity).getAdapter();
        // The goalkeeper notice joins the first section: id 4 takes row 2, after notice 1.
        assertEquals(4, noticeId(adapter, 2));
        assertEquals("Red Lions", adapter.getItem(2).toString());
    }

    @Test
    public void addingANoticeLoggedOutShowsTheLoginMessage() {
        // Logged out, both the start screen's button and the list's menu item only toast the login
        // message and leave the content fragment in place.
        RootActivity activity = gameFinderTab(false);
        activity.findViewById(R.id.button_add_notice).performClick();
        idle();
        assertEquals(activity.getString(R.string.message_game_finder_login), ShadowToast.getTextOfLatestToast());
        assertTrue(content(activity) instanceof GameFinderFragment);

        viewNotices(activity);
        // Cleared so the second check cannot pass on the first toast.
        ShadowToast.reset();
        shadowOf(activity).clickMenuItem(R.id.menu_game_finder_add);
        idle();
        assertEquals(activity.getString(R.string.message_game_finder_login), ShadowToast.getTextOfLatestToast());
        assertTrue(content(activity) instanceof GameFinderListFragment);
    }
}
