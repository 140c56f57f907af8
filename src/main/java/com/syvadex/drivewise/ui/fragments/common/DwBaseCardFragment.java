/*
 * Abstract base fragment that shows a filtered list of screen-state cards in a card layout and
 * opens a rewards page. Card clicks open each card's launch intent, and end clicks open its return
 * intent. The rewards flow goes checkLogin, then openRewards: with a stored auth token it calls
 * fetchRewardsUrl, which sends an async controller request and opens the decoded URL it returns.
 * Without a token it starts the re-login activity for a result, and onActivityResult retries the
 * fetch once a token exists. handleVisitState sends the stored visit state to one of four hooks
 * that subclasses supply.
 */
package com.syvadex.drivewise.ui.fragments.common;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import com.syvadex.cardframework.CardLayout;
import com.syvadex.drivewise.controller.core.CallBackListener;
import com.syvadex.drivewise.controller.core.Controller;
import com.syvadex.drivewise.controller.core.ControllerRequest;
import com.syvadex.drivewise.controller.core.ControllerResponse;
import com.syvadex.drivewise.controllers.MiscController;
import com.syvadex.drivewise.core.BaseFragment;
import com.syvadex.drivewise.core.DrivewiseApplication;
import com.syvadex.drivewise.ui.DwNamedInsuredReLoginActivity;
import com.syvadex.drivewisemobile.R;
import com.syvadex.model.webservices.drivewise.retrieverewards.response.RetrieveRewardsUrlResponseWrapper;

import java.io.UnsupportedEncodingException;
import java.net.URLDecoder;
import java.util.ArrayList;

import unnamed.CardActionListener;
import unnamed.CardClickListener;
import unnamed.CardHolder;
import unnamed.CardItem;
import unnamed.IntentNavigator;
import unnamed.FileLogger;
import unnamed.BaseScreenState;
import unnamed.MessageDialog;
import unnamed.RecordCard;
import unnamed.RecyclerScrollListener;
import unnamed.TabFilter;
import unnamed.TripHistoryAdapter;
import unnamed.AuthTokenStore;
import unnamed.DeviceUtils;
import unnamed.VisitStateStore;

public abstract class DwBaseCardFragment extends BaseFragment implements CardActionListener {

	/**
	 * Replaced on each setCards call and null before the first one, so click handlers and
	 * getCardById rely on setCards having run.
	 */
	public TripHistoryAdapter mAdapter;
	public CardLayout cardFramework;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

		// Inflated with no parent, and cardFramework is set only here, so setCards and the
		// listener setters need the view created first.
		LinearLayout cardLayout = (LinearLayout) inflater.inflate(R.layout.dw_base_tab_fragment, null);
		cardFramework = (CardLayout) cardLayout.findViewById(R.id.homeFragment_cardFramework);

		return cardLayout;
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);

		// The request code is not checked, so any OK result from a child activity triggers a fetch
		// when a token is stored.
		if (resultCode == Activity.RESULT_OK) {

			String authToken = AuthTokenStore.getAuthToken(activity);
			if (!TextUtils.isEmpty(authToken)) {
				fetchRewardsUrl();
			}
		}
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
	}

	public void setCards(ArrayList<BaseScreenState> cards) {
		setCards(cards, false, null);
	}

	public void setCards(ArrayList<BaseScreenState> cards, RecordCard.RouteProvider routeProvider) {
		setCards(cards, false, routeProvider);
	}

	/**
	 * Wraps the filtered cards in a new adapter, registers it as the layout's click presenter,
	 * then binds it to the recycler's current adapter; the shorter overloads pass isRefresh as
	 * false.
	 */
	public void setCards(ArrayList<BaseScreenState> cards, boolean isRefresh, RecordCard.RouteProvider routeProvider) {
		mAdapter = new TripHistoryAdapter(TabFilter.filterTabs(cards, DrivewiseApplication.getAppContext()), getActivity());
		attachPresenter(mAdapter, isRefresh, routeProvider);
		mAdapter.bindAdapter((CardItem) cardFramework.getCardRecycler().getAdapter());
	}

	public void attachPresenter(CardClickListener listener, boolean isRefresh, RecordCard.RouteProvider routeProvider) {
		cardFramework.setCardPresenter(listener, this, isRefresh, routeProvider);
	}

	public void setScrollListener(RecyclerScrollListener listener) {
		cardFramework.setScrollCallbacks(listener);
	}

	@Override
	public void onStartClicked(CardHolder holder) {

	}

	@Override
	public void onCardToggled(CardHolder holder, boolean toggled) {

	}

	@Override
	public void onCardClick(CardHolder holder) {
		// Indexes the adapter's cards by the holder's position, so the adapter list must match the
		// order the recycler shows.
		BaseScreenState card = mAdapter.getCards().get(holder.getPosition());
		Intent launchIntent = card.getLaunchIntent();
		launchIntent(holder, launchIntent);
	}

	private void launchIntent(CardHolder holder, Intent launchIntent) {
		// Cards without an intent are inert: a null intent is skipped rather than started.
		if (null != launchIntent)
			holder.itemView.getContext().startActivity(launchIntent);
	}

	@Override
	public void onEndClicked(CardHolder holder) {
		BaseScreenState card = mAdapter.getCards().get(holder.getPosition());
		Intent returnIntent = card.getReturnIntent();
		launchIntent(holder, returnIntent);
	}

	@Override
	public String getScreenName() {
		// The screen name is empty and the layout resource is zero, because onCreateView inflates
		// its own layout.
		return "";
	}

	@Override
	public int getLayoutRes() {
		return 0;
	}

	public TripHistoryAdapter getCardAdapter() {
		return mAdapter;
	}

	public BaseScreenState getCardById(int cardID) {

		try {
			// Returns the first card whose request code equals cardID, or null if none does; for
			// example, cardID 5 against cards coded 2 and 3 gives null. A null adapter before
			// setCards is caught and also gives null.
			for (int i = 0; i < mAdapter.getCards().size(); i++) {
				BaseScreenState card = mAdapter.getCards().get(i);
				if (card.getRequestCode() == cardID) {
					return card;
				}
			}
		} catch (NullPointerException npe) {
			return null;
		}

		return null;
	}

	public void checkLogin() {

		// When offline, only the no-network dialog is shown; no login or fetch starts.
		if (DeviceUtils.isNetworkConnected(activity)) {
			openRewards();

		} else {
			MessageDialog.createNoNetworkDialog(activity);
		}
	}

	private void openRewards() {
		String authToken = AuthTokenStore.getAuthToken(activity);

		if (!TextUtils.isEmpty(authToken)) {
// Store is Not Empty. simply open the Rewards Page
			fetchRewardsUrl();

		} else {
			startNamedInsuredLogin();
		}

	}

	// Named insured login
	private void startNamedInsuredLogin() {
		Intent cLoginIntent = new Intent(activity, DwNamedInsuredReLoginActivity.class);
		Bundle loginBundle = new Bundle();

		// Request code 1 is what onActivityResult later receives back.
		loginBundle.putInt("namedInsuredKey", 1);

		cLoginIntent.putExtras(loginBundle);
		startActivityForResult(cLoginIntent, 1);
	}

	private void fetchRewardsUrl() {
// Fetch the rewards URL and open it
		String bgProgressMsgValue = "";
		// Both callbacks hide this progress before their lifecycle check, so it is dismissed even
		// when the fragment has gone.
		showProgressWithBackground(bgProgressMsgValue, new ColorDrawable(Color.TRANSPARENT));

		String requestName = "retrieveDrUrl";

		ControllerRequest drRequest = new ControllerRequest(activity, requestName, null, new CallBackListener() {
			@Override
			public void onSuccess(ControllerResponse response) {

				hideProgress();

				// Results are dropped once the activity is finishing or the fragment is detached,
				// since opening a URL or a dialog needs a live activity.
				if (activity.isFinishing() || !isAdded()) {
					return;
				}

				RetrieveRewardsUrlResponseWrapper model = (RetrieveRewardsUrlResponseWrapper) response.getResult();
				if (model.isSuccess()) {
					try {

						// The URL arrives percent-encoded and is decoded as UTF-8 before opening;
						// for example, "%3A" becomes ":".
						String rewardsURL = URLDecoder.decode(model.getRewardsURL(), "UTF-8");
						IntentNavigator.openUrl(activity, rewardsURL);

					} catch (UnsupportedEncodingException e) {
						e.printStackTrace();
					}

				} else {
					// A response without success gets the same service-unavailable dialog as a
					// failed call.
					MessageDialog.createServiceUnavailableDialog(activity, "18005550100");
				}

			}

			@Override
			public void onError(ControllerResponse response) {
				hideProgress();

				if (activity.isFinishing() || !isAdded()) {
					return;
				}

				MessageDialog.createServiceUnavailableDialog(activity, "18005550100");
			}
		});

		// The request runs through MiscController, and the outcome comes back only through the
		// callback above.
		Controller.executeAsync(drRequest, MiscController.class);
	}

	public boolean handleVisitState(Context context) {

		// The result starts true and becomes false only with no attached activity; a state
		// matching no case still counts as handled.
		boolean isStateHandled = true;
		VisitStateStore.VisitState appVisitState = VisitStateStore.getVisitState();
		FileLogger.logDebug("", "appVisitState  :: " + appVisitState);

		if (null == activity) {
			isStateHandled = false;

		} else {
			switch (appVisitState) {
				case VISIT_STATE_1:
					onFirstVisit(context);
					break;
				case VISIT_STATE_2:
					onSecondVisit(context);
					break;
				case VISIT_STATE_3:
					onThirdVisit(context);
					break;
				case VISIT_STATE_4:
					onFourthVisit(context);
					break;
				default:
					break;
			}
		}

		return isStateHandled;
	}

	/**
	 * Each hook receives the context given to handleVisitState.
	 */
	protected abstract void onFirstVisit(Context context);

	protected abstract void onSecondVisit(Context context);

	protected abstract void onThirdVisit(Context context);

	protected abstract void onFourthVisit(Context context);
}
