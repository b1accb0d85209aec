package com.dorvotec.android.payfees;

import android.app.AlertDialog;
import android.app.Dialog;
import android.os.Bundle;

import com.renvinex.android.dialog.CustomDialogFragment;

/**
 * Tells the user what is wrong with the form: shows the "title" and "message" arguments and an OK
 * button that only closes the dialog.
 */
public class ValidationDialogFragment extends CustomDialogFragment {

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
        builder.setTitle(getArguments().getString("title"));
        builder.setMessage(getArguments().getString("message"));
        builder.setPositiveButton(android.R.string.ok, (dialog, id) -> dialog.dismiss());
        return builder.create();
    }
}
