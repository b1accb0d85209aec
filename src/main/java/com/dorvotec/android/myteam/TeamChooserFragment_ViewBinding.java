/*
 * Wires a TeamChooserFragment to its league spinner, team spinner and save button. Selecting a
 * league item calls leagueSelected, and clicking save calls saveTeam. The league spinner and save
 * button are kept here so unbind can remove their listeners after nulling the fragment's fields.
 * unbind may run only once.
 */
package com.dorvotec.android.myteam;

import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.Spinner;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.dorvotec.android.R;

public class TeamChooserFragment_ViewBinding implements Unbinder {
    private TeamChooserFragment target;

    private View leaguesSpinnerView;
    private View saveButtonView;

    public TeamChooserFragment_ViewBinding(TeamChooserFragment target, View source) {
        this.target = target;

        View view;
        view = Utils.findRequiredView(source, R.id.spinner_league, "field 'leaguesSpinner' and method 'leagueSelected'");
        target.leaguesSpinner = Utils.castView(view, R.id.spinner_league, "field 'leaguesSpinner'", Spinner.class);
        leaguesSpinnerView = view;
        ((AdapterView<?>) view).setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> p0, View p1, int p2, long p3) {
                target.leagueSelected();
            }

            @Override
            public void onNothingSelected(AdapterView<?> p0) {
            }
        });
        // The team spinner gets no listener, so it is only checked for type and is not kept for
        // unbind.
        target.teamsSpinner = Utils.findRequiredViewAsType(source, R.id.spinner_team, "field 'teamsSpinner'", Spinner.class);
        view = Utils.findRequiredView(source, R.id.button_save, "field 'saveButton' and method 'saveTeam'");
        target.saveButton = Utils.castView(view, R.id.button_save, "field 'saveButton'", Button.class);
        saveButtonView = view;
        // The debouncing listener drops clicks that come in quick succession, so a double tap
        // saves the team once.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.saveTeam();
            }
        });
    }

    @Override
    public void unbind() {
        TeamChooserFragment target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.leaguesSpinner = null;
        target.teamsSpinner = null;
        target.saveButton = null;

        ((AdapterView<?>) leaguesSpinnerView).setOnItemSelectedListener(null);
        leaguesSpinnerView = null;
        saveButtonView.setOnClickListener(null);
        saveButtonView = null;
    }
}
