package com.syvadex.drivewise.ui.fragments.rewards;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.syvadex.drivewise.core.BaseFragment;
import com.syvadex.drivewise.core.DrivewiseApplication;
import com.syvadex.drivewisemobile.R;

import java.util.Calendar;

import unnamed.ConfigHelper;
import unnamed.BuildConstants;
import unnamed.CustomTabsHelper;
import unnamed.DeviceUtils;
import unnamed.EventLogger;
import unnamed.ItemAdapter;
import unnamed.PrefsStore;
import unnamed.ToastUtil;

public class DwAboutFragment extends BaseFragment {

	private TextView versionTextView;
	private TextView buildNumberView;
	private ListView aboutListView;
	private TextView copyrightView;
    /**
     * Counts version-text taps since the last toggle. As an instance field it starts at 0 for each
     * new fragment, and it is not reset when the user leaves mid-sequence.
     */
    private int secretTapCount;

	@Override
	public String getScreenName() {
		return "/mobile_app/drivewise/about";
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View v = inflater.inflate(R.layout.dw_about_fragment, container, false);
        final LinearLayout endpointLayout = (LinearLayout) v.findViewById(R.id.about_buildNumberAndEndpointTypeLayout);
        copyrightView = (TextView) v.findViewById(R.id.about_copyright_info);
        // The year comes from the device clock at the moment the view is created.
        int year = Calendar.getInstance().get(Calendar.YEAR);
        String copyrightText = getString(R.string.about_txt_copyright)+" "+year;
        copyrightView.setText(copyrightText);

        TextView endpointTypeView = (TextView) v.findViewById(R.id.about_endpoint_type);
        endpointTypeView.setText(BuildConstants.buildName);

        final TextView buildConfigView = (TextView) v.findViewById(R.id.about_build_config);
        buildConfigView.setText(BuildConstants.simpleName);

        buildNumberView = (TextView) v.findViewById(R.id.about_build_number);
        buildNumberView.setText("Build number " + DeviceUtils.getBuildNumber(DrivewiseApplication.getAppContext()));

        // Non-production builds always show the details and ignore the stored preference.
        if (!BuildConstants.isProdVersion) {
			endpointLayout.setVisibility(View.VISIBLE);
            buildConfigView.setVisibility(View.VISIBLE);
        } else {
            // Production reads the preference with a default of false, so the details stay hidden
            // until the first toggle.
            boolean shouldShowSecretStuff = PrefsStore.getPref(getActivity(), "DISPLAY_SECRET_STUFF", false).booleanValue();
            endpointLayout.setVisibility(shouldShowSecretStuff ? View.VISIBLE : View.GONE);
            buildConfigView.setVisibility(shouldShowSecretStuff ? View.VISIBLE : View.GONE);
        }

		versionTextView = (TextView) v.findViewById(R.id.about_txt_version);
		versionTextView.setText("App version " + DeviceUtils.getAppVersionName(DrivewiseApplication.getAppContext()));
		versionTextView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick (View v){
                // Taps are not counted on non-production builds, where the details are already
                // visible.
                if (!BuildConstants.isProdVersion) return;

                secretTapCount++;

                // Only tap 4 gives a hint; taps 5 and 6 are silent.
                if (secretTapCount == 4){
                    ToastUtil.showToastWithDuration(DrivewiseApplication.getAppContext(), "Getting close...", Toast.LENGTH_SHORT);
                }

                // At tap 7 the stored value is read, negated, written back and applied to both
                // views, then the counter returns to 0. Example: stored false becomes true and the
                // views show; another seven taps hide them again.
                if (secretTapCount == 7){
                    ToastUtil.showToastWithDuration(DrivewiseApplication.getAppContext(), "Secret stuff toggled", Toast.LENGTH_SHORT);

                    boolean shouldShowSecretStuff = !PrefsStore.getPref(getActivity(), "DISPLAY_SECRET_STUFF", false).booleanValue();

                    PrefsStore.putPref(getActivity(), "DISPLAY_SECRET_STUFF", shouldShowSecretStuff);
                    endpointLayout.setVisibility(shouldShowSecretStuff ? View.VISIBLE : View.GONE);
                    buildConfigView.setVisibility(shouldShowSecretStuff ? View.VISIBLE : View.GONE);

                    secretTapCount = 0;
                }
            }
        });

		aboutListView = (ListView) v.findViewById(R.id.about_list);
		// When the flag is set, the ListView gets no adapter and no listener, so it shows no
		// items.
		if (!ConfigHelper.dwPlusFlag) {
			aboutListView.setOnItemClickListener(aboutItemClickListener);
			// Item order comes from about_list_items, and the positions in onItemClick must match
			// that array.
			ItemAdapter aboutAdapter = new ItemAdapter(
					DrivewiseApplication.getAppContext(), getResources()
							.getStringArray(R.array.about_list_items), null, true);
			
			aboutListView.setAdapter(aboutAdapter);
		}

		return v;
	}

	private AdapterView.OnItemClickListener aboutItemClickListener = new AdapterView.OnItemClickListener() {

		@Override
		public void onItemClick(AdapterView<?> parent, View view, int pos,
				long id) {
			// Position 0 opens the terms fragment, 1 opens the privacy policy, and any other
			// position does nothing.
			switch (pos) {
			case 0:
				EventLogger.logItemClicked(getScreenName(), "terms of service");
				// Passes the terms title under a key that is itself a string resource value.
				Bundle bundle = new Bundle();
				bundle.putString(getResources().getString(R.string.dwmorefragmentname),
						getResources().getString(R.string.title_terms_of_services));
				navigateTo(DwAboutTosFragment.class, bundle);
				break;
			case 1:
				openPrivacyPolicy();
				break;
			}

		}
	};

	private void openPrivacyPolicy() {
		// Logs the exit and the new page before the URL opens in a custom tab.
		EventLogger.logExitingEvent(getScreenName(), "exit to privacy policy");
		EventLogger.logNewPage("/mobile_app/drivewise/privacy policy");
		CustomTabsHelper.openUrl(getActivity(), "http://company.example/privacy.html");
	}

	@Override
	public int getLayoutRes() {
		return R.string.about;
	}

}
