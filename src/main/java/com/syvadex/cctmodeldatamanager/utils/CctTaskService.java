/*
 * Scheduled task that uploads event data whenever a network is connected, without the charging
 * check that AlarmReceiver applies.
 */
package com.syvadex.cctmodeldatamanager.utils;

import com.google.android.gms.gcm.GcmNetworkManager;
import com.google.android.gms.gcm.GcmTaskService;
import com.google.android.gms.gcm.TaskParams;

import unnamed.CommonUtils;
import unnamed.DataUploader;

public class CctTaskService extends GcmTaskService {

    @Override
    public int onRunTask(TaskParams taskParams) {
        if (CommonUtils.isNetworkConnected(getApplicationContext())) {
            DataUploader.uploadEventData(getApplicationContext());
        }
        // Success is reported even when no network was found and nothing was uploaded, so no retry
        // is requested.
        return GcmNetworkManager.RESULT_SUCCESS;
    }
   
}
