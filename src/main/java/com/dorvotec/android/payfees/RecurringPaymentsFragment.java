/*
 * Lists the user's recurring payments and lets them pick one to stop. Loader 0 fetches the list
 * once the activity exists, and onSuccess either fills the list or shows a message. Tapping a row
 * checks it, which makes the stop item visible in the options menu. Choosing that item opens
 * StopRecurringPaymentConfirmationDialogFragment with the payment's id, and the dialog later
 * restarts loader 0 on this fragment, so the loader id used in both places must match.
 */
package com.dorvotec.android.payfees;

import android.os.Bundle;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.widget.ListView;

import androidx.loader.app.LoaderManager;
import androidx.loader.content.Loader;

import com.dorvotec.android.R;
import com.dorvotec.android.loader.AbstractWebServiceLoaderListFragment;
import com.dorvotec.android.loader.LoaderResult;
import com.dorvotec.android.loader.RecurringPaymentsLoader;
import com.dorvotec.android.webservice.RecurringPayment;
import com.renvinex.android.dialog.CustomDialogFragment;

import java.util.List;

public class RecurringPaymentsFragment extends AbstractWebServiceLoaderListFragment<List<RecurringPayment>> {

	public RecurringPaymentsFragment() {
		// Without this call the menu callbacks below are never invoked.
		this.setHasOptionsMenu(true);
	}

	@Override
	public void onViewCreated(View view, Bundle savedInstanceState) {
		super.onViewCreated(view, savedInstanceState);

		this.setIntroText(getString(R.string.message_rebill_intro));
	}

	@Override
	public void onListItemClick(ListView l, View v, int position, long id) {
		// The menu is invalidated after the check changes so that onPrepareOptionsMenu runs again
		// and sees the new checked count.
		this.getListView().setItemChecked(position, true);

		// And refresh the menu
		getActivity().invalidateOptionsMenu();
	}

	@Override
	public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
		super.onCreateOptionsMenu(menu, inflater);

		inflater.inflate(R.menu.rebills, menu);
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		if (item.getItemId() == R.id.menu_stop_rebill) {
			// The stop item is visible only while a row is checked, so the checked position here
			// points at a real row.
			RecurringPayment payment = (RecurringPayment) this.getListView().getItemAtPosition(
					this.getListView().getCheckedItemPosition());

			CustomDialogFragment alertDialog = new StopRecurringPaymentConfirmationDialogFragment();

			Bundle bundle = new Bundle();
			bundle.putString(StopRecurringPaymentConfirmationDialogFragment.RECURRING_PAYMENT_ID_KEY,
					payment.getId());
			alertDialog.setArguments(bundle);

			alertDialog.showCustomised(getParentFragmentManager());
			return true;
		}

		return super.onOptionsItemSelected(item);
	}

	@Override
	public void onPrepareOptionsMenu(Menu menu) {
		MenuItem stopRebillOption = menu.findItem(R.id.menu_stop_rebill);
		// The stop item stays hidden until a row is checked, which also covers an empty or
		// still-loading list.
		stopRebillOption.setVisible(this.getListView().getCheckedItemCount() > 0);
    }

	@Override
    public void onActivityCreated(Bundle savedInstanceState) {
    	super.onActivityCreated(savedInstanceState);

    	getActivity().setTitle(R.string.title_recurring_payments);

    	// initLoader reuses an existing loader with id 0 and its last result, for example after a
    	// configuration change, instead of fetching again.
    	LoaderManager.getInstance(this).initLoader(0, null, this);

    	// With single choice, getCheckedItemPosition names the one payment to stop.
    	this.getListView().setChoiceMode(ListView.CHOICE_MODE_SINGLE);
    }

	@Override
	public Loader<LoaderResult<List<RecurringPayment>>> onCreateLoader(int id, Bundle args) {
		return new RecurringPaymentsLoader(getActivity());
	}

	@Override
	protected void onSuccess(List<RecurringPayment> payments) {
		// Update the options menu to reflect the loaded data
		if (getActivity() != null) {
			getActivity().invalidateOptionsMenu();
		}

		// A new adapter is built for every result, including the reload that the stop dialog
		// triggers.
		if (payments.isEmpty()) {
			this.showMessage("You have no recurring payments.");
		} else {
			this.setListAdapter(new RecurringPaymentsAdapter(getActivity(), payments));
			this.showList();
		}
	}
}
