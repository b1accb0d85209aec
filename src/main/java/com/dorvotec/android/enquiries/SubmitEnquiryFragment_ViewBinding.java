/*
 * Connects the enquiry form's views to a SubmitEnquiryFragment and routes their events back to it,
 * as a ButterKnife Unbinder. The constructor finds each view by id in the inflated layout and
 * stores it in the fragment's field. It also attaches listeners: a touch on either spinner goes to
 * openSpinner, any spinner choice or edit in the five watched text fields goes to textChanged, and
 * a click on the submit button goes to submitEnquiry. The listener objects and the views holding
 * them are kept here, so unbind can detach exactly those instances and then null the fragment's
 * fields. unbind works once per binding; a second call throws.
 */
package com.dorvotec.android.enquiries;

import android.text.Editable;
import android.text.TextWatcher;
import android.view.MotionEvent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.ViewFlipper;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.dorvotec.android.R;

public class SubmitEnquiryFragment_ViewBinding implements Unbinder {
  /**
   * The fragment that receives the views and callbacks; unbind sets it to null, which is how a
   * repeated unbind is detected.
   */
  private SubmitEnquiryFragment target;

  /**
   * Views that carry listeners are kept apart from the fragment's fields, because unbind nulls
   * those fields first and still needs the views to detach the listeners.
   */
  private View centreSpinnerView;

  private View enquiryTypeSpinnerView;

  private View forenameView;

  /**
   * Kept so unbind can pass this same instance to removeTextChangedListener; a different watcher
   * object would not match, and this one would stay attached.
   */
  private TextWatcher forenameTextWatcher;

  private View surnameView;

  private TextWatcher surnameTextWatcher;

  private View telephoneView;

  private TextWatcher telephoneTextWatcher;

  private View emailView;

  private TextWatcher emailTextWatcher;

  private View messageView;

  private TextWatcher messageTextWatcher;

  private View submitButtonView;

  /**
   * Must run on the main thread, with source holding every id used below; a missing id or a view
   * of another class makes the Utils lookup throw, quoting the field description.
   */
  @UiThread
  public SubmitEnquiryFragment_ViewBinding(final SubmitEnquiryFragment target, View source) {
    this.target = target;

    // Reused for each lookup that also needs a listener; views without listeners go straight into
    // the fragment's fields.
    View view;
    // A choice in either spinner rechecks the form, as a text edit does, so both share one
    // listener.
    AdapterView.OnItemSelectedListener spinnerSelectedListener = new AdapterView.OnItemSelectedListener() {
      @Override
      public void onItemSelected(AdapterView<?> p0, View p1, int p2, long p3) {
        // The position and id are dropped, since textChanged takes no arguments.
        target.textChanged();
      }

      // A selection becoming empty does not call textChanged.
      @Override
      public void onNothingSelected(AdapterView<?> p0) {
      }
    };
    target.flipper = Utils.findRequiredViewAsType(source, R.id.flipper, "field 'flipper'", ViewFlipper.class);
    // Found as a plain View first, so the same reference can take the listeners and be kept in
    // centreSpinnerView, then cast for the fragment's typed field.
    view = Utils.findRequiredView(source, R.id.spinner_centre, "field 'centreSpinner' and method 'openSpinner'");
    target.centreSpinner = Utils.castView(view, R.id.spinner_centre, "field 'centreSpinner'", Spinner.class);
    centreSpinnerView = view;
    // openSpinner's result goes back to the framework: true consumes the touch and the spinner's
    // own touch handling is skipped, while false lets it run.
    view.setOnTouchListener(new View.OnTouchListener() {
      @Override
      public boolean onTouch(View touchedView, MotionEvent event) {
        return target.openSpinner(touchedView, event);
      }
    });
    ((AdapterView<?>) view).setOnItemSelectedListener(spinnerSelectedListener);
    // Same wiring as the centre spinner, sharing the one selection listener.
    view = Utils.findRequiredView(source, R.id.spinner_enquiry_type, "field 'enquiryTypeSpinner' and method 'openSpinner'");
    target.enquiryTypeSpinner = Utils.castView(view, R.id.spinner_enquiry_type, "field 'enquiryTypeSpinner'", Spinner.class);
    enquiryTypeSpinnerView = view;
    view.setOnTouchListener(new View.OnTouchListener() {
      @Override
      public boolean onTouch(View touchedView, MotionEvent event) {
        return target.openSpinner(touchedView, event);
      }
    });
    ((AdapterView<?>) view).setOnItemSelectedListener(spinnerSelectedListener);
    // The team field gets a reference only, so its edits do not call textChanged.
    target.teamNameField = Utils.findRequiredViewAsType(source, R.id.field_team, "field 'teamNameField'", EditText.class);
    view = Utils.findRequiredView(source, R.id.field_forename, "field 'forenameField' and method 'textChanged'");
    target.forenameField = Utils.castView(view, R.id.field_forename, "field 'forenameField'", EditText.class);
    forenameView = view;
    // Only onTextChanged forwards, so textChanged runs on every edit of this field's text.
    forenameTextWatcher = new TextWatcher() {
      @Override
      public void onTextChanged(CharSequence s, int start, int before, int count) {
        target.textChanged();
      }

      @Override
      public void beforeTextChanged(CharSequence s, int start, int count, int after) {
      }

      @Override
      public void afterTextChanged(Editable s) {
      }
    };
    ((TextView) view).addTextChangedListener(forenameTextWatcher);
    // Same watcher pattern as the forename field, with its own instance kept for removal.
    view = Utils.findRequiredView(source, R.id.field_surname, "field 'surnameField' and method 'textChanged'");
    target.surnameField = Utils.castView(view, R.id.field_surname, "field 'surnameField'", EditText.class);
    surnameView = view;
    surnameTextWatcher = new TextWatcher() {
      @Override
      public void onTextChanged(CharSequence s, int start, int before, int count) {
        target.textChanged();
      }

      @Override
      public void beforeTextChanged(CharSequence s, int start, int count, int after) {
      }

      @Override
      public void afterTextChanged(Editable s) {
      }
    };
    ((TextView) view).addTextChangedListener(surnameTextWatcher);
    view = Utils.findRequiredView(source, R.id.field_telephone, "field 'telephoneField' and method 'textChanged'");
    target.telephoneField = Utils.castView(view, R.id.field_telephone, "field 'telephoneField'", EditText.class);
    telephoneView = view;
    telephoneTextWatcher = new TextWatcher() {
      @Override
      public void onTextChanged(CharSequence s, int start, int before, int count) {
        target.textChanged();
      }

      @Override
      public void beforeTextChanged(CharSequence s, int start, int count, int after) {
      }

      @Override
      public void afterTextChanged(Editable s) {
      }
    };
    ((TextView) view).addTextChangedListener(telephoneTextWatcher);
    view = Utils.findRequiredView(source, R.id.field_email, "field 'emailField' and method 'textChanged'");
    target.emailField = Utils.castView(view, R.id.field_email, "field 'emailField'", EditText.class);
    emailView = view;
    emailTextWatcher = new TextWatcher() {
      @Override
      public void onTextChanged(CharSequence s, int start, int before, int count) {
        target.textChanged();
      }

      @Override
      public void beforeTextChanged(CharSequence s, int start, int count, int after) {
      }

      @Override
      public void afterTextChanged(Editable s) {
      }
    };
    ((TextView) view).addTextChangedListener(emailTextWatcher);
    view = Utils.findRequiredView(source, R.id.field_message, "field 'messageField' and method 'textChanged'");
    target.messageField = Utils.castView(view, R.id.field_message, "field 'messageField'", EditText.class);
    messageView = view;
    messageTextWatcher = new TextWatcher() {
      @Override
      public void onTextChanged(CharSequence s, int start, int before, int count) {
        target.textChanged();
      }

      @Override
      public void beforeTextChanged(CharSequence s, int start, int count, int after) {
      }

      @Override
      public void afterTextChanged(Editable s) {
      }
    };
    ((TextView) view).addTextChangedListener(messageTextWatcher);
    // The check boxes, like the flipper, get no listeners, so ticking a box does not call
    // textChanged.
    target.marketingConsentCheckBox = Utils.findRequiredViewAsType(source, R.id.checkbox_marketing_consent, "field 'marketingConsentCheckBox'", CheckBox.class);
    target.over18CheckBox = Utils.findRequiredViewAsType(source, R.id.checkbox_over18, "field 'over18CheckBox'", CheckBox.class);
    view = Utils.findRequiredView(source, R.id.button_submit_enquiry, "field 'submitButton' and method 'submitEnquiry'");
    target.submitButton = Utils.castView(view, R.id.button_submit_enquiry, "field 'submitButton'", Button.class);
    submitButtonView = view;
    // DebouncingOnClickListener drops a click that arrives before the main thread has moved on
    // from the previous one, so a double tap calls submitEnquiry once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.submitEnquiry();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    // A local copy is used because this.target is nulled next, before the fragment's fields are
    // cleared.
    SubmitEnquiryFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Clearing these means the fragment no longer holds references into this layout.
    target.flipper = null;
    target.centreSpinner = null;
    target.enquiryTypeSpinner = null;
    target.teamNameField = null;
    target.forenameField = null;
    target.surnameField = null;
    target.telephoneField = null;
    target.emailField = null;
    target.messageField = null;
    target.marketingConsentCheckBox = null;
    target.over18CheckBox = null;
    target.submitButton = null;

    // Detached through the views kept here, since the fragment's fields are already null; each
    // listener refers to the fragment, so leaving it attached would keep the fragment reachable
    // from the view.
    centreSpinnerView.setOnTouchListener(null);
    ((AdapterView<?>) centreSpinnerView).setOnItemSelectedListener(null);
    centreSpinnerView = null;
    enquiryTypeSpinnerView.setOnTouchListener(null);
    ((AdapterView<?>) enquiryTypeSpinnerView).setOnItemSelectedListener(null);
    enquiryTypeSpinnerView = null;
    ((TextView) forenameView).removeTextChangedListener(forenameTextWatcher);
    forenameTextWatcher = null;
    forenameView = null;
    ((TextView) surnameView).removeTextChangedListener(surnameTextWatcher);
    surnameTextWatcher = null;
    surnameView = null;
    ((TextView) telephoneView).removeTextChangedListener(telephoneTextWatcher);
    telephoneTextWatcher = null;
    telephoneView = null;
    ((TextView) emailView).removeTextChangedListener(emailTextWatcher);
    emailTextWatcher = null;
    emailView = null;
    ((TextView) messageView).removeTextChangedListener(messageTextWatcher);
    messageTextWatcher = null;
    messageView = null;

    submitButtonView.setOnClickListener(null);
    submitButtonView = null;
  }
}
