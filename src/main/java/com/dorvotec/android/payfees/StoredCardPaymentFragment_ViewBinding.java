/*
 * Connects StoredCardPaymentFragment's annotated fields and handlers to the views of its inflated
 * layout, and undoes that in unbind. The constructor looks up each required view, failing if the
 * view is missing or has the wrong type, and assigns it to the fragment's field. It also attaches
 * listeners: edits to the amount field call textChanged, and clicks on submit call submitPayment.
 * The views and the watcher are kept here so unbind can detach them after clearing the fragment's
 * fields.
 */
package com.dorvotec.android.payfees;

import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.ViewFlipper;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.dorvotec.android.R;

public class StoredCardPaymentFragment_ViewBinding implements Unbinder {
  /**
   * Set to null by unbind, which is how a second unbind is detected.
   */
  private StoredCardPaymentFragment target;

  /**
   * Kept apart from the fragment's fields because unbind nulls those fields before removing the
   * listeners.
   */
  private View amountFieldView;
  private TextWatcher amountFieldTextWatcher;
  private View submitButtonView;

  public StoredCardPaymentFragment_ViewBinding(final StoredCardPaymentFragment target,
      View source) {
    this.target = target;

    View view;
    target.flipper = Utils.findRequiredViewAsType(source, R.id.flipper, "field 'flipper'", ViewFlipper.class);
    target.storedCardSpinner = Utils.findRequiredViewAsType(source, R.id.spinner_card, "field 'storedCardSpinner'", Spinner.class);
    view = Utils.findRequiredView(source, R.id.field_amount, "field 'amountField' and method 'textChanged'");
    target.amountField = Utils.castView(view, R.id.field_amount, "field 'amountField'", EditText.class);
    amountFieldView = view;
    // Only onTextChanged forwards to the fragment, so textChanged runs on every edit, including
    // deletions; the other two callbacks do nothing.
    amountFieldTextWatcher = new TextWatcher() {
      @Override
      public void onTextChanged(CharSequence p0, int p1, int p2, int p3) {
        target.textChanged();
      }

      @Override
      public void beforeTextChanged(CharSequence s, int start, int count, int after) {
      }

      @Override
      public void afterTextChanged(Editable s) {
      }
    };
    ((TextView) view).addTextChangedListener(amountFieldTextWatcher);
    view = Utils.findRequiredView(source, R.id.button_submit_payment, "field 'submitButton' and method 'submitPayment'");
    target.submitButton = Utils.castView(view, R.id.button_submit_payment, "field 'submitButton'", Button.class);
    submitButtonView = view;
    // The debouncing listener merges rapid repeated taps into one, so one burst of taps opens the
    // terms dialog once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.submitPayment();
      }
    });
  }

  @Override
  public void unbind() {
    StoredCardPaymentFragment target = this.target;
    // Unbinding twice is an error rather than a silent no-op.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.flipper = null;
    target.storedCardSpinner = null;
    target.amountField = null;
    target.submitButton = null;

    ((TextView) amountFieldView).removeTextChangedListener(amountFieldTextWatcher);
    // The watcher was removed from the stored view first, so later edits no longer reach the
    // fragment.
    amountFieldTextWatcher = null;
    amountFieldView = null;
    // The click listener is cleared so the button no longer calls submitPayment on a fragment
    // whose fields are now null.
    submitButtonView.setOnClickListener(null);
    submitButtonView = null;
  }
}
