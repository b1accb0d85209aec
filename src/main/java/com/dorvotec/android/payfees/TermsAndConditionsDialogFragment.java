/*
 * Shows the terms and conditions before a payment, and starts the payment when the user agrees. On
 * agree, it takes the fragment currently tagged "content" and replaces it with a
 * PaymentResultsFragment under the same tag. It then runs a background task: a stored-card payment
 * when the arguments carry a card identifier, otherwise a card payment built from the
 * PaymentFormFragment that was showing. Each task returns a URL, or null on failure. When the task
 * completes it looks up "content" again and hands the URL, or a failure message, to the results
 * fragment.
 */
package com.dorvotec.android.payfees;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.os.AsyncTask;
import android.os.Bundle;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentTransaction;

import com.dorvotec.android.PowerplayApplication;
import com.dorvotec.android.R;
import com.dorvotec.android.webservice.WebServiceException;
import com.renvinex.android.dialog.CustomDialogFragment;

import java.io.IOException;
import java.math.BigDecimal;

public class TermsAndConditionsDialogFragment extends CustomDialogFragment {

    /**
     * STORED_CARD_PAYMENT_KEY has the same value as the literal "storedCard" used by
     * StoredCardPaymentFragment.deleteSelectedCard.
     */
    static final String STORED_CARD_PAYMENT_KEY = "storedCard";
    static final String AMOUNT_KEY = "amount";

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
        builder.setTitle(R.string.dialog_terms_and_conditions);
        builder.setMessage(R.string.message_terms_and_conditions);
        builder.setPositiveButton(R.string.button_agree, new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int id) {
                // The activity is captured before dismissing, so the tasks keep a reference to it
                // after this dialog goes away.
                FragmentActivity dialogActivity = getActivity();
                dialog.dismiss();
                // This must be read before the replace below. On the form path it is cast to
                // PaymentFormFragment, so the form has to be the content fragment when the user
                // agrees.
                Fragment currentFragment = getParentFragmentManager().findFragmentByTag("content");
                FragmentTransaction transaction = getParentFragmentManager().beginTransaction();
                transaction.replace(R.id.content_frame, new PaymentResultsFragment(),
                        "content");
                transaction.commit();

                // Missing arguments and a missing key both lead to the form path.
                String storedCardIdentifier = getArguments() == null ? null : getArguments().getString(STORED_CARD_PAYMENT_KEY);
                if(storedCardIdentifier == null) {
                    PaymentFormFragment paymentFormFragment = (PaymentFormFragment) currentFragment;
                    // The save-card flag and the payment details are read on the main thread,
                    // before the form fragment is gone, and are then handed to the background
                    // task.
                    new InitiateCardPaymentTask(dialogActivity, paymentFormFragment.shouldSaveCardDetails())
                            .execute(paymentFormFragment.getPaymentDetails());
                } else {
                    new InitiateStoredCardPaymentTask(dialogActivity).execute(storedCardIdentifier);
                }
            }
        });
        builder.setNegativeButton(R.string.button_disagree, (dialog, id) -> dialog.dismiss());
        return builder.create();
    }

    /**
     * A task's result is a payment URL, or null when the request failed. As an inner class it can
     * read this dialog's arguments.
     */
    private abstract class AbstractPaymentTask<T> extends AsyncTask<T, Void, String> {

        protected final FragmentActivity activity;

        protected AbstractPaymentTask(FragmentActivity activity) {
            this.activity = activity;
        }

        @Override
        protected void onPostExecute(String url) {
            // The results fragment is looked up by tag when the task completes, not held, so the
            // task reaches whichever PaymentResultsFragment is then shown under "content". When
            // the user has moved on to another screen, there is none and the outcome is not shown.
            Fragment content = activity.getSupportFragmentManager().findFragmentByTag("content");
            if(!(content instanceof PaymentResultsFragment)) {
                return;
            }
            PaymentResultsFragment paymentResultsFragment = (PaymentResultsFragment) content;
            // A null URL comes from an IOException or WebServiceException caught in
            // doInBackground.
            if(url == null) {
                paymentResultsFragment.setError(R.string.message_payment_failed);
            } else {
                paymentResultsFragment.setURL(url);
            }
        }
    }

    private class InitiateCardPaymentTask extends AbstractPaymentTask<PaymentDetails> {

        private final boolean saveCard;

        private InitiateCardPaymentTask(FragmentActivity activity, boolean saveCard) {
            super(activity);
            this.saveCard = saveCard;
        }

        @Override
        protected String doInBackground(PaymentDetails... paymentDetails) {
            try {
                PowerplayApplication application = (PowerplayApplication) activity.getApplication();
                // The recurring flag picks the web service call; both calls receive the same
                // saveCard choice.
                if(paymentDetails[0].isRecurring()) {
                    return application.getWebServiceClient().initiateRecurringCardPayment(paymentDetails[0], saveCard);
                } else {
                    return application.getWebServiceClient().initiateCardPayment(paymentDetails[0], saveCard);
                }
            } catch(IOException | WebServiceException e) {
                return null;
            }
        }

    }

    private class InitiateStoredCardPaymentTask extends AbstractPaymentTask<String> {

        private InitiateStoredCardPaymentTask(FragmentActivity activity) {
            super(activity);
        }

        @Override
        protected String doInBackground(String... storedCardIdentifier) {
            try {
                // The amount is read from this dialog's arguments; submitPayment stored it there
                // as a BigDecimal.
                BigDecimal amount = (BigDecimal) getArguments().getSerializable(AMOUNT_KEY);
                return ((PowerplayApplication) activity.getApplication()).getWebServiceClient().
                        initiateStoredCardPayment(storedCardIdentifier[0], amount);
            } catch(IOException | WebServiceException e) {
                return null;
            }
        }

    }

}
