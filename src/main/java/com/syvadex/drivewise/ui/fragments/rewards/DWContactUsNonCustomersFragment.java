/*
 * Contact screen for non-customers with three tap targets. Two buttons log their own label and
 * open fixed web addresses in a browser. The number view logs a page action and opens the dialer
 * with getPhoneNumber() filled in. Views are bound and given listeners in onCreateView. Subclasses
 * can override getLayoutId and getPhoneNumber to reuse the same flow with another layout or
 * number.
 */
package com.syvadex.drivewise.ui.fragments.rewards;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import com.syvadex.drivewise.core.BaseFragment;
import com.syvadex.drivewisemobile.R;

import unnamed.BuildConstants;
import unnamed.EventLogger;
import unnamed.TrackingHelper;

public class DWContactUsNonCustomersFragment extends BaseFragment {

    private Button findAgentButton;
    private Button getQuoteButton;
    private TextView contactNumberView;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        View v = inflater.inflate(getLayoutId(), container, false);
        bindViews(v);
        return wrapContent(v);
    }

    /**
     * The layout must contain all three ids, because each found view gets a listener at once.
     */
    private void bindViews(View root) {
        findAgentButton = (Button) root.findViewById(R.id.btnFindAnAgent);
        getQuoteButton = (Button) root.findViewById(R.id.btnGetAQuote);
        contactNumberView = (TextView) root.findViewById(R.id.tvContactNumber);
        findAgentButton.setOnClickListener(findAgentClickListener);
        getQuoteButton.setOnClickListener(getQuoteClickListener);
        contactNumberView.setOnClickListener(callClickListener);
    }

    private View.OnClickListener findAgentClickListener = new View.OnClickListener() {

        @Override
        public void onClick(View view) {
            // The logged label is the button's visible text, so changing the string resource
            // changes the analytics label.
            EventLogger.logEvent(getScreenName(), ((Button)view).getText().toString());
            // Status-change tracking runs only when this build flag is set; the browser opens
            // either way.
            if (BuildConstants.AppKeys.isTokenRefreshEnabled)
                TrackingHelper.trackStatusChange("prop13_Find_an_Agent");
            openUrl("https://agent-locator.example/locator.html?cid=MBL-APP-DW-20150731:findanagent");
        }
    };

    private View.OnClickListener getQuoteClickListener = new View.OnClickListener() {

        @Override
        public void onClick(View view) {
            EventLogger.logEvent(getScreenName(), ((Button)view).getText().toString());
            if (BuildConstants.AppKeys.isTokenRefreshEnabled)
                TrackingHelper.trackStatusChange("prop13_Get_a_Quote");
            openUrl("http://quote.example?product=Au&cid=MBL-APP-DW-20150731:getaquote");
        }
    };

    private View.OnClickListener callClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            callAgent();
        }
    };

    private void openUrl(String url) {
        // An implicit ACTION_VIEW intent, so the device chooses which installed app handles the
        // address.
        Intent browserIntent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
        startActivity(browserIntent);
    }

    private void callAgent() {
        // The logged number is a fixed literal, separate from getPhoneNumber(). A subclass
        // override changes the dialed number but not the logged one.
        EventLogger.logPageAction(getScreenName(),
                "event38", "eVar205",
                "555-0100");
        // ACTION_DIAL opens the dialer with the number filled in, so it needs no call permission.
        final Intent callIntent = new Intent(Intent.ACTION_DIAL);
        // Builds a "tel:" URI from the overridable number.
        callIntent.setData(Uri.parse("tel:" + getPhoneNumber()));
        startActivity(callIntent);
    }

    protected String getPhoneNumber() {
        return "18005550100";
    }

    protected int getLayoutId() {
        return R.layout.dw_contactus_non_customers;
    }

    @Override
    public String getScreenName() {
        return "/mobile_app/drivewise/contact us/non customers";
    }

    @Override
    public int getLayoutRes() {
        // Returns a string resource id rather than a layout; getLayoutId supplies the layout that
        // is inflated.
        return R.string.contact_us;
    }
}
