/*
 * Loads the daily deal and sweepstake promotions for a widget in two steps. First, a controller
 * call fetches the promotion by promo code. Then its image is requested through RequestManager
 * with request type 6001 for the daily deal or 6002 for the sweepstake, and the image comes back
 * to onResult. When an image loads, its bitmap is set on the stored response, the listener is
 * told, and alarms are scheduled from the promotion's end time. A null result, an error code, an
 * empty image URL or a null image payload go to the listener's failed callbacks. The stored
 * response fields link the two steps, so a second load of the same kind before the image returns
 * replaces the response the image is attached to.
 */
package unnamed;

import android.content.Context;
import android.text.TextUtils;

import com.syvadex.drivewise.controller.core.CallBackListener;
import com.syvadex.drivewise.controller.core.Controller;
import com.syvadex.drivewise.controller.core.ControllerRequest;
import com.syvadex.drivewise.controller.core.ControllerResponse;
import com.syvadex.drivewise.controllers.RewardPointsController;
import com.syvadex.drivewise.core.DrivewiseApplication;
import com.syvadex.model.webservices.drivewise.dailydeals.response.DailyDealWidgetResponse;
import com.syvadex.model.webservices.drivewise.image.ImageWrapper;
import com.syvadex.model.webservices.drivewise.sweepstakes.response.SweepStakeWidgetResponse;

import java.io.Serializable;
import java.io.UnsupportedEncodingException;
import java.net.URLDecoder;
import java.util.Date;
import java.util.TimeZone;

public class PromotionWidgetLoader implements ResultCallback {

    /**
     * Set by sweepStakeCallback and read in onResult when the 6002 image arrives.
     */
    SweepStakeWidgetResponse sweepStakeResponse;
    private PromotionWidgetListener listener;
    /**
     * Set by dailyDealCallback and read in onResult when the 6001 image arrives.
     */
    private DailyDealWidgetResponse dailyDealResponse;

    @Override
    public void onResult(int requestType, Integer status, Serializable data, long requestHandle) {
        // Branches on payload type and request type together: an ImageWrapper for 6001 or 6002 is
        // a loaded image, a null payload for either is a failure, and any other combination is
        // ignored.
        if (data instanceof ImageWrapper && requestType == 6001) {
            // Unlike the sweepstake branch, the bitmap itself is not checked before success is
            // reported.
            if (data != null && dailyDealResponse != null) {
                dailyDealResponse.setDealBitmap(((ImageWrapper) data).getBitmap());
                listener.onDailyDealLoaded(dailyDealResponse);
                scheduleDailyDealAlarms(dailyDealResponse);
            }
        } else if (data instanceof ImageWrapper && requestType == 6002) {
            // A wrapper whose bitmap is null reports nothing, neither loaded nor failed.
            if (data != null && sweepStakeResponse != null && ((ImageWrapper) data).getBitmap() != null) {
                sweepStakeResponse.setDealBitmap(((ImageWrapper) data).getBitmap());
                listener.onSweepStakeLoaded(sweepStakeResponse);
                scheduleSweepStakeAlarm(sweepStakeResponse);
            }
        } else if (data == null && (requestType == 6002 || requestType == 6001)) {
            switch (requestType) {
                case 6001:
                    listener.onDailyDealFailed(dailyDealResponse);
                    break;
                case 6002:
                    listener.onSweepStakeFailed(sweepStakeResponse);
                    break;
                default:
                    break;
            }
        }

    }

    /**
     * The context argument is not kept; the application context from DrivewiseApplication is used
     * for controller calls, image requests, resources and alarms.
     */
    public PromotionWidgetLoader(Context context,
                                 PromotionWidgetListener listener) {
        this.context = DrivewiseApplication.getAppContext();
        this.listener = listener;
    }

    /**
     * Leaves context and listener null, and nothing else in this class sets them.
     */
    public PromotionWidgetLoader() {

    }

    private Context context;

    /**
     * The failed callbacks receive the parsed response when there is one, for example one carrying
     * an error code, and null when there was no result or the controller reported an error.
     */
    public interface PromotionWidgetListener {
        public void onDailyDealLoaded(DailyDealWidgetResponse response);

        public void onSweepStakeLoaded(SweepStakeWidgetResponse response);

        public void onDailyDealFailed(DailyDealWidgetResponse response);

        public void onSweepStakeFailed(SweepStakeWidgetResponse response);

    }


    /**
     * Handles the getDailyDealsUpdate result: it stores the response, picks an image size by
     * screen density and requests that image, so success is reported only later, in onResult.
     */
    private CallBackListener dailyDealCallback = new CallBackListener() {

        @Override
        public void onSuccess(ControllerResponse cntrlResponse) {

                       /*retrieve the response and parse*/
            if(cntrlResponse != null && cntrlResponse.getResult() != null)
            {

                dailyDealResponse = (DailyDealWidgetResponse) cntrlResponse.getResult();
                if(dailyDealResponse != null) {
                    // An empty error code means the deal can be shown; any other code reports
                    // failure along with the response.
                    if (TextUtils.isEmpty(dailyDealResponse.getErrorCode())) {
                        // With no listener the image is never requested, so nothing is loaded or
                        // scheduled.
                        if (listener != null) {
                            String url = dailyDealResponse.getImageUrl500X500();
                            // Density example: bucket 2 uses the 300x300 URL, bucket 1 uses the
                            // 120x120 URL, and any other bucket keeps the 500x500 default.
                            if (DeviceUtils.getDensityBucket(context.getResources()) == 2) {
                                url = dailyDealResponse.getImageUrl300X300();
                            } else if (DeviceUtils.getDensityBucket(context.getResources()) == 1) {
                                url = dailyDealResponse.getImageUrl120X120();
                            }
                            try {
                                if (url != null) {
                                    // The URL is decoded as UTF-8 before it is requested; if
                                    // decoding throws, the undecoded URL is used.
                                    url = URLDecoder.decode(url, "UTF-8");
                                }
                            } catch (UnsupportedEncodingException e) {
                                e.printStackTrace();
                            }
                            if(!TextUtils.isEmpty(url)) {
                                // Request type 6001 routes the image to the daily deal branch of
                                // onResult, with this loader as the callback.
                                RequestManager.getInstance(context).execute(6001, new String(url), PromotionWidgetLoader.this);
                            }
                            else
                            {
                                // A missing or empty URL for the chosen size fails at once,
                                // without trying the other sizes.
                                listener.onDailyDealFailed(dailyDealResponse);
                            }
                        }
                    } else {
                        if (listener != null) {
                            listener.onDailyDealFailed(dailyDealResponse);
                        }
                    }
                }
                else
                {
                    if (listener != null) {
                        listener.onDailyDealFailed(null);
                    }
                }
            }
            else
            {
                if (listener != null) {
                    listener.onDailyDealFailed(null);
                }
            }


        }

        @Override
        public void onError(ControllerResponse controllerResponse) {
            // The parent's error handling runs first, then the listener gets a failure with no
            // response.
            super.onError(controllerResponse);
            if (listener != null) {
                listener.onDailyDealFailed(null);
            }
        }
    };
    /**
     * Same flow as dailyDealCallback, for getSweepStakeUpdate, using request type 6002 and the
     * sweepstake listener methods.
     */
    private CallBackListener sweepStakeCallback = new CallBackListener() {

        @Override
        public void onSuccess(ControllerResponse cntrlResponse) {
                       /*retrieve the response and parse*/
            if(cntrlResponse != null && cntrlResponse.getResult() != null)
            {

                sweepStakeResponse = (SweepStakeWidgetResponse) cntrlResponse.getResult();
                if(sweepStakeResponse != null) {
                    if (TextUtils.isEmpty(sweepStakeResponse.getErrorCode())) {
                        if (listener != null) {
                            String url = sweepStakeResponse.getImageUrl500X500();
                            if (DeviceUtils.getDensityBucket(context.getResources()) == 2) {
                                url = sweepStakeResponse.getImageUrl300X300();
                            } else if (DeviceUtils.getDensityBucket(context.getResources()) == 1) {
                                url = sweepStakeResponse.getImageUrl120X120();
                            }
                            try {
                                if (url != null) {
                                    url = URLDecoder.decode(url, "UTF-8");
                                }
                            } catch (UnsupportedEncodingException e) {
                                e.printStackTrace();
                            }
                            if(!TextUtils.isEmpty(url)){
                                // Request type 6002 sends the image to the sweepstake branch of
                                // onResult.
                                RequestManager.getInstance(context).execute(6002, new String(url), PromotionWidgetLoader.this);
                            }
                            else
                            {
                                listener.onSweepStakeFailed(sweepStakeResponse);
                            }
                        }
                    } else {
                        if (listener != null) {
                            listener.onSweepStakeFailed(sweepStakeResponse);
                        }
                    }
                }
                else
                {
                    if (listener != null) {
                        listener.onSweepStakeFailed(null);
                    }
                }
            }
            else
            {
                if (listener != null) {
                    listener.onSweepStakeFailed(null);
                }
            }


        }

        @Override
        public void onError(ControllerResponse controllerResponse) {
            // Same as the daily deal error path: parent handling first, then a failure with no
            // response.
            super.onError(controllerResponse);
            if (listener != null) {
                listener.onSweepStakeFailed(null);
            }
        }
    };

    /**
     * Starts the daily deal fetch on RewardPointsController with the promo code from
     * EnrollmentUtil; the outcome arrives in dailyDealCallback.
     */
    public void loadDailyDeal() {
        String promoCode = EnrollmentUtil.getPromoCode(context);

        Controller
                .executeAsync(
                        new ControllerRequest(
                                context,
                                "getDailyDealsUpdate", new Object[]{promoCode}, dailyDealCallback),
                        RewardPointsController.class);
    }

    /**
     * Runs only after the daily deal image has loaded. It sets a start alarm ten minutes before
     * the end time and an end alarm at the end time, each only if that moment is still ahead.
     */
    private void scheduleDailyDealAlarms(DailyDealWidgetResponse response) {
        // Get local date from the end date provided servers:
        Date date = parseEndDate(response.getEndDateTime());
        // A null parsed date skips both alarms.
        if (date == null) {
            return;
        }

        // 10 minutes before:
        long startE = date.getTime() - (10 * 60 * 1000);

        // Only schedule if active/isn't started already:

        if ((date.getTime() - System.currentTimeMillis()) > (10 * 60 * 1000)) {
            // Example: with an end time of 12:00 and the time now 11:45, the gap is 15 minutes, so
            // a start alarm with code 4001 is set for 11:50; at 11:55 the gap is 5 minutes and
            // only the end alarm is set.
            AlarmScheduler.getInstance().scheduleExactAlarm(context, "com.syvadex.drivewise.daily_deal_alarm.preview.start",
                    4001, startE);
        }

        // Now schedule 'unload' event for daily deal

        long endE = date.getTime();
        // The end alarm, code 4002, is set only while the end time is still in the future; after
        // 12:00 in the example, nothing is scheduled.
        if (date.getTime() > System.currentTimeMillis()) {
            AlarmScheduler.getInstance().scheduleExactAlarm(context, "com.syvadex.drivewise.daily_deal_alarm.preview.end",
                    4002, endE);
        }
    }

    /**
     * Sweepstakes get only an end alarm, code 5002, under the same future-time check and null-date
     * skip.
     */
    private void scheduleSweepStakeAlarm(SweepStakeWidgetResponse response) {
        // Get local date from the end date provided servers:
        Date date = parseEndDate(response.getEndDateTime());
        if (date == null) {
            return;
        }

        // Now schedule 'unload' event for sweep stake, if it hasn't ended already
        long endE = date.getTime();
        if (date.getTime() > System.currentTimeMillis()) {
            AlarmScheduler.getInstance().scheduleExactAlarm(context, "com.syvadex.drivewise.sweep_stake_alarm.preview.end",
                    5002, endE);
        }
    }

    /**
     * Both alarm methods skip scheduling when this returns null.
     */
    public Date parseEndDate(String date) {
        // End dates are parsed in US Eastern time, not the device time zone
        return DateTimeUtils.parseDateInZone(date, "yyyy-MM-dd HH:mm:ss", TimeZone.getTimeZone("US/Eastern"));
    }

    /**
     * Sweepstake counterpart of loadDailyDeal, calling getSweepStakeUpdate; the result arrives in
     * sweepStakeCallback.
     */
    public void loadSweepStake() {
        String promoCode = EnrollmentUtil.getPromoCode(context);

        Controller
                .executeAsync(
                        new ControllerRequest(
                                context,
                                "getSweepStakeUpdate", new Object[]{promoCode}, sweepStakeCallback),
                        RewardPointsController.class);

    }
}
