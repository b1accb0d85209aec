/*
 * Renders recurring payments as rows in a single-choice list. It relies on the base adapter to
 * inflate rebill_row and fill text1 with each item's toString, then sets the check mark and fills
 * text2 with the next payment's amount and date.
 */
package com.dorvotec.android.payfees;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.CheckedTextView;
import android.widget.ListView;
import android.widget.TextView;

import com.dorvotec.android.R;
import com.dorvotec.android.webservice.RecurringPayment;

import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.List;

public class RecurringPaymentsAdapter extends ArrayAdapter<RecurringPayment> {

	/**
	 * Dates are formatted day first, then month, then a four-digit year, using the default locale.
	 */
	private static final DateFormat DATE_FORMAT = new SimpleDateFormat("dd/MM/yyyy");

	public RecurringPaymentsAdapter(Context context, List<RecurringPayment> payments) {
		super(context, R.layout.rebill_row, android.R.id.text1, payments);
	}

	@Override
    public View getView(int position, View convertView, ViewGroup parent) {
		View view = super.getView(position, convertView, parent);

		CheckedTextView text1 = view.findViewById(
				android.R.id.text1);
		// The check state comes from the ListView, not from the recycled row, so a reused row
		// never shows a stale tick. The cast means this adapter only works when the parent is a
		// ListView.
		text1.setChecked(((ListView) parent).isItemChecked(position));

		TextView text2 = view.findViewById(android.R.id.text2);
		RecurringPayment payment = this.getItem(position);
		// The amount is inserted with its toString after a pound sign.
		text2.setText(String.format("Next Payment: \u00a3%s on %s", payment.getAmount(),
				DATE_FORMAT.format(payment.getNextPayment())));
		
		return view;
	}
}
