/*
 * Groups three reward web-service actions that share a ChannelId header and the reward-points
 * token type. The balance action reads the member id, fetches the balance, caches the balance with
 * the current time and the cash amount through PerformanceCache, and announces this with a local
 * broadcast, posting nothing to the UI. The daily-deal and sweepstakes actions take the member id
 * as an argument, fetch a widget, rewrite its price strings as locale currency and post either the
 * widget or one fixed failure message. The static getRewardPoints queues the balance action only
 * when a member id is stored.
 */
package com.syvadex.drivewise.controllers;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;

import com.syvadex.drivewise.controller.core.Controller;
import com.syvadex.drivewise.controller.core.ControllerRequest;
import com.syvadex.model.webservices.drivewise.dailydeals.response.DailyDealWidgetResponse;
import com.syvadex.model.webservices.drivewise.dailydeals.response.DailyDealsResponseWrapper;
import com.syvadex.model.webservices.drivewise.rewardpoints.response.RewardPointsBalanceInfoResponse;
import com.syvadex.model.webservices.drivewise.rewardpoints.response.RewardPointsMessageStatusResponse;
import com.syvadex.model.webservices.drivewise.rewardpoints.response.RewardPointsResponseWrapper;
import com.syvadex.model.webservices.drivewise.sweepstakes.response.SweepStakeResponseWrapper;
import com.syvadex.model.webservices.drivewise.sweepstakes.response.SweepStakeWidgetResponse;

import java.text.NumberFormat;
import java.util.Date;

import org.apache.http.client.methods.HttpUriRequest;

import unnamed.AuthTokenStore;
import android.support.v4.content.LocalBroadcastManager;
import unnamed.BuildConstants;
import unnamed.ConfigHelper;
import unnamed.DriveLogger;
import unnamed.FileLogger;
import unnamed.JsonUtils;
import unnamed.PerformanceCache;
import unnamed.VisitStateFlags;

public class RewardPointsController extends Controller {
	public final static String ACTION_CALL_REWARDS_POINTS_BALANCE = "callRewardsPointsBalanceService";
	/** The action to get daily deals update  */
	public final static String ACTION_GET_DAILY_DEALS_UPDATE = "getDailyDealsUpdate";
	/** The action to get sweep stakes update  */
	public final static String ACTION_GET_SWEEP_STAKE_UPDATE = "getSweepStakeUpdate";
	
	public RewardPointsController(Context context) {
		super(context);
	}

	@Override
	protected void execute(Object[] args) {

	}
	
	/**
	 * Call rewards points balance service.
	 */
	@ControllerAction(ACTION_CALL_REWARDS_POINTS_BALANCE)
	public void callRewardsPointsBalanceService() {
		// Flag 2 is added before the call and toggled once on either HTTP outcome below, so the
		// add and the toggles must stay paired.
		VisitStateFlags.addFlag(2);
		String rewardsUrl =BuildConstants.ServiceUrls.rewardsUrl;
		String MemeberId = AuthTokenStore.getMemberId(mContext);

		// This template takes only the member id.
		String url = String.format(rewardsUrl, MemeberId);
		ServiceRequest request = new ServiceRequest(url, GET_REQUEST, "");
		if (BuildConstants.isLogEnabled) {
			FileLogger.logInfo("RewardPointsService", "Url: " + url);
		}
		
		if (ConfigHelper.logCollect)
			DriveLogger.getInstance().log(92);
		
		ServiceResponse response = executeServiceRequest(request);
		
		// Results reach the app only through PerformanceCache and the points broadcast; this
		// action never calls postResultToUI.
		if (response.isSuccess()) {
			VisitStateFlags.toggleFlag(2);
			if (BuildConstants.isLogEnabled) {
				FileLogger.logInfo("RewardPointsService", "Response:" + response.result);
			}

			RewardPointsResponseWrapper rewardPointsResponseWrapper = JsonUtils.fromJson(RewardPointsResponseWrapper.class, response.result);
			if (rewardPointsResponseWrapper != null) {
				RewardPointsMessageStatusResponse statusResponse = rewardPointsResponseWrapper.getRewardPointsMessageStatusResponse();
				// The balance is stored only when the status block is present and reports success;
				// otherwise the action ends silently.
				if ((statusResponse != null) && (statusResponse.isSuccess())) {
					RewardPointsBalanceInfoResponse rewardPointsBalanceDetails = rewardPointsResponseWrapper.getRewardPointsBalanceInfoResponse();

					if (rewardPointsBalanceDetails != null) {
						// The balance is stored with the time of this response.
						PerformanceCache.storeBalance(mContext, new Date(), rewardPointsBalanceDetails.getRewardPointsBalance());

						// also store the cash amount value
						PerformanceCache.storeCashAmount(mContext, rewardPointsBalanceDetails.getRewardCashAmountResponse().getAmount());
						// The broadcast is sent only after both the balance and the cash amount
						// are stored.
						LocalBroadcastManager.getInstance(mContext).sendBroadcast(new Intent("com.syvadex.drivewise.LocalBroadcastAction.points"));
					}
				}
			}

		} else {
			VisitStateFlags.toggleFlag(2);
		}
	}
	
	@ControllerAction(ACTION_GET_DAILY_DEALS_UPDATE)
	public void getDailyDealsUpdate(String memeberId) {

		String Url = String.format(BuildConstants.ServiceUrls.dailyDealUrl, memeberId);

		ServiceRequest request = new ServiceRequest(Url, GET_REQUEST, "");
		if (BuildConstants.isLogEnabled) {
			FileLogger.logInfo("RewardPointsService", "Url: " + Url);
		}
		
		if (ConfigHelper.logCollect)
			DriveLogger.getInstance().log(93);
		
		ServiceResponse response = executeServiceRequest(request);

		if (response.isSuccess()) {
			if (BuildConstants.isLogEnabled) {
				FileLogger.logInfo("RewardPointsService", "Response:" + response.result);
			}
			DailyDealsResponseWrapper rewardPointsResponseWrapper = JsonUtils.fromJson(DailyDealsResponseWrapper.class, response.result);
			if (rewardPointsResponseWrapper != null) {
				DailyDealWidgetResponse dailyDealWidgetResponse = rewardPointsResponseWrapper.getDailyDealWidgetResponse();
				if (dailyDealWidgetResponse != null) {
					// An empty or null error code means success; any null along the way or a
					// non-empty code falls through to the failure post at the end.
					if (TextUtils.isEmpty(dailyDealWidgetResponse.getErrorCode())) {
						NumberFormat format = NumberFormat.getCurrencyInstance();
						// Thousands separators are stripped so that Float.valueOf can parse the
						// value. For example "1,299.99" becomes 1299.99, which a US default locale
						// formats as "$1,299.99".
						String retailPrice = format.format(Float.valueOf(dailyDealWidgetResponse.getRetail().replaceAll(",", "")));
						String youPay = format.format(Float.valueOf(dailyDealWidgetResponse.getYouPay().replaceAll(",", "")));
						dailyDealWidgetResponse.setRetail(retailPrice);
						dailyDealWidgetResponse.setYouPay(youPay);
						postResultToUI(STATUS_SUCCESS, dailyDealWidgetResponse);
						// The return skips the failure post below, so each call posts exactly one
						// result.
						return;
					}
				}
			}
		}
		// Reached on HTTP failure, a null wrapper, a null widget or a non-empty error code.
		postResultToUI(STATUS_FAILED, "Daily Deals Service failed");
	}
	
	@ControllerAction(ACTION_GET_SWEEP_STAKE_UPDATE)
	public void getSweepStakeUpdate(String memeberId) {

		String Url = String.format(BuildConstants.ServiceUrls.sweepsUrl, memeberId);

		ServiceRequest request = new ServiceRequest(Url, GET_REQUEST, "");
		if (BuildConstants.isLogEnabled) {
			FileLogger.logInfo("RewardPointsService", "Url: " + Url);
		}
		
		if (ConfigHelper.logCollect)
			DriveLogger.getInstance().log(94);
		
		ServiceResponse response = executeServiceRequest(request);
		if (response.isSuccess()) {
			if (BuildConstants.isLogEnabled) {
				FileLogger.logInfo("RewardPointsService", "Response:" + response.result);
			}
			SweepStakeResponseWrapper rewardPointsResponseWrapper = JsonUtils.fromJson(SweepStakeResponseWrapper.class, response.result);
			if (rewardPointsResponseWrapper != null) {
				SweepStakeWidgetResponse dailyDealWidgetResponse = rewardPointsResponseWrapper.getSweepsWidget();
				if (dailyDealWidgetResponse != null) {
					if (TextUtils.isEmpty(dailyDealWidgetResponse.getErrorCode())) {
						NumberFormat format = NumberFormat.getCurrencyInstance();
						// The stripped value is written back before it is formatted; only the
						// retail price is reformatted for sweepstakes.
						dailyDealWidgetResponse.setRetail(dailyDealWidgetResponse.getRetail().replaceAll(",", ""));
						String retailPrice = format.format(Float.valueOf(dailyDealWidgetResponse.getRetail()));
						dailyDealWidgetResponse.setRetail(retailPrice);
						postResultToUI(STATUS_SUCCESS, dailyDealWidgetResponse);
						return;
					}
				}
			}

		}
		postResultToUI(STATUS_FAILED, "Sweep Stakes Service failed");
	}

	@Override
	protected int getTokenType() {
		// Every request from this controller uses the reward-points token type.
		return TOKEN_TYPE_REWARD_POINTS;
	}
	
	@Override
	protected void setHeaders(ServiceRequest serviceRequest, HttpUriRequest request) {
		super.setHeaders(serviceRequest, request);
		// ChannelId is added after the base headers, the reverse of the order the other
		// controllers use for their user-agent.
		request.addHeader("ChannelId", "YOUR_CHANNEL_ID");
	}
	
	/**
	 * The member id is checked here only to decide whether to queue the action;
	 * callRewardsPointsBalanceService reads it again itself.
	 */
	public static void getRewardPoints(Context context) {
		String memberId = AuthTokenStore.getMemberId(context);
		if(!TextUtils.isEmpty(memberId)) {
			// No listener is passed, which fits an action that posts no UI result.
			executeAsync(new ControllerRequest(context, ACTION_CALL_REWARDS_POINTS_BALANCE), RewardPointsController.class);
		}
	}
	
}
