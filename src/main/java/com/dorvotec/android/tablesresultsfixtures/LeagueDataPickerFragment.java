/*
 * Shows a league spinner and a tables/fixtures/results radio group as a header, and reports each
 * new league-and-type combination to the hosting RootActivity. The leagues list arrives
 * asynchronously from LeaguesLoader, which onAttach starts. onLoadFinished then fills the spinner
 * and preselects the application's preferred league. The spinner's item-selected listener, set up
 * by the view binding, and the radio group's change listener both lead into leagueSelected. That
 * method keeps the last reported pair in currentLeague and currentType, so repeated events are not
 * forwarded twice. The options menu replaces the screen with a LeagueInfoFragment.
 */
package com.dorvotec.android.tablesresultsfixtures;

import android.app.Activity;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.RadioGroup;
import android.widget.Spinner;
import android.widget.Toast;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentTransaction;
import androidx.loader.app.LoaderManager;
import androidx.loader.content.Loader;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.dorvotec.android.PowerplayApplication;
import com.dorvotec.android.R;
import com.dorvotec.android.RootActivity;
import com.dorvotec.android.loader.LeaguesLoader;
import com.dorvotec.android.locations.LeagueInfoFragment;
import com.dorvotec.android.webservice.League;

import java.util.List;

public class LeagueDataPickerFragment extends Fragment implements LoaderManager.LoaderCallbacks<List<League>> {

    /**
     * Argument key holding the DataType to preselect; TablesResultsFixturesFragment.show stores
     * the checked radio type under it.
     */
    static final String MODE_KEY = "mode";

    @BindView(R.id.spinner_league) Spinner leaguesSpinner;
    @BindView(R.id.radio_group_data_type) RadioGroup radioGroup;

    /**
     * Last league and type passed to the activity; both start null, so the first non-null league
     * selection is always forwarded.
     */
    private League currentLeague;
    private DataType currentType;

    /**
     * Registers for the options menu, so onCreateOptionsMenu inflates the league info item.
     */
    public LeagueDataPickerFragment() {
        setHasOptionsMenu(true);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        final View view = inflater.inflate(R.layout.league_data_picker, container, false);
        ButterKnife.bind(this, view);
        // Stays disabled until onLoadFinished supplies a non-empty league list.
        leaguesSpinner.setEnabled(false);
        // getArguments must be non-null here, so the fragment has to be created with an arguments
        // bundle; a missing mode falls back to TABLE.
        DataType type = (DataType) getArguments().getSerializable(MODE_KEY);
        if (type == null) {
            type = DataType.TABLE;
        }
        // The initial check is made before the listener is attached, so it does not trigger
        // leagueSelected.
        radioGroup.check(mapDataTypeToRadioButtonID(type));
        radioGroup.setOnCheckedChangeListener((group, checkedId) -> leagueSelected());
        return view;
    }

    @SuppressWarnings("unused")
    void leagueSelected() {
        // League comparison below is by reference, so a different League object with the same ID
        // still counts as a change.
        final League league = (League) leaguesSpinner.getSelectedItem();
        final DataType type = mapRadioButtonIDToDataType(radioGroup.getCheckedRadioButtonId());
        // If the league and type are the same as the current, the activity callback has already
        // been called: do nothing.
        if (league != null && (league != currentLeague || type != currentType)) {
            ((PowerplayApplication)getActivity().getApplication()).setPreferredLeague(league);
            ((RootActivity)getActivity()).leagueDataSelectionChanged(league, type);
            currentLeague = league;
            currentType = type;
        }
    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        super.onCreateOptionsMenu(menu, inflater);
        inflater.inflate(R.menu.tables, menu);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Acts only when a league is selected; otherwise the item falls through to the superclass.
        if (item.getItemId() == R.id.menu_league_info) {
            final League league = (League) leaguesSpinner.getSelectedItem();
            if (league != null) {
                final Bundle args = new Bundle();
                args.putSerializable("league", league);
                final LeagueInfoFragment fragment = new LeagueInfoFragment();
                fragment.setArguments(args);
                final FragmentTransaction trans = getParentFragmentManager().beginTransaction();
                // This picker sits in the header frame, so it is removed explicitly while the
                // content frame receives the info fragment; the back stack entry lets Back restore
                // both.
                trans.remove(this);
                trans.replace(R.id.content_frame, fragment, "content");
                trans.setTransition(FragmentTransaction.TRANSIT_FRAGMENT_OPEN);
                trans.addToBackStack(null);
                trans.commit();
                return true;
            }
        }
        return super.onOptionsItemSelected(item);
    }

    /**
     * Returns null for an unknown ID, including the -1 a RadioGroup reports when nothing is
     * checked.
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

    /**
     * Inverse of the mapping above; an unhandled enum value throws instead of leaving the group
     * unchecked.
     */
    private int mapDataTypeToRadioButtonID(DataType type) {
        switch (type) {
            case TABLE:
                return R.id.radio_button_tables;
            case RESULTS:
                return R.id.radio_button_results;
            case FIXTURES:
                return R.id.radio_button_fixtures;
            default:
                throw new IllegalArgumentException("Invalid type: " + type);
        }
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        activity.setTitle(getString(R.string.title_tables_results_fixtures));
        // initLoader reuses an existing loader with ID 0, so a reattach receives the list that was
        // already loaded.
        LoaderManager.getInstance(this).initLoader(0, null, this);
    }

    @Override
    public Loader<List<League>> onCreateLoader(int id, Bundle args) {
        return new LeaguesLoader(getActivity(), null, 0, false);
    }

    @Override
    public void onLoadFinished(Loader<List<League>> loader, List<League> leagues) {
        // A null list means loading failed; only a toast is shown, and the spinner stays disabled.
        if (leagues != null) {
            final ArrayAdapter<League> adapter = new ArrayAdapter<>(getActivity(),
                    android.R.layout.simple_spinner_item, leagues);
            adapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
            leaguesSpinner.setAdapter(adapter);
            final PowerplayApplication app =
                    (PowerplayApplication) getActivity().getApplication();
            final String preferredLeagueId = app.getPreferredLeagueId();
            if (preferredLeagueId != null) {
                // Finds the index of the preferred league; for example, if it is the third item,
                // setSelection(2) is called. If none matches, the spinner keeps its first item.
                // The selection change reaches leagueSelected through the spinner's item-selected
                // listener.
                int i = 0;
                for (League league : leagues) {
                    if (preferredLeagueId.equals(league.getId())) {
                        leaguesSpinner.setSelection(i);
                        break;
                    }
                    i++;
                }
            }
            leaguesSpinner.setEnabled(!adapter.isEmpty());
        } else {
            // getActivity can be null if the fragment was detached before the load finished.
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
