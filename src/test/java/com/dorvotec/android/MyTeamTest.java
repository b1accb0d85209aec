/*
 * Checks the my-team tab, which every test opens as tab 2 through startOnTab with no email or
 * password. Without a preferred team the tab shows the team chooser; with one, it shows that
 * team's screen. The chooser's league spinner follows the preferred league, and its team spinner
 * is awaited until it becomes enabled with that league's teams. Saving a choice stores the
 * preferred team so a later start skips the chooser. Team screens are awaited through their
 * flipper, whose child 2 holds the no-data message.
 */
package com.dorvotec.android;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.widget.LinearLayout;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.ViewFlipper;

import com.dorvotec.android.myteam.MyTeamFragment;
import com.dorvotec.android.myteam.TeamChooserFragment;
import com.dorvotec.android.webservice.League;
import com.dorvotec.android.webservice.Team;
import com.dorvotec.android.widget.DivisionTableView;
import com.dorvotec.android.widget.FixturesView;
import com.dorvotec.android.widget.ResultsView;

import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

public class MyTeamTest extends AppTest {

    /**
     * Fails at once unless MyTeamFragment is showing, then waits for the flipper to leave its
     * loading child 0 and returns it so callers can check the final child.
     */
    private static ViewFlipper loadedTeamScreen(RootActivity activity) {
        assertTrue(content(activity) instanceof MyTeamFragment);
        ViewFlipper flipper = content(activity).getView().findViewById(R.id.flipper);
        waitUntil(() -> flipper.getDisplayedChild() != 0);
        return flipper;
    }

    @Test
    public void chooseATeamAndSeeItsScreen() {
        // The league is given an empty name; only its id is checked against the spinner.
        app.setPreferredLeague(new League("", "L1"));
        RootActivity activity = startOnTab(2, null, null);
        assertTrue(content(activity) instanceof TeamChooserFragment);
        Spinner leagues = activity.findViewById(R.id.spinner_league);
        Spinner teams = activity.findViewById(R.id.spinner_team);
        // The team spinner is expected to become enabled once the teams of L1 have loaded, so its
        // count is read only after this wait.
        waitUntil(() -> teams.isEnabled());
        assertEquals("L1", ((League) leagues.getSelectedItem()).getId());
        // L1 is expected to offer 8 teams, from Athletico Sunday at position 0 to Red Lions at
        // position 7; position 1, Blue Harriers with id 102, is the one saved below.
        assertEquals(8, teams.getCount());
        assertEquals("Athletico Sunday", teams.getItemAtPosition(0).toString());
        assertEquals("Red Lions", teams.getItemAtPosition(7).toString());
        teams.setSelection(1);
        activity.findViewById(R.id.button_save).performClick();
        idle();

        loadedTeamScreen(activity);
        assertEquals("Blue Harriers", activity.getTitle().toString());
        // The team screen lays out fixtures, results and the division table, in that order.
        LinearLayout data = activity.findViewById(R.id.data_layout);
        assertTrue(data.getChildAt(0) instanceof FixturesView);
        assertTrue(data.getChildAt(1) instanceof ResultsView);
        assertTrue(data.getChildAt(2) instanceof DivisionTableView);
        assertEquals(102, app.getPreferredTeam().getId());

        // A later start goes straight to the saved team.
        RootActivity again = startOnTab(2, null, null);
        assertEquals(102, ((Team) content(again).getArguments().getSerializable("team")).getId());
    }

    @Test
    public void leagueWithADivisionWithoutTeamsListsTheOthers() {
        app.setPreferredLeague(new League("", "L2"));
        RootActivity activity = startOnTab(2, null, null);
        Spinner teams = activity.findViewById(R.id.spinner_team);
        waitUntil(() -> teams.isEnabled());
        // L2 has a division without teams, yet the spinner still lists 4 teams from its other
        // divisions.
        assertEquals(4, teams.getCount());
    }

    @Test
    public void resetGoesBackToTheChooser() {
        // Setting the preferred team before start skips the chooser; team 105 is expected to have
        // data so the screen loads.
        app.setPreferredTeam(new Team(105, "Athletico Sunday"));
        RootActivity activity = startOnTab(2, null, null);
        loadedTeamScreen(activity);
        // Reset is expected to clear the stored team as well as return to the chooser.
        shadowOf(activity).clickMenuItem(R.id.menu_my_team_reset);
        idle();
        assertTrue(content(activity) instanceof TeamChooserFragment);
        assertNull(app.getPreferredTeam());
    }

    @Test
    public void teamWithoutDataShowsTheNoDataMessage() {
        // Id 999 is expected to have no data, so the flipper ends on child 2 instead of the data
        // layout.
        app.setPreferredTeam(new Team(999, "Gone Away"));
        RootActivity activity = startOnTab(2, null, null);
        assertEquals(2, loadedTeamScreen(activity).getDisplayedChild());
        assertEquals(activity.getString(R.string.message_no_data),
                ((TextView) activity.findViewById(R.id.no_data_message)).getText().toString());
    }

    @Test
    public void postingANoticeLoggedOutShowsTheLoginMessage() {
        app.setPreferredTeam(new Team(105, "Athletico Sunday"));
        RootActivity activity = startOnTab(2, null, null);
        loadedTeamScreen(activity);
        // Without a login the add action only shows a toast, and the team screen stays in place.
        shadowOf(activity).clickMenuItem(R.id.menu_game_finder_add);
        idle();
        assertEquals(activity.getString(R.string.message_game_finder_login), ShadowToast.getTextOfLatestToast());
        assertTrue(content(activity) instanceof MyTeamFragment);
    }
}
