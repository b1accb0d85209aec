/*
 * Connects LeagueDataPickerFragment's annotated fields to views in its layout and routes spinner
 * item selections to leagueSelected. The constructor does the lookups and the listener wiring.
 * unbind undoes them once, nulling the fragment's view fields and detaching the listener.
 */
package com.dorvotec.android.tablesresultsfixtures;

import android.view.View;
import android.widget.AdapterView;
import android.widget.RadioGroup;
import android.widget.Spinner;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.dorvotec.android.R;

public class LeagueDataPickerFragment_ViewBinding implements Unbinder {
    private LeagueDataPickerFragment target;

    /**
     * Kept so unbind can remove the listener after the fragment's own field has been nulled.
     */
    private View spinnerLeagueView;

    public LeagueDataPickerFragment_ViewBinding(final LeagueDataPickerFragment target, View source) {
        this.target = target;

        View view;
        // The lookup throws, naming the field and method, if the layout lacks this view.
        view = Utils.findRequiredView(source, R.id.spinner_league, "field 'leaguesSpinner' and method 'leagueSelected'");
        target.leaguesSpinner = Utils.castView(view, R.id.spinner_league, "field 'leaguesSpinner'", Spinner.class);
        spinnerLeagueView = view;
        ((AdapterView<?>) view).setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override public void onItemSelected(AdapterView<?> parent, View itemView, int position, long id) {
                target.leagueSelected();
            }

            // Losing the selection is ignored, so the picker keeps its last reported league.
            @Override public void onNothingSelected(AdapterView<?> parent) {
            }
        });
        target.radioGroup = Utils.findRequiredViewAsType(source, R.id.radio_group_data_type, "field 'radioGroup'", RadioGroup.class);
    }

    @Override
    public void unbind() {
        LeagueDataPickerFragment target = this.target;
        // A second unbind call throws rather than silently doing nothing.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.leaguesSpinner = null;
        target.radioGroup = null;

        ((AdapterView<?>) spinnerLeagueView).setOnItemSelectedListener(null);
        spinnerLeagueView = null;
    }
}
