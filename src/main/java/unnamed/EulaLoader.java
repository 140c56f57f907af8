/*
 * Starts an asynchronous fetch of EULA content through the controller layer. It first checks for a
 * network connection and shows a no-network dialog instead of fetching when there is none. While
 * the request runs, a progress indicator with a transparent background is shown. The result goes
 * to the caller's CallBackListener.
 */
package unnamed;

import android.content.Context;
import android.graphics.drawable.ColorDrawable;

import com.syvadex.drivewise.controller.core.CallBackListener;
import com.syvadex.drivewise.controller.core.Controller;
import com.syvadex.drivewise.controller.core.ControllerRequest;
import com.syvadex.drivewise.controllers.EnrollmentController;
import com.syvadex.drivewise.core.BaseActivity;
import com.syvadex.drivewise.core.BaseFragment;

public class EulaLoader {

    public static void loadEula(final BaseActivity baseActivity, CallBackListener callBackListener) {

        if (!DeviceUtils.isNetworkConnected(baseActivity)) {
            MessageDialog.createNoNetworkDialog((Context) baseActivity);
        } else {
            baseActivity
                    .showProgressWithBackground(
                            "",
                            new ColorDrawable(0));
            // Called only for its side effect; its return value is discarded before the request is
            // built.
            EnrollmentUtil.getEulaId(baseActivity);

            // Invokes "retrieveEulaContent" on EnrollmentController with page 0, so activity
            // callers cannot choose a page.
            Controller.executeAsync(
                    new ControllerRequest(
                            baseActivity, "retrieveEulaContent",
                            new Object[]{0}, callBackListener),
                    EnrollmentController.class);
        }
    }

    public static void loadEulaForFragment(final BaseFragment baseFragment, final Context mContext, CallBackListener callBackListener, int page) {
        if (!DeviceUtils.isNetworkConnected(mContext)) {
            MessageDialog.createNoNetworkDialog(mContext);
        } else {
            baseFragment.showProgressWithBackground("", new ColorDrawable(0));
            EnrollmentUtil.getEulaId(mContext);

            // The page argument is passed through unchanged as the request's only parameter.
            Controller.executeAsync(new ControllerRequest(mContext, "retrieveEulaContent", new Object[]{page}, callBackListener), EnrollmentController.class);
        }
    }

    /**
     * Same as loadEulaForFragment with page 0.
     */
    public static void loadEulaWithDefaultPage(final BaseFragment baseFragment, final Context mContext, CallBackListener callBackListener) {
        loadEulaForFragment(baseFragment, mContext, callBackListener, 0);
    }
}
