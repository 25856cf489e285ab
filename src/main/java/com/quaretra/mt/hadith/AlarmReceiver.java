/*
 * Posts a notification when this receiver gets a broadcast. The notification plays a sound bundled
 * with the app and opens Splash when tapped. The title is fixed, and the text is the "alarm_name"
 * extra followed by " azan ".
 */
package com.quaretra.mt.hadith;

import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.graphics.BitmapFactory;
import android.net.Uri;

import androidx.core.app.NotificationCompat;

public class AlarmReceiver extends BroadcastReceiver {

    @Override
    public void onReceive(Context context, Intent intent) {
        NotificationManager nm = (NotificationManager) context
                .getSystemService(Context.NOTIFICATION_SERVICE);

        // The android.resource URI points the sound at the app's own raw resource, not at a system
        // tone.
        Uri defaultSound = Uri.parse("android.resource://" + context.getPackageName() + "/" + R.raw.azan_beep_ring_tone );

        Intent resultIntent = new Intent(context, Splash.class);
        // Request code 0 with FLAG_UPDATE_CURRENT makes every alarm reuse one PendingIntent and
        // refresh its extras.
        PendingIntent pendingIntent = PendingIntent.getActivity(context,0, resultIntent,PendingIntent.FLAG_UPDATE_CURRENT);

        NotificationCompat.Builder builder = new NotificationCompat.Builder(context)
                .setSmallIcon(R.mipmap.ic_launcher)
                .setLargeIcon(BitmapFactory.decodeResource(context.getResources(),R.drawable.ic_big_launcher))
                .setContentTitle("Allah is great")
                .setContentText(intent.getExtras().getString("alarm_name")+ " azan ")
                .setSound(defaultSound);

        builder.setContentIntent(pendingIntent);

        // The id is always 0, so each new alarm replaces the previous notification instead of
        // stacking.
        nm.notify(0,builder.build());

    }

}
