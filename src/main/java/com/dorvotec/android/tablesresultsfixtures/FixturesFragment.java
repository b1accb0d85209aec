/*
 * Shows a league's fixtures one week at a time, starting from the current date and paging forward
 * up to ten weeks. setLeague puts the league id and a date into the shared params. The base class
 * uses those params to start the loader when the fragment attaches. incrementWeek moves the
 * calendar by seven days per step, stores the new date and restarts the loader. getDate supplies
 * the header date from the first fixture loaded.
 */
package com.dorvotec.android.tablesresultsfixtures;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.loader.app.LoaderManager;
import androidx.loader.content.Loader;

import com.dorvotec.android.PowerplayApplication;
import com.dorvotec.android.R;
import com.dorvotec.android.loader.FixturesLoader;
import com.dorvotec.android.webservice.Fixture;
import com.dorvotec.android.webservice.League;
import com.dorvotec.android.widget.FixturesView;

import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.Map;

public class FixturesFragment extends LeagueDataFragment<Fixture> {

    /**
     * Weeks moved forward from the start; the button states keep it between 0 and 10.
     */
    private int week = 0;

    private final Calendar calendar = Calendar.getInstance();

    public FixturesFragment() {
        super(R.string.message_no_fixtures);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = super.onCreateView(inflater, container, savedInstanceState);
        previousWeekButton.setEnabled(week > 0);
        nextWeekButton.setEnabled(week < 10);

        // When isPowerleague is true the message view is shown; otherwise the find-player button
        // is shown. Both are otherwise left in their layout state.
        if(((PowerplayApplication) getActivity().getApplication()).isPowerleague()) {
            messageView.setVisibility(View.VISIBLE);
        } else {
            findPlayerButton.setVisibility(View.VISIBLE);
        }
        return view;
    }

    @Override
    protected void incrementWeek(int increment) {
        // Example: from week 0, an increment of 1 moves the calendar 7 days later and sets week to
        // 1, enabling the previous button; reaching week 10 disables the next button.
        calendar.add(Calendar.DAY_OF_YEAR, 7 * increment);
        params.putSerializable("date", calendar.getTime());
        week += increment;
        previousWeekButton.setEnabled(week > 0);
        nextWeekButton.setEnabled(week < 10);
        // Shows the progress child while the restarted loader fetches the new week.
        flipper.setDisplayedChild(0);
        LoaderManager.getInstance(this).restartLoader(0, params, this);
    }

    @Override
    public Loader<Map<String, List<Fixture>>> onCreateLoader(int id, Bundle args) {
        // args is the params bundle, so setLeague must have stored "leagueID" and "date" before
        // any loader is created.
        return new FixturesLoader(getActivity(), args.getString("leagueID"), (Date) args.getSerializable("date"));
    }

    @Override
    public void setLeague(League league) {
        // Clearing removes the previous league's keys; the calendar and week are not reset, so a
        // new league loads from the week currently shown.
        params.clear();
        params.putString("leagueID", league.getId());
        params.putSerializable("date", calendar.getTime());
    }

    @Override
    protected Date getDate(Map<String, List<Fixture>> fixtures) {
        // The header date comes from the first fixture of the first entry in map order; an empty
        // map gives null, which means no date header.
        return fixtures.isEmpty() ? null : fixtures.entrySet().iterator().next().getValue().get(0).getDate();
    }

    @Override
    protected View createSectionView(String title, List<Fixture> content) {
        // The final argument is true only on the starting week.
        return new FixturesView(getActivity(), title, content, false, week == 0);
    }
}
