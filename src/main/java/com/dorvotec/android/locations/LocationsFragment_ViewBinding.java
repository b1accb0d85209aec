/*
 * Binds LocationsFragment's radio group and routes clicks on the show button to showLocations.
 * unbind clears both and throws if it is called twice.
 */
package com.dorvotec.android.locations;

import android.view.View;
import android.widget.RadioGroup;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.dorvotec.android.R;

/**
 * Corresponding binding for {@link LocationsFragment}
 */
public class LocationsFragment_ViewBinding implements Unbinder {
  /**
   * Null after unbind, which is how a repeated unbind is detected.
   */
  private LocationsFragment target;

  private View showButton;

  @UiThread
  public LocationsFragment_ViewBinding(final LocationsFragment target, View source) {
    this.target = target;
    // Throws, naming "locationsGroup", if the layout has no RadioGroup with this ID.
    target.locationsGroup = Utils.findRequiredViewAsType(source, R.id.radio_group_locations_type, "field 'locationsGroup'", RadioGroup.class);
    View view;
    view = Utils.findRequiredView(source, R.id.button_show, "method 'showLocations'");
    showButton = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.showLocations();
      }
    });
  }

  @CallSuper
  @Override
  public void unbind() {
    LocationsFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.locationsGroup = null;

    // Detaching the listener stops a late click from reaching a fragment whose views are gone.
    showButton.setOnClickListener(null);
    showButton = null;
  }
}
