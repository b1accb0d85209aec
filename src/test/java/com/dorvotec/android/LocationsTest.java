/*
 * Drives the league-locations screen through the running app: most tests start it, open the
 * locations entry from the drawer, pick the nearby or full list and check what the list fragment
 * shows. Location input is staged first on Robolectric's shadow location manager. This is done by
 * granting or withholding the coarse-location permission, turning the network provider on or off,
 * and setting a last known fix or simulating a new one. Waits key on the content fragment's
 * flipper, whose child 0 the tests treat as still loading, child 1 as the list and child 2 as the
 * no-data message. One test also cycles the activity lifecycle to count the location listeners
 * left registered.
 */
package com.dorvotec.android;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.location.Location;
import android.location.LocationManager;
import android.widget.ListView;
import android.widget.RadioGroup;
import android.widget.TextView;
import android.widget.ViewFlipper;

import com.dorvotec.android.locations.LeagueInfoFragment;
import com.dorvotec.android.locations.LocationsListFragment;
import com.dorvotec.android.webservice.League;

import org.junit.Test;

public class LocationsTest extends AppTest {

    /**
     * Shared path for the nearby and the full list; it returns only after the flipper has left
     * child 0, so callers can read the list adapter at once.
     */
    private RootActivity showLocations(boolean nearby) {
        RootActivity activity = startApp();
        clickDrawerRow(activity, DrawerListAdapter.DrawerItem.LEAGUE_LOCATIONS);
        ((RadioGroup) activity.findViewById(R.id.radio_group_locations_type))
                .check(nearby ? R.id.radio_button_nearby_locations : R.id.radio_button_all);
        activity.findViewById(R.id.button_show).performClick();
        idle();
        assertTrue(content(activity) instanceof LocationsListFragment);
        ViewFlipper flipper = content(activity).getView().findViewById(R.id.flipper);
        waitUntil(() -> flipper.getDisplayedChild() != 0);
        return activity;
    }

    /**
     * Each test calls this before the app starts, so the permission, the enabled provider and the
     * last known fix are in place when the screen looks for a location. The fix time is set
     * ageMillis before now, so 60 * 1000 gives a fix one minute old and 20 * 60 * 1000 one twenty
     * minutes old.
     */
    private void locate(long ageMillis) {
        shadowOf(app).grantPermissions(Manifest.permission.ACCESS_COARSE_LOCATION);
        LocationManager manager = (LocationManager) app.getSystemService(LocationManager.class);
        shadowOf(manager).setProviderEnabled(LocationManager.NETWORK_PROVIDER, true);
        Location here = new Location(LocationManager.NETWORK_PROVIDER);
        here.setLatitude(51.5074);
        here.setLongitude(-0.1278);
        here.setTime(System.currentTimeMillis() - ageMillis);
        shadowOf(manager).setLastKnownLocation(LocationManager.NETWORK_PROVIDER, here);
    }

    /**
     * Looks the list up inside whatever fragment is in the content frame at the time of the call,
     * so it follows screen changes.
     */
    private static ListView list(RootActivity activity) {
        return content(activity).getView().findViewById(android.R.id.list);
    }

    @Test
    public void nearbyLeaguesWithDistancesNearestFirst() {
        // A fix one minute old is expected to be used straight away, unlike the twenty-minute fix
        // staged by showNearbyWithAnOldFix.
        locate(60 * 1000);
        RootActivity activity = showLocations(true);
        ListView list = list(activity);
        assertEquals(2, list.getAdapter().getCount()); // Northgate has no location
        // In the nearby list the adapter holds League objects ordered by distance, so position 0
        // is the closest league.
        League nearest = (League) list.getAdapter().getItem(0);
        assertEquals("L1", nearest.getId());
        // Builds a fresh row view for position 1 just to read its distance line, which carries the
        // unit.
        TextView distance = list.getAdapter().getView(1, null, list).findViewById(android.R.id.text2);
        assertTrue(distance.getText().toString().endsWith("miles"));

        // Clicking the nearest league is expected to put its info fragment into the content frame.
        list.performItemClick(null, 0, 0);
        waitUntil(() -> activity.getSupportFragmentManager().findFragmentById(R.id.content_frame) instanceof LeagueInfoFragment);
    }

    @Test
    public void allLeaguesInAlphabeticalSections() {
        // No location is staged here: the full list is expected to load without one.
        RootActivity activity = showLocations(false);
        ListView list = list(activity);
        // The adapter mixes section letters, as plain strings, with League rows, so positions 0
        // and 2 are headings and position 1 is the league under the first heading.
        assertEquals("H", list.getAdapter().getItem(0));
        assertEquals("L2", ((League) list.getAdapter().getItem(1)).getId());
        assertEquals("R", list.getAdapter().getItem(2));
    }

    @Test
    public void noLocationWhenTheProviderIsOff() {
        // The permission is granted but the provider is off and no fix is set, so the provider
        // alone explains the no-location message.
        shadowOf(app).grantPermissions(Manifest.permission.ACCESS_COARSE_LOCATION);
        shadowOf((LocationManager) app.getSystemService(LocationManager.class))
                .setProviderEnabled(LocationManager.NETWORK_PROVIDER, false);
        RootActivity activity = showLocations(true);
        TextView message = content(activity).getView().findViewById(R.id.no_data_message);
        assertEquals(activity.getString(R.string.message_no_location), message.getText().toString());
    }

    /**
     * Stages a twenty-minute-old fix and opens the locations screen without touching the radio
     * group, so its callers rely on the group's default, which they expect to be the nearby list.
     * It idles but does not wait on the flipper, because the old fix is expected to keep it on
     * child 0.
     */
    private RootActivity showNearbyWithAnOldFix() {
        locate(20 * 60 * 1000);
        RootActivity activity = startApp();
        clickDrawerRow(activity, DrawerListAdapter.DrawerItem.LEAGUE_LOCATIONS);
        activity.findViewById(R.id.button_show).performClick();
        idle();
        return activity;
    }

    @Test
    public void tooOldFixWaitsForTheProvidersFirstFix() {
        RootActivity activity = showNearbyWithAnOldFix();
        ViewFlipper flipper = content(activity).getView().findViewById(R.id.flipper);
        // A further idle shows that the stale fix alone never moves the flipper off child 0.
        idle();
        assertEquals(0, flipper.getDisplayedChild());

        // A fresh fix delivered through simulateLocation is the provider's first update; it should
        // end the wait and order the list from this new point, which puts L2 first.
        Location fix = new Location(LocationManager.NETWORK_PROVIDER);
        fix.setLatitude(51.53);
        fix.setLongitude(-0.10);
        fix.setTime(System.currentTimeMillis());
        shadowOf((LocationManager) app.getSystemService(LocationManager.class)).simulateLocation(fix);
        waitUntil(() -> flipper.getDisplayedChild() == 1);
        assertEquals("L2", ((League) list(activity).getAdapter().getItem(0)).getId());
    }

    @Test
    public void stopAndStartKeepOneListenerAndTheChosenList() {
        RootActivity activity = showNearbyWithAnOldFix();
        LocationManager manager = (LocationManager) app.getSystemService(LocationManager.class);
        // One full stop-and-start cycle while waiting for a fix must leave exactly one registered
        // listener, so the restart neither drops nor duplicates it.
        controller.pause().stop().restart().start().resume();
        idle();
        assertEquals(1, shadowOf(manager).getLocationUpdateListeners().size());

        // Choosing the full list removes the need for a location: after a second cycle no listener
        // is registered and the full list, headed by H, is still shown, so the choice survives the
        // restart.
        content(activity).getView().findViewById(R.id.radio_button_all).performClick();
        ViewFlipper flipper = content(activity).getView().findViewById(R.id.flipper);
        waitUntil(() -> flipper.getDisplayedChild() == 1);
        controller.pause().stop().restart().start().resume();
        waitUntil(() -> flipper.getDisplayedChild() == 1);
        assertTrue(shadowOf(manager).getLocationUpdateListeners().isEmpty());
        assertEquals("H", list(activity).getAdapter().getItem(0));
    }

    @Test
    public void refusedPermissionShowsTheNoLocationMessage() {
        // The provider is on but the permission is never granted, so the screen's own request for
        // it is answered by hand below.
        shadowOf((LocationManager) app.getSystemService(LocationManager.class))
                .setProviderEnabled(LocationManager.NETWORK_PROVIDER, true);
        RootActivity activity = startApp();
        clickDrawerRow(activity, DrawerListAdapter.DrawerItem.LEAGUE_LOCATIONS);
        activity.findViewById(R.id.button_show).performClick();
        idle();
        // Delivers the denial straight to the fragment with request code 1; the checks follow with
        // no idle, so the switch to child 2 is expected to happen within this call.
        content(activity).onRequestPermissionsResult(1, new String[] {Manifest.permission.ACCESS_COARSE_LOCATION},
                new int[] {android.content.pm.PackageManager.PERMISSION_DENIED});
        ViewFlipper flipper = content(activity).getView().findViewById(R.id.flipper);
        assertEquals(2, flipper.getDisplayedChild());
        TextView message = content(activity).getView().findViewById(R.id.no_data_message);
        assertEquals(activity.getString(R.string.message_no_location), message.getText().toString());
    }

    @Test
    public void aboutFromTheDrawer() {
        RootActivity activity = startApp();
        clickDrawerRow(activity, DrawerListAdapter.DrawerItem.ABOUT);
        // About replaces the content and sets the activity title from its string resource.
        assertTrue(content(activity) instanceof AboutFragment);
        assertEquals(activity.getString(R.string.title_about), activity.getTitle().toString());
    }
}
