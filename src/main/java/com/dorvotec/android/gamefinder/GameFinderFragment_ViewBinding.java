/*
 * Wires two buttons in a GameFinderFragment's layout to its viewNotices and addNotice methods
 * through debounced click listeners, and detaches them in unbind; no fragment fields are set, so
 * only the buttons holding listeners are tracked.
 */
package com.dorvotec.android.gamefinder;

import android.view.View;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.dorvotec.android.R;

public class GameFinderFragment_ViewBinding implements Unbinder {
  private GameFinderFragment target;

  private View viewNoticesButton;

  private View addNoticeButton;

  @UiThread
  public GameFinderFragment_ViewBinding(final GameFinderFragment target, View source) {
    this.target = target;

    View view;
    // Throws, quoting the method name, if the layout lacks this id.
    view = Utils.findRequiredView(source, R.id.button_view_notices, "method 'viewNotices'");
    viewNoticesButton = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.viewNotices();
      }
    });
    view = Utils.findRequiredView(source, R.id.button_add_notice, "method 'addNotice'");
    addNoticeButton = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.addNotice();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    // A second unbind throws; nothing on the fragment needs clearing because no fields were bound.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    target = null;

    viewNoticesButton.setOnClickListener(null);
    viewNoticesButton = null;
    addNoticeButton.setOnClickListener(null);
    addNoticeButton = null;
  }
}
