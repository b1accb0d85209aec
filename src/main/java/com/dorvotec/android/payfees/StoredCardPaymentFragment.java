/*
 * Lets the user pay fees with a card already stored on the server. When the activity is created it
 * starts loader 0, which fetches the stored cards. If cards come back, they fill the spinner and
 * the flipper shows the card form. An empty list or a failed load replaces this fragment with
 * PaymentFormFragment in content_frame. Submit opens the terms dialog with the selected card's
 * identifier and the typed amount. The options menu can switch to the standard form, or open a
 * confirmation dialog for removing the selected card.
 */
package com.dorvotec.android.payfees;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Spinner;
import android.widget.ViewFlipper;

import androidx.fragment.app.FragmentTransaction;
import androidx.loader.app.LoaderManager;
import androidx.loader.content.Loader;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.OnTextChanged;

import com.dorvotec.android.R;
import com.dorvotec.android.loader.AbstractWebServiceLoaderFragment;
import com.dorvotec.android.loader.LoaderResult;
import com.dorvotec.android.loader.StoredCardsLoader;
import com.dorvotec.android.webservice.StoredPaymentCard;
import com.renvinex.android.dialog.CustomDialogFragment;

import java.math.BigDecimal;
import java.util.List;

public class StoredCardPaymentFragment extends AbstractWebServiceLoaderFragment<List<StoredPaymentCard>> {

    /**
     * Child 0 is the progress view shown by showProgressSpinner; child 1 is the card form, shown
     * once cards have loaded.
     */
    @BindView(R.id.flipper) ViewFlipper flipper;
    @BindView(R.id.spinner_card) Spinner storedCardSpinner;
    @BindView(R.id.field_amount) EditText amountField;
    @BindView(R.id.button_submit_payment) Button submitButton;

    public StoredCardPaymentFragment() {
        // Without this, onCreateOptionsMenu and onOptionsItemSelected are never called for this
        // fragment.
        setHasOptionsMenu(true);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.stored_cards_payment, container, false);
        ButterKnife.bind(this, view);
        // Submit starts disabled; textChanged turns it on once the amount field holds any text.
        submitButton.setEnabled(false);
        return view;
    }

    @OnClick(R.id.button_submit_payment)
    void submitPayment() {
        CustomDialogFragment dialog = new TermsAndConditionsDialogFragment();
        Bundle args = new Bundle();
        // The dialog reads both values back under its own keys, and the presence of a card
        // identifier is what sends it down the stored-card payment path rather than the form path.
        args.putString(TermsAndConditionsDialogFragment.STORED_CARD_PAYMENT_KEY,
                ((StoredPaymentCard) storedCardSpinner.getSelectedItem()).getIdentifier());
        BigDecimal amount;
        try {
            amount = new BigDecimal(amountField.getText().toString());
        } catch (NumberFormatException e) {
            // Text such as a lone decimal point is no amount, so the error dialog shows instead.
            CustomDialogFragment error = new ValidationDialogFragment();
            Bundle errorArgs = new Bundle();
            errorArgs.putString("title", getString(R.string.dialog_error));
            errorArgs.putString("message", getString(R.string.message_invalid_amount));
            error.setArguments(errorArgs);
            error.showCustomised(getParentFragmentManager());
            return;
        }
        args.putSerializable(TermsAndConditionsDialogFragment.AMOUNT_KEY, amount);
        dialog.setArguments(args);
        dialog.showCustomised(getParentFragmentManager());
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        getActivity().setTitle(R.string.title_pay_fees);
        // The id and args are ignored by onCreateLoader; initLoader reuses an existing loader with
        // id 0, so a recreated view gets the cached result instead of a new request.
        LoaderManager.getInstance(this).initLoader(0, null, this);
    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        super.onCreateOptionsMenu(menu, inflater);
        inflater.inflate(R.menu.stored_card_payment, menu);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem menuItem) {
        if(menuItem.getItemId() == R.id.menu_new_payment) {
            showStandardPaymentForm();

            return true;
        } else if(menuItem.getItemId() == R.id.menu_remove_card) {
            deleteSelectedCard();
            return true;
        } else {
            return super.onOptionsItemSelected(menuItem);
        }
    }

    @Override
    public Loader<LoaderResult<List<StoredPaymentCard>>> onCreateLoader(int id, Bundle args) {
        return new StoredCardsLoader(getActivity());
    }

    @Override
    protected void onSuccess(List<StoredPaymentCard> storedCards) {
        // Without stored cards there is nothing to choose from, so fall back to the full payment form
        if(storedCards.isEmpty()) {
            showStandardPaymentForm();
        } else {
            // The adapter shows each card using its toString, in the order the loader returned
            // them.
            ArrayAdapter<StoredPaymentCard> spinnerArrayAdapter = new ArrayAdapter<>(getActivity(),
                    android.R.layout.simple_spinner_item, storedCards);
            spinnerArrayAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
            storedCardSpinner.setAdapter(spinnerArrayAdapter);
            flipper.setDisplayedChild(1);
        }
    }

    /**
     * Flipping back to child 0 shows the progress view again over the card form.
     */
    public final void showProgressSpinner() {
        flipper.setDisplayedChild(0);
    }

    @Override
    protected void onFailure() {
        // A failed load is treated like having no cards: the user gets the full form instead of an
        // error.
        showStandardPaymentForm();
    }

    @OnTextChanged(R.id.field_amount)
    void textChanged() {
        // Only emptiness is checked here; the text is parsed as a BigDecimal only when submit is
        // pressed, which shows the error dialog for text that is no number.
        submitButton.setEnabled(amountField.getText().length() > 0);
    }

    private void showStandardPaymentForm() {
        FragmentTransaction transaction = getParentFragmentManager().beginTransaction();
        // The "content" tag matters: the terms dialog looks the fragment up by it and casts it to
        // PaymentFormFragment when no stored card is given. commitAllowingStateLoss lets this run
        // from a loader callback even after state has been saved.
        transaction.replace(R.id.content_frame, new PaymentFormFragment(), "content");
        transaction.setTransition(FragmentTransaction.TRANSIT_NONE);
        transaction.commitAllowingStateLoss();
    }

    private void deleteSelectedCard() {
        StoredPaymentCard selectedCard = (StoredPaymentCard) storedCardSpinner.getSelectedItem();
        CustomDialogFragment dialog = new DeleteStoredCardConfirmationDialogFragment();
        Bundle bundle = new Bundle();
        // The key string "storedCard" has the same value as
        // TermsAndConditionsDialogFragment.STORED_CARD_PAYMENT_KEY; only the card identifier is
        // passed on.
        bundle.putString("storedCard", selectedCard.getIdentifier());
        dialog.setArguments(bundle);
        dialog.showCustomised(getParentFragmentManager());
    }
}
