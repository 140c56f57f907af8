/*
 * Reads the stored compressed black box packets from two local stores and sends each one as its
 * own asynchronous upload request. A packet is removed from its store only in that request's
 * success callback, keyed by its trip id, plus its sequence id for events. That delete therefore
 * runs after the loop has returned. A failed request only logs, so the row stays and a later call
 * picks it up again.
 */
package unnamed;

import android.content.Context;

import com.syvadex.cctmodeldatamanager.a6service.controllers.A6DataUploadController;
import com.syvadex.cctmodeldatamanager.a6service.controllers.CallBackListener;
import com.syvadex.cctmodeldatamanager.a6service.controllers.ControllerRequest;
import com.syvadex.cctmodeldatamanager.a6service.controllers.ControllerResponse;
import com.syvadex.cctmodeldatamanager.a6service.controllers.ServiceController;
import com.syvadex.cctmodeldatamanager.beans.BlackBoxEventsSummaryWrapper;
import com.syvadex.cctmodeldatamanager.beans.BlackBoxFeatureSummaryWrapper;
import com.syvadex.cctmodeldatamanager.db.dbcontrollers.BlackBoxFeatureDataController;
import com.syvadex.cctmodeldatamanager.db.dbcontrollers.BlackboxEventsDataController;

import java.util.List;

/**
 * Sends the black box data stored on the phone to the black box data service through
 * A6DataUploadController (its gzip-compressed JSON, as stored) and deletes each stored packet once
 * the service has taken it. A packet that fails stays stored for the next upload.
 */
public final class DataUploader {

    private static final String TAG = "DataUploader";

    private DataUploader() {
    }

    /**
     * Uploads the stored event and sensor packets, one request per packet.
     */
    public static void uploadEventData(Context context) {
        // The callbacks below may run after the caller is gone, so they capture the application
        // context, which outlives any activity passed in. If the application context is null, the
        // given context is used instead.
        final Context appContext = context.getApplicationContext() != null ? context.getApplicationContext() : context;
        final BlackboxEventsDataController store = new BlackboxEventsDataController(appContext);
        List<BlackBoxEventsSummaryWrapper> packets = store.fetchCompressedBlackBoxEventsAndSensorData();
        for (final BlackBoxEventsSummaryWrapper packet : packets) {
            // A packet with no bytes has nothing to send, so it is skipped. It is also not deleted
            // and stays in the store.
            if (packet.getCctEventsDataInBytes() == null) {
                continue;
            }
            // Tag example: trip "T1" with sequence "3" gives "events_T1_3", a distinct tag for
            // every packet.
            upload(appContext, packet.getCctEventsDataInBytes(), "events_" + packet.getTripId() + "_" + packet.getSequenceId(),
                    new Runnable() {
                        @Override
                        public void run() {
                            // The sequence id is held as text and is parsed here into the int the
                            // delete call takes.
                            store.deleteBlackBoxEventAndSensorDataFromDb(packet.getTripId(), Integer.parseInt(packet.getSequenceId()));
                        }
                    });
        }
    }

    /**
     * Uploads the stored trip feature summaries, one request per trip.
     */
    public static void uploadFeatureData(Context context) {
        final Context appContext = context.getApplicationContext() != null ? context.getApplicationContext() : context;
        final BlackBoxFeatureDataController store = new BlackBoxFeatureDataController(appContext);
        List<BlackBoxFeatureSummaryWrapper> summaries = store.fetchCompressedBlackBoxData();
        for (final BlackBoxFeatureSummaryWrapper summary : summaries) {
            if (summary.getCctFeatureDataInBytes() == null) {
                continue;
            }
            // Feature tags carry only the trip id, for example "features_T1", since there is one
            // summary per trip.
            upload(appContext, summary.getCctFeatureDataInBytes(), "features_" + summary.getTripId(),
                    new Runnable() {
                        @Override
                        public void run() {
                            // Deletes by trip id alone, matching the one-summary-per-trip tag.
                            store.deleteBlackBoxDataFromDb(summary.getTripId());
                        }
                    });
        }
    }

    /**
     * The tag keeps a packet from being queued twice while its upload runs.
     */
    private static void upload(Context context, byte[] compressedData, String requestTag, final Runnable onUploaded) {
        // The compressed bytes travel as the single request argument. The action constant tells
        // the controller which operation to perform.
        ControllerRequest request = new ControllerRequest(context, A6DataUploadController.ACTION_COMPRESSED_DATA_UPLOAD,
                new Object[]{compressedData}, new CallBackListener() {
                    @Override
                    public void onSuccess(ControllerResponse response) {
                        // Runs the caller's delete only after the service has reported success.
                        onUploaded.run();
                    }

                    @Override
                    public void onError(ControllerResponse response) {
                        // Nothing retries here; the packet is sent again the next time either
                        // upload method runs.
                        BlackBoxLogger.log(TAG + ": upload failed, kept for later: " + response.getErrorMessage());
                    }
                });
        // Returns at once, so the outcome arrives only through the listener above.
        ServiceController.executeAsync(request, A6DataUploadController.class, requestTag);
    }
}
