/*
 * Lets the user pick a league, then one of its teams, and saves that team as the preferred team.
 * Loader 0 fills the league spinner and preselects the saved league. Each league selection clears
 * the team list and restarts loader 1 for that league, and that loader's own callbacks fill the
 * team spinner through a GroupedAdapter. saveTeam stores the selected team and asks RootActivity
 * to show the team screen. All controls start disabled and are enabled only once a non-empty list
 * has loaded.
 */
package com.dorvotec.android.myteam;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.Spinner;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;
import androidx.loader.app.LoaderManager;
import androidx.loader.content.Loader;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.dorvotec.android.PowerplayApplication;
import com.dorvotec.android.R;
import com.dorvotec.android.RootActivity;
import com.dorvotec.android.loader.LeaguesLoader;
import com.dorvotec.android.loader.TeamsLoader;
import com.dorvotec.android.webservice.League;
import com.dorvotec.android.webservice.Team;
import com.renvinex.android.widget.GroupedAdapter;

import java.util.List;
import java.util.Map;

public class TeamChooserFragment extends Fragment implements LoaderManager.LoaderCallbacks<List<League>> {

    @BindView(R.id.spinner_league)
    Spinner leaguesSpinner;

    @BindView(R.id.spinner_team)
    Spinner teamsSpinner;

    @BindView(R.id.button_save)
    Button saveButton;

    public TeamChooserFragment() {
        // fragment has an options menu
        setHasOptionsMenu(true);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.team_chooser, container, false);
        ButterKnife.bind(this, view);
        // disable spinners/button by default, they will be enabled when there is data to display
        leaguesSpinner.setEnabled(false);
        teamsSpinner.setEnabled(false);
        saveButton.setEnabled(false);
        return view;
    }

    /**
     * This runs for every league selection, including the spinner's initial selection after the
     * leagues adapter is set. As a result, the first or preferred league's teams load without a
     * tap.
     */
    void leagueSelected() {
        // get the selected league
        final League league = (League)leaguesSpinner.getSelectedItem();
        // clear existing teams list
        ArrayAdapter<Team> adapter = (ArrayAdapter<Team>)teamsSpinner.getAdapter();
        if( adapter!=null ) {
            adapter.clear();
        }
        teamsSpinner.setEnabled(false);
        saveButton.setEnabled(false);
        // reset loader for teams list
        LoaderManager.getInstance(this).restartLoader(1, null, new LoaderManager.LoaderCallbacks<Map<String,List<Team>>>() {
            @Override
            public Loader<Map<String,List<Team>>> onCreateLoader(int loaderId, Bundle args) {
                return new TeamsLoader(getActivity(), league.getId());
            }

            @Override
            public void onLoadFinished(@NonNull Loader<Map<String,List<Team>>> loader, Map<String,List<Team>> data) {
                if( data!=null ) {
                    // build the adapter with the list of teams
                    ArrayAdapter<Team> adapter = new GroupedAdapter<>(getActivity(), data);
                    adapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
                    teamsSpinner.setAdapter(adapter);
                    // enable controls if we have data
                    teamsSpinner.setEnabled(!adapter.isEmpty());
                    saveButton.setEnabled(!adapter.isEmpty());
                } else if( getActivity()!=null ) {
                    Toast.makeText(getActivity(), "Unable to load teams list. Check network connection", Toast.LENGTH_LONG).show();
                }
            }

            @Override
            public void onLoaderReset(@NonNull Loader<Map<String,List<Team>>> loader) {
            }
        });
    }

    @OnClick(R.id.button_save)
    void saveTeam() {
        // The save button is enabled only when the teams adapter is non-empty, so the spinner has
        // an item to return here.
        Team team = (Team)teamsSpinner.getSelectedItem();
        // save the team to the app preferences
        PowerplayApplication application = (PowerplayApplication)getActivity().getApplication();
        application.setPreferredTeam(team);
        // now show the my team fragment
        RootActivity rootActivity = (RootActivity)getActivity();
        rootActivity.showMyTeam();
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // set page title
        getActivity().setTitle(R.string.title_my_team);
        // load the leagues with teams
        LoaderManager.getInstance(this).restartLoader(0, null, this);
    }

    @Override
    public Loader<List<League>> onCreateLoader(int loaderId, Bundle args) {
        // Only loader 0 is started with these callbacks, so loaderId and args are not checked.
        return new LeaguesLoader(getActivity(), null, 0.0, false);
    }

    @Override
    public void onLoadFinished(@NonNull Loader<List<League>> loader, List<League> data) {
        if( data!=null ) {
            // build the adapter with the list of leagues
            ArrayAdapter<League> adapter = new ArrayAdapter<>(getActivity(), android.R.layout.simple_spinner_item, data);
            adapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
            leaguesSpinner.setAdapter(adapter);
            // select the previous league saved in the preferences
            PowerplayApplication application = (PowerplayApplication)getActivity().getApplication();
            String preferredLeagueId = application.getPreferredLeagueId();
            if( preferredLeagueId!=null ) {
                // i counts positions in data, which match the adapter positions. For example, a
                // preferred id equal to the third league's id selects position 2. If no league
                // matches, the spinner stays at position 0.
                int i=0;
                for( League league: data ) {
                    if( preferredLeagueId.equals(league.getId()) ) {
                        // Changing the selection fires the item-selected listener, which calls
                        // leagueSelected and loads that league's teams.
                        leaguesSpinner.setSelection(i);
                        break;
                    }
                    i+=1;
                }
            }
            // spinner enabled if we have data
            leaguesSpinner.setEnabled(!adapter.isEmpty());
        } else if( getActivity()!=null ) {
            Toast.makeText(getActivity(), "Unable to load leagues list. Check network connection.", Toast.LENGTH_LONG).show();
        }
    }

    @Override
    public void onLoaderReset(@NonNull Loader<List<League>> loader) {
    }
}
