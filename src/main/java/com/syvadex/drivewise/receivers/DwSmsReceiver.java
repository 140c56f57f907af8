/*
 * Handles incoming SMS broadcasts by parsing the first PDU in the intent, logging the sender and
 * body when logging is enabled, and passing the sender address to SmsAssistHelper for a possible
 * auto-reply. A missing bundle is logged as an error, and a missing PDU array is ignored.
 */
package com.syvadex.drivewise.receivers;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.telephony.SmsMessage;

import unnamed.BuildConstants;
import unnamed.FileLogger;
import unnamed.SmsAssistHelper;

public class DwSmsReceiver extends BroadcastReceiver {
	
	private static final String smsLogTag = DwSmsReceiver.class.getSimpleName();
	
	@Override
	public void onReceive(Context context, Intent intent) {
		String action = intent.getAction();
		SmsMessage[] msgs = null;
		String originator = null;
		String smsBody = null;
		if(action.equals("android.provider.Telephony.SMS_RECEIVED"))	{
			Bundle data = intent.getExtras();
			if (data != null) {
				// Get the SMS message passed in
				Object pdus[] = (Object[])data.get("pdus");
				if (pdus != null) {
					msgs = new SmsMessage[pdus.length];
					int sdkInt = Build.VERSION.SDK_INT;
					// Below API 23 the one-argument createFromPdu is used. From 23 on, the
					// "format" extra from the bundle is passed along, because the two-argument
					// form needs it.
					if (sdkInt < 23) {
						 msgs[0] = SmsMessage.createFromPdu((byte[]) pdus[0]);						 
						 originator = msgs[0].getOriginatingAddress();
						 smsBody = msgs[0].getMessageBody();
					} else {
						String format = data.getString("format");
						msgs[0] = SmsMessage.createFromPdu((byte[]) pdus[0], format);
						originator = msgs[0].getOriginatingAddress();
						smsBody = msgs[0].getMessageBody();
					}
					if(BuildConstants.isLogEnabled) {
						 FileLogger.logInfo(smsLogTag, "DW SMS RECEIVED SMS FROM : " + originator); 
						 FileLogger.logInfo(smsLogTag, "DW SMS RECEIVED SMS BODY : " + smsBody); 
					}
					// The body is only logged; the auto-reply decision gets the originating
					// address alone.
					SmsAssistHelper.maybeSendAutoReply(context,originator);
				}
			} else {
				if(BuildConstants.isLogEnabled) {
					FileLogger.logErrorMessage(smsLogTag, "Bundle is Null");
				}				 
			}
			
		}
	}
}
