/*
 * Sends document acceptance acknowledgements through the enrollment controller without blocking,
 * and answers document-state questions from the local database. DrivingEngine uses the pending
 * check to refuse starting the engine.
 */
package unnamed;

import android.content.Context;

import com.syvadex.drivewise.controller.core.CallBackListener;
import com.syvadex.drivewise.controller.core.Controller;
import com.syvadex.drivewise.controller.core.ControllerRequest;
import com.syvadex.drivewise.controllers.EnrollmentController;

public class EnrollmentHelper {

    /**
     * Send Document Acceptance Acknowledgment asynchronously through the enrollment controller.
     *
     * @param context context
     */
    public static void sendDocumentAcceptanceAck(Context context) {
        // Unlike the overload below, passes no callback listener with the request.
        Controller.executeAsync(new ControllerRequest(context, "sendDocumentAcceptanceAcknowledgement", new Object[0]),
                EnrollmentController.class);
    }

    /**
     * Send Document Acceptance Acknowledgment asynchronously, with a custom callback.
     *
     * @param callBackListener Callback listener
     */
    public static void sendDocumentAcceptanceAck(Context context, CallBackListener callBackListener) {
        Controller.executeAsync(new ControllerRequest(context, "sendDocumentAcceptanceAcknowledgement", new Object[0],
                callBackListener), EnrollmentController.class);
    }

    /**
     * Queries the database handler on each call; no result is cached here.
     */
    public static boolean hasAcceptedDocuments(Context context) {
        DwDatabaseHandler dbHandler = DwDatabaseHandler.getInstance(context);
        return dbHandler.hasAcceptedDocuments();
    }

    /**
     * Returns whatever hasDeclinedDocuments reports, so declined documents count as pending here
     * and block DrivingEngine from starting.
     */
    public static boolean hasPendingDocuments(Context context) {
        DwDatabaseHandler dbHandler = DwDatabaseHandler.getInstance(context);
        return dbHandler.hasDeclinedDocuments();
    }


}
