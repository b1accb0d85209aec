/*
 * Binds the post-notice layout to a GameFinderPostNoticeFragment. The constructor stores the
 * flipper, position group and post label in its fields and routes debounced clicks on the post
 * button to postNotice; unbind nulls those fields and removes the click listener.
 */
package com.dorvotec.android.gamefinder;

import android.view.View;
import android.widget.RadioGroup;
import android.widget.TextView;
import android.widget.ViewFlipper;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.dorvotec.android.R;

public class GameFinderPostNoticeFragment_ViewBinding implements Unbinder {
  private GameFinderPostNoticeFragment target;

  private View postButtonView;

  @UiThread
  public GameFinderPostNoticeFragment_ViewBinding(final GameFinderPostNoticeFragment target,
      View source) {
    this.target = target;

    View view;
    // Each required lookup throws, quoting the field name, if the id is absent or the view is of
    // another class.
    target.flipper = Utils.findRequiredViewAsType(source, R.id.flipper, "field 'flipper'", ViewFlipper.class);
    target.positionGroup = Utils.findRequiredViewAsType(source, R.id.radio_group_position, "field 'positionGroup'", RadioGroup.class);
    target.postLabel = Utils.findRequiredViewAsType(source, R.id.label_post, "field 'postLabel'", TextView.class);
    view = Utils.findRequiredView(source, R.id.button_post, "method 'postNotice'");
    postButtonView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.postNotice();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    // A local copy lets the fields be cleared after this.target is nulled; a repeat call throws.
    GameFinderPostNoticeFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.flipper = null;
    target.positionGroup = null;
    target.postLabel = null;

    postButtonView.setOnClickListener(null);
    postButtonView = null;
  }
}
