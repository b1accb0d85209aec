/*
 * Drives the Powerleague build's enquiry form through RootActivity and the test server. The tests
 * cover a full send and the form reset that follows, a send that finishes after the user has left,
 * rejection of a bad e-mail or phone number, and a centre chosen in advance by id.
 */
package com.dorvotec.android;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.widget.Button;
import android.widget.EditText;
import android.widget.Spinner;

import com.dorvotec.android.enquiries.PowerleagueCentre;

import java.util.List;
import java.util.Map;

import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

public class EnquiryTest extends AppTest {

    private Spinner centres;
    private Spinner types;
    private Button submit;

    /**
     * powerleagueBuild must run before startApp, since the app reads the build flag only once. A
     * null id opens the form from tab 3, any other id goes through showEnquiryFormForCentre, and
     * the wait lets both spinners load from the service.
     */
    private RootActivity openEnquiry(String centreId) {
        powerleagueBuild();
        RootActivity activity = startApp();
        if (centreId == null) {
            activity.getSupportActionBar().setSelectedNavigationItem(3);
        } else {
            activity.showEnquiryFormForCentre(centreId);
        }
        idle();
        centres = activity.findViewById(R.id.spinner_centre);
        types = activity.findViewById(R.id.spinner_enquiry_type);
        submit = activity.findViewById(R.id.button_submit_enquiry);
        waitUntil(() -> centres.getCount() > 0 && types.getCount() > 0);
        return activity;
    }

    private static void fill(RootActivity activity, int id, String text) {
        ((EditText) activity.findViewById(id)).setText(text);
    }

    /**
     * The centre at index 1 is sent as C2 and the type at index 0 as 1. The button stays off after
     * the centre is chosen and again after the e-mail is filled, until a type is picked.
     */
    private void fillForm(RootActivity activity, String email, String phone) {
        fill(activity, R.id.field_forename, "Chris");
        fill(activity, R.id.field_surname, "Hill");
        fill(activity, R.id.field_team, "Dynamo \u0141\u00f3d\u017a");
        fill(activity, R.id.field_message, "Any space on Thursdays?");
        fill(activity, R.id.field_telephone, phone);
        centres.setSelection(1);
        idle();
        assertFalse(submit.isEnabled());
        fill(activity, R.id.field_email, email);
        assertFalse(submit.isEnabled());
        types.setSelection(0);
        idle();
    }

    @Test
    public void sentEnquiryReachesTheServiceAndResetsTheForm() {
        RootActivity activity = openEnquiry(null);
        // Before any choice, each spinner sits at the position equal to its count, one past its
        // last entry.
        assertEquals(centres.getCount(), centres.getSelectedItemPosition());
        assertEquals(types.getCount(), types.getSelectedItemPosition());
        fillForm(activity, "chris@example.com", "07700 900123");
        assertTrue(submit.isEnabled());

        submit.performClick();
        // Two waits: the server records the enquiry on a background thread before the success
        // toast reaches the main thread.
        waitUntil(() -> standIn.getEnquiries().size() == 1);
        waitUntil(() -> activity.getString(R.string.enquiry_posted).equals(ShadowToast.getTextOfLatestToast()));

        Map<String, String> sent = standIn.getEnquiries().get(0);
        assertEquals("C2", sent.get("centre"));
        assertEquals("1", sent.get("type_of_enquiry"));
        assertEquals("Dynamo \u0141\u00f3d\u017a", sent.get("team_name"));
        assertEquals("07700 900123", sent.get("telephone"));
        assertEquals("chris@example.com", sent.get("email_address"));
        // A sent form goes back to its empty state: no centre chosen, fields cleared, button off.
        assertEquals(centres.getCount(), centres.getSelectedItemPosition());
        assertEquals("", ((EditText) activity.findViewById(R.id.field_forename)).getText().toString());
        assertFalse(submit.isEnabled());
    }

    @Test
    public void enquiryThatEndsAfterLeavingTheFormIsStillReported() {
        RootActivity activity = openEnquiry(null);
        fillForm(activity, "chris@example.com", "07700 900123");
        // The send is held until the user has moved to tab 0, so it ends after the form has gone;
        // its toast must still appear, and only one enquiry is sent.
        List<Runnable> sending = holdBackgroundWork();
        submit.performClick();
        activity.getSupportActionBar().setSelectedNavigationItem(0);
        idle();
        sending.forEach(Runnable::run);
        waitUntil(() -> activity.getString(R.string.enquiry_posted).equals(ShadowToast.getTextOfLatestToast()));
        assertEquals(1, standIn.getEnquiries().size());
    }

    @Test
    public void badEmailOrPhoneSendsNothing() {
        // Each bad field is refused with its own message, and nothing reaches the server.
        RootActivity activity = openEnquiry(null);
        fillForm(activity, "not an address", "07700 900123");
        submit.performClick();
        idle();
        assertEquals("Please provide a valid e-mail address.", ShadowToast.getTextOfLatestToast());

        fill(activity, R.id.field_email, "chris@example.com");
        fill(activity, R.id.field_telephone, "call me");
        submit.performClick();
        idle();
        assertEquals("Please provide a valid telephone number.", ShadowToast.getTextOfLatestToast());
        assertTrue(standIn.getEnquiries().isEmpty());
    }

    @Test
    public void centreFromLeagueInfoIsChosen() {
        openEnquiry("C2");
        assertEquals("C2", ((PowerleagueCentre) centres.getSelectedItem()).getId());
    }
}
