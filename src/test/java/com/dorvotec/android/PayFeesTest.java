/*
 * Checks paying league fees on tab 3: the payment form, the stored-card screen shown to logged-in
 * users with cards, the terms dialog, the results screen and the list of recurring payments. Most
 * tests fill the form, submit it and answer the latest AlertDialog. They then read what standIn
 * recorded as a payment map and which URL the results WebView loaded. Screens that load in the
 * background are awaited through their flipper, where child 0 is still loading, 1 is the loaded
 * content and 2 the no-data or failure message. Some tests hold background work with
 * holdBackgroundWork and run it only after switching screens, to check that late results do not
 * take over the new screen.
 */
package com.dorvotec.android;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.view.View;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.ViewFlipper;

import com.dorvotec.android.payfees.PaymentFormFragment;
import com.dorvotec.android.payfees.PaymentResultsFragment;
import com.dorvotec.android.payfees.RecurringPaymentsFragment;
import com.dorvotec.android.payfees.StoredCardPaymentFragment;
import com.dorvotec.android.webservice.League;
import com.dorvotec.android.webservice.RecurringPayment;
import com.dorvotec.android.webservice.Team;

import java.util.List;
import java.util.Map;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;

public class PayFeesTest extends AppTest {

    /**
     * Form fields in the order fillForm sets them; VALUES gives the text for each by the same
     * index, and index 0, the amount, is always replaced by the amount passed to fillForm.
     */
    private static final int[] FIELDS = {R.id.field_amount, R.id.field_forename, R.id.field_surname,
            R.id.field_address, R.id.field_town, R.id.field_postcode, R.id.field_telephone};
    private static final String[] VALUES = {"25.50", "Jo", "Bloggs", "1 High Street", "Riverside", "RV1 2AB",
            "01234 567890"};

    /**
     * The form, once both spinners have filled.
     */
    private static View paymentForm(RootActivity activity) {
        waitUntil(() -> content(activity) instanceof PaymentFormFragment
                && ((Spinner) activity.findViewById(R.id.spinner_team)).isEnabled());
        return content(activity).getView();
    }

    /**
     * Sets the email and the seven fields in FIELDS, then returns the submit button without
     * clicking it, so tests can check whether it is enabled or click it themselves.
     */
    private static View fillForm(View form, String email, String amount) {
        ((EditText) form.findViewById(R.id.field_email)).setText(email);
        for (int i = 0; i < FIELDS.length; i++) {
            ((EditText) form.findViewById(FIELDS[i])).setText(i == 0 ? amount : VALUES[i]);
        }
        return form.findViewById(R.id.button_submit_payment);
    }

    /**
     * Only meaningful after a dialog has been shown; the cast assumes the latest dialog is an
     * AlertDialog.
     */
    private static AlertDialog latestDialog() {
        return (AlertDialog) ShadowDialog.getLatestDialog();
    }

    /**
     * Reads the dialog's standard message view, where the validation errors in these tests appear.
     */
    private static String dialogMessage() {
        return ((TextView) latestDialog().findViewById(android.R.id.message)).getText().toString();
    }

    /**
     * Accepts the dialog shown after a valid submit, expected to be the terms. It then waits for
     * the results screen to finish loading and returns its flipper, so callers can tell success
     * (child 1) from failure (child 2).
     */
    private static ViewFlipper agreeToTerms(RootActivity activity) {
        latestDialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        idle();
        assertTrue(content(activity) instanceof PaymentResultsFragment);
        ViewFlipper flipper = content(activity).getView().findViewById(R.id.flipper);
        waitUntil(() -> flipper.getDisplayedChild() != 0);
        return flipper;
    }

    /**
     * Reads the last URL the results screen's WebView loaded, as recorded by its Robolectric
     * shadow.
     */
    private static String loadedUrl(RootActivity activity) {
        return shadowOf((WebView) activity.findViewById(R.id.webview)).getLastLoadedUrl();
    }

    @Test
    public void formPaymentOpensThePaymentPage() {
        // The preferred league and team preselect the two spinners, which the next checks confirm.
        app.setPreferredLeague(new League("", "L1"));
        app.setPreferredTeam(new Team(103, "Green Rovers"));
        RootActivity activity = startOnTab(3, null, null);
        View form = paymentForm(activity);
        assertEquals("L1", ((League) ((Spinner) form.findViewById(R.id.spinner_league)).getSelectedItem()).getId());
        assertEquals(103, ((Team) ((Spinner) form.findViewById(R.id.spinner_team)).getSelectedItem()).getId());
        // Logged out, the save-card option is hidden.
        assertEquals(View.GONE, form.findViewById(R.id.checkbox_save_card_details).getVisibility());

        fillForm(form, "jo@example.com", "25.50").performClick();
        agreeToTerms(activity);

        // The first recorded payment carries the team name, the amount as typed and recurring
        // false; its id, 1, appears in the payment page URL built on webservice.root.
        Map<String, Object> payment = standIn.getPayments().get(0);
        assertEquals("Green Rovers", payment.get("team_name"));
        assertEquals("25.50", payment.get("amount"));
        assertEquals(false, payment.get("recurring"));
        assertEquals(System.getProperty("webservice.root") + "payment?id=1", loadedUrl(activity));
    }

    @Test
    public void weeklyPaymentWithoutStoredCardsSavesTheCard() {
        // Logging in as sam, who is expected to have no stored cards, shows the form instead of
        // the stored-card screen, with the email filled in and the save-card option visible.
        RootActivity activity = startOnTab(3, "sam@example.com", "secret2");
        View form = paymentForm(activity);
        assertEquals("sam@example.com", ((EditText) form.findViewById(R.id.field_email)).getText().toString());
        assertEquals(View.VISIBLE, form.findViewById(R.id.checkbox_save_card_details).getVisibility());
        ((Spinner) form.findViewById(R.id.spinner_payment_type)).setSelection(1);
        // Position 1 of the payment-type spinner, chosen just above, makes the payment recurring;
        // ticking save-card is expected to send allow_repeat_transaction as 1.
        form.findViewById(R.id.checkbox_save_card_details).performClick();

        // The amount typed as 12 is sent as 12.00, padded to two decimals.
        fillForm(form, "sam@example.com", "12").performClick();
        agreeToTerms(activity);

        Map<String, Object> payment = standIn.getPayments().get(0);
        assertEquals(true, payment.get("recurring"));
        assertEquals("1", payment.get("allow_repeat_transaction"));
        assertEquals("12.00", payment.get("amount"));
    }

    @Test
    public void storedCardPayment() {
        // alex has stored cards, so the flipper's child 1 is the stored-card screen instead of the
        // form.
        RootActivity activity = startOnTab(3, "alex@example.com", "secret1");
        ViewFlipper flipper = activity.findViewById(R.id.flipper);
        waitUntil(() -> flipper.getDisplayedChild() == 1);
        Spinner cards = activity.findViewById(R.id.spinner_card);
        // Two cards are listed; choosing position 1 is expected to send its code card-2.
        assertEquals(2, cards.getCount());
        cards.setSelection(1);
        View submit = activity.findViewById(R.id.button_submit_payment);
        // Submit stays disabled while the amount is empty.
        assertFalse(submit.isEnabled());
        ((EditText) activity.findViewById(R.id.field_amount)).setText(".");
        // A lone point is enough to enable submit but fails validation on click, giving the
        // invalid-amount dialog.
        submit.performClick();
        idle();
        assertEquals(activity.getString(R.string.message_invalid_amount), dialogMessage());
        ((EditText) activity.findViewById(R.id.field_amount)).setText("15.00");
        submit.performClick();
        // The payment is sent with the chosen card's repeat code and the team Red Lions, and opens
        // the same payment page as a form payment.
        agreeToTerms(activity);

        Map<String, Object> payment = standIn.getPayments().get(0);
        assertEquals("card-2", payment.get("repeat_transaction_code"));
        assertEquals("Red Lions", payment.get("team_name"));
        assertEquals(System.getProperty("webservice.root") + "payment?id=1", loadedUrl(activity));
    }

    @Test
    public void removeACardAndReload() {
        RootActivity activity = startOnTab(3, "alex@example.com", "secret1");
        ViewFlipper flipper = activity.findViewById(R.id.flipper);
        waitUntil(() -> flipper.getDisplayedChild() == 1);
        // Remove card asks for confirmation; accepting sends the flipper back to child 0 while the
        // cards reload, then to child 1 with one card left.
        shadowOf(activity).clickMenuItem(R.id.menu_remove_card);
        idle();
        latestDialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        idle();
        assertEquals(0, flipper.getDisplayedChild());
        waitUntil(() -> flipper.getDisplayedChild() == 1);

        Spinner cards = activity.findViewById(R.id.spinner_card);
        assertEquals(1, cards.getCount());
        // The remaining card's label is expected to contain 1881.
        assertTrue(cards.getItemAtPosition(0).toString().contains("1881"));

        // New payment leaves the stored-card screen for the full form.
        shadowOf(activity).clickMenuItem(R.id.menu_new_payment);
        paymentForm(activity);
    }

    @Test
    public void removalAndStopThatEndAfterLeavingTheScreenLeaveTheNewScreen() {
        RootActivity activity = startOnTab(3, "alex@example.com", "secret1");
        ViewFlipper flipper = activity.findViewById(R.id.flipper);
        waitUntil(() -> flipper.getDisplayedChild() == 1);
        shadowOf(activity).clickMenuItem(R.id.menu_remove_card);
        idle();
        // From here the removal's background work is held and run only after the drawer has opened
        // REBILLS, so its result must not replace that screen.
        List<Runnable> held = holdBackgroundWork();
        latestDialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        idle();
        clickDrawerRow(activity, DrawerListAdapter.DrawerItem.REBILLS);
        held.forEach(Runnable::run);
        idle();
        assertTrue(content(activity) instanceof RecurringPaymentsFragment);

        // The rebill list holds one entry; selecting it makes the stop action available.
        ListView list = activity.findViewById(android.R.id.list);
        waitUntil(() -> list.getCount() == 1);
        list.performItemClick(list.getChildAt(0), 0, 0);
        shadowOf(activity).clickMenuItem(R.id.menu_stop_rebill);
        idle();
        // Emptying the list means the next run covers only the work gathered after this point, the
        // stop request, not the removal work that already ran.
        held.clear();
        latestDialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        idle();
        // The user moves to tab 0 before the stop finishes; once the held work runs, the rebill
        // screen must not come back.
        activity.getSupportActionBar().setSelectedNavigationItem(0);
        idle();
        held.forEach(Runnable::run);
        idle();
        assertFalse(content(activity) instanceof RecurringPaymentsFragment);
    }

    @Test
    public void stopARecurringPayment() {
        RootActivity activity = startOnTab(3, "alex@example.com", "secret1");
        // REBILLS is reached from the drawer while logged in on tab 3.
        clickDrawerRow(activity, DrawerListAdapter.DrawerItem.REBILLS);
        assertTrue(content(activity) instanceof RecurringPaymentsFragment);
        ViewFlipper flipper = content(activity).getView().findViewById(R.id.flipper);
        waitUntil(() -> flipper.getDisplayedChild() == 1);
        ListView list = activity.findViewById(android.R.id.list);
        assertEquals("rebill-1", ((RecurringPayment) list.getItemAtPosition(0)).getId());
        TextView next = list.getAdapter().getView(0, null, list).findViewById(android.R.id.text2);
        // Each row's second line gives the next amount in pounds followed by a date, which is not
        // checked.
        assertTrue(next.getText().toString().startsWith("Next Payment: \u00a312.50 on "));
        // The stop action stays hidden until a rebill has been selected.
        assertFalse(shadowOf(activity).getOptionsMenu().findItem(R.id.menu_stop_rebill).isVisible());

        list.performItemClick(list.getChildAt(0), 0, 0);
        idle();
        assertTrue(shadowOf(activity).getOptionsMenu().findItem(R.id.menu_stop_rebill).isVisible());
        shadowOf(activity).clickMenuItem(R.id.menu_stop_rebill);
        idle();
        latestDialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        // After the only rebill is stopped, the list reloads into child 2 with the empty-list
        // message.
        waitUntil(() -> flipper.getDisplayedChild() == 2);

        assertEquals("You have no recurring payments.",
                ((TextView) activity.findViewById(R.id.no_data_message)).getText().toString());
    }

    @Test
    public void amountTakesThreeWholeDigitsAndTwoDecimals() {
        View form = paymentForm(startOnTab(3, null, null));
        EditText amount = form.findViewById(R.id.field_amount);
        // Appending piece by piece goes through the field's input rules. A fourth whole digit is
        // refused, leaving 123; then .45 is kept and a third decimal, 6, is refused, leaving
        // 123.45.
        amount.getText().append("123");
        amount.getText().append("4");
        assertEquals("123", amount.getText().toString());
        amount.getText().append(".45");
        amount.getText().append("6");
        assertEquals("123.45", amount.getText().toString());
    }

    @Test
    public void submitNeedsEveryFieldAndAGoodEmail() {
        RootActivity activity = startOnTab(3, null, null);
        View form = paymentForm(activity);
        // jo@example still enables submit, so the enabled state needs only every field to be
        // filled; the email is judged on click.
        View submit = fillForm(form, "jo@example", "10");
        assertTrue(submit.isEnabled());
        ((EditText) form.findViewById(R.id.field_postcode)).setText("");
        assertFalse(submit.isEnabled());
        ((EditText) form.findViewById(R.id.field_postcode)).setText("RV1 2AB");

        submit.performClick();
        idle();
        assertEquals(activity.getString(R.string.message_invalid_email), dialogMessage());
        // A rejected submit stores no payment details.
        assertNull(app.getPaymentDetails());

        ((EditText) form.findViewById(R.id.field_email)).setText("jo@example.com");
        ((EditText) form.findViewById(R.id.field_amount)).setText(".");
        // With a good email, a lone point as the amount is the next error.
        submit.performClick();
        idle();
        assertEquals(activity.getString(R.string.message_invalid_amount), dialogMessage());
        assertNull(app.getPaymentDetails());
    }

    @Test
    public void disagreeStaysAndTheDetailsComeBackUntilReset() {
        RootActivity activity = startOnTab(3, null, null);
        // 7.5 is typed; rejecting the terms keeps the form and sends nothing to standIn.
        fillForm(paymentForm(activity), "jo@example.com", "7.5").performClick();
        latestDialog().getButton(AlertDialog.BUTTON_NEGATIVE).performClick();
        idle();
        assertTrue(content(activity) instanceof PaymentFormFragment);
        assertTrue(standIn.getPayments().isEmpty());

        // Leaving for tab 0 and coming back rebuilds the form from the kept details, with the
        // amount now shown as 7.50.
        activity.getSupportActionBar().setSelectedNavigationItem(0);
        activity.getSupportActionBar().setSelectedNavigationItem(3);
        View form = paymentForm(activity);
        assertEquals("jo@example.com", ((EditText) form.findViewById(R.id.field_email)).getText().toString());
        assertEquals("7.50", ((EditText) form.findViewById(R.id.field_amount)).getText().toString());

        // Reset empties the fields of the form in view and drops the kept details.
        shadowOf(activity).clickMenuItem(R.id.menu_pay_fees_reset);
        assertEquals("", ((EditText) form.findViewById(R.id.field_forename)).getText().toString());
        assertNull(app.getPaymentDetails());
    }

    @Test
    public void paymentThatEndsAfterLeavingTheResultsScreenLeavesTheNewScreen() {
        RootActivity activity = startOnTab(3, null, null);
        fillForm(paymentForm(activity), "jo@example.com", "25.50").performClick();
        // The payment's background work is held until the user has moved to tab 0; when it runs,
        // the payment is still recorded but the results screen does not return.
        List<Runnable> paying = holdBackgroundWork();
        latestDialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        idle();
        activity.getSupportActionBar().setSelectedNavigationItem(0);
        idle();
        paying.forEach(Runnable::run);
        idle();
        assertEquals(1, standIn.getPayments().size());
        assertFalse(content(activity) instanceof PaymentResultsFragment);
    }

    @Test
    public void refusedPaymentShowsTheFailureMessage() {
        RootActivity activity = startOnTab(3, null, null);
        // An amount of 0 passes the form's checks and reaches the terms and results, where the
        // refused payment ends on child 2 with the failure message.
        fillForm(paymentForm(activity), "jo@example.com", "0").performClick();
        assertEquals(2, agreeToTerms(activity).getDisplayedChild());
        assertEquals(activity.getString(R.string.message_payment_failed),
                ((TextView) activity.findViewById(R.id.no_data_message)).getText().toString());
    }
}
