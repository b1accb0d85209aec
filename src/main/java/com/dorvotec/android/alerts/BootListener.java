/*
 * Queues the first AlertsService poll one hour ahead when a broadcast arrives; after that
 * AlertsService keeps rescheduling itself.
 */
package com.dorvotec.android.alerts;

import android.app.AlarmManager;
import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.dorvotec.android.PowerplayApplication;

public class BootListener extends BroadcastReceiver {

    @Override
    public void onReceive(final Context context, final Intent intent) {

        // Any action other than PACKAGE_REPLACED passes; PACKAGE_REPLACED passes only when its
        // data string is "package:" plus this app's own package name, so updates of other apps are
        // ignored.
        if (!intent.getAction().equals(Intent.ACTION_PACKAGE_REPLACED) || intent.getDataString()
                .equals("package:" + context.getPackageName())) {

            final PowerplayApplication app = (PowerplayApplication) context.getApplicationContext();

            final AlarmManager alarmManager = (AlarmManager) app.getSystemService(Context.ALARM_SERVICE);

            final PendingIntent pendingIntent = PendingIntent.getService(app, 0, new Intent(app,
                    AlertsService.class), 0);

            alarmManager.set(AlarmManager.RTC_WAKEUP, System.currentTimeMillis() + AlertsService
                    .POLL_INTERVAL_MS, pendingIntent);
        }
    }
}
