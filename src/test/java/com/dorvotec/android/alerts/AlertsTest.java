/*
 * Checks the background alerts: the boot and package-replaced receiver, and single runs of
 * AlertsService. Each run is made on the test thread, so its notifications and next alarm can be
 * read once it returns. Notification 1 carries the team's arrears and notification 2 its next
 * fixture. The texts and team numbers match the users and teams in the test service's data. Every
 * run, a failed one included, must leave an RTC_WAKEUP alarm at least POLL_INTERVAL_MS ahead. That
 * alarm is what repeats the service.
 */
package com.dorvotec.android.alerts;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlarmManager;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Intent;
import android.net.Uri;

import com.dorvotec.android.AppTest;
import com.dorvotec.android.RootActivity;
import com.dorvotec.android.webservice.Team;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowAlarmManager.ScheduledAlarm;

public class AlertsTest extends AppTest {

    private ScheduledAlarm nextAlarm() {
        // Gives null when no alarm is set, which the last test relies on.
        return shadowOf((AlarmManager) app.getSystemService(AlarmManager.class)).getNextScheduledAlarm();
    }

    private Notification notification(int id) {
        return shadowOf((NotificationManager) app.getSystemService(NotificationManager.class)).getNotification(id);
    }

    private static String text(Notification notification) {
        return notification.extras.getCharSequence(Notification.EXTRA_TEXT).toString();
    }

    /**
     * start is read before the run, so a service that adds the interval to its own clock always
     * lands at or after start + POLL_INTERVAL_MS.
     */
    private ScheduledAlarm alarmAnHourAfter(long start) {
        ScheduledAlarm alarm = nextAlarm();
        assertEquals(AlarmManager.RTC_WAKEUP, alarm.type);
        assertTrue(alarm.triggerAtTime >= start + AlertsService.POLL_INTERVAL_MS);
        return alarm;
    }

    /**
     * One run of the service as the alarm starts it, on this thread; it ends with the next alarm.
     */
    private ScheduledAlarm runService(Intent intent) {
        long start = System.currentTimeMillis();
        // onHandleIntent is called directly, so the work runs on this thread and not on the
        // IntentService's own thread.
        Robolectric.buildIntentService(AlertsService.class, intent).create().get().onHandleIntent(intent);
        return alarmAnHourAfter(start);
    }

    @Test
    public void bootSchedulesTheServiceAnHourAhead() {
        long start = System.currentTimeMillis();
        // The boot broadcast goes to the manifest's receiver, and idle() lets it run before the
        // alarm is read.
        app.sendBroadcast(new Intent(Intent.ACTION_BOOT_COMPLETED));
        idle();

        ScheduledAlarm alarm = alarmAnHourAfter(start);
        // The alarm's PendingIntent must start AlertsService as a service, not an activity or a
        // broadcast.
        Intent service = shadowOf(alarm.operation).getSavedIntent();
        assertEquals(AlertsService.class.getName(), service.getComponent().getClassName());
        assertTrue(shadowOf(alarm.operation).isServiceIntent());
    }

    @Test
    public void aRunNotifiesArrearsAndTheNextFixture() throws Exception {
        app.login("alex@example.com", "secret1");
        runService(new Intent(app, AlertsService.class));

        // This user's team owes £15.00, so both notifications appear. Tapping the fixture one
        // opens RootActivity.
        assertEquals("Your team owes £15.00.", text(notification(1)));
        Notification fixture = notification(2);
        assertTrue(text(fixture).endsWith("against Blue Harriers."));
        Intent tap = shadowOf(fixture.contentIntent).getSavedIntent();
        assertEquals(RootActivity.class.getName(), tap.getComponent().getClassName());
    }

    @Test
    public void nothingOwedPostsOnlyTheFixture() throws Exception {
        app.login("sam@example.com", "secret2");
        runService(new Intent(app, AlertsService.class));

        // Nothing owed gives no arrears notification, while the fixture one still appears.
        assertNull(notification(1));
        assertNotNull(notification(2));
    }

    @Test
    public void loggedOutWithASavedTeamPostsItsFixtureAndWithoutOneNothing() {
        // Logged out with no saved team, no fixture is posted.
        runService(new Intent(app, AlertsService.class));
        assertNull(notification(2));

        app.setPreferredTeam(new Team(113, "Lane Strikers"));
        // The service answers arrears only within a session, so a saved team alone can give only
        // notification 2.
        runService(new Intent(app, AlertsService.class));
        assertNull(notification(1));
        assertTrue(text(notification(2)).endsWith("against Hill Walkers."));
    }

    @Test
    public void aFailedCallStillReschedules() throws Exception {
        app.login("alex@example.com", "secret1");
        // Clearing the service's sessions makes it refuse the saved token. Both notifications are
        // then missing, yet runService still finds the next alarm.
        standIn.expireSessions();
        runService(new Intent(app, AlertsService.class));

        assertNull(notification(1));
        assertNull(notification(2));
    }

    /**
     * Robolectric registers the manifest's receivers with their actions alone, so an intent with
     * package data is handed to the listener here as the system would.
     */
    @Test
    public void anotherAppsUpdateSchedulesNothing() {
        new BootListener().onReceive(app, new Intent(Intent.ACTION_PACKAGE_REPLACED, Uri.parse("package:org.example.other")));
        // An update of another package sets no alarm, while the app's own package, below, does.
        assertNull(nextAlarm());

        new BootListener().onReceive(app, new Intent(Intent.ACTION_PACKAGE_REPLACED, Uri.parse("package:" + app.getPackageName())));
        assertNotNull(nextAlarm());
    }
}
