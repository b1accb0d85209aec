/*
 * Lets the user choose a league and a data type before the browsing screens are shown. Leagues
 * load asynchronously through loader 0, fill the spinner and preselect the application's preferred
 * league. Each spinner selection is saved back as the preferred league. The Show button adds a
 * LeagueDataPickerFragment carrying the checked type to the header frame and removes the fragment
 * tagged content, recording both changes on the back stack. The preferred league saved here is
 * what the picker preselects when its own list loads.
 */
package com.dorvotec.android.tablesresultsfixtures;

import android.app.Activity;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.RadioGroup;
import android.widget.Spinner;
import android.widget.Toast;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentTransaction;
import androidx.loader.app.LoaderManager;
import androidx.loader.content.Loader;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.dorvotec.android.PowerplayApplication;
import com.dorvotec.android.R;
import com.dorvotec.android.loader.LeaguesLoader;
import com.dorvotec.android.webservice.League;

import java.util.List;

public class TablesResultsFixturesFragment extends Fragment implements LoaderManager.LoaderCallbacks<List<League>> {

    /**
     * The view binding assigns these fields and also routes spinner selections to leagueSelected
     * and Show clicks to show.
     */
    @BindView(R.id.spinner_league) Spinner leaguesSpinner;
    @BindView(R.id.button_show) Button showButton;
    @BindView(R.id.radio_group_data_type) RadioGroup radioGroup;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        final View view = inflater.inflate(R.layout.tables_results_fixtures, container, false);
        ButterKnife.bind(this, view);
        return view;
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        activity.setTitle(R.string.title_tables_results_fixtures);
        // initLoader returns the existing loader and its data if one already exists for ID 0.
        LoaderManager.getInstance(this).initLoader(0, null, this);
    }

    @OnClick(R.id.button_show)
    void show() {
        // Null when no radio button is checked; LeagueDataPickerFragment then falls back to TABLE.
        final DataType type = mapRadioButtonIDToDataType(radioGroup.getCheckedRadioButtonId());
        final FragmentTransaction trans = getParentFragmentManager().beginTransaction();
        final Fragment fragment = new LeagueDataPickerFragment();
        final Bundle args = new Bundle();
        args.putSerializable(LeagueDataPickerFragment.MODE_KEY, type);
        fragment.setArguments(args);
        // The picker goes into the header frame under the tag header, and the content fragment is
        // removed in the same transaction, so Back restores both.
        trans.add(R.id.header_frame, fragment, "header");
        trans.remove(getParentFragmentManager().findFragmentByTag("content"));
        trans.setTransition(FragmentTransaction.TRANSIT_FRAGMENT_OPEN);
        trans.addToBackStack(null);
        trans.commit();
    }

    @SuppressWarnings("unused")
    void leagueSelected() {
        // Only saves the choice; nothing is shown until Show is pressed.
        final League league = (League) leaguesSpinner.getSelectedItem();
        if (league != null) {
            final PowerplayApplication app =
                    (PowerplayApplication) getActivity().getApplication();
            app.setPreferredLeague(league);
        }
    }

    /**
     * Same mapping as in LeagueDataPickerFragment; returns null for -1 or any unknown ID.
     */
    private DataType mapRadioButtonIDToDataType(int radioButtonId) {
        switch (radioButtonId) {
            case R.id.radio_button_tables:
                return DataType.TABLE;
            case R.id.radio_button_fixtures:
                return DataType.FIXTURES;
            case R.id.radio_button_results:
                return DataType.RESULTS;
            default:
                return null;
        }
    }

    @Override
    public Loader<List<League>> onCreateLoader(int id, Bundle args) {
        return new LeaguesLoader(getActivity(), null, 0, false);
    }

    @Override
    public void onLoadFinished(Loader<List<League>> loader, List<League> leagues) {
        // A null list shows a toast and leaves the spinner and button in their current state.
        if (leagues != null) {
            final ArrayAdapter<League> adapter = new ArrayAdapter<>(getActivity(),
                    android.R.layout.simple_spinner_item, leagues);
            adapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
            leaguesSpinner.setAdapter(adapter);
            final PowerplayApplication app =
                    (PowerplayApplication) getActivity().getApplication();
            final String preferredLeagueId = app.getPreferredLeagueId();
            if (preferredLeagueId != null) {
                // Selecting the preferred league also triggers leagueSelected, which writes the
                // same league back as preferred.
                int i = 0;
                for (League league : leagues) {
                    if (preferredLeagueId.equals(league.getId())) {
                        leaguesSpinner.setSelection(i);
                        break;
                    }
                    i++;
                }
            }
            // Both controls are enabled only when at least one league was returned.
            leaguesSpinner.setEnabled(!adapter.isEmpty());
            showButton.setEnabled(!adapter.isEmpty());
        } else {
            // Can be null if network is unavailable.
            if (getActivity() != null) {
                Toast.makeText(getActivity(),
                        "Unable to load leagues list. Check network connection.",
                        Toast.LENGTH_LONG).show();
            }
        }
    }

    @Override
    public void onLoaderReset(Loader<List<League>> loader) {
        // Do nothing
    }
}
