/*
 * Shows a league's division tables, one DivisionTableView per map entry, relying on the
 * LeagueDataFragment base for loading and display. setLeague puts only the league ID into params,
 * and onCreateLoader reads it back for TablesLoader. There is no date and no week paging.
 */
package com.dorvotec.android.tablesresultsfixtures;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.loader.content.Loader;

import com.dorvotec.android.R;
import com.dorvotec.android.loader.TablesLoader;
import com.dorvotec.android.webservice.League;
import com.dorvotec.android.webservice.TeamLeagueRecord;
import com.dorvotec.android.widget.DivisionTableView;

import java.util.Date;
import java.util.List;
import java.util.Map;

public class TablesFragment extends LeagueDataFragment<TeamLeagueRecord> {

    public TablesFragment() {
        super(R.string.message_no_tables);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = super.onCreateView(inflater, container, savedInstanceState);
        buttons.setVisibility(View.GONE); // There is no navigation for the table view.
        return view;
    }

    @Override
    public Loader<Map<String, List<TeamLeagueRecord>>> onCreateLoader(int id, Bundle params) {
        // Depends on setLeague having run; otherwise Bundle.getString returns null for the ID.
        return new TablesLoader(getActivity(), params.getString("leagueID"));
    }

    @Override
    protected View createSectionView(String name, List<TeamLeagueRecord> data) {
        return new DivisionTableView(getActivity(), name, data);
    }

    @Override
    public void setLeague(League league) {
        params.clear();
        params.putString("leagueID", league.getId());
    }

    @Override
    protected Date getDate(Map<String, List<TeamLeagueRecord>> data) {
        // Tables carry no date, so this always returns null.
        return null;
    }
}
