/*
 * Copies the list fragment base's flipper, message and intro views from the inflated layout into
 * its fields, and clears them again on unbind. All three views are required, so a layout missing
 * any of the ids fails at bind time. Each binding can be unbound only once.
 */
package com.dorvotec.android.loader;

import android.view.View;
import android.widget.TextView;
import android.widget.ViewFlipper;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.dorvotec.android.R;

public class AbstractWebServiceLoaderListFragment_ViewBinding implements Unbinder {

    private AbstractWebServiceLoaderListFragment target;

    public AbstractWebServiceLoaderListFragment_ViewBinding(AbstractWebServiceLoaderListFragment target, View source) {

        this.target = target;

        target.flipper = Utils.findRequiredViewAsType(source, R.id.flipper, "field 'flipper'", ViewFlipper.class);
        target.messageView = Utils.findRequiredViewAsType(source, R.id.no_data_message, "field 'messageView'", TextView.class);
        target.introView = Utils.findRequiredViewAsType(source, R.id.intro_message, "field 'introView'", TextView.class);
    }

    @Override
    public void unbind() {

        AbstractWebServiceLoaderListFragment target = this.target;
        if (target == null) {
            throw new IllegalStateException("Bindings already cleared.");
        }

        // Nulling target is what makes a repeated unbind throw above.
        this.target = null;

        target.flipper = null;
        target.messageView = null;
        target.introView = null;
    }
}
