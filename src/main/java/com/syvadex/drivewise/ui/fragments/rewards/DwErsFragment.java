/*
 * Roadside-assistance screen. It inflates its layout and wires the call button to a listener that
 * logs a page action and opens the dialer on the support number. ACTION_DIAL only fills in the
 * dialer, so the user still has to place the call.
 */
package com.syvadex.drivewise.ui.fragments.rewards;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;

import com.syvadex.drivewise.core.BaseFragment;
import com.syvadex.drivewisemobile.R;

import unnamed.EventLogger;

public class DwErsFragment extends BaseFragment {
	private final String callPoliceLabel = "Call 911";
	private final String callAllstateLabel = "Call Support";

	public DwErsFragment() {

	}

	private View.OnClickListener call911Listener = new View.OnClickListener() {

		@Override
		public void onClick(final View v) {
			   	Intent call = new Intent(Intent.ACTION_DIAL);
			    call.setData(Uri.parse("tel:911"));
			    DwErsFragment.this.startActivity(call);			
		}
	};
	
	private View.OnClickListener callAllstateListener = new View.OnClickListener() {

		@Override
		public void onClick(final View v) {
			// Logs the tap against this screen's name before the dialer opens.
			EventLogger.logPageAction(getScreenName(), "event38", "eVar205", "800-555-0100");
		   	Intent call = new Intent(Intent.ACTION_DIAL);
		    // The dialed number is a separate literal from the number passed to the logger above,
		    // so changing one does not change the other.
		    call.setData(Uri.parse("tel:18005550111"));
		    DwErsFragment.this.startActivity(call);			
		}
	};
	@Override
	public View onCreateView(final LayoutInflater inflater,
			final ViewGroup container, final Bundle savedInstanceState) {
		final View view = inflater.inflate(R.layout.dw_ers_golive, container,
				false);
		((Button) view.findViewById(R.id.btn_call))
				.setOnClickListener(callAllstateListener);

		// The call button is wired before wrapping, so the listener is in place whatever
		// wrapContent adds around the view.
		return wrapContent(view);
	}	

	@Override
	public int getLayoutRes() {
		return R.string.road_assistance;
	}

	@Override
	public String getScreenName() {
		return "/mobile_app/drivewise/roadside assistance";

	}

}
