/*
 * Assigns a MyTeamFragment's flipper, buttons row, data layout and message view from a root view,
 * and clears them again in unbind. No listeners are attached, so unbind only nulls fields. A
 * second unbind call throws.
 */
package com.dorvotec.android.myteam;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.ViewFlipper;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.dorvotec.android.R;

public class MyTeamFragment_ViewBinding implements Unbinder {
    private MyTeamFragment target;

    public MyTeamFragment_ViewBinding(MyTeamFragment target, View source) {
        this.target = target;

        target.flipper = Utils.findRequiredViewAsType(source, R.id.flipper, "field 'flipper'", ViewFlipper.class);
        // buttons is bound as a plain View, so only the presence of the id is checked, not the
        // view's type.
        target.buttons = Utils.findRequiredView(source, R.id.layout_buttons, "field 'buttons'");
        target.dataLayout = Utils.findRequiredViewAsType(source, R.id.data_layout, "field 'dataLayout'", LinearLayout.class);
        target.messageView = Utils.findRequiredViewAsType(source, R.id.no_data_message, "field 'messageView'", TextView.class);
    }

    @Override
    public void unbind() {
        MyTeamFragment target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.flipper = null;
        target.buttons = null;
        target.dataLayout = null;
        target.messageView = null;
    }
}
