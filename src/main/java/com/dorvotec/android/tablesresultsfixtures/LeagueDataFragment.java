/*
 * Base for screens that load a map of titled sections of league data and show them as a vertical
 * stack of views. Subclasses fill params in setLeague. onAttach starts loader 0 with those params
 * if any are set. onLoadFinished rebuilds dataLayout from the result: a date header from getDate
 * plus one view per entry from createSectionView, or else the no-data message. Flipper children
 * are 0 for loading, 1 for data and 2 for no data. The week buttons call incrementWeek, which does
 * nothing unless a subclass overrides it.
 */
package com.dorvotec.android.tablesresultsfixtures;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;
import android.widget.ViewFlipper;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentTransaction;
import androidx.loader.app.LoaderManager;
import androidx.loader.content.Loader;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.dorvotec.android.R;
import com.dorvotec.android.gamefinder.GameFinderPostNoticeFragment;
import com.dorvotec.android.webservice.League;

import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;
import java.util.Map;

public abstract class LeagueDataFragment<T> extends Fragment implements LoaderManager.LoaderCallbacks<Map<String, List<T>>> {

    /**
     * Formats as the full weekday, the day number, the full month name and a four-digit year,
     * using the default locale.
     */
    private static final DateFormat DATE_FORMAT = new SimpleDateFormat("EEEE d MMMM yyyy");

    @BindView(R.id.flipper) ViewFlipper flipper;
    @BindView(R.id.data_layout) LinearLayout dataLayout;
    @BindView(R.id.layout_buttons) LinearLayout buttons;
    @BindView(R.id.button_previous_week) Button previousWeekButton;
    @BindView(R.id.button_next_week) Button nextWeekButton;
    @BindView(R.id.no_data_message) TextView noDataMessageView;
    @BindView(R.id.button_find_player) Button findPlayerButton;
    @BindView(R.id.message) TextView messageView;

    /**
     * String resource shown on child 2 when the result is empty or null.
     */
    private final int noDataMessageResource;

    /**
     * Loader arguments shared with subclasses; they must be filled by setLeague before attach for
     * any load to start.
     */
    protected final Bundle params = new Bundle();

    protected LeagueDataFragment(int noDataMessageResource) {
        this.noDataMessageResource = noDataMessageResource;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.league_data, container, false);
        ButterKnife.bind(this, view);
        // Always starts on the loading child until onLoadFinished picks data or no-data.
        flipper.setDisplayedChild(0);
        return view;
    }

    @OnClick(R.id.button_previous_week)
    void previousWeek() {
        incrementWeek(-1);
    }

    @OnClick(R.id.button_next_week)
    void nextWeek() {
        incrementWeek(1);
    }

    @OnClick(R.id.button_find_player)
    void findPlayer() {
        final FragmentTransaction transaction = getParentFragmentManager().beginTransaction();
        // The fragment tagged "header" is removed along with the content replacement in one
        // back-stack entry, so pressing Back restores both.
        transaction.remove(getParentFragmentManager().findFragmentByTag("header"));
        transaction.replace(R.id.content_frame, new GameFinderPostNoticeFragment(), "content");
        transaction.setTransition(FragmentTransaction.TRANSIT_FRAGMENT_OPEN);
        transaction.addToBackStack(null);
        transaction.commit();
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        // Empty params means setLeague has not been called yet, so no loader is started.
        if(!params.isEmpty()) {
            LoaderManager.getInstance(this).initLoader(0, params, this);
        }
    }

    @Override
    public void onLoadFinished(Loader<Map<String, List<T>>> loader, Map<String, List<T>> content) {

        // Cleared first so a reload after a week change does not append to the old sections.
        dataLayout.removeAllViews();

        if (content == null || content.isEmpty()) {
            noDataMessageView.setText(noDataMessageResource);
            flipper.setDisplayedChild(2);

            // A null result means loading failed rather than there being no data
            if (content == null && getActivity() != null) {
                Toast.makeText(getActivity(), "Unable to load data. Check network connection.", Toast.LENGTH_LONG).show();
            }
        } else {

            LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,
                    LinearLayout.LayoutParams.WRAP_CONTENT);
            // Converts 12dp side margins and an 18dp bottom margin to pixels; at density 2.0 that
            // is 24px sides and 36px bottom.
            int margin = Math.round(12 * getResources().getDisplayMetrics().density);
            layoutParams.setMargins(margin, 0, margin, Math.round(18 * getResources().getDisplayMetrics().density));

            // The header is added only when getDate returns a date, and it is added without the
            // section margins.
            View headerView = createDateHeaderView(getDate(content));
            if (headerView != null) {
                dataLayout.addView(headerView);
            }

            // Sections appear in the map's iteration order, each with the same layout params.
            for (Map.Entry<String, List<T>> entry : content.entrySet()) {
                dataLayout.addView(createSectionView(entry.getKey(), entry.getValue()), layoutParams);
            }
            flipper.setDisplayedChild(1);
        }
    }

    @Override
    public void onLoaderReset(Loader<Map<String, List<T>>> loader) {
    }

    public abstract void setLeague(League league);

    /**
     * Default does nothing, so the week buttons have no effect in subclasses that do not override
     * it.
     */
    protected void incrementWeek(int increment) {

    }

    /**
     * May return null, in which case no date header is shown.
     */
    protected abstract Date getDate(Map<String, List<T>> content);

    protected abstract View createSectionView(String title, List<T> content);

    private View createDateHeaderView(Date date) {
        if(date == null) {
            return null;
        }
        LayoutInflater inflater = (LayoutInflater) getActivity().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        // Inflated with no parent, so no root layout params are applied; addView in onLoadFinished
        // supplies default ones.
        View view = inflater.inflate(R.layout.date_row, null, false);
        ((TextView) view.findViewById(R.id.date)).setText(DATE_FORMAT.format(date));
        return view;
    }

}
