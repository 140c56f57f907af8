/*
 * Handles device storage low and OK broadcasts by controlling notifier 3 of the shared
 * NotifierManager: on low storage it disables the notifier and then either resets or triggers it
 * depending on the manager's notifier status, and on storage OK it re-enables it.
 */
package com.syvadex.notificationframework.receivers;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import unnamed.ActivityNotifyException;
import unnamed.NotifierManager;

public class StorageStatusReceiver extends BroadcastReceiver {

   private final String tag = getClass().getName();

   @Override
   public void onReceive(Context context, Intent intent) {

      String action = intent.getAction();
      NotifierManager manager = NotifierManager.getInstance();
      if (action.equals(Intent.ACTION_DEVICE_STORAGE_LOW)) {
         // storage low
         try {
            manager.getNotifier(3).setEnabled(false);
            // A status of 2 resets notifier 3 instead of triggering it; any other status fires the
            // notification, with failures passed to the listener if one is set.
            if (NotifierManager.getNotifierStatus(context) == 2) {
               manager.resetNotifier(Integer.valueOf(3));
            } else {
               manager.triggerNotification(3, context);
            }
         } catch (ActivityNotifyException e) {
            if (manager.getListener() != null) {
               manager.getListener().onWarning(tag, e.getMessage());
            }
         }
      } else if (action.equals(Intent.ACTION_DEVICE_STORAGE_OK)) {
         // storage is ok.
         manager.getNotifier(3).setEnabled(true);
      }

   }
}
