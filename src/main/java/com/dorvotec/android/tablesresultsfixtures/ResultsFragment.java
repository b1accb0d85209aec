/*
 * Shows a league's results one week at a time, paging back up to ten weeks from a start date seven
 * days before the fragment was created. incrementWeek moves the week offset and the calendar
 * together, stores the new date in the shared params bundle and restarts loader 0 with it.
 * onCreateLoader reads the league ID and date back from that bundle, so setLeague must fill params
 * before loading starts.
 */
package com.dorvotec.android.tablesresultsfixtures;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.loader.app.LoaderManager;
import androidx.loader.content.Loader;

import com.dorvotec.android.R;
import com.dorvotec.android.loader.ResultsLoader;
import com.dorvotec.android.webservice.League;
import com.dorvotec.android.webservice.Result;
import com.dorvotec.android.widget.ResultsView;

import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.Map;

public class ResultsFragment extends LeagueDataFragment<Result> {

    /**
     * Offset in weeks from the start date; the button enabling keeps it between -10 and 0.
     */
    private int week;
    private final Calendar calendar;

    public ResultsFragment() {
        super(R.string.message_no_results);
        week = 0;
        calendar = Calendar.getInstance();
        // Results start one week back from the current time.
        calendar.add(Calendar.DAY_OF_YEAR, -7);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        final View view = super.onCreateView(inflater, container, savedInstanceState);
        previousWeekButton.setEnabled(week > -10);
        nextWeekButton.setEnabled(week < 0);
        return view;
    }

    @Override
    protected void incrementWeek(int increment) {
        // Example: from week 0, an increment of -1 moves the date to 14 days ago and week to -1,
        // which enables both buttons; at -10 the previous button is disabled.
        calendar.add(Calendar.DAY_OF_YEAR, increment * 7);
        // The date goes into params before restartLoader, so the new loader sees it.
        params.putSerializable("date", calendar.getTime());
        week += increment;
        previousWeekButton.setEnabled(week > -10);
        nextWeekButton.setEnabled(week < 0);
        flipper.setDisplayedChild(0);
        LoaderManager.getInstance(this).restartLoader(0, params, this);
    }

    @Override
    public Loader<Map<String, List<Result>>> onCreateLoader(int id, Bundle params) {
        return new ResultsLoader(getActivity(), params.getString("leagueID"), (Date) params.getSerializable("date"));
    }

    @Override
    protected Date getDate(Map<String, List<Result>> data) {
        // Uses the first result of the first entry in the map's iteration order; an empty map
        // gives null.
        if (!data.isEmpty()) {
            return data.entrySet().iterator().next().getValue().get(0).getDate();
        } else {
            return null;
        }
    }

    @Override
    protected View createSectionView(String name, List<Result> data) {
        // The last flag is true only for the most recent week.
        return new ResultsView(getActivity(), name, data, false, week == 0);
    }

    @Override
    public void setLeague(League league) {
        // Reuses the calendar's current date, so switching league stays on the same week.
        params.clear();
        params.putString("leagueID", league.getId());
        params.putSerializable("date", calendar.getTime());
    }
}
