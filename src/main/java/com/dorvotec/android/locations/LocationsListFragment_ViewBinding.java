/*
 * Connects a LocationsListFragment to three views found under a root view and later disconnects
 * it. The constructor looks up each view by id and assigns it to a fragment field. unbind nulls
 * those fields and may run only once.
 */
package com.dorvotec.android.locations;

import android.view.View;
import android.widget.RadioGroup;
import android.widget.TextView;
import android.widget.ViewFlipper;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.dorvotec.android.R;

public class LocationsListFragment_ViewBinding implements Unbinder {
    private LocationsListFragment target;

    public LocationsListFragment_ViewBinding(LocationsListFragment target, View source) {
        this.target = target;

        // findRequiredViewAsType fails if the id is absent or the view is not a ViewFlipper. The
        // description string names the field in that error.
        target.flipper = Utils.findRequiredViewAsType(source, R.id.flipper, "field 'flipper'", ViewFlipper.class);
        target.radioGroup = Utils.findRequiredViewAsType(source, R.id.radio_group_locations_type, "field 'radioGroup'", RadioGroup.class);
        target.messageView = Utils.findRequiredViewAsType(source, R.id.no_data_message, "field 'messageView'", TextView.class);
    }

    @Override
    public void unbind() {
        LocationsListFragment target = this.target;
        // A second unbind call reaches this check because the first call cleared target.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.flipper = null;
        target.radioGroup = null;
        target.messageView = null;
    }
}
