/*
 * Asks the user to confirm stopping a recurring payment and, on yes, calls the web service off the
 * main thread. The payment id comes from the fragment arguments under RECURRING_PAYMENT_ID_KEY,
 * where RecurringPaymentsFragment puts it. StopRebillTask shows the list fragment's progress
 * spinner, sends the stop request, reports any error as a toast and then reloads the list through
 * that fragment's loader 0.
 */
package com.dorvotec.android.payfees;

import android.app.AlertDialog;
import android.app.Dialog;
import android.os.AsyncTask;
import android.os.Bundle;
import android.widget.Toast;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.loader.app.LoaderManager;

import com.dorvotec.android.PowerplayApplication;
import com.dorvotec.android.R;
import com.dorvotec.android.webservice.WebServiceException;
import com.renvinex.android.dialog.CustomDialogFragment;

import java.io.IOException;

public class StopRecurringPaymentConfirmationDialogFragment extends CustomDialogFragment {

	/**
	 * Package-private so that RecurringPaymentsFragment stores the id under the same key.
	 */
	static final String RECURRING_PAYMENT_ID_KEY = "recurringPayment";


	@Override
	public Dialog onCreateDialog(Bundle savedInstanceState) {
		AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
		builder.setTitle(R.string.dialog_stop_rebill);
		builder.setMessage(R.string.message_stop_rebill);
		builder.setPositiveButton(R.string.button_yes, (dialog, whichButton) -> {
			dialog.dismiss();

			// The arguments are read here, in the click handler, and the id is handed to the task
			// as its only parameter.
			String recurringPaymentId = getArguments().getString(RECURRING_PAYMENT_ID_KEY);
			new StopRebillTask().execute(recurringPaymentId);
		});
		builder.setNegativeButton(R.string.button_no, (dialog, whichButton) -> dialog.dismiss());

		return builder.create();
	}

	private final class StopRebillTask extends AsyncTask<String, Void, String> {

		private final FragmentActivity activity;

		private StopRebillTask() {
			// The activity is captured when the task is created in the click handler, so the later
			// callbacks can still reach it after this dialog has been dismissed.
			this.activity = getActivity();
		}

		@Override
		protected void onPreExecute() {
			// Runs on the main thread before the request is sent, and it relies on the fragment
			// tagged content being the recurring payments list.
			RecurringPaymentsFragment fragment = (RecurringPaymentsFragment) activity.getSupportFragmentManager().findFragmentByTag(
					"content");
			fragment.showProgressSpinner();
		}

		@Override
		protected String doInBackground(String... params) {
			// Returns the exception's message on failure and null on success, and onPostExecute
			// uses that value as its error flag. Only IOException and WebServiceException are
			// caught.
			try {
				((PowerplayApplication) activity.getApplication()).getWebServiceClient().
						stopRecurringPayment(params[0]);
			} catch (IOException | WebServiceException e) {
				return e.getMessage();
			}

			return null;
		}

		@Override
		protected void onPostExecute(String error) {
			if (error != null) {
				Toast.makeText(this.activity, error, Toast.LENGTH_LONG).show();
			}

			// The list is reloaded even after a failure, so it shows the server's current state.
			// When the user has moved on to another screen, there is no list to reload.
			Fragment content = activity.getSupportFragmentManager().findFragmentByTag("content");
			if (!(content instanceof RecurringPaymentsFragment)) {
				return;
			}
			RecurringPaymentsFragment fragment = (RecurringPaymentsFragment) content;
			// Restarting loader 0 discards the old result and runs the loader again, so onSuccess
			// rebuilds the list from the fresh data.
			LoaderManager.getInstance(fragment).restartLoader(0, null, fragment);
		}
	}
}
