/*
 * Shows the terms of service: the dw_3_o_tos string is formatted with ConfigHelper.speedLimit cast
 * to int, then passed to LinkStyler as HTML with line breaks. The cast truncates, so a limit of
 * 80.9 appears as 80.
 */
package com.syvadex.drivewise.ui.fragments.rewards;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.syvadex.drivewise.core.BaseFragment;
import com.syvadex.drivewisemobile.R;

import unnamed.ConfigHelper;
import unnamed.LinkStyler;

public class DwAboutTosFragment extends BaseFragment {
	
	private TextView tosTextView = null;

	@Override
	public String getScreenName() {
		return "/mobile_app/drivewise/terms of service post activation";
	}


	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View v = inflater.inflate(R.layout.dw_about_tos_layout, container, false);
		tosTextView = (TextView) v.findViewById(R.id.about_tos_textView);
        String htmlText = String.format(activity.getResources().getString(R.string.dw_3_o_tos),
                Integer.valueOf((int) ConfigHelper.speedLimit));
		// The plain formatted text is set first, then showTosHtml passes its HTML form to
		// LinkStyler with this same view.
		tosTextView.setText(htmlText);
        showTosHtml(htmlText);
		return v;
	}

	@Override
	public int getLayoutRes() {
		return R.string.title_terms_of_services;
	}
	
	private void showTosHtml(String textToParse) {
		    // Newlines become <br> so that the line breaks in the resource survive HTML rendering.
		    textToParse = textToParse.replaceAll("\n","<br>");
		    LinkStyler.setHtmlLinkText(activity, tosTextView, textToParse);
	}
}
