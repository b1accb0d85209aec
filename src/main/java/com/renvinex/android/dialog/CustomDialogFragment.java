package com.renvinex.android.dialog;

import android.view.View;

import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.FragmentManager;

import com.dorvotec.android.RootActivity;

import com.dorvotec.android.R;

public abstract class CustomDialogFragment extends DialogFragment {

    public static final String DIALOG_TAG = "dialog";

    /** Shows this dialog with custom settings for divider, etc. */
    public void showCustomised(final FragmentManager fm) {

        this.show(fm, DIALOG_TAG);
        // show() only schedules the transaction. Running it now lets getActivity() and getDialog()
        // return values below.
        fm.executePendingTransactions();

        RootActivity activity = (RootActivity) getActivity();

        // Hide keyboard so it is not in the way of the dialog
        activity.hideKeyboard();

        int idTitleDivider =
                activity.getResources().getIdentifier("titleDivider", "id", "android");

        // Where the platform has no titleDivider view this finds nothing, and the dialog keeps its
        // default look.
        View titleDivider = getDialog().findViewById(idTitleDivider);
        if (titleDivider != null) {
            titleDivider.setBackgroundColor(getResources().getColor(R.color.brand_colour));
        }

    }
}
