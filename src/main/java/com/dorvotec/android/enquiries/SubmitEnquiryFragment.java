/*
 * Collects an enquiry through a form and sends it to the web service off the main thread.
 * onActivityCreated loads centres and enquiry types into HintedAdapter spinners. It preselects a
 * centre when a centreId argument matches; otherwise each spinner sits on its hint slot. The
 * submit button is enabled only while validateInput passes, rechecked on text edits and after each
 * load. Submitting checks e-mail and phone formats and shows the flipper's second child during the
 * request. When the request finishes, the form comes back and is either reset or left with the
 * error shown.
 */
package com.dorvotec.android.enquiries;

import android.os.AsyncTask;
import android.os.Bundle;
import android.util.Patterns;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.Spinner;
import android.widget.Toast;
import android.widget.ViewFlipper;

import androidx.fragment.app.Fragment;
import androidx.loader.app.LoaderManager;
import androidx.loader.content.Loader;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.OnItemSelected;
import butterknife.OnTextChanged;
import butterknife.OnTouch;

import com.dorvotec.android.PowerplayApplication;
import com.dorvotec.android.R;
import com.dorvotec.android.loader.EnquiryTypesLoader;
import com.dorvotec.android.loader.LoaderResult;
import com.dorvotec.android.loader.PowerleagueCentresLoader;

import java.util.List;

public class SubmitEnquiryFragment extends Fragment {

    /**
     * Argument key for the ID of a centre to preselect; its value is compared with each centre's
     * getId().
     */
    public static final String CENTRE_ID_KEY = "centreId";

    @BindView(R.id.spinner_centre)
    Spinner centreSpinner;
    @BindView(R.id.field_forename)
    EditText forenameField;
    @BindView(R.id.field_surname)
    EditText surnameField;
    @BindView(R.id.field_telephone)
    EditText telephoneField;
    @BindView(R.id.field_email)
    EditText emailField;
    @BindView(R.id.spinner_enquiry_type)
    Spinner enquiryTypeSpinner;
    @BindView(R.id.field_message)
    EditText messageField;
    @BindView(R.id.checkbox_marketing_consent)
    CheckBox marketingConsentCheckBox;
    @BindView(R.id.checkbox_over18)
    CheckBox over18CheckBox;
    @BindView(R.id.button_submit_enquiry)
    Button submitButton;
    @BindView(R.id.flipper)
    ViewFlipper flipper;
    @BindView(R.id.field_team)
    EditText teamNameField;

    @Override
    public View onCreateView(LayoutInflater layoutInflater, ViewGroup viewGroup,
            Bundle bundle) {
        final View view =
                layoutInflater.inflate(R.layout.submit_enquiry, viewGroup, false);
        // Binds the @BindView fields to this view and wires the @OnClick, @OnTextChanged,
        // @OnItemSelected and @OnTouch methods; the fields stay null until this runs.
        ButterKnife.bind(this, view);
        return view;
    }

    /**
     * A spinner on its hint slot fails, since that slot's position equals getCount(): with 5
     * centres, positions 0 to 4 pass and 5 fails. A spinner with no adapter or no items also
     * fails. The message and team name are not required here.
     */
    private boolean validateInput() {
        final boolean recipientInputFilled = forenameField.length() > 0 && surnameField.length() > 0;
        final boolean contactDetailsFilled = telephoneField.length() > 0 && emailField.length() > 0;
        final boolean centresValid = centreSpinner.getCount() > 0 && centreSpinner.getSelectedItemPosition() < centreSpinner.getCount();
        final boolean enquiryTypesValid = enquiryTypeSpinner.getCount() > 0 && enquiryTypeSpinner.getSelectedItemPosition() < enquiryTypeSpinner.getCount();
        return recipientInputFilled && contactDetailsFilled && centresValid && enquiryTypesValid;
    }

    /**
     * Runs after every edit of these fields, and after each choice in the two spinners, and
     * enables or disables submit to match.
     */
    @OnTextChanged({R.id.field_forename, R.id.field_surname, R.id.field_message,
                       R.id.field_email, R.id.field_telephone})
    @OnItemSelected({R.id.spinner_centre, R.id.spinner_enquiry_type})
    public void textChanged() {
        submitButton.setEnabled(validateInput());
    }

    /**
     * Returning false leaves the touch to the spinner so it still opens normally.
     */
    @OnTouch({
            R.id.spinner_centre, R.id.spinner_enquiry_type
    })
    public boolean openSpinner(final View spinner, final MotionEvent event) {
        // Only ACTION_DOWN adjusts the selection, so one gesture resets at most once.
        if (event.getAction() == MotionEvent.ACTION_DOWN) {
            // The hint slot is not in the dropdown, so moving off it to item 0 lets the list open
            // on a real entry.
            if (((Spinner) spinner).getSelectedItemPosition() == ((Spinner) spinner).getCount()) {
                ((Spinner) spinner).setSelection(0);
            }
        }
        return false;
    }

    /**
     * Format checks run on tap rather than in validateInput, and the first failing check returns
     * before any request is made.
     */
    @OnClick(R.id.button_submit_enquiry)
    void submitEnquiry() {

        if (!Patterns.EMAIL_ADDRESS.matcher(emailField.getText())
            .matches()) {
            Toast.makeText(getActivity(), "Please provide a valid e-mail address.", Toast.LENGTH_LONG)
                    .show();
            return;
        }

        if (!Patterns.PHONE.matcher(telephoneField.getText())
            .matches()) {
            Toast.makeText(getActivity(), "Please provide a valid telephone number.", Toast.LENGTH_LONG)
                    .show();
            return;
        }

        // Child 1 stays shown until onPostExecute switches back to child 0.
        flipper.setDisplayedChild(1);

        // Any exception is returned rather than thrown, so onPostExecute, on the main thread, can
        // show its message; null means success. The field values are read on the main thread when
        // execute is called, so later edits do not change what is sent. The application is taken
        // now too, since the user may leave this screen, and the fragment its activity, before the
        // request ends; its toasts still show then.
        final PowerplayApplication application = (PowerplayApplication) getActivity().getApplication();
        new AsyncTask<Object, Void, Throwable>() {
            @Override
            protected Throwable doInBackground(Object... args) {

                // Arguments are cast by position and must follow the execute order: centre, team
                // name, forename, surname, telephone, e-mail, enquiry type, message, marketing
                // consent, over-18.
                try {
                    boolean sent = application.getWebServiceClient()
                        .submitEnquiry((PowerleagueCentre) args[0], (String) args[1], (String) args[2], (String) args[3], (String) args[4], (String) args[5], (EnquiryType) args[6],
                            (String) args[7], (Boolean) args[8], (Boolean) args[9]);
                    // The service refuses an enquiry with a false result, not an exception.
                    return sent ? null : new Exception("Your enquiry could not be sent. Please try again.");
                }
                catch (Exception e) {
                    return e;
                }
            }

            @Override
            protected void onPostExecute(Throwable error) {

                // Restored before branching so the form reappears on both success and failure.
                flipper.setDisplayedChild(0);

                if (error == null) {
                    Toast.makeText(application, R.string.enquiry_posted, Toast.LENGTH_LONG)
                        .show();
                    resetForm();
                } else {
                    Toast.makeText(application, error.getMessage(), Toast.LENGTH_LONG).show();
                }
            }
        }.execute(centreSpinner.getSelectedItem(), teamNameField.getText().toString(), forenameField.getText().toString(),
                surnameField.getText().toString(), telephoneField.getText().toString(),
                emailField.getText().toString(), enquiryTypeSpinner.getSelectedItem(),
                messageField.getText().toString(), marketingConsentCheckBox.isChecked(),
                over18CheckBox.isChecked());
    }

    /**
     * Setting each spinner to getCount() puts it back on its hint slot, which makes validateInput
     * fail until new choices are made.
     */
    private void resetForm() {
        centreSpinner.setSelection(centreSpinner.getCount());
        teamNameField.setText("");
        forenameField.setText("");
        surnameField.setText("");
        telephoneField.setText("");
        emailField.setText("");
        enquiryTypeSpinner.setSelection(enquiryTypeSpinner.getCount());
        messageField.setText("");
        marketingConsentCheckBox.setChecked(false);
        over18CheckBox.setChecked(false);
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        getActivity().setTitle(R.string.title_submit_enquiry);

        // restartLoader discards any earlier loader with ID 0, so each activity creation fetches a
        // fresh list; IDs 0 and 1 keep the two loaders apart.
        LoaderManager.getInstance(this)
                .restartLoader(0, null,
                        new LoaderManager.LoaderCallbacks<LoaderResult<List<PowerleagueCentre>>>() {

                          @Override
                          public Loader<LoaderResult<List<PowerleagueCentre>>> onCreateLoader(
                              int id, Bundle args) {
                            return new PowerleagueCentresLoader(getActivity());
                          }

                          @Override
                          public void onLoadFinished(
                              Loader<LoaderResult<List<PowerleagueCentre>>> loader,
                              LoaderResult<List<PowerleagueCentre>> result) {

                            // On failure the spinner keeps whatever adapter it had and the
                            // result's message is shown instead.
                            if (result.isSuccess()) {

                              final HintedAdapter<PowerleagueCentre> centres =
                                      new HintedAdapter<>(
                                          getActivity(), getString(R.string.hint_centre), result.getResult());

                              centreSpinner.setAdapter(centres);

                              final Bundle arguments = getArguments();

                              final String preselectedCentreId;
                              if (arguments != null) {
                                // A missing key yields null, the same as having no arguments at
                                // all.
                                preselectedCentreId = getArguments().getString(
                                        CENTRE_ID_KEY, null);
                              }
                              else {
                                preselectedCentreId = null;
                              }

                              boolean centreSelected = false;

                              if (preselectedCentreId != null) {
                                // Index i in the result is also the adapter position, because the
                                // hint placeholder is appended after the real items.
                                for (int i = 0; i < result.getResult().size(); i++) {
                                  if (result.getResult().get(i).getId().equals(preselectedCentreId)) {
                                    centreSpinner.setSelection(i);
                                    centreSelected = true;
                                    break;
                                  }
                                }
                              }

                              // With no argument or no matching ID, the centre spinner starts on
                              // its hint.
                              if (!centreSelected) {
                                centreSpinner.setSelection(centreSpinner.getCount());
                              }

                              // Rechecked here because the spinner counts only become non-zero
                              // once an adapter is set.
                              submitButton.setEnabled(validateInput());

                            } else {

                              Toast
                                  .makeText(getActivity(), result.getMessage(),
                                      Toast.LENGTH_LONG).show();
                            }
                          }

                          @Override
                          public void onLoaderReset(
                              Loader<LoaderResult<List<PowerleagueCentre>>> loader) {
                          }
                        });

        LoaderManager.getInstance(this)
                .restartLoader(1, null,
                        new LoaderManager.LoaderCallbacks<LoaderResult<List<EnquiryType>>>() {

                          @Override
                          public Loader<LoaderResult<List<EnquiryType>>> onCreateLoader(
                              int id, Bundle args) {
                            return new EnquiryTypesLoader(getActivity());
                          }

                          @Override
                          public void onLoadFinished(
                              Loader<LoaderResult<List<EnquiryType>>> loader,
                              LoaderResult<List<EnquiryType>> result) {

                            if (result.isSuccess()) {

                              final HintedAdapter<EnquiryType> enquiryTypes =
                                  new HintedAdapter<>(
                                          getActivity(), getString(R.string.hint_enquiry_type), result.getResult());

                              enquiryTypeSpinner.setAdapter(enquiryTypes);

                              // Enquiry types are never preselected; this spinner always starts on
                              // its hint.
                              enquiryTypeSpinner.setSelection(enquiryTypeSpinner.getCount());
                              submitButton.setEnabled(validateInput());

                            } else {

                              Toast
                                  .makeText(getActivity(), result.getMessage(),
                                      Toast.LENGTH_LONG).show();
                            }
                          }

                          @Override
                          public void onLoaderReset(
                              Loader<LoaderResult<List<EnquiryType>>> loader) {
                          }
                        });
    }
}
