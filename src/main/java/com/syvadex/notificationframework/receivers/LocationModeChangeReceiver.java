/*
 * Reacts to location-provider change broadcasts by driving notifier 2 of the shared
 * NotifierManager: when location is off it fires that notification and then disables the notifier,
 * and when location is back on it re-enables it.
 */
package com.syvadex.notificationframework.receivers;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.location.LocationManager;

import unnamed.ActivityNotifyException;
import unnamed.BatteryUtils;
import unnamed.NotifierManager;

public class LocationModeChangeReceiver extends BroadcastReceiver {

   private final String tag = getClass().getName();

   @Override
   public void onReceive(Context context, Intent intent) {
      String action = intent.getAction();
      if (action.equals(LocationManager.PROVIDERS_CHANGED_ACTION)) {
         NotifierManager manager = NotifierManager.getInstance();
         if (!BatteryUtils.isLocationEnabled(context)) {          
            try {
               // The notification is triggered before notifier 2 is disabled, so it is still
               // enabled when fired; a failure goes to the manager's listener, if one is set,
               // instead of propagating.
               manager.triggerNotification(2, context);
            } catch (ActivityNotifyException e) {
               if (manager.getListener() != null) {
                  manager.getListener().onWarning(tag, e.getMessage());
               }
            }
            manager.getNotifier(2).setEnabled(false);
         } else {
            manager.getNotifier(2).setEnabled(true);
         }
      }
   }
}
