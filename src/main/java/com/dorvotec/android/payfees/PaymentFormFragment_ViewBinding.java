/*
 * Connects a PaymentFormFragment to the views of its inflated layout and routes their events back
 * to it. The constructor looks up each view by id, stores it in the fragment's field and attaches
 * listeners. Both spinners call the fragment when an item is selected, all eight text fields call
 * textChanged on every edit, and the submit button calls submitButtonClicked. The views and
 * watchers are also kept in this object's own fields so that unbind can later detach exactly those
 * listeners and clear the fragment's fields. unbind works once per binding; a second call throws.
 */
package com.dorvotec.android.payfees;

import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.Spinner;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.dorvotec.android.R;

public class PaymentFormFragment_ViewBinding implements Unbinder {
  /**
   * Holds the fragment until unbind, which sets it to null; a null target marks the binding as
   * already cleared.
   */
  private PaymentFormFragment target;

  /**
   * The views are kept here as well as in the fragment because unbind nulls the fragment's fields
   * first and still needs the views afterwards to remove their listeners.
   */
  private View leagueSpinnerView;
  private View teamSpinnerView;

  /**
   * Each watcher is stored next to its view because removeTextChangedListener needs the same
   * instance that was added.
   */
  private TextWatcher amountFieldTextWatcher;
  private View amountFieldView;
  private TextWatcher forenameFieldTextWatcher;
  private View forenameFieldView;
  private TextWatcher surnameFieldTextWatcher;
  private View surnameFieldView;
  private TextWatcher addressFieldTextWatcher;
  private View addressFieldView;
  private TextWatcher townFieldTextWatcher;
  private View townFieldView;
  private TextWatcher postcodeFieldTextWatcher;
  private View postcodeFieldView;
  private TextWatcher telephoneFieldTextWatcher;
  private View telephoneFieldView;
  private TextWatcher emailFieldTextWatcher;
  private View emailFieldView;

  private View submitButtonView;

  /**
   * Views are looked up inside source. A missing id or a view of the wrong class makes the lookup
   * throw with the quoted field description in its message, so layout ids and field types must
   * stay in step with the fragment.
   */
  public PaymentFormFragment_ViewBinding(final PaymentFormFragment target, View source) {
    this.target = target;

    View view;
    // The same view ends up in three places: cast into the fragment's field, kept in
    // leagueSpinnerView for unbind, and given the selection listener.
    view = Utils.findRequiredView(source, R.id.spinner_league, "field 'leaguesSpinner' and method 'leagueSelected'");
    target.leaguesSpinner = Utils.castView(view, R.id.spinner_league, "field 'leaguesSpinner'", Spinner.class);
    leagueSpinnerView = view;
    ((AdapterView<?>) view).setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
      @Override
      public void onItemSelected(AdapterView<?> p0, View p1, int p2, long p3) {
        // Position and id are not passed on, so the fragment learns only that the selection
        // changed and has to read leaguesSpinner to know which item.
        target.leagueSelected();
      }

      // Losing the selection produces no call to the fragment.
      @Override
      public void onNothingSelected(AdapterView<?> p0) {
      }
    });
    // The team spinner follows the same pattern as the league spinner, ending in teamSelected.
    view = Utils.findRequiredView(source, R.id.spinner_team, "field 'teamsSpinner' and method 'teamSelected'");
    target.teamsSpinner = Utils.castView(view, R.id.spinner_team, "field 'teamsSpinner'", Spinner.class);
    teamSpinnerView = view;
    ((AdapterView<?>) view).setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
      @Override
      public void onItemSelected(AdapterView<?> p0, View p1, int p2, long p3) {
        target.teamSelected();
      }

      @Override
      public void onNothingSelected(AdapterView<?> p0) {
      }
    });
    // The payment type spinner gets only a field and no listener, so its changes reach the
    // fragment only when the fragment reads it.
    target.paymentTypeSpinner = Utils.findRequiredViewAsType(source, R.id.spinner_payment_type, "field 'paymentTypeSpinner'", Spinner.class);
    view = Utils.findRequiredView(source, R.id.field_amount, "field 'amountField' and method 'textChanged'");
    target.amountField = Utils.castView(view, R.id.field_amount, "field 'amountField'", EditText.class);
    amountFieldView = view;
    // Only onTextChanged forwards. It fires for each edit, including text set from code, so
    // textChanged runs once per change with nothing saying which field changed.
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
    // Like the payment type spinner, the checkbox is bound without a listener.
    target.saveCardDetailsCheckbox = Utils.findRequiredViewAsType(source, R.id.checkbox_save_card_details, "field 'saveCardDetailsCheckbox'", CheckBox.class);
    // The remaining seven text fields repeat the amount field's wiring, and all of them share the
    // single textChanged handler.
    view = Utils.findRequiredView(source, R.id.field_forename, "field 'forenameField' and method 'textChanged'");
    target.forenameField = Utils.castView(view, R.id.field_forename, "field 'forenameField'", EditText.class);
    forenameFieldView = view;
    forenameFieldTextWatcher = new TextWatcher() {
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
    ((TextView) view).addTextChangedListener(forenameFieldTextWatcher);
    view = Utils.findRequiredView(source, R.id.field_surname, "field 'surnameField' and method 'textChanged'");
    target.surnameField = Utils.castView(view, R.id.field_surname, "field 'surnameField'", EditText.class);
    surnameFieldView = view;
    surnameFieldTextWatcher = new TextWatcher() {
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
    ((TextView) view).addTextChangedListener(surnameFieldTextWatcher);
    view = Utils.findRequiredView(source, R.id.field_address, "field 'addressField' and method 'textChanged'");
    target.addressField = Utils.castView(view, R.id.field_address, "field 'addressField'", EditText.class);
    addressFieldView = view;
    addressFieldTextWatcher = new TextWatcher() {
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
    ((TextView) view).addTextChangedListener(addressFieldTextWatcher);
    view = Utils.findRequiredView(source, R.id.field_town, "field 'townField' and method 'textChanged'");
    target.townField = Utils.castView(view, R.id.field_town, "field 'townField'", EditText.class);
    townFieldView = view;
    townFieldTextWatcher = new TextWatcher() {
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
    ((TextView) view).addTextChangedListener(townFieldTextWatcher);
    view = Utils.findRequiredView(source, R.id.field_postcode, "field 'postcodeField' and method 'textChanged'");
    target.postcodeField = Utils.castView(view, R.id.field_postcode, "field 'postcodeField'", EditText.class);
    postcodeFieldView = view;
    postcodeFieldTextWatcher = new TextWatcher() {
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
    ((TextView) view).addTextChangedListener(postcodeFieldTextWatcher);
    view = Utils.findRequiredView(source, R.id.field_telephone, "field 'telephoneField' and method 'textChanged'");
    target.telephoneField = Utils.castView(view, R.id.field_telephone, "field 'telephoneField'", EditText.class);
    telephoneFieldView = view;
    telephoneFieldTextWatcher = new TextWatcher() {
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
    ((TextView) view).addTextChangedListener(telephoneFieldTextWatcher);
    view = Utils.findRequiredView(source, R.id.field_email, "field 'emailField' and method 'textChanged'");
    target.emailField = Utils.castView(view, R.id.field_email, "field 'emailField'", EditText.class);
    emailFieldView = view;
    emailFieldTextWatcher = new TextWatcher() {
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
    ((TextView) view).addTextChangedListener(emailFieldTextWatcher);
    view = Utils.findRequiredView(source, R.id.button_submit_payment, "field 'submitButton' and method 'submitButtonClicked'");
    target.submitButton = Utils.castView(view, R.id.button_submit_payment, "field 'submitButton'", Button.class);
    submitButtonView = view;
    // DebouncingOnClickListener ignores clicks that arrive before the current one has been
    // handled, so a fast double tap calls submitButtonClicked only once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.submitButtonClicked();
      }
    });
  }

  @Override
  public void unbind() {
    // Target is copied to a local and the field is nulled before anything else, so a repeated call
    // hits the null check and throws instead of touching views that are already cleared.
    PaymentFormFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Clearing the fragment's view fields drops its references to the layout; any fragment code
    // that reads them after unbind sees null.
    target.leaguesSpinner = null;
    target.teamsSpinner = null;
    target.paymentTypeSpinner = null;
    target.amountField = null;
    target.saveCardDetailsCheckbox = null;
    target.forenameField = null;
    target.surnameField = null;
    target.addressField = null;
    target.townField = null;
    target.postcodeField = null;
    target.telephoneField = null;
    target.emailField = null;
    target.submitButton = null;

    ((AdapterView<?>) leagueSpinnerView).setOnItemSelectedListener(null);
    leagueSpinnerView = null;
    ((AdapterView<?>) teamSpinnerView).setOnItemSelectedListener(null);
    teamSpinnerView = null;
    ((TextView) amountFieldView).removeTextChangedListener(amountFieldTextWatcher);
    amountFieldTextWatcher = null;
    amountFieldView = null;
    ((TextView) forenameFieldView).removeTextChangedListener(forenameFieldTextWatcher);
    forenameFieldTextWatcher = null;
    forenameFieldView = null;
    ((TextView) surnameFieldView).removeTextChangedListener(surnameFieldTextWatcher);
    surnameFieldTextWatcher = null;
    surnameFieldView = null;
    ((TextView) addressFieldView).removeTextChangedListener(addressFieldTextWatcher);
    addressFieldTextWatcher = null;
    addressFieldView = null;
    ((TextView) townFieldView).removeTextChangedListener(townFieldTextWatcher);
    townFieldTextWatcher = null;
    townFieldView = null;
    ((TextView) postcodeFieldView).removeTextChangedListener(postcodeFieldTextWatcher);
    postcodeFieldTextWatcher = null;
    postcodeFieldView = null;
    ((TextView) telephoneFieldView).removeTextChangedListener(telephoneFieldTextWatcher);
    telephoneFieldTextWatcher = null;
    telephoneFieldView = null;
    ((TextView) emailFieldView).removeTextChangedListener(emailFieldTextWatcher);
    emailFieldTextWatcher = null;
    emailFieldView = null;

    // Removing the click listener also drops the debouncing listener's reference to the fragment.
    submitButtonView.setOnClickListener(null);
    submitButtonView = null;
  }
}
