/*
 * Handles WAP push broadcasts by turning the raw push bytes into text, trying to cut a sender
 * number out of it, and passing the result to SmsAssistHelper for a possible auto-reply. Any
 * exception along the way is caught and logged only when logging is enabled.
 */
package com.syvadex.drivewise.receivers;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import unnamed.BuildConstants;
import unnamed.FileLogger;
import unnamed.SmsAssistHelper;

public class DwMmsReceiver extends BroadcastReceiver {

	@Override
	public void onReceive(Context context, Intent intent) {
		final String action = (intent == null ? null : intent.getAction());
		if ("android.provider.Telephony.WAP_PUSH_RECEIVED".equals(action)) {
			Bundle bundle = intent.getExtras();
			if (bundle != null) {
				try {
					byte[] data = bundle.getByteArray("data");
					// The bytes are decoded with the platform default charset. If no number is
					// found below, the whole decoded buffer is what gets passed on.
					String buffer = new String(data);
					String mobileNumber = buffer;
					if(BuildConstants.isLogEnabled) {
						FileLogger.logInfo("DW Mobile SMS", "buffer "+buffer);
					}
					int typeIdx = buffer.indexOf("/TYPE");
					// Takes the 15 characters just before the first "/TYPE" marker, then keeps
					// them from the first '+' on. For example, "abc+123456789012/TYPE" gives
					// "bc+123456789012" and then "+123456789012".
					if(typeIdx > 0 && (typeIdx-15) > 0) {
						mobileNumber = buffer.substring(typeIdx-15, typeIdx);
						int idx = mobileNumber.indexOf("+");
						if(idx > 0) {
							mobileNumber = mobileNumber.substring(idx);
							if(BuildConstants.isLogEnabled) {
								FileLogger.logInfo("DW Mobile SMS", "Mobile Number: "+mobileNumber);	                	
							}
						}
					}
					SmsAssistHelper.maybeSendAutoReply(context,mobileNumber);
				} catch (Exception e) {
					if(BuildConstants.isLogEnabled) {
						FileLogger.logThrowable("DW Mobile SMS", e);
					}
				}
			}
		}
	}	

}
