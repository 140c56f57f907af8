package com.syvadex.drivewise.gcm;

import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.media.RingtoneManager;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.app.NotificationCompat;
import android.text.TextUtils;

import com.syvadex.drivewise.ui.DwSplashActivity;
import com.syvadex.drivewisemobile.R;
import com.google.android.gms.gcm.GcmListenerService;

public class MessagingListenerService extends GcmListenerService {

    /**
     * onMessageReceived -  This method shows a notification for a received message.
     *
     * @param from - parameter's value may contain the sender ID of the device that sent the message
     * @param data - extras bundle containing the message data as key/value pairs.
     */
    @Override
    public void onMessageReceived(String from, Bundle data) {
        String message = data.getString("message");

        // getString returns null when the key is absent. isEmpty covers both null and empty, so
        // such messages show no notification.
        if (!TextUtils.isEmpty(message)) {
            // Display the notification
            showNotification(message,data);
        }
    }

    /**
     * show notification -  This method is used to show a notification.
     *
     * @param message - delivered message.
     * @param data - extras bundle containing the message data as key/value pairs.
     */
    private void showNotification(String message,Bundle data) {
        Intent i = new Intent(this,DwSplashActivity.class);
        // Every payload key is forwarded to the splash screen. isNotified marks the launch as
        // coming from a notification.
        i.putExtras(data);
        i.putExtra("isNotified",true);
        // If a splash instance is already in the task, the activities above it are closed rather
        // than a new one being stacked.
        i.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        // FLAG_ONE_SHOT makes the pending intent usable once: tapping launches the splash screen
        // and cancels the intent.
        PendingIntent pendingIntent = PendingIntent.getActivity(this, 0, i,
                PendingIntent.FLAG_ONE_SHOT | PendingIntent.FLAG_UPDATE_CURRENT);

        Uri defaultSoundUri= RingtoneManager.getDefaultUri(RingtoneManager.TYPE_NOTIFICATION);
        NotificationCompat.Builder notificationBuilder = new NotificationCompat.Builder(this)
                .setSmallIcon(R.drawable.ic_launcher)
                .setContentTitle("Road Tracker")
                .setContentText(message)
                .setAutoCancel(true)
                .setSound(defaultSoundUri)
                .setContentIntent(pendingIntent);


        NotificationManager notificationManager =
                (NotificationManager)getSystemService(Context.NOTIFICATION_SERVICE);

        // The fixed id of 0 means each new message replaces the previous notification rather than
        // adding another.
        notificationManager.notify(0, notificationBuilder.build());
    }
}
