/*
 * Connects LeagueInfoFragment to its inflated layout. The constructor, reached through
 * ButterKnife.bind, looks up each required view by ID, assigns it to the matching fragment field
 * and wires the enter-team button to the fragment's handler. unbind reverses all of this and may
 * run only once per binding.
 */
package com.dorvotec.android.locations;

import android.view.View;
import android.widget.TextView;
import android.widget.ViewFlipper;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.dorvotec.android.R;

/**
 * Corresponding binding for {@link LeagueInfoFragment}
 */
public class LeagueInfoFragment_ViewBinding implements Unbinder {
  /**
   * Set to null by unbind; that null marks the binding as already released.
   */
  private LeagueInfoFragment target;

  /**
   * Kept only so that unbind can detach its click listener.
   */
  private View enterTeamButton;

  @UiThread
  public LeagueInfoFragment_ViewBinding(final LeagueInfoFragment target, View source) {
    this.target = target;
    // Each lookup throws if the view is missing or has another class, and the quoted description
    // names the field in the exception message.
    target.flipper = Utils.findRequiredViewAsType(source, R.id.flipper, "field 'flipper'", ViewFlipper.class);
    target.addressField = Utils.findRequiredViewAsType(source, R.id.field_address, "field 'addressField'", TextView.class);
    target.descriptionLabel = Utils.findRequiredViewAsType(source, R.id.label_description, "field 'descriptionLabel'", TextView.class);
    target.descriptionField = Utils.findRequiredViewAsType(source, R.id.field_description, "field 'descriptionField'", TextView.class);
    target.timesLabel = Utils.findRequiredViewAsType(source, R.id.label_times, "field 'timesLabel'", TextView.class);
    target.timesField = Utils.findRequiredViewAsType(source, R.id.field_times, "field 'timesField'", TextView.class);
    target.durationField = Utils.findRequiredViewAsType(source, R.id.field_duration, "field 'durationField'", TextView.class);
    target.priceLabel = Utils.findRequiredViewAsType(source, R.id.label_price, "field 'priceLabel'", TextView.class);
    target.priceField = Utils.findRequiredViewAsType(source, R.id.field_price, "field 'priceField'", TextView.class);
    target.phoneLabel = Utils.findRequiredViewAsType(source, R.id.label_phone, "field 'phoneLabel'", TextView.class);
    target.phoneField = Utils.findRequiredViewAsType(source, R.id.field_phone, "field 'phoneField'", TextView.class);
    target.mapLabel = Utils.findRequiredViewAsType(source, R.id.label_map, "field 'mapLabel'", TextView.class);
    target.mapField = Utils.findRequiredViewAsType(source, R.id.field_map, "field 'mapField'", TextView.class);
    View view;
    view = Utils.findRequiredView(source, R.id.button_enter_team, "method 'enterTeam'");
    enterTeamButton = view;
    // The debouncing listener ignores further clicks until the main thread handles its next posted
    // task, so a quick double tap calls enterTeam only once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.enterTeam();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    LeagueInfoFragment target = this.target;
    // A second unbind throws instead of doing nothing.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Nulling the fields drops the fragment's references to the views, so a destroyed view
    // hierarchy is not kept alive through the fragment.
    target.flipper = null;
    target.addressField = null;
    target.descriptionLabel = null;
    target.descriptionField = null;
    target.timesLabel = null;
    target.timesField = null;
    target.durationField = null;
    target.priceLabel = null;
    target.priceField = null;
    target.phoneLabel = null;
    target.phoneField = null;
    target.mapLabel = null;
    target.mapField = null;

    // Without this, the button would still call back into the fragment.
    enterTeamButton.setOnClickListener(null);
    enterTeamButton = null;
  }
}
