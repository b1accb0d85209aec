/*
 * Connects TablesResultsFixturesFragment's fields to its layout views and wires two callbacks:
 * spinner item selections call leagueSelected, and Show button clicks call show. The constructor
 * looks the views up once. unbind clears the three fields and both listeners and may run only
 * once.
 */
package com.dorvotec.android.tablesresultsfixtures;

import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.RadioGroup;
import android.widget.Spinner;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.dorvotec.android.R;

public class TablesResultsFixturesFragment_ViewBinding implements Unbinder {
    private TablesResultsFixturesFragment target;

    /**
     * The spinner and button views are held separately so their listeners can still be removed
     * after the fragment's fields are nulled.
     */
    private View spinnerLeagueView;

    private View showButtonView;

    public TablesResultsFixturesFragment_ViewBinding(final TablesResultsFixturesFragment target, View source) {
        this.target = target;

        View view;
        // Throws if the layout has no view with this ID, naming the field and method in the
        // message.
        view = Utils.findRequiredView(source, R.id.spinner_league, "field 'leaguesSpinner' and method 'leagueSelected'");
        target.leaguesSpinner = Utils.castView(view, R.id.spinner_league, "field 'leaguesSpinner'", Spinner.class);
        spinnerLeagueView = view;
        ((AdapterView<?>) view).setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override public void onItemSelected(AdapterView<?> parent, View itemView, int position, long id) {
                target.leagueSelected();
            }

            // Losing the selection leaves the preferred league unchanged.
            @Override public void onNothingSelected(AdapterView<?> parent) {
            }
        });
        target.radioGroup = Utils.findRequiredViewAsType(source, R.id.radio_group_data_type, "field 'radioGroup'", RadioGroup.class);
        view = Utils.findRequiredView(source, R.id.button_show, "field 'showButton' and method 'show'");
        target.showButton = Utils.castView(view, R.id.button_show, "field 'showButton'", Button.class);
        showButtonView = view;
        // The debouncing listener ignores rapid repeated clicks, so a quick double tap does not
        // run show twice.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clicked) {
                target.show();
            }
        });
    }

    @Override
    public void unbind() {
        TablesResultsFixturesFragment target = this.target;
        // A second unbind throws IllegalStateException.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.leaguesSpinner = null;
        target.radioGroup = null;
        target.showButton = null;

        ((AdapterView<?>) spinnerLeagueView).setOnItemSelectedListener(null);
        spinnerLeagueView = null;
        // Detaching the listeners stops these views from calling into the fragment after unbind.
        showButtonView.setOnClickListener(null);
        showButtonView = null;
    }
}
