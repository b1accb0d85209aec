/*
 * Drives the pay-fees form. Leagues load when the fragment attaches, and picking a league reloads
 * the team list. Both spinners preselect the application's preferred league or team. Saved payment
 * details are prefilled from the application. Submit is enabled only while a team is chosen and
 * every text field is non-empty, and each text change or team pick re-checks this. Submitting
 * validates the email, stores the built PaymentDetails on the application, then shows the terms
 * dialog. A menu item clears both the stored details and the fields.
 */
package com.dorvotec.android.payfees;

import android.app.Activity;
import android.os.Bundle;
import android.text.InputFilter;
import android.util.Patterns;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.Spinner;
import android.widget.Toast;

import androidx.fragment.app.Fragment;
import androidx.loader.app.LoaderManager;
import androidx.loader.content.Loader;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.OnTextChanged;

import com.dorvotec.android.PowerplayApplication;
import com.dorvotec.android.R;
import com.dorvotec.android.loader.LeaguesLoader;
import com.dorvotec.android.loader.TeamsLoader;
import com.dorvotec.android.webservice.League;
import com.dorvotec.android.webservice.PaymentType;
import com.dorvotec.android.webservice.Team;
import com.renvinex.android.dialog.CustomDialogFragment;
import com.renvinex.android.widget.GroupedAdapter;

import java.text.DecimalFormat;
import java.text.DecimalFormatSymbols;
import java.util.List;
import java.util.Locale;
import java.util.Map;

public class PaymentFormFragment extends Fragment implements LoaderManager.LoaderCallbacks<List<League>> {

    @BindView(R.id.spinner_league)
    Spinner leaguesSpinner;
    @BindView(R.id.spinner_team)
    Spinner teamsSpinner;
    @BindView(R.id.field_email)
    EditText emailField;
    @BindView(R.id.spinner_payment_type)
    Spinner paymentTypeSpinner;
    @BindView(R.id.field_amount)
    EditText amountField;
    @BindView(R.id.field_forename)
    EditText forenameField;
    @BindView(R.id.field_surname)
    EditText surnameField;
    @BindView(R.id.field_address)
    EditText addressField;
    @BindView(R.id.field_town)
    EditText townField;
    @BindView(R.id.field_postcode)
    EditText postcodeField;
    @BindView(R.id.field_telephone)
    EditText telephoneField;
    @BindView(R.id.checkbox_save_card_details)
    CheckBox saveCardDetailsCheckbox;
    @BindView(R.id.button_submit_payment)
    Button submitButton;

    /**
     * Formats a saved amount with at least one integer digit and exactly two decimals. For
     * example, 12.5 becomes 12.50 and 5 becomes 5.00, which the amount filter accepts. Locale.UK
     * keeps the decimal point whatever the device locale.
     */
    private static final DecimalFormat DECIMAL_FORMAT = new DecimalFormat("#0.00", DecimalFormatSymbols.getInstance(Locale.UK));

    public PaymentFormFragment() {
        // Without this call the fragment would get no onCreateOptionsMenu callback, and the reset
        // item would not appear.
        setHasOptionsMenu(true);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        ViewGroup view = (ViewGroup) inflater.inflate(R.layout.payment_form, container, false);

        ButterKnife.bind(this, view);

        PowerplayApplication application = (PowerplayApplication) getActivity().getApplication();

        // Kept disabled until the loaders deliver non-empty data and the required fields are
        // filled.
        leaguesSpinner.setEnabled(false);
        teamsSpinner.setEnabled(false);
        submitButton.setEnabled(false);

        amountField.setFilters(new InputFilter[]{new CurrencyInputFilter()});

        // Card saving is offered only to logged-in users. When hidden, the box stays in whatever
        // checked state it already has.
        saveCardDetailsCheckbox.setVisibility(application.getWebServiceClient().isLoggedIn() ? View
                .VISIBLE : View.GONE);

        // Only one-off and weekly payments are offered, so the spinner can never yield another
        // PaymentType.
        ArrayAdapter<PaymentType> paymentTypeAdapter = new ArrayAdapter<>(getActivity(), android.R
                .layout.simple_spinner_item, new PaymentType[] {PaymentType.ONCE_ONLY, PaymentType
                .WEEKLY});
        paymentTypeAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        paymentTypeSpinner.setAdapter(paymentTypeAdapter);

        // Runs after binding, so the fields exist when they are filled. Setting text here also
        // fires the text-changed handler.
        loadPaymentDetails();

        return view;
    }

    /**
     * Hands the currently selected league to fireSelectionChanged, which starts a new team load
     * for it.
     */
    void leagueSelected() {
        fireSelectionChanged(
                (League) leaguesSpinner.getSelectedItem());
    }

    void teamSelected() {
        submitButton.setEnabled(isReadyToSubmit());
    }

    @OnClick(R.id.button_submit_payment)
    void submitButtonClicked() {
        // An email that fails the pattern, or an amount that is no number, such as a lone decimal
        // point, stops submission and shows an error dialog instead.
        if(!hasValidEmail() || !hasValidAmount()) {
            CustomDialogFragment dialog = new ValidationDialogFragment();

            Bundle dialogArgs = new Bundle();
            dialogArgs.putString("title", getString(R.string.dialog_error));
            dialogArgs.putString("message", getString(hasValidEmail() ? R.string.message_invalid_amount : R.string.message_invalid_email));
            dialog.setArguments(dialogArgs);

            dialog.showCustomised(getParentFragmentManager());
        } else {
            // Details are stored on the application before the terms dialog opens.
            savePaymentDetails();
            showTermsAndConditions();
        }
    }

    /**
     * Every listed field re-runs the readiness check on each edit, so clearing any one of them
     * disables submit again.
     */
    @OnTextChanged({R.id.field_amount, R.id.field_forename, R.id.field_surname, R.id.field_address, R.id
            .field_email,R.id.field_telephone,R.id.field_town, R.id.field_postcode})
    void textChanged() {
        submitButton.setEnabled(isReadyToSubmit());
    }

    /**
     * The old team entries are cleared and the spinner disabled first, so no team from the
     * previous league stays selectable while the new list loads.
     */
    private void fireSelectionChanged(League league) {
        @SuppressWarnings("unchecked")
        ArrayAdapter<Team> adapter = (ArrayAdapter<Team>) teamsSpinner.getAdapter();
        if (adapter != null) {
            adapter.clear();
        }
        teamsSpinner.setEnabled(false);

        // Loader id 1 keeps this load apart from the league loader on id 0. restartLoader drops
        // any earlier team load, so only the latest league's result arrives.
        LoaderManager.getInstance(this).restartLoader(1, null,
                new LoaderManager.LoaderCallbacks<Map<String, List<Team>>>() {
                    @Override
                    public Loader<Map<String, List<Team>>> onCreateLoader(int id, Bundle args) {
                        // Reads the league captured at the time of the call, so each restart loads
                        // teams for the league that was selected then.
                        return new TeamsLoader(getActivity(), league.getId());
                    }

                    @Override
                    public void onLoadFinished(Loader<Map<String, List<Team>>> loader, Map<String, List<Team>> data) {
                        if (data != null) {
                            GroupedAdapter<Team> adapter = new GroupedAdapter<>(getActivity(), data);
                            adapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
                            teamsSpinner.setAdapter(adapter);
                            // An empty grouped list leaves the spinner disabled.
                            teamsSpinner.setEnabled(!adapter.isEmpty());

                            // Preselect the preferred team, if there is one
                            PowerplayApplication application = (PowerplayApplication) getActivity()
                                    .getApplication();
                            Team preferredTeam = application.getPreferredTeam();
                            if (preferredTeam != null) {
                                for (int i = 0; i < teamsSpinner.getCount(); i++) {
                                    // Teams are matched by id with ==, and the first match is
                                    // selected.
                                    if (((Team) teamsSpinner.getItemAtPosition(i)).getId() ==
                                            preferredTeam.getId()) {
                                        teamsSpinner.setSelection(i);
                                        break;
                                    }
                                }
                            }
                        } else if (getActivity() != null) {
                            Toast.makeText(getActivity(), "Unable to load teams list. Check " +
                                    "network connection.", Toast.LENGTH_LONG)
                                    .show();
                        }
                    }

                    @Override
                    public void onLoaderReset(Loader<Map<String, List<Team>>> loader) {
                        // no-op
                    }
                });
    }

    private boolean isReadyToSubmit() {
        // Uses non-short-circuit & so every check runs. The result is true only when a team is
        // selected and all eight text fields hold at least one character.
        return teamsSpinner.getSelectedItem() != null &
                isFieldSet(emailField) &
                isFieldSet(amountField) &
                isFieldSet(forenameField) &
                isFieldSet(surnameField) &
                isFieldSet(addressField) &
                isFieldSet(townField) &
                isFieldSet(postcodeField) &
                isFieldSet(telephoneField);
    }

    private boolean isFieldSet(EditText field) {
        return field.getText().length() >= 1;
    }

    /**
     * Throws NumberFormatException if the text does not parse, so callers must make sure the
     * amount field holds a number.
     */
    private float getFieldFloat(EditText field) {
        return Float.parseFloat(field.getText().toString());
    }

    private boolean hasValidAmount() {
        try {
            getFieldFloat(amountField);
            return true;
        } catch (NumberFormatException e) {
            return false;
        }
    }

    private void savePaymentDetails() {
        PowerplayApplication application = (PowerplayApplication) getActivity().getApplication();
        application.setPaymentDetails(getPaymentDetails());
    }

    /**
     * Builds the details from whatever the widgets show right now. League and team may be null if
     * nothing is selected yet.
     */
    public PaymentDetails getPaymentDetails() {
        League league = (League) leaguesSpinner.getSelectedItem();
        Team team = (Team) teamsSpinner.getSelectedItem();
        return new PaymentDetails(
                league,
                team,
                emailField.getText().toString(),
                (PaymentType) paymentTypeSpinner.getSelectedItem(),
                getFieldFloat(amountField),
                forenameField.getText().toString(),
                surnameField.getText().toString(),
                addressField.getText().toString(),
                townField.getText().toString(),
                postcodeField.getText().toString(),
                telephoneField.getText().toString()
        );
    }

    /**
     * Reports the checkbox state even when the box is hidden for logged-out users.
     */
    public boolean shouldSaveCardDetails() {
        return saveCardDetailsCheckbox.isChecked();
    }

    /**
     * With no stored details, only the email is prefilled, from the login email.
     */
    private void loadPaymentDetails() {
        PowerplayApplication application = (PowerplayApplication) getActivity().getApplication();
        PaymentDetails paymentDetails = application.getPaymentDetails();

        if (paymentDetails != null) {
            emailField.setText(paymentDetails.getEmail());

            // The float is shown with two decimals, so a stored 7.5 appears as 7.50.
            amountField.setText(DECIMAL_FORMAT.format(paymentDetails.getAmount()));

            forenameField.setText(paymentDetails.getForename());

            surnameField.setText(paymentDetails.getSurname());

            addressField.setText(paymentDetails.getAddress());

            townField.setText(paymentDetails.getTown());

            postcodeField.setText(paymentDetails.getPostcode());

            telephoneField.setText(paymentDetails.getTelephone());
        } else {
            emailField.setText(application.getLoginEmail());
        }
    }

    /**
     * Setting each field to null empties it and fires the text-changed handler, which disables
     * submit.
     */
    void clearPaymentDetails() {
        PowerplayApplication application = (PowerplayApplication) getActivity().getApplication();
        application.clearPaymentDetails();

        emailField.setText(null);
        amountField.setText(null);
        forenameField.setText(null);
        surnameField.setText(null);
        addressField.setText(null);
        townField.setText(null);
        postcodeField.setText(null);
        telephoneField.setText(null);
    }

    private void showTermsAndConditions() {
        new TermsAndConditionsDialogFragment().showCustomised(getParentFragmentManager());
    }

    private boolean hasValidEmail() {
        EditText field = emailField;
        // The whole text must match the email pattern, and an empty field fails.
        return Patterns.EMAIL_ADDRESS.matcher(field.getText().toString()).matches();
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        activity.setTitle(R.string.title_pay_fees);
        // Loader id 0 loads the leagues, with this fragment as its callbacks. Restarting it on
        // each attach replaces any earlier league load.
        LoaderManager.getInstance(this).restartLoader(0, null, this);
    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        super.onCreateOptionsMenu(menu, inflater);
        inflater.inflate(R.menu.pay_fees, menu);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == R.id.menu_pay_fees_reset) {
            clearPaymentDetails();
            return true;
        }

        return super.onOptionsItemSelected(item);
    }

    @Override
    public Loader<List<League>> onCreateLoader(int id, Bundle args) {
        return new LeaguesLoader(getActivity(), null, 0d, false);
    }

    @Override
    public void onLoadFinished(Loader<List<League>> loader, List<League> data) {
        if (data != null) {
            ArrayAdapter<League> adapter = new ArrayAdapter<>(getActivity(),
                    android.R.layout.simple_spinner_item, data);
            adapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
            // The adapter is installed before preselection, because setSelection needs the items
            // to be present.
            leaguesSpinner.setAdapter(adapter);

            // Preselect the preferred league, if there is one
            PowerplayApplication application = (PowerplayApplication) getActivity()
                    .getApplication();
            String leagueId = application.getPreferredLeagueId();
            if(leagueId != null) {
                int i = 0;
                // The index i tracks each league's position in data, which is also its spinner
                // position. The first league with an equal id is selected.
                for(League league : data) {
                    if(leagueId.equals(league.getId())) {
                        leaguesSpinner.setSelection(i);
                        break;
                    }

                    i++;
                }
            }

            // An empty league list leaves the spinner disabled, so no league can be picked.
            leaguesSpinner.setEnabled(!adapter.isEmpty());
        } else if (getActivity() != null) {
            Toast.makeText(getActivity(), "Unable to load leagues list. Check network connection.", Toast.LENGTH_LONG).show();
        }
    }

    @Override
    public void onLoaderReset(Loader<List<League>> loader) {
        // no-op
    }
}
