/*
 * Binds the three views that PaymentResultsFragment uses, looking each one up by id in source and
 * throwing if it is missing or of the wrong class. unbind clears them and works only once.
 */
package com.dorvotec.android.payfees;

import android.view.View;
import android.webkit.WebView;
import android.widget.TextView;
import android.widget.ViewFlipper;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.dorvotec.android.R;

public class PaymentResultsFragment_ViewBinding implements Unbinder {
  private PaymentResultsFragment target;

  public PaymentResultsFragment_ViewBinding(PaymentResultsFragment target, View source) {
    this.target = target;

    target.flipper = Utils.findRequiredViewAsType(source, R.id.flipper, "field 'flipper'", ViewFlipper.class);
    target.webView = Utils.findRequiredViewAsType(source, R.id.webview, "field 'webView'", WebView.class);
    target.errorView = Utils.findRequiredViewAsType(source, R.id.no_data_message, "field 'errorView'", TextView.class);
  }

  @Override
  public void unbind() {
    PaymentResultsFragment target = this.target;
    // The target field doubles as the already-unbound flag. It is nulled before the views are
    // cleared, so a repeated call throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.flipper = null;
    target.webView = null;
    target.errorView = null;
  }
}
