/*
 * Binds LeagueDataFragment's eight view fields to the inflated league_data layout. It routes
 * clicks on the previous-week, next-week and find-player buttons to previousWeek, nextWeek and
 * findPlayer. Every lookup is required and throws if the id is missing or the view has another
 * type. The three button views are kept so unbind can clear their listeners after nulling the
 * fragment's fields. The binding is typed to the abstract base, so each subclass, such as
 * FixturesFragment, is bound through it.
 */
package com.dorvotec.android.tablesresultsfixtures;

import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.ViewFlipper;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.dorvotec.android.R;

public class LeagueDataFragment_ViewBinding implements Unbinder {
  /**
   * Null after unbind, which lets a second unbind be detected and rejected.
   */
  private LeagueDataFragment target;

  /**
   * Held apart from the fragment's fields because unbind nulls those fields before it clears the
   * click listeners.
   */
  private View previousWeekView;
  private View nextWeekView;
  private View findPlayerView;

  public LeagueDataFragment_ViewBinding(final LeagueDataFragment target, View source) {
    this.target = target;

    View view;
    target.flipper = Utils.findRequiredViewAsType(source, R.id.flipper, "field 'flipper'", ViewFlipper.class);
    target.dataLayout = Utils.findRequiredViewAsType(source, R.id.data_layout, "field 'dataLayout'", LinearLayout.class);
    target.buttons = Utils.findRequiredViewAsType(source, R.id.layout_buttons, "field 'buttons'", LinearLayout.class);
    view = Utils.findRequiredView(source, R.id.button_previous_week, "field 'previousWeekButton' and method 'previousWeek'");
    target.previousWeekButton = Utils.castView(view, R.id.button_previous_week, "field 'previousWeekButton'", Button.class);
    previousWeekView = view;
    // Debouncing merges rapid repeated taps into one, so a burst moves the week by one step rather
    // than several.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.previousWeek();
      }
    });
    view = Utils.findRequiredView(source, R.id.button_next_week, "field 'nextWeekButton' and method 'nextWeek'");
    target.nextWeekButton = Utils.castView(view, R.id.button_next_week, "field 'nextWeekButton'", Button.class);
    nextWeekView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.nextWeek();
      }
    });
    // The no-data and message text views get fields only, with no listeners.
    target.noDataMessageView = Utils.findRequiredViewAsType(source, R.id.no_data_message, "field 'noDataMessageView'", TextView.class);
    view = Utils.findRequiredView(source, R.id.button_find_player, "field 'findPlayerButton' and method 'findPlayer'");
    target.findPlayerButton = Utils.castView(view, R.id.button_find_player, "field 'findPlayerButton'", Button.class);
    findPlayerView = view;
    // A debounced tap opens the game finder screen once, even if the button is tapped several
    // times quickly.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.findPlayer();
      }
    });
    target.messageView = Utils.findRequiredViewAsType(source, R.id.message, "field 'messageView'", TextView.class);
  }

  @Override
  public void unbind() {
    LeagueDataFragment target = this.target;
    // Unbinding twice throws instead of silently doing nothing.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.flipper = null;
    target.dataLayout = null;
    target.buttons = null;
    target.previousWeekButton = null;
    target.nextWeekButton = null;
    target.noDataMessageView = null;
    target.findPlayerButton = null;
    target.messageView = null;

    // Listeners are detached so these buttons no longer call into a fragment whose fields are now
    // null.
    previousWeekView.setOnClickListener(null);
    previousWeekView = null;
    nextWeekView.setOnClickListener(null);
    nextWeekView = null;
    findPlayerView.setOnClickListener(null);
    findPlayerView = null;
  }
}
