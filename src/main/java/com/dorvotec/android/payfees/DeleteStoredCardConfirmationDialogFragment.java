/*
 * Asks the user to confirm deleting a stored card and, on Yes, removes it through the
 * application's web service client on a background AsyncTask. The card id comes from the fragment
 * arguments under STORED_CARD_ID_KEY. Before the call, the task shows a progress spinner on the
 * fragment tagged "content". Afterwards it reloads that fragment's loader 0. That fragment must be
 * a StoredCardPaymentFragment, or the casts fail.
 */
package com.dorvotec.android.payfees;

import android.app.AlertDialog;
import android.app.Dialog;
import android.os.AsyncTask;
import android.os.Bundle;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.Fragment;
import androidx.loader.app.LoaderManager;

import com.dorvotec.android.PowerplayApplication;
import com.dorvotec.android.R;
import com.dorvotec.android.webservice.WebServiceException;
import com.renvinex.android.dialog.CustomDialogFragment;

import java.io.IOException;

public class DeleteStoredCardConfirmationDialogFragment extends CustomDialogFragment {

    /**
     * Argument key the caller must set to the stored card id before showing the dialog.
     */
    static final String STORED_CARD_ID_KEY = "storedCard";

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        AlertDialog.Builder alertBuilder = new AlertDialog.Builder(getActivity());
        alertBuilder.setTitle(R.string.dialog_delete_stored_card);
        alertBuilder.setMessage(R.string.message_delete_stored_card);
        alertBuilder.setPositiveButton(R.string.button_yes, (dialog, id) -> {
            // The dialog is dismissed before the task starts, so the task keeps the activity in
            // its own field rather than asking the fragment for it later.
            dialog.dismiss();

            String storedCardId = getArguments().getString(STORED_CARD_ID_KEY);
            new DeleteStoredCardTask().execute(storedCardId);
        });
        alertBuilder.setNegativeButton(R.string.button_no, (dialog, id) -> dialog.dismiss());

        return alertBuilder.create();
    }

    /**
     * Passes back null on success or the failure message, so the error is handled on the main
     * thread in onPostExecute.
     */
    private final class DeleteStoredCardTask extends AsyncTask<String,Void,String> {

        /**
         * Captured when the task is constructed inside the Yes handler, while the fragment is
         * still attached.
         */
        private final AppCompatActivity activity = (AppCompatActivity) getActivity();

        @Override
        protected void onPreExecute() {
            ((StoredCardPaymentFragment) activity.getSupportFragmentManager()
                    .findFragmentByTag("content"))
                    .showProgressSpinner();
        }

        @Override
        protected String doInBackground(String... params) {
            try {
                PowerplayApplication application = (PowerplayApplication) activity.getApplication();
                // The network call runs here, off the main thread. IO and web service failures
                // become the returned message instead of propagating.
                application.getWebServiceClient().removeStoredCard(params[0]);
                return null;
            } catch (IOException | WebServiceException e) {
                return e.getMessage();
            }
        }

        @Override
        protected void onPostExecute(String error) {
            // A non-null result is the failure message and is shown as a long toast.
            if (error != null) {
                Toast.makeText(activity, error, Toast.LENGTH_LONG).show();
            }

            Fragment content = activity.getSupportFragmentManager().findFragmentByTag("content");
            // When the user has moved on to another screen, there is no card list to reload.
            if (!(content instanceof StoredCardPaymentFragment)) {
                return;
            }
            StoredCardPaymentFragment fragment = (StoredCardPaymentFragment) content;
            // Runs after both success and failure, so the card list is reloaded and the spinner
            // state is refreshed either way.
            LoaderManager.getInstance(fragment).restartLoader(0, null, fragment);
        }
    }
}
