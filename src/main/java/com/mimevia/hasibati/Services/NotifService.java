/*
 * Posts one notification listing today's notes, then always stops itself. It formats today as
 * yyyy-MM-dd and reads that date's rows from PeriodicalDatabase, but only while Const.notif is on.
 * It decodes each note from Base64, joins the notes and posts them under a fixed id. Tapping the
 * notification opens ListNote for the same date.
 */
package com.mimevia.hasibati.Services;

import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.app.Service;
import android.content.Intent;
import android.os.Build;
import android.os.IBinder;
import android.support.v4.app.NotificationCompat;
import android.util.Base64;

import com.mimevia.hasibati.ListNote;
import com.mimevia.hasibati.PeriodicalDatabase;
import com.mimevia.hasibati.R;
import com.mimevia.hasibati.app.Const;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.Locale;

public class NotifService extends Service {

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        // Locale.US keeps the digits ASCII whatever the device locale, so the key matches dates
        // written with this same pattern.
        String date = new SimpleDateFormat("yyyy-MM-dd", Locale.US).format(new Date());
        ArrayList<String[]> list = Const.notif ? new PeriodicalDatabase(this).getNotes(date) : new ArrayList<String[]>();
        // With the switch off or no rows for today nothing is posted, but the service still stops
        // below.
        if (!list.isEmpty()) {
            String text = "";
            for (String[] row : list) {
                String val;
                try {
                    // Notes are normally stored as Base64 of UTF-8 text; a value that fails to
                    // decode throws and is shown exactly as stored.
                    val = new String(Base64.decode(row[3], Base64.DEFAULT), "UTF-8");
                } catch (Exception ex) {
                    val = row[3];
                }
                // Lines are joined by newlines with none before the first, e.g. "a" then "b" gives
                // "a\nb".
                text += (text.isEmpty() ? "" : "\n") + val;
            }
            NotificationManager manager = (NotificationManager) getSystemService(NOTIFICATION_SERVICE);
            // Channels exist only from API 26; creating a channel that already exists with the
            // same values changes nothing, so this runs on every start.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                manager.createNotificationChannel(new NotificationChannel("notes", getString(R.string.app_name), NotificationManager.IMPORTANCE_DEFAULT));
            }
            Intent open = new Intent(this, ListNote.class).putExtra("date", date);
            // The fixed id 1 makes each run replace the previous notification rather than add one.
            // BigTextStyle shows every line when expanded. Request code 0 reuses one
            // PendingIntent, and FLAG_UPDATE_CURRENT replaces its date extra.
            manager.notify(1, new NotificationCompat.Builder(this, "notes")
                    .setSmallIcon(android.R.drawable.ic_dialog_info)
                    .setContentText(text)
                    .setStyle(new NotificationCompat.BigTextStyle().bigText(text))
                    .setContentIntent(PendingIntent.getActivity(this, 0, open, PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE))
                    .build());
        }
        // START_NOT_STICKY keeps the system from restarting the service after it is killed, so
        // each start does exactly one pass.
        stopSelf();
        return START_NOT_STICKY;
    }

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }
}
