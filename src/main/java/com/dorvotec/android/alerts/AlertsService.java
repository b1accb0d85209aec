/*
 * Polls the web service for team arrears and a fixture alert, posts a notification for each one
 * found, then schedules itself to run again an hour later. onHandleIntent drives the sequence. The
 * arrears check needs a logged-in client, and the fixture check needs a preferred team or a login.
 * Both checks share one try block, so a failed arrears call skips the fixture call. Rescheduling
 * sits after the catch, so a network or service error still leaves the next poll queued.
 * notifyArrears and notifyFixtures build near-identical notifications that differ only in text,
 * small icon and notification ID.
 */
package com.dorvotec.android.alerts;

import android.app.AlarmManager;
import android.app.IntentService;
import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.graphics.BitmapFactory;
import android.provider.Settings;
import android.util.Log;

import com.dorvotec.android.PowerplayApplication;
import com.dorvotec.android.R;
import com.dorvotec.android.RootActivity;
import com.dorvotec.android.webservice.Fixture;
import com.dorvotec.android.webservice.Team;
import com.dorvotec.android.webservice.WebServiceClient;
import com.dorvotec.android.webservice.WebServiceException;

import java.io.IOException;
import java.math.BigDecimal;

public class AlertsService extends IntentService {

    /**
     * One hour: 1000 ms × 60 × 60 = 3,600,000 ms; BootListener uses the same delay for the first
     * poll.
     */
    public static final long POLL_INTERVAL_MS = 1000 * 60 * 60;

    /**
     * Distinct IDs let an arrears and a fixture notification show together, while a later post
     * under the same ID replaces the earlier one of that kind.
     */
    private static final int ARREARS_NOTIFICATION = 1;

    private static final int FIXTURES_NOTIFICATION = 2;

    public AlertsService() {
        super("PowerplayAlertsService");
    }

    @Override
    protected void onHandleIntent(Intent intent) {

        final PowerplayApplication app = (PowerplayApplication) getApplicationContext();

        final WebServiceClient client = app.getWebServiceClient();

        // The device's ANDROID_ID is passed to both web service calls below.
        final String androidId = Settings.Secure.getString(getContentResolver(), Settings.Secure.ANDROID_ID);

        try {

            if (client.isLoggedIn()) {
                final BigDecimal teamArrears = client.getTeamArrears(androidId);
                // Only a strictly positive balance notifies; zero or a negative amount posts
                // nothing.
                if (teamArrears.compareTo(BigDecimal.ZERO) > 0) {
                    notifyArrears(teamArrears);
                }
            }

            final Team team = app.getPreferredTeam();

            // The team may be null here when the user is logged in; the client call receives it as
            // is.
            if (team != null || client.isLoggedIn()) {
                final Fixture fixture = client.getFixtureAlert(team, androidId);
                if (fixture != null) {
                    notifyFixtures(fixture);
                }
            }
        }
        catch (IOException | WebServiceException e) {
            Log.e("AlertsService", e.getMessage(), e);
        }

        final AlarmManager alarmManager = (AlarmManager) getSystemService(ALARM_SERVICE);

        // Request code 0 with no extras gives an intent equal to the one BootListener builds, so
        // set replaces any pending alarm for this service instead of adding a second one.
        final PendingIntent pendingIntent = PendingIntent.getService(app, 0, new Intent(app,
                AlertsService.class), 0);

        // A one-shot RTC_WAKEUP alarm, so polling continues only because every run, successful or
        // not, sets the next one.
        alarmManager.set(AlarmManager.RTC_WAKEUP, System.currentTimeMillis() + POLL_INTERVAL_MS,
                pendingIntent);
    }

    private void notifyArrears(final BigDecimal amount) {

        final NotificationManager notificationManager =
                (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);

        final Notification.Builder builder = new Notification.Builder(getApplicationContext());

        builder.setLargeIcon(
                BitmapFactory.decodeResource(getResources(), R.drawable.icon));
        builder.setContentTitle(getString(R.string.notification_title_arrears));
        builder.setContentText(getString(R.string.notification_message_arrears,
                amount.doubleValue()));
        builder.setDefaults(Notification.DEFAULT_ALL);
        builder.setSmallIcon(R.drawable.ic_pay_fees_notification);
        // Re-posting under the same ID while the notification is still shown updates it without
        // sounding or vibrating again.
        builder.setOnlyAlertOnce(true);
        builder.setAutoCancel(true);

        // Tapping opens RootActivity; CLEAR_TOP removes activities stacked above an existing
        // instance of it.
        final Intent intent = new Intent(Intent.ACTION_MAIN);
        intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        intent.setComponent(new ComponentName(getApplicationContext(), RootActivity.class));
        builder.setContentIntent(
                PendingIntent.getActivity(getApplicationContext(), 0, intent, 0));

        notificationManager.notify(ARREARS_NOTIFICATION, builder.getNotification());
    }

    private void notifyFixtures(final Fixture fixture) {

        final NotificationManager notificationManager =
                (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);

        final Notification.Builder builder = new Notification.Builder(getApplicationContext());

        builder.setLargeIcon(
                BitmapFactory.decodeResource(getResources(), R.drawable.icon));
        builder.setContentTitle(getString(R.string.notification_title_fixtures));
        builder.setContentText(getString(R.string.notification_message_fixtures,
                fixture.getKickOffTime(), fixture.getTeam2()));
        builder.setDefaults(Notification.DEFAULT_ALL);
        builder.setSmallIcon(android.R.drawable.stat_notify_chat);
        builder.setOnlyAlertOnce(true);
        builder.setAutoCancel(true);

        final Intent intent = new Intent(Intent.ACTION_MAIN);
        intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        intent.setComponent(new ComponentName(getApplicationContext(), RootActivity.class));
        builder.setContentIntent(
                PendingIntent.getActivity(getApplicationContext(), 0, intent, 0));

        notificationManager.notify(FIXTURES_NOTIFICATION, builder.getNotification());
    }
}
