/*
 * Drives the league screens under Robolectric and checks them against the league data that the
 * test web service serves. Most tests start the app on tab 0 with a chosen preferred league and
 * press Show. They then read the content fragment's data_layout, switching between tables, results
 * and fixtures with the header's radio group. Every wait checks two things: the content fragment
 * has the expected type, and its flipper has moved off its first child. An old fragment of the
 * same screen would already pass the second check alone. The team names, scores, counts and
 * messages asserted here all come from that data, so changing the data means changing these tests.
 */
package com.dorvotec.android;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.RadioGroup;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.ViewFlipper;

import androidx.fragment.app.Fragment;

import com.dorvotec.android.enquiries.SubmitEnquiryFragment;
import com.dorvotec.android.gamefinder.GameFinderFragment;
import com.dorvotec.android.gamefinder.GameFinderPostNoticeFragment;
import com.dorvotec.android.locations.LeagueInfoFragment;
import com.dorvotec.android.tablesresultsfixtures.FixturesFragment;
import com.dorvotec.android.tablesresultsfixtures.ResultsFragment;
import com.dorvotec.android.tablesresultsfixtures.TablesFragment;
import com.dorvotec.android.webservice.League;
import com.dorvotec.android.webservice.WebServiceException;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;

public class TablesTest extends AppTest {

    /**
     * From the first tab: the preferred league, Show, and the data that the header picks.
     */
    private RootActivity showTables(String preferredLeague) {
        // The preferred league is set before the app starts, and the assertion below expects the
        // filled spinner to open on it, compared by id.
        app.setPreferredLeague(new League("", preferredLeague));
        RootActivity activity = startApp();
        // The spinner is looked up only after tab 0 is selected and idle() has run.
        activity.getSupportActionBar().setSelectedNavigationItem(0);
        idle();
        Spinner leagues = activity.findViewById(R.id.spinner_league);
        // The league list fills in later, and getSelectedItem gives null while the spinner is
        // empty, so its count is polled first.
        waitUntil(() -> leagues.getCount() > 0);
        assertEquals(preferredLeague, ((League) leagues.getSelectedItem()).getId());
        activity.findViewById(R.id.button_show).performClick();
        // Show replaces the content, so the wait needs both a TablesFragment and a loaded flipper.
        waitUntil(() -> content(activity) instanceof TablesFragment && loaded(activity));
        return activity;
    }

    /**
     * False while the content fragment has no view yet or its flipper still shows child 0. Any
     * other child counts as loaded, whether it holds data or the no-data message read in the
     * paging test. Callers wait for the fragment's type first because content(activity) is
     * dereferenced here.
     */
    private static boolean loaded(RootActivity activity) {
        View view = content(activity).getView();
        return view != null && ((ViewFlipper) view.findViewById(R.id.flipper)).getDisplayedChild() != 0;
    }

    /**
     * Checks a radio button in the header, found by its tag, so that the header swaps the content
     * fragment. Waiting on loaded alone would pass at once on the old fragment, so the new type is
     * checked too.
     */
    private static <T extends Fragment> T switchType(RootActivity activity, int radioButton, Class<T> type) {
        Fragment header = activity.getSupportFragmentManager().findFragmentByTag(RootActivity.HEADER_FRAGMENT_TAG);
        ((RadioGroup) header.getView().findViewById(R.id.radio_group_data_type)).check(radioButton);
        waitUntil(() -> type.isInstance(content(activity)) && loaded(activity));
        return type.cast(content(activity));
    }

    private static LinearLayout data(Fragment fragment) {
        return fragment.getView().findViewById(R.id.data_layout);
    }

    /**
     * Throws NullPointerException if the id is not in the view, and ClassCastException if it is
     * not a TextView.
     */
    private static String text(View view, int id) {
        return ((TextView) view.findViewById(id)).getText().toString();
    }

    @Test
    public void tablesResultsAndFixturesOfThePreferredLeague() {
        RootActivity activity = showTables("L1");
        // L1 gives two division blocks, and the first is titled Premier. The service ranks rows by
        // points, so Red Lions tops it. At 3 points a win and 1 a draw, 7 points from 3 games can
        // only be 2 wins and 1 draw.
        assertEquals(2, data(content(activity)).getChildCount());
        View premier = data(content(activity)).getChildAt(0);
        assertEquals("Premier", text(premier, R.id.title));
        assertEquals("Red Lions", text(premier, R.id.table_team));
        assertEquals("3", text(premier, R.id.table_played));
        assertEquals("7", text(premier, R.id.table_points));

        ResultsFragment results = switchType(activity, R.id.radio_button_results, ResultsFragment.class);
        assertEquals(3, data(results).getChildCount()); // date header and two divisions
        // Child 0 is the date header, so child 1 is the first division's results.
        View lastWeek = data(results).getChildAt(1);
        assertEquals("4", text(lastWeek, R.id.team1_score));
        // The block's third child is a game with no score recorded. Its score view is empty, not
        // 0.
        TextView unplayed = (TextView) ((android.view.ViewGroup) lastWeek).getChildAt(2).findViewById(R.id.team1_score);
        assertEquals("", unplayed.getText().toString());

        FixturesFragment fixtures = switchType(activity, R.id.radio_button_fixtures, FixturesFragment.class);
        // This is the first division's fixtures, with its opponent and pitch number.
        View premierFixtures = data(fixtures).getChildAt(1);
        assertEquals("Blue Harriers", text(premierFixtures, R.id.team2_name));
        assertEquals("1", text(premierFixtures, R.id.pitch));
        Button findPlayer = fixtures.getView().findViewById(R.id.button_find_player);
        // For this league the find-player button shows. The Powerleague test below expects it
        // hidden.
        assertEquals(View.VISIBLE, findPlayer.getVisibility());
        findPlayer.performClick();
        // Nothing loads after this click, so idle() is enough before checking the content type.
        idle();
        assertTrue(content(activity) instanceof GameFinderPostNoticeFragment);
    }

    @Test
    public void resultsPageBackTenWeeksAndFixturesForwardTen() {
        RootActivity activity = showTables("L1");
        ResultsFragment results = switchType(activity, R.id.radio_button_results, ResultsFragment.class);
        Button previous = results.getView().findViewById(R.id.button_previous_week);
        Button next = results.getView().findViewById(R.id.button_next_week);
        // Results open on the latest week, so next starts disabled.
        assertFalse(next.isEnabled());
        // Paging back is allowed ten times from the latest week. Each step waits for the reloaded
        // page before the next click.
        for (int week = 1; week <= 10; week++) {
            assertTrue(previous.isEnabled());
            previous.performClick();
            waitUntil(() -> loaded(activity));
        }
        // After ten weeks back, previous is disabled and that week has no results, so the no-data
        // message is shown in place of rows.
        assertFalse(previous.isEnabled());
        assertTrue(next.isEnabled());
        assertEquals(activity.getString(R.string.message_no_results), text(results.getView(), R.id.no_data_message));

        FixturesFragment fixtures = switchType(activity, R.id.radio_button_fixtures, FixturesFragment.class);
        Button forward = fixtures.getView().findViewById(R.id.button_next_week);
        // Fixtures open on the current week and cannot go earlier, so previous starts disabled.
        // Ten steps forward reach the end, where the no-fixtures message shows.
        assertFalse(fixtures.getView().findViewById(R.id.button_previous_week).isEnabled());
        for (int week = 1; week <= 10; week++) {
            forward.performClick();
            waitUntil(() -> loaded(activity));
        }
        assertFalse(forward.isEnabled());
        assertEquals(activity.getString(R.string.message_no_fixtures), text(fixtures.getView(), R.id.no_data_message));
    }

    @Test
    public void backAfterATabSwitchLeavesOnlyTheNewTabsScreen() {
        RootActivity activity = showTables("L1");
        // Tab 1 is the game finder. Back afterwards must not bring the tables screen back under
        // it.
        activity.getSupportActionBar().setSelectedNavigationItem(1);
        idle();
        activity.onBackPressed();
        idle();
        // Only fragments in content_frame are counted; fragments in other containers are left out.
        List<Fragment> inContent = new ArrayList<>();
        for (Fragment fragment : activity.getSupportFragmentManager().getFragments()) {
            if (fragment.getId() == R.id.content_frame) {
                inContent.add(fragment);
            }
        }
        assertEquals(1, inContent.size());
        assertTrue(inContent.get(0) instanceof GameFinderFragment);
    }

    @Test
    public void switchingLeagueInTheHeaderSwapsTheData() {
        RootActivity activity = showTables("L1");
        Fragment header = activity.getSupportFragmentManager().findFragmentByTag(RootActivity.HEADER_FRAGMENT_TAG);
        Spinner leagues = header.getView().findViewById(R.id.spinner_league);
        Fragment before = content(activity);
        leagues.setSelection(0); // Hillside: one division with teams, one with none yet
        // The same check as switchType: a new fragment must replace `before`, not just be loaded.
        waitUntil(() -> content(activity) != before && loaded(activity));
        // L2 gives one block, because its division with no teams shows nothing.
        assertEquals(1, data(content(activity)).getChildCount());
        // Picking a league in the header also stores it as the preferred league, here L2 at index
        // 0.
        assertEquals("L2", app.getPreferredLeagueId());
    }

    @Test
    public void unknownLeagueIsTheServiceError() throws Exception {
        // The client is called directly, with no screen. The service answers an id it does not
        // know with the error "Unknown league.", and the client raises that as a
        // WebServiceException. fail() throws an AssertionError, which this catch does not take.
        try {
            app.getWebServiceClient().getLeagueTable("nowhere");
            fail();
        } catch (WebServiceException e) {
            assertEquals("Unknown league.", e.getMessage());
        }
    }

    private RootActivity showLeagueInfo(String league) {
        RootActivity activity = showTables(league);
        // Robolectric's shadow performs the options-menu click on the activity.
        shadowOf(activity).clickMenuItem(R.id.menu_league_info);
        waitUntil(() -> content(activity) instanceof LeagueInfoFragment && loaded(activity));
        return activity;
    }

    @Test
    public void leagueInfoEnterTeamOpensTheWebPage() {
        RootActivity activity = showLeagueInfo("L1");
        View info = content(activity).getView();
        // The activity title becomes the league's name.
        assertEquals("Riverside Monday 5-a-side", activity.getTitle().toString());
        assertEquals("Monday 19:00-22:00", text(info, R.id.field_times));
        assertEquals("£35.00", text(info, R.id.field_price));
        assertEquals(View.VISIBLE, info.findViewById(R.id.label_map).getVisibility());

        info.findViewById(R.id.button_enter_team).performClick();
        // Enter team starts an ACTION_VIEW activity with an http address, not a screen inside the
        // app.
        Intent intent = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, intent.getAction());
        assertTrue(intent.getDataString().startsWith("http"));
    }

    @Test
    public void leagueInfoHidesMissingFieldsWithTheirLabels() {
        View info = content(showLeagueInfo("L2")).getView();
        // L2's information has no description, price, phone or map, and each field is hidden
        // together with its label.
        for (int id : new int[] {R.id.label_description, R.id.field_description, R.id.label_price, R.id.field_price,
                R.id.label_phone, R.id.field_phone, R.id.label_map, R.id.field_map}) {
            assertEquals(View.GONE, info.findViewById(id).getVisibility());
        }
        // For L2 the times label reads Days, over a day name, where L1 shows a time range.
        assertEquals("Days", text(info, R.id.label_times));
        assertEquals("Wednesday", text(info, R.id.field_times));
    }

    @Test
    public void powerleagueFixturesShowTheMessageAndEnterTeamOpensTheEnquiry() {
        powerleagueBuild();
        RootActivity activity = showTables("P1");
        FixturesFragment fixtures = switchType(activity, R.id.radio_button_fixtures, FixturesFragment.class);
        // Here the fixtures show a message, and the find-player button and the pitch numbers are
        // hidden, the reverse of L1's screen.
        assertEquals(View.VISIBLE, fixtures.getView().findViewById(R.id.message).getVisibility());
        assertEquals(View.GONE, fixtures.getView().findViewById(R.id.button_find_player).getVisibility());
        assertEquals(View.GONE, data(fixtures).getChildAt(1).findViewById(R.id.pitch).getVisibility());

        shadowOf(activity).clickMenuItem(R.id.menu_league_info);
        waitUntil(() -> content(activity) instanceof LeagueInfoFragment && loaded(activity));
        // Enter team opens no web page here. It moves to tab 3 and opens the enquiry form for
        // centre C1, passed in the fragment's arguments.
        content(activity).getView().findViewById(R.id.button_enter_team).performClick();
        idle();
        assertEquals(3, activity.getSupportActionBar().getSelectedNavigationIndex());
        assertTrue(content(activity) instanceof SubmitEnquiryFragment);
        assertEquals("C1", content(activity).getArguments().getString(SubmitEnquiryFragment.CENTRE_ID_KEY));
    }
}
