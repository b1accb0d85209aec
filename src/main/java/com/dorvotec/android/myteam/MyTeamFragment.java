/*
 * Shows one team's upcoming fixtures, recent results and division table, and offers menu actions
 * to post a game finder notice or to choose another team. onActivityCreated starts loader 1 with
 * the fragment arguments, and onCreateLoader reads the "team" entry from them to build a
 * TeamDataLoader. onLoadFinished rebuilds dataLayout and flips to child 1 when data arrives, or
 * shows the message in child 2 when it is null. The menu comes from the constructor's
 * setHasOptionsMenu call together with R.menu.my_team.
 */
package com.dorvotec.android.myteam;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;
import android.widget.ViewFlipper;

import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentTransaction;
import androidx.loader.app.LoaderManager;
import androidx.loader.content.Loader;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.dorvotec.android.PowerplayApplication;
import com.dorvotec.android.R;
import com.dorvotec.android.RootActivity;
import com.dorvotec.android.gamefinder.GameFinderPostNoticeFragment;
import com.dorvotec.android.loader.TeamDataLoader;
import com.dorvotec.android.webservice.Team;
import com.dorvotec.android.webservice.TeamData;
import com.dorvotec.android.widget.DivisionTableView;
import com.dorvotec.android.widget.FixturesView;
import com.dorvotec.android.widget.ResultsView;

public class MyTeamFragment extends Fragment implements LoaderManager.LoaderCallbacks<TeamData> {

    @BindView(R.id.flipper)
    ViewFlipper flipper;

    @BindView(R.id.layout_buttons)
    View buttons;

    @BindView(R.id.data_layout)
    LinearLayout dataLayout;

    @BindView(R.id.no_data_message)
    TextView messageView;

    /**
     * Without this call, onCreateOptionsMenu and onOptionsItemSelected are never invoked for this
     * fragment.
     */
    public MyTeamFragment() {
        // fragment has an options menu
        setHasOptionsMenu(true);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.league_data, container, false);
        ButterKnife.bind(this, view);
        // hide the buttons
        buttons.setVisibility(View.GONE);
        return view;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // start loading the data for the selected team
        LoaderManager.getInstance(this).restartLoader(1, getArguments(), this);
    }

    @Override
    public void onCreateOptionsMenu(@NonNull Menu menu, MenuInflater inflater) {
        super.onCreateOptionsMenu(menu, inflater);
        // inflate the fragment-specific options menu
        inflater.inflate(R.menu.my_team, menu);
    }

    @Override
    public boolean onOptionsItemSelected(@NonNull MenuItem item) {
        if( item.getItemId()==R.id.menu_game_finder_add ) {
            PowerplayApplication application = (PowerplayApplication)getActivity().getApplication();
            // Posting a notice needs a login held by the web service client. Without one, only a
            // toast is shown and the screen stays as it is.
            if( application.getWebServiceClient().isLoggedIn() ) {
                // successfully logged in before, show the post game finder notice form
                GameFinderPostNoticeFragment f = new GameFinderPostNoticeFragment();
                // replace fragment with animation
                FragmentTransaction ft = getParentFragmentManager().beginTransaction();
                // Replacing the "content" fragment and adding the transaction to the back stack
                // lets Back return to this team screen.
                ft.replace(R.id.content_frame, f, "content");
                ft.setTransition(FragmentTransaction.TRANSIT_FRAGMENT_OPEN);
                ft.addToBackStack(null);
                ft.commit();
            } else {
                // not logged in before, tell user to login
                Toast.makeText(getActivity(), R.string.message_game_finder_login, Toast.LENGTH_LONG).show();
            }
            // Returning true marks the item as handled, so the superclass is not consulted for it.
            return true;
        } else if( item.getItemId()==R.id.menu_my_team_reset ) {
            // reset the team preferences
            PowerplayApplication application = (PowerplayApplication)getActivity().getApplication();
            // The preferred team is cleared before showMyTeam, so that call finds no saved team.
            application.setPreferredTeam(null);
            // show the my team screen again
            ((RootActivity)getActivity()).showMyTeam();
            return true;
        }
        // fall back to superclass implementation
        return super.onOptionsItemSelected(item);
    }

    @Override
    public Loader<TeamData> onCreateLoader(int loaderId, Bundle args) {
        // args is the bundle passed to restartLoader, which is the fragment arguments; it must
        // hold a Serializable Team under "team".
        Team team = (Team)args.getSerializable("team");
        return new TeamDataLoader(getActivity(), team);
    }

    @Override
    public void onLoadFinished(@NonNull Loader<TeamData> loader, TeamData data) {
        if( data!=null ) {
            // Clearing first keeps a repeated delivery of the result from stacking duplicate
            // sections.
            dataLayout.removeAllViews();
            // build a list of views for fixtures, results, etc.
            LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
            // set marging so we can see gaps between the different layouts
            int gapInPixels = Math.round(12.f * getResources().getDisplayMetrics().density);
            int bottomGapInPixels = Math.round(18.f * getResources().getDisplayMetrics().density);
            // One LayoutParams object is shared by every view added below, so all sections get the
            // same side and bottom margins.
            layoutParams.setMargins(gapInPixels, 0, gapInPixels, bottomGapInPixels);
            // add upcoming fixtures view
            if( !data.getUpcomingFixtures().isEmpty() ) {
                FixturesView v = new FixturesView(getActivity(), getResources().getString(R.string.my_team_fixtures), data.getUpcomingFixtures(), true, true);
                dataLayout.addView(v, layoutParams);
            }
            // add recent results view
            if( !data.getRecentResults().isEmpty() ) {
                ResultsView v = new ResultsView(getActivity(), getResources().getString(R.string.my_team_results), data.getRecentResults(), true, true);
                dataLayout.addView(v, layoutParams);
            }
            // add division league table view if applicable
            if( data.getDivisionName()!=null ) {
                DivisionTableView v = new DivisionTableView(getActivity(), data.getDivisionName(), data.getLeagueTable());
                dataLayout.addView(v, layoutParams);
            }
            // data ready to display
            flipper.setDisplayedChild(1);
            // set the activity title to the team name
            getActivity().setTitle(data.getTeamName());
        } else if( getActivity()!=null ) {
            messageView.setText(R.string.message_no_data);
            // Child 2 of the flipper is the one that holds messageView.
            flipper.setDisplayedChild(2);
            Toast.makeText(getActivity(), "Unable to load team data. Check network connection.", Toast.LENGTH_LONG).show();
        }
    }

    @Override
    public void onLoaderReset(@NonNull Loader<TeamData> loader) {
    }
}
