/*
 * Shows a tab of up to three driving challenge cards. When the view is created it initializes the
 * Facebook SDK, registers a share result listener with SnsManager and starts ChallengesLoadTask.
 * That task reads TripCounters from CounterLoader on a background thread, calls
 * CounterLoader.resetCounters, then hands the list to the fragment and calls handleVisitState. The
 * four visit overrides each rebuild the cards through startNamedInsuredLogin. It looks up
 * challenges by getHardBrakes values 120, 119 and 121 and builds either a rich ServiceConfig card
 * or a standard OrderRecord card for each. Tapping a card shares a badge image and logs an
 * analytics action, and a points local broadcast reruns the whole load.
 */
package com.syvadex.drivewise.ui.fragments.rewards;

import android.content.Context;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.syvadex.cardframework.CardLayout;
import com.syvadex.cardframework.cards.triggers.TriggerLayout;
import com.syvadex.drivewise.core.DrivewiseApplication;
import com.syvadex.drivewise.ui.fragments.common.DwBaseCardFragment;
import com.syvadex.drivewisemobile.R;
import com.facebook.FacebookSdk;

import java.lang.ref.WeakReference;
import android.database.SQLException;
import java.text.NumberFormat;
import java.util.ArrayList;
import java.util.Locale;

import unnamed.CardActionListener;
import unnamed.CardHolder;
import unnamed.ChallengeDetailCard;
import unnamed.ClickAction;
import unnamed.BaseScreenState;
import unnamed.OrderRecord;
import unnamed.ServiceConfig;
import unnamed.ReportCardWithShare;
import unnamed.TripCounters;
import unnamed.CounterLoader;
import unnamed.EventLogger;
import unnamed.DebugConfig;
import unnamed.FacebookShare;
import unnamed.SnsDialog;
import unnamed.SnsManager;
import unnamed.ConfigHelper;
import unnamed.PreferenceUtils;
import unnamed.EnrollmentUtil;
import unnamed.FileLogger;

/**
 * Fragment that displays the driving challenges tab
 */

public class DwMyChallengesFragment extends DwBaseCardFragment implements TriggerLayout.TriggerCallbacks, CardActionListener {

    /**
     * Stays null until ChallengesLoadTask delivers its result. findChallengeById iterates it
     * directly, so card building depends on a load having finished first.
     */
    private ArrayList<TripCounters> challenges;
    /**
     * One list reused for every rebuild: startNamedInsuredLogin clears it, refills it and passes
     * it to setCards.
     */
    private ArrayList<BaseScreenState> cards = new ArrayList<>();
    /**
     * Reset to an empty string at the start of each rebuild, then set to the fixed summary that is
     * logged as eVar201.
     */
    private String challengeSummary;

    /**
     * Holds the listener registered with SnsManager, so the fragment keeps a reference to the
     * object it handed over.
     */
    private SnsManager.ResultListener pointsListener;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
            Bundle savedInstanceState) {

        // The SDK is initialized before the share listener is registered and sharing is enabled in
        // fetchRewardsUrl.
        FacebookSdk.sdkInitialize(getActivity());

        // register the share result listener
        fetchRewardsUrl();

        // The card layout itself is inflated by the base class.
        return super.onCreateView(inflater, container, savedInstanceState);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        // Base view setup runs first, because openRewards passes the inherited cardFramework to
        // the load task.
        super.onViewCreated(view, savedInstanceState);

        // Trigger challenges load
        openRewards();
    }

    /**
     * The task gets the application context rather than the activity, and it gets the fragment
     * only through a weak reference, so a pending load does not keep this screen alive.
     */
    private void openRewards() {
        // Start the loading task
        ChallengesLoadTask task =
                new ChallengesLoadTask(DrivewiseApplication.getAppContext(), cardFramework, this);
        // execute() queues the task on AsyncTask's default serial executor, so loads started back
        // to back (for example by repeated points broadcasts) run one after another.
        task.execute();

    }

    /**
     * Called on the main thread from deliverResult, just before the visit state is handled.
     */
    private void setChallenges(ArrayList<TripCounters> challenges) {
        this.challenges = challenges;
    }


    /**
     * Static nested class, so it holds no implicit reference to the fragment. If the fragment is
     * collected while the task runs, the loaded list is dropped.
     */
    static class ChallengesLoadTask extends AsyncTask<Void, Void, Void> {

        /**
         * Resolved only in deliverResult. A null result there means the fragment is gone and
         * nothing is delivered.
         */
        private WeakReference<DwMyChallengesFragment> fragmentRef;
        /**
         * Context used for CounterLoader.resetCounters and passed to handleVisitState.
         */
        private Context context;
        /**
         * Filled on the background thread and read in onPostExecute, which is how the result
         * travels instead of through the Void return type.
         */
        private ArrayList<TripCounters> challenges;

        public ChallengesLoadTask(Context context, CardLayout cardLayout,
                DwMyChallengesFragment fragment) {

            this.context = context;
            this.fragmentRef = new WeakReference<>(fragment);
        }

        @Override
        protected Void doInBackground(final Void... params) {
            // Runs off the main thread. The return value is always null because the data is
            // carried in the challenges field.
            loadData(params);
            return null;
        }

        protected Void loadData(Void... params) {
            // The counters are read before resetCounters is called, so the delivered list reflects
            // the state read before that call.
            fetchChallenges();
            persistChallenges();
            return null;
        }

        private void persistChallenges() {
            try {
                // An android.database.SQLException is only logged, and only when
                // DebugConfig.isLogEnabled. The task still delivers whatever fetchChallenges read.
                CounterLoader.resetCounters(context);
            } catch (SQLException ex) {
                if (DebugConfig.isLogEnabled) {
                    FileLogger.logThrowable(getClass().getSimpleName(), ex);
                }
            }

        }

        @Override
        protected void onPostExecute(Void unused) {
            // onPostExecute runs on the main thread, so touching the fragment in deliverResult is
            // done there.
            deliverResult(unused);
        }

        protected void deliverResult(Void unused) {

            DwMyChallengesFragment fragment = fragmentRef.get();
            if (fragment != null) {
                // The list must be set before handleVisitState, because the visit callbacks build
                // cards from it.
                fragment.setChallenges(challenges);

                fragment.handleVisitState(context);
            }
        }

        private void fetchChallenges() {
            challenges = CounterLoader.loadTripCounters(
                    DrivewiseApplication.getAppContext());
        }

    }


    @Override
    public void onLocalBroadcast(Context context, Intent intent) {
        switch (intent.getAction()) {
            case "com.syvadex.drivewise.LocalBroadcastAction.points":
                openRewards();
                break;
            default:
                break;
        }
    }

    /**
     * Linear search that returns the first challenge whose getHardBrakes equals the given value.
     * It returns null when none matches, and startNamedInsuredLogin then leaves that card out.
     */
    private TripCounters findChallengeById(int hardBrakes) {

        for (TripCounters challenge : challenges) {
            if (challenge.getHardBrakes() == hardBrakes) {
                return challenge;
            }
        }

        return null;
    }

    /**
     * Maps a tapped card's title, ignoring case, to one of three Facebook share tags. For example
     * "driving ace" logs FacebookDrivingAce, and any other title logs nothing.
     */
    private void trackChallengeSelection(String achievementname) {

        if (achievementname.equalsIgnoreCase("Speed Sensei")) {

            EventLogger.logPageAction("/mobile_app/drivewise/my challenges","event33", "eVar40", "FacebookSpeedSensei");


        } else if (achievementname.equalsIgnoreCase("Braking Zen Master")) {

            EventLogger.logPageAction("/mobile_app/drivewise/my challenges","event33", "eVar40", "FacebookBrakingZenMaster");


        } else if (achievementname.equalsIgnoreCase("Driving Ace")) {

            EventLogger.logPageAction("/mobile_app/drivewise/my challenges","event33", "eVar40", "FacebookDrivingAce");



        }

    }

    /**
     * Builds the cards in a fixed order: value 120, then 119, then 121. A rich ServiceConfig card
     * is chosen only when the challenge is complete and checkRole(..., 101) passes. A complete
     * challenge without that role gets a standard OrderRecord card.
     */
    private void startNamedInsuredLogin() {
        cards.clear();
        challengeSummary = "";

        // Get the items for Speed Sensei Card
        TripCounters challenge = findChallengeById(120);



        if(challenge != null){



            if(challenge.isChallengeComplete() && EnrollmentUtil.checkRole(DrivewiseApplication.getAppContext(),
                    101)){

                // The generic binder fills points and progress fields first, then the
                // challenge-specific binder adds name, image and detail text to the same object.
                BaseScreenState card = (ServiceConfig)bindChallengeRichCard( new ServiceConfig(), challenge);
                card = (ServiceConfig)bindSpeedSenseiRichCard((ServiceConfig)card, challenge);
                ((ServiceConfig)card).addListener(2,cardListener);
                // Rich cards register the click listener with 2, and standard cards register it
                // through addItem with 1.
                cards.add(card);


            }else{

                BaseScreenState card = (OrderRecord)bindChallengeStandardCard( new OrderRecord(), challenge);
                card = (OrderRecord)bindSpeedSenseiStandardCard((OrderRecord)card, challenge);
                ((OrderRecord)card).addItem(1,cardListener);
                cards.add(card);

            }
        }

        // Get the items for Brakes Zen Master Card
        challenge = findChallengeById(119);


        // Same choice as for the first challenge, using the braking-specific binders.
        if(challenge != null){

            if(challenge.isChallengeComplete()&& EnrollmentUtil.checkRole(DrivewiseApplication.getAppContext(),
                    101)){

                BaseScreenState card = (ServiceConfig) bindChallengeRichCard(new ServiceConfig(), challenge);
                card = (ServiceConfig) bindBrakingZenRichCard((ServiceConfig) card, challenge);
                ((ServiceConfig) card).addListener(2, cardListener);
                cards.add(card);


            }else{

                BaseScreenState card = (OrderRecord) bindChallengeStandardCard( new OrderRecord(), challenge);
                card = (OrderRecord) bindBrakingZenStandardCard((OrderRecord) card, challenge);
                ((OrderRecord)card).addItem(1,cardListener);
                cards.add(card);
            }
        }

        // Get the items for Driving Ace Card
        challenge = findChallengeById(121);


        // Same choice again, using the time-of-day (Driving Ace) binders.
        if(challenge != null){


            if(challenge.isChallengeComplete()&& EnrollmentUtil.checkRole(DrivewiseApplication.getAppContext(),
                    101)){


                BaseScreenState card = (ServiceConfig)bindChallengeRichCard( new ServiceConfig(), challenge);
                card = (ServiceConfig) bindDrivingAceRichCard((ServiceConfig)card, challenge);
                ((ServiceConfig)card).addListener(2,cardListener);
                cards.add(card);

            }else{
                BaseScreenState card = (OrderRecord) bindChallengeStandardCard( new OrderRecord(), challenge);
                card = (OrderRecord) bindDrivingAceStandardCard((OrderRecord) card, challenge);
                ((OrderRecord) card).addItem(1,cardListener);
                cards.add(card);
            }
        }


        // Set cards to controller
        setCards(cards);

        // track achievement summary
        challengeSummary="Speed Sensei:1|Braking Zen Master:2|Driving Ace:3";
        // The summary is the same fixed string whichever cards were actually built.
        EventLogger.logPageAction("/mobile_app/drivewise/my challenges","event201", "eVar201",challengeSummary);


    }

    /**
     * Handles clicks for both card holder types. For either type it reads the title text, shares
     * the matching badge image, then logs the share tag. A null title text does nothing.
     */
    ClickAction cardListener = new ClickAction() {
        @Override
        public void onCardClicked(CardHolder cardHolder) {
            Object card = cardHolder;
            if(card instanceof ChallengeDetailCard){
                ChallengeDetailCard sensei = (ChallengeDetailCard)cardHolder;

                // Guards against a title view without text before calling toString.
                if(sensei.getTitleText().getText()!=null) {
                    String senseiText = sensei.getTitleText().getText().toString();
                    logChallengeEvent(senseiText);
                    trackChallengeSelection(senseiText);
                }
            }
            else if(card instanceof ReportCardWithShare) {
                ReportCardWithShare reportcardshare = (ReportCardWithShare)cardHolder;

                if (reportcardshare.getTitleText().getText() != null) {
                    String titleText = reportcardshare.getTitleText().getText().toString();
                    logChallengeEvent(titleText);
                    trackChallengeSelection(titleText);
                }
            }

        }
    };

    //Populate cards based on driver's challenges. Standard card
    private OrderRecord bindChallengeStandardCard(OrderRecord orderrecord,
                                                 TripCounters challenge){

        // Fills the subtitle template. COMPLETED_NUMBER becomes getRapidAccels and POINTS_NUMBER
        // becomes getPhoneDistractions with US digit grouping, so 3 and 1500 give "3" and "1,500".
        orderrecord.setShippingAddress(getResources().getString(R.string.challenge_subtitle_text).replace("COMPLETED_NUMBER",
                "" + challenge.getRapidAccels()).replace("POINTS_NUMBER",
                "" + NumberFormat.getNumberInstance(Locale.US).format(challenge.getPhoneDistractions())));

        // Points value and the lower-case "points" label on two lines.
        orderrecord.setNotes(challenge.getSpeedEvents() + "\n" + getString(R.string.points_all_lower));
        orderrecord.setBillingAddress(getString(R.string.driving_requirement));
        orderrecord.setTrackingCode(getString(R.string.your_progress)+":");
        orderrecord.setDiscount(challenge.getCompletedSegments());
        orderrecord.setWeight(challenge.getTargetSegments());

        // The complete suffix is added only when completed equals target exactly. For example 4 of
        // 4 gets it and 3 of 4 does not.
        if(challenge.getCompletedSegments() == challenge.getTargetSegments()){
            orderrecord.setComment(" - "+getString(R.string.complete_report_card_two));
        }
        // The card is marked shareable only when getRapidAccels is above zero.
        if (challenge.getRapidAccels() > 0) {
            // challenge is has completed set completed true
            orderrecord.setShareable(true);
        }
        return orderrecord;
    }

    //Populate cards based on driver's challenges. Rich card
    private ServiceConfig bindChallengeRichCard(ServiceConfig serviceconfig,
            TripCounters challenge) {

        // Same subtitle template as the standard card, with the same US-formatted points number.
        serviceconfig.setToken(getResources().getString(R.string.challenge_subtitle_text).replace("COMPLETED_NUMBER",
                "" + challenge.getRapidAccels()).replace("POINTS_NUMBER",
                "" + NumberFormat.getNumberInstance(Locale.US).format(challenge.getPhoneDistractions())));
        serviceconfig.setRegion(challenge.getSpeedEvents() + "\n" + getString(R.string.points_all_lower));
        serviceconfig.setApiVersion("+ " + challenge.getSpeedEvents() + " " + getString(R.string.points_all_lower) + "!");
        serviceconfig.setUsername(getString(R.string.driving_requirement));
        // These setters receive drawable resource ids, not counts.
        serviceconfig.setRetryCount(R.drawable.star_challenge_card);
        serviceconfig.setMaxConnections(R.drawable.winpointer);
        serviceconfig.setPoolSize(R.drawable.winpointer_right);
        serviceconfig.setLocale("" + challenge.getSpeedEvents());
        serviceconfig.setProxyHost(getString(R.string.your_progress)+":");
        // Progress text: 2 of 4 gives "(2 / 4)", and 4 of 4 gives "(4 / 4) - " followed by the
        // completion string.
        if(challenge.getCompletedSegments() == challenge.getTargetSegments()){
            serviceconfig.setHost("(" + challenge.getCompletedSegments()+" / "+ challenge.getTargetSegments()+")"+" - "+getString(R.string.complete_report_card_two));
        }else{
          serviceconfig.setHost("(" + challenge.getCompletedSegments()+" / "+ challenge.getTargetSegments()+")");
        }
        serviceconfig.setUserAgent(getString(R.string.since_last_visit));
        // For a complete challenge, the bonus shown is current points minus the value stored under
        // this challenge's getHardBrakes. An incomplete challenge shows getSpeedEvents and stores
        // its current points. For example, 500 stored while incomplete and 800 once complete shows
        // "+ 300".
        if (challenge.isChallengeComplete()) {
            // challenge is has completed set completed true
            int previousRewards = PreferenceUtils.getStoredPoints(DrivewiseApplication.getAppContext(),
                    challenge.getHardBrakes());
            serviceconfig.setApiVersion("+ " + String.valueOf(challenge.getPhoneDistractions() - previousRewards) + " " + getString(R.string.points_camel_case) + "!");
        } else {
            serviceconfig.setApiVersion("+ " + challenge.getSpeedEvents() + " " + getString(R.string.points_camel_case) + "!");
            PreferenceUtils.saveStoredPoints(DrivewiseApplication.getAppContext(),
                                    challenge.getHardBrakes(),challenge.getPhoneDistractions());
        }

        // Same share rule as the standard card: enabled only when getRapidAccels is above zero.
        if (challenge.getRapidAccels() > 0) {
            // challenge is has completed set completed true
            serviceconfig.setSecure(true);
        }

        return serviceconfig;

    }

    @Override
    public void onCardClick(CardHolder cardHolder) {
        super.onCardClick(cardHolder);
    }

// Share the badge image of the tapped challenge
    private void logChallengeEvent(String title) {
        // Shares the badge image URL that FacebookShare derives from the card title, through the
        // activity's SnsManager instance.
        SnsManager.getInstance(activity).share(FacebookShare.getBadgeImageUrl(title));

    }

// registers the share result listener and enables sharing
    private void fetchRewardsUrl() {
        // Request code 7 is ignored. Any other code hides the progress indicator and shows the
        // result dialog for that result and code.
        pointsListener = new SnsManager.ResultListener() {
            public void onResult(int result, int requestcode) {

                if (requestcode != 7) {
                    hideProgress();
                    SnsDialog.getInstance(activity).showDialog(result, requestcode);
                }
            }
        };
        // The listener is set before sharing is enabled.
        SnsManager.getInstance(activity).setListener(pointsListener);
        SnsManager.getInstance(activity).setEnabled(true);
    }


//Populate cards based on driver's challenges. Standard card; Challenge 1 of 3.
    private OrderRecord bindSpeedSenseiStandardCard(OrderRecord orderrecord,
                                         TripCounters challenge) {


        orderrecord.setCustomerName(getResources().getString(R.string.speed_sensei));
        orderrecord.setQuantity(R.drawable.highspeed_challenge);
        // The (int) cast drops any fractional part of ConfigHelper.speedLimit before it is
        // formatted into the detail message.
        orderrecord.setStatus(String.format(activity.getResources().getString(R.string.speed_sensei_details_message),
                (int)ConfigHelper.speedLimit ));
        orderrecord.setTitle("Speeding Behavior Card");
        // Only standard cards receive these two progress drawables. Speed and braking use the
        // calendar off and on images.
        orderrecord.setShipmentCount(R.drawable.calendaroff_progress);
        orderrecord.setTaxRate(R.drawable.calendaron_progress);
        return orderrecord;
    }

//Populate cards based on driver's challenges. Rich card; Challenge 1 of 3.
    private ServiceConfig bindSpeedSenseiRichCard(ServiceConfig serviceconfig,
                                               TripCounters challenge) {

        // The rich variant writes the same name, image, title and message through ServiceConfig
        // setters and has no progress drawables.
        serviceconfig.setPath(getResources().getString(R.string.speed_sensei));
        serviceconfig.setTimeoutMillis(R.drawable.highspeed_challenge);
        serviceconfig.setTitle("Speeding Behavior Card");
        serviceconfig.setPassword(String.format(activity.getResources().getString(R.string.speed_sensei_details_message),
                (int)ConfigHelper.speedLimit ));

        return serviceconfig;
    }

//Populate cards based on driver's challenges. Standard card; Challenge 2 of 3.
    private OrderRecord bindBrakingZenStandardCard(OrderRecord orderrecord,
                                                TripCounters challenge){

        // Braking detail text has no format argument, unlike the other two challenges.
        orderrecord.setCustomerName(getResources().getString(R.string.braking_zen_master));
        orderrecord.setQuantity(R.drawable.hardbraking_challenge);
        orderrecord.setStatus(getString(R.string.braking_zen_master_details_message));
        orderrecord.setTitle("Braking Behavior Card");
        orderrecord.setShipmentCount(R.drawable.calendaroff_progress);
        orderrecord.setTaxRate(R.drawable.calendaron_progress);
        return orderrecord;
    }

//Populate cards based on driver's challenges. Rich card; Challenge 2 of 3.
    private ServiceConfig bindBrakingZenRichCard(ServiceConfig serviceconfig,
                                               TripCounters challenge){

        serviceconfig.setPath(getResources().getString(R.string.braking_zen_master));
        serviceconfig.setTimeoutMillis(R.drawable.hardbraking_challenge);
        serviceconfig.setPassword(getString(R.string.braking_zen_master_details_message));
        serviceconfig.setTitle("Braking Behavior Card");

        return serviceconfig;

    }

//Populate cards based on driver's challenges. Standard card; Challenge 3 of 3.
    private OrderRecord bindDrivingAceStandardCard(OrderRecord orderrecord,
                                                TripCounters challenge) {

        orderrecord.setCustomerName(getResources().getString(R.string.driving_ace));
        orderrecord.setQuantity(R.drawable.drivingace_challenge);
        orderrecord.setStatus(String.format(activity.getResources().getString(R.string.driving_ace_details_message),
                (int) ConfigHelper.speedLimit));
        orderrecord.setTitle("Time of Day Behavior Card");
        // Driving Ace uses car_progress for both progress images.
        orderrecord.setShipmentCount(R.drawable.car_progress);
        orderrecord.setTaxRate(R.drawable.car_progress);
       return orderrecord;
    }

//Populate cards based on driver's challenges. Rich card; Challenge 3 of 3.
    private ServiceConfig bindDrivingAceRichCard(ServiceConfig serviceconfig,
                                               TripCounters challenge){

        serviceconfig.setPath(getResources().getString(R.string.driving_ace));
        serviceconfig.setTimeoutMillis(R.drawable.drivingace_challenge);
        serviceconfig.setTitle("Time of Day Behavior Card");
        serviceconfig.setPassword(String.format(activity.getResources().getString(R.string.driving_ace_details_message),
                (int) ConfigHelper.speedLimit));

        return serviceconfig;
    }


    //Build the challenge cards for First Visit
    @Override
    protected void onFirstVisit(Context activity) {
        // Each of the four visit callbacks rebuilds the same card set; they differ in nothing
        // here.
        startNamedInsuredLogin();

    }

    //Build the challenge cards for Second Visit
    @Override
    protected void onSecondVisit(Context activity) {
        startNamedInsuredLogin();

    }

    //Build the challenge cards for Third Visit
    @Override
    protected void onThirdVisit(Context activity) {
        startNamedInsuredLogin();

    }

    //Build the challenge cards for Fourth Visit
    @Override
    protected void onFourthVisit(Context activity) {
        startNamedInsuredLogin();

    }

    @Override
    public int getLayoutRes() {
        return R.string.my_challenges;
    }

    @Override
    public String getScreenName() {
        // Same page path used by every analytics call in this screen.
        return "/mobile_app/drivewise/my challenges";
    }
}
