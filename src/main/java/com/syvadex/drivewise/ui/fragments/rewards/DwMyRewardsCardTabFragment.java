/*
 * Builds the rewards tab from a shared card list. openRewards clears the list and refills it by
 * enrollment role checks: points card, then an earn-cash or prospect card, a policy discount card,
 * and daily-deal and sweepstakes promo cards. It passes the list to setCards and asks a lazily
 * created PromotionWidgetLoader for daily-deal and sweepstakes data. The loader callbacks insert
 * or update the card found by getCardById 1 or 7 while the view is attached, and remember the last
 * response so an equal one does not redraw. Local broadcasts trigger a full reload, a single
 * widget refresh, or a reset of both widget cards to promo form when the rewards tab is selected.
 */
package com.syvadex.drivewise.ui.fragments.rewards;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.syvadex.drivewise.beans.PointsInformationBean;
import com.syvadex.drivewise.core.DrivewiseApplication;
import com.syvadex.drivewise.ui.fragments.common.DwBaseCardFragment;
import com.syvadex.drivewisemobile.R;
import com.syvadex.model.webservices.drivewise.dailydeals.response.DailyDealWidgetResponse;
import com.syvadex.model.webservices.drivewise.drivingperformace.response.DrivingPerformanceResponse;
import com.syvadex.model.webservices.drivewise.sweepstakes.response.SweepStakeWidgetResponse;
import com.apptentive.android.sdk.Apptentive;

import java.util.ArrayList;

import unnamed.BaseScreenState;
import unnamed.BasicCardHolder;
import unnamed.CachedImage;
import unnamed.CardModelFactory;
import unnamed.CardHolder;
import unnamed.CountdownCardItem;
import unnamed.EventLogger;
import unnamed.AnalyticsTracker;
import unnamed.SnsManager;
import unnamed.PromotionWidgetLoader;
import unnamed.ConfigHelper;
import unnamed.PerformanceCache;
import unnamed.PreferenceUtils;
import unnamed.PrefsStore;
import unnamed.EnrollmentUtil;
import unnamed.NumberUtils;

/**
 * Fragment that displays the rewards tab
 */

public class DwMyRewardsCardTabFragment extends DwBaseCardFragment
        implements PromotionWidgetLoader.PromotionWidgetListener {


    /**
     * Positions in this list are used as adapter positions in onStartClicked and onEndClicked, so
     * its order has to match what was last handed to setCards.
     */
    private ArrayList<BaseScreenState> cards = new ArrayList<BaseScreenState>();
    /**
     * Last daily-deal response shown. Null forces the next loaded response to repopulate the card,
     * and reload, failure and tab reset set it to null.
     */
    private DailyDealWidgetResponse dailyDeal;
    /**
     * Last sweepstakes response, with the same null rule as dailyDeal.
     */
    private SweepStakeWidgetResponse sweepStake;
    /**
     * Created on the first refresh with this fragment as listener, then shared by both the
     * daily-deal and sweepstakes loads.
     */
    private PromotionWidgetLoader widgetLoader;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
            Bundle savedInstanceState) {
        View view = super.onCreateView(inflater, container, savedInstanceState);
        return wrapContent(view);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // The visit callbacks below each rebuild the tab through openRewards.
        handleVisitState(activity);
    }

    @Override
    public void setMenuVisibility(boolean visible) {
        // Fragment pager adapters call this when the page becomes current, so trip events are
        // logged each time the tab is shown.
        super.setMenuVisibility(visible);
        if (visible) {
            EventLogger
                    .logTripEvents(cards, "/mobile_app/drivewise/my rewards");
        }
    }

    @Override
    public String getScreenName() {
        return "";
    }

    @Override
    public int getLayoutRes() {
        return 0;
    }


    @Override
    protected void onFirstVisit(Context activity) {
        openRewards();

    }

    @Override
    protected void onSecondVisit(Context activity) {
        openRewards();
    }

    @Override
    protected void onThirdVisit(Context activity) {
        openRewards();
    }

    @Override
    protected void onFourthVisit(Context activity) {
        openRewards();
    }


    @Override
    public void onLocalBroadcast(Context context, Intent intent) {
        // Broadcasts arriving while detached are ignored entirely.
        if (activity == null) return;
        Bundle extras = intent.getExtras();
        switch (intent.getAction()) {
            case "com.syvadex.drivewise.LocalBroadcastAction.points":
                openRewards();
                break;
            case "com.syvadex.drivewise.LocalBroadcastAction.performance":
                openRewards();
                break;
            // All three alarm actions fall through to the same daily-deal refresh.
            case "com.syvadex.drivewise.daily_deal_alarm.preview.start":
            case "com.syvadex.drivewise.daily_deal_alarm.preview.end":
            case "com.syvadex.drivewise.alarm_daily_deal_refresh_10_mins":
                // start daily deal refresh
                if (activity != null) {
                    startDailyDealRefresh();
                }
                break;
            case "com.syvadex.drivewise.sweep_stake_alarm.preview.end":
                // start sweep stake refresh
                if (activity != null) {
                    startSweepStakeRefresh();
                }
                break;
            case "com.syvadex.drivewise.LocalBroadcastAction.tabselected":
                // Acts only when the view is attached and the tab_name extra equals the localized
                // rewards tab label.
                if (extras != null && getView() != null && getView().isAttachedToWindow()) {
                    // determine tab selection
                    String intentAction = intent.getExtras().getString("tab_name");
                    if (intentAction.equals(getString(R.string.tab_option_rewards))) {
                        refreshRewardsTab();
                    }
                }
                break;
            default:
                break;
        }
    }


    /**
     * Order matters: cards are cleared, role-gated cards are added, the list is set, and only then
     * are widget loads requested. The loader callbacks look up cards in the list already set.
     * Progress is hidden right after the requests are issued; results arrive through the listener
     * callbacks.
     */
    private void openRewards() {
        // Show loading sign
        showProgress("");

        // reset cards first
        cards.clear();

        // Without role 101 the list stays empty and setCards receives no cards. The refresh
        // methods check the same role, so no widget loads start either.
        if (EnrollmentUtil.checkRole(activity, 101)) {
            // insert my points card
            PointsInformationBean pointsinfo = PerformanceCache.fetchPoints(activity);
            cards.add(CardModelFactory.createMyPointsCard(activity, pointsinfo));

            // Earn-cash card with role 104 or 109; otherwise prospect card only when both 108 and
            // 105 hold. For example, 108 alone adds neither.
            if (EnrollmentUtil.checkRole(activity, 104) ||
                    EnrollmentUtil.checkRole(activity, 109)) {

                // insert earn cash card
                fetchRewardsUrl();

            } else if (EnrollmentUtil.checkRole(activity, 108) && EnrollmentUtil
                    .checkRole(activity, 105)) {

                // insert prospect card
                startNamedInsuredLogin();
            }

            if (EnrollmentUtil.checkRole(activity, 109)) {

                String rewardElg = EnrollmentUtil.getAttrValue(activity, "DW_CONTENT_1_IND");
                String drivewiseDiscount = PrefsStore.getPref(activity, "DRIVEWISE_DISCOUNT", null);

                // The discount card is added even when the stored discount is missing. A missing
                // or non-numeric value is only tagged in analytics.
                cards.add(CardModelFactory.createPolicyDiscountCard(getResources(), drivewiseDiscount, rewardElg));

                if (TextUtils.isEmpty(drivewiseDiscount) || !NumberUtils
                        .isNumeric(drivewiseDiscount)) {
                    EventLogger.logEventTagged("/mobile_app/drivewise/my rewards", "evar218",
                            "DWPlus:UnableToObtainDiscountInfo");
                }

            }


            // insert daily deals promo card
            cards.add(CardModelFactory.createDailyDealsPromoCard(getResources()));
            // Cleared so the first response after a reload repopulates even if it equals the
            // previous one.
            dailyDeal = null;

            // insert sweepstakes promo card
            cards.add(CardModelFactory.createSweepstakesPromoCard(getResources()));
            // Cleared for the same reason as dailyDeal.
            sweepStake = null;

        }

        // Set cards
        setCards(cards);

        startDailyDealRefresh();
        startSweepStakeRefresh();

        // Hide loading sign
        hideProgress();

    }


    private void startNamedInsuredLogin() {

        // Prospect card inputs: the role 106 flag, reward percent, stored reward state, a state
        // eligibility attribute and ConfigHelper.dwPlusFlag.
        boolean dwplus = EnrollmentUtil.checkRole(activity, 106);
        String discountPercent = EnrollmentUtil.getRewardPercent(activity);
        String causeFlag = PreferenceUtils.getRewardState(activity);
        String causeGroup = EnrollmentUtil
                .getAttrValue(activity, "DW_STATE_REWARD_ELG_IND");

        // Build the prospect card and add it to the card list.
        BaseScreenState card = CardModelFactory
                .createProspectCard(getResources(), discountPercent, dwplus,
                        causeFlag, causeGroup, ConfigHelper.dwPlusFlag);
        cards.add(card);
    }

    private void fetchRewardsUrl() {
        // Earn-cash card is built from the cached performance response and cached points.
        DrivingPerformanceResponse drivingPerformance = PerformanceCache.getCachedPerformance(
                DrivewiseApplication.getAppContext());
        PointsInformationBean pointsInfo = PerformanceCache.fetchPoints(DrivewiseApplication.getAppContext());

        cards.add(CardModelFactory.createEarnCashCard(activity, getResources(), pointsInfo,
                drivingPerformance));

    }

    @Override
    public void onRestoreState(Bundle savedInstanceState) {
        super.onRestoreState(savedInstanceState);
        // Page tracking runs whenever state is restored.
        trackRewardsView();
    }


    /**
     * Numbers each card with a non-empty title in list order and drops the trailing pipe. Titles A
     * and B give "A:1|B:2". Cards without a title neither appear nor advance the count, and
     * nothing is logged when no card has a title.
     */
    private void trackRewardsView() {

        // Reports the rewards event to Apptentive before the page view is logged.
        Apptentive.engage(activity, "rewards");
        EventLogger.logNewPage("/mobile_app/drivewise/my rewards");

        // track rewards card summary
        String rewardSummary = "";
        int count = 0;
        if (cards.size() > 0) {
            for (BaseScreenState card : cards) {
                if (card != null && card.getTitle() != null && !TextUtils
                        .isEmpty(card.getTitle())) {
                    count += 1;
                    rewardSummary = rewardSummary + card.getTitle() + ":" + count + "|";
                }
            }
        }

        if (!TextUtils.isEmpty(rewardSummary)) {
            EventLogger
                    .logPageAction("/mobile_app/drivewise/my rewards", "event201", "eVar201",
                            rewardSummary.substring(0,
                                    rewardSummary.length() - 1));
        }
    }

    // calls when any of the rewards cards clicked.
    @Override
    public void onStartClicked(CardHolder cardHolder) {
        //find position of the clicked card
        super.onStartClicked(cardHolder);
        // Reads the title at the clicked holder's position in this fragment's list.
        String title = cards.get(cardHolder.getPosition()).getTitle();
        // track rewards card clicked, track card clicked
        if (!TextUtils.isEmpty(title)) {
            EventLogger
                    .logPageAction("/mobile_app/drivewise/my rewards", "event202", "eVar202", title);
        }
        // BasicCardHolder clicks also share a generic image and log the points share tag under the
        // dashboard path.
        if (cardHolder instanceof BasicCardHolder) {
            SnsManager.getInstance(activity)
                    .share("https://www.acme.example/resources/Acme/images/mobile/social/generic.png");
            EventLogger.logPageAction("/mobile_app/drivewise/dashboard", "event33", "eVar40",
                    "FacebookMyRewardsMyPoints");
        }
    }


    @Override
    public void onEndClicked(CardHolder cardHolder) {

        // The enabled flag is read from the adapter's list, while the title below is read from
        // this fragment's list at the same position.
        BaseScreenState card = getCardAdapter().getCards().get(cardHolder.getPosition());

        if (card.isEnabled()) {
            checkLogin();
        } else {
            super.onEndClicked(cardHolder);
        }

        String title = cards.get(cardHolder.getPosition()).getTitle();
        if (!TextUtils.isEmpty(title)) {

            // Exact, case-sensitive title matches map to tracking labels; unmatched titles are not
            // tracked. The two Earn Cash cases log under a different brand text than the title
            // they match.
            switch (title) {
                case "My Points Card":
                    // track shop with points card, track card clicked
                    AnalyticsTracker
                            .trackFullEvent("/mobile_app/drivewise/my rewards",
                                    "My Points Card - Shop With Points",
                                    "eVar202", "My Points Card", "event202");
                    break;
                case "Daily Deals Card":
                    AnalyticsTracker
                            .trackFullEvent("/mobile_app/drivewise/my rewards", "Daily Deals Card - View Deals",
                                    "eVar202", "Daily Deals Card", "event202");

                    break;
                case "Allstate Customers Earn Cash Enrolled Card":
                    AnalyticsTracker
                            .trackFullEvent("/mobile_app/drivewise/my rewards",
                                    "Acme Customers Earn Cash Enrolled Card - Redeem Your Cash",
                                    "eVar202", "Acme Customers Earn Cash Enrolled Card", "event202");
                    break;
                case "Allstate Customers Earn Cash Prospect Card":
                    AnalyticsTracker
                            .trackFullEvent("/mobile_app/drivewise/my rewards",
                                    "Acme Customers Earn Cash Prospect Card - Find an Agent",
                                    "eVar202", "Acme Customers Earn Cash Prospect Card", "event202");
                    break;
                case "Sweepstakes Card":
                    AnalyticsTracker
                            .trackFullEvent("/mobile_app/drivewise/my rewards", "Sweepstakes Card - View Sweepstakes",
                                    "eVar202", "Sweepstakes Card", "event202");
                    break;
                default:
                    break;
            }
        }


    }
    /*
        START DAILY DEALS CALLBACKS
     */

    private void startDailyDealRefresh() {
        // Loads only for role 101. The loader is created lazily and shared with the sweepstakes
        // refresh.
        if (EnrollmentUtil.checkRole(activity, 101)) {

            if (widgetLoader == null) {
                widgetLoader = new PromotionWidgetLoader(activity, this);
            }

            widgetLoader.loadDailyDeal();

        }


    }

    @Override
    public void onDailyDealLoaded(DailyDealWidgetResponse dailyDeal) {
        // Redraws only when there is no previous response or the new one differs by equals.
        if (this.dailyDeal == null || !this.dailyDeal.equals(dailyDeal)) {
            this.dailyDeal = dailyDeal;
            // populate daily deals card content
            populateDailyDeal(dailyDeal);
        }

    }

    @Override
    public void onDailyDealFailed(DailyDealWidgetResponse dailyDeal) {
        // On failure the card is rebuilt in its fallback form through resetDailyDealCard.
        resetDailyDealCard(dailyDeal);

    }

    private void populateDailyDeal(DailyDealWidgetResponse dailyDeal) {
        // Card id 1 is the daily-deals card slot. Null means it is not in the list yet.
        CachedImage dailyDealsCard = (CachedImage) getCardById(1);


        // Nothing changes while detached, but dailyDeal was already stored by onDailyDealLoaded.
        // An equal response arriving later does not redraw.
        if (getView() != null && getView().isAttachedToWindow()) {

            // card hasnt been inserted
            if (dailyDealsCard == null) {

                // build new card
                dailyDealsCard = CardModelFactory.updateDailyDealsCard(dailyDealsCard, getResources(), dailyDeal);

                // add to card list
                cards.add(dailyDealsCard);

                // update cards in adapater
                setCards(cards);

            } else {

                // notifyItemChanged gets the index of the returned card in cards, so the update
                // relies on the factory returning the instance already in the list.
                CachedImage updatedCard =
                        CardModelFactory.updateDailyDealsCard(dailyDealsCard, getResources(), dailyDeal);
                getCardAdapter().getAdapter().notifyItemChanged(cards.indexOf(updatedCard));

            }
        }
    }

    private void resetDailyDealCard(DailyDealWidgetResponse dailyDeal) {

        CachedImage dailyDealsCard = (CachedImage) getCardById(1);

        if (getView() != null && getView().isAttachedToWindow()) {
            // card hasnt been inserted
            if (dailyDealsCard == null) {
                // build new card
                dailyDealsCard = CardModelFactory.createDailyDealsCard(dailyDealsCard, getResources());

                // add to card list
                cards.add(dailyDealsCard);

                // update cards in adapater
                setCards(cards);

            } else {

                CachedImage card = CardModelFactory.createDailyDealsCard(dailyDealsCard, getResources());
                getCardAdapter().getAdapter().notifyItemChanged(cards.indexOf(card));

            }

            // Cleared only when the view was attached, so the next successful load repopulates.
            this.dailyDeal = null;
        }
    }


    /*
    START SWEEP STAKES CALLBACKS
    */
    private void startSweepStakeRefresh() {

        // Same role gate and shared loader as the daily-deal refresh.
        if (EnrollmentUtil.checkRole(activity, 101)) {

            if (widgetLoader == null) {
                widgetLoader = new PromotionWidgetLoader(activity, this);
            }

            widgetLoader.loadSweepStake();
        }
    }

    @Override
    public void onSweepStakeLoaded(SweepStakeWidgetResponse sweepStake) {

        // Same equality rule as daily deals: equal responses do not redraw.
        if (this.sweepStake == null || !this.sweepStake.equals(sweepStake)) {
            this.sweepStake = sweepStake;

            populateSweepStake(sweepStake);

        }

    }

    @Override
    public void onSweepStakeFailed(SweepStakeWidgetResponse sweepStake) {
        // Mirrors the daily-deal failure path using card id 7 and the sweepstakes fallback card.
        CountdownCardItem sweepstakesCard = (CountdownCardItem) getCardById(7);

        if (getView() != null && getView().isAttachedToWindow()) {
            // card hasnt been inserted
            if (sweepstakesCard == null) {
                // build promo card
                sweepstakesCard = CardModelFactory.createSweepstakesCard(sweepstakesCard, getResources());

                // add to card list
                cards.add(sweepstakesCard);

                // update cards in adapater
                setCards(cards);

            } else {

                CountdownCardItem sweepStakesCard =
                        CardModelFactory.createSweepstakesCard(sweepstakesCard, getResources());
                getCardAdapter().getAdapter().notifyItemChanged(cards.indexOf(sweepStakesCard));

            }
            this.sweepStake = null;
        }

    }


    private void populateSweepStake(SweepStakeWidgetResponse sweepStake) {

        // Mirrors populateDailyDeal: it inserts a new card when id 7 is missing, otherwise it
        // updates in place and notifies the adapter at its index.
        CountdownCardItem sweepstakesCard = (CountdownCardItem) getCardById(7);

        if (getView() != null && getView().isAttachedToWindow()) {
            // card hasnt been inserted
            if (sweepstakesCard == null) {
                // build new card
                sweepstakesCard =
                        CardModelFactory.updateSweepstakesCard(sweepstakesCard, getResources(), sweepStake);

                // add to card list
                cards.add(sweepstakesCard);

                // update cards in adapater
                setCards(cards);

            } else {

                CountdownCardItem sweepStakesCard =
                        CardModelFactory.updateSweepstakesCard(sweepstakesCard, getResources(), sweepStake);
                getCardAdapter().getAdapter()
                        .notifyItemChanged(cards.indexOf(sweepStakesCard));

            }
        }

    }

    /**
     * Turns both widget cards back into promo form, adding promo cards if either is missing. It
     * then clears the stored responses so the reload that follows redraws whatever arrives.
     */
    private void refreshRewardsTab() {

        CachedImage dailyDealsCard = (CachedImage) getCardById(1);
        if (getView() != null && getView().isAttachedToWindow()) {
            // card hasnt been inserted
            if (dailyDealsCard == null) {
                // build promo card
                dailyDealsCard = CardModelFactory.createDailyDealsPromoCard(getResources());

                // add to card list
                cards.add(dailyDealsCard);

                // update cards in adapater
                setCards(cards);

            } else {

                //reset promo card
                dailyDealsCard.setWidth(2);
                getCardAdapter()
                        .getAdapter()
                        .notifyItemChanged(cards.indexOf(dailyDealsCard));

            }
            // Cleared so the responses from the reload below are treated as new.
            this.dailyDeal = null;
        }

        CountdownCardItem sweepstakesCard = (CountdownCardItem) getCardById(7);
        if (getView() != null && getView().isAttachedToWindow()) {
            // card hasnt been inserted
            if (sweepstakesCard == null) {
                // build promo card
                sweepstakesCard = CardModelFactory.createSweepstakesPromoCard(getResources());

                // add to card list
                cards.add(sweepstakesCard);

                // update cards in adapater
                setCards(cards);

            } else {

                //reset promo card
                sweepstakesCard.setType(2);
                getCardAdapter()
                        .getAdapter()
                        .notifyItemChanged(cards.indexOf(sweepstakesCard));

            }
            this.sweepStake = null;
        }

        // reload
        startDailyDealRefresh();
        // Both loads are requested even when the view was detached. The callbacks then skip
        // drawing.
        startSweepStakeRefresh();
    }
}
