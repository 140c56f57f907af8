/*
 * FAQ landing page. At the top it shows contact text and an underlined support number that opens
 * the dialer when tapped. Below is a list of category titles from faq_list_items. Tapping a
 * category turns its position into a Bundle of page name, title and paired question/answer arrays,
 * then navigates to DwFAQChildFragment. Contact text, displayed number and dialed number come from
 * separate protected methods, so a subclass can change them one at a time.
 */
package com.syvadex.drivewise.ui.fragments.rewards;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.style.UnderlineSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;

import com.syvadex.drivewise.core.BaseFragment;
import com.syvadex.drivewisemobile.R;

import unnamed.ItemAdapter;
import unnamed.LinkStyler;

public class DwFAQFragment extends BaseFragment implements
		android.view.View.OnClickListener, AdapterView.OnItemClickListener {

	private TextView faqTextView;
	private TextView contactNumberView;

	@Override
	public View onCreateView(final LayoutInflater inflater,
			final ViewGroup container, final Bundle savedInstanceState) {
		final View view = inflater.inflate(R.layout.dw_faq_fragment, container,
				false);
		faqTextView = (TextView) view.findViewById(R.id.faq_text_data);
		contactNumberView = (TextView) view.findViewById(R.id.faq_contactnumber);

		final String contactText = getContactText();
		final String contactNumber = getContactNumber();
		// The underline spans the whole string. For an 11-character number, that is indexes 0 to
		// 11.
		final int textLength = contactNumber.length();
		final Spannable txtSpan = new SpannableString(contactNumber);
		// INCLUSIVE_INCLUSIVE extends the underline to text later inserted at either end of the
		// span.
		txtSpan.setSpan(new UnderlineSpan(), 0, textLength,
				Spanned.SPAN_INCLUSIVE_INCLUSIVE);
		faqTextView.setText(contactText);
		contactNumberView.setText(txtSpan, TextView.BufferType.SPANNABLE);
		contactNumberView.setOnClickListener(this);
		// Runs after the spannable text is set, so it styles the final text.
		LinkStyler.styleLinks(activity, contactNumberView);

		final ListView listView = (ListView) view.findViewById(R.id.faq_list);
		listView.setOnItemClickListener(this);
		listView.setAdapter(new ItemAdapter(activity, getResources()
				.getStringArray(R.array.faq_list_items), null, true));
		// The view is returned without wrapContent, unlike the other fragments here.
		return view;
	}
	
	@Override
	public void onResume() {
		// Keeps the soft keyboard hidden each time the screen resumes.
		getActivity().getWindow().setSoftInputMode(
                WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);
		super.onResume();
	}

	@Override
	public void onItemClick(final AdapterView<?> parent, final View view,
			final int position, final long id) {
		openFaqCategory(position);

	}

	/**
	 * Positions 0 to 3 follow the order of faq_list_items. Any other position leaves args empty
	 * but still navigates, and the child fragment then finds no arrays.
	 */
	protected void openFaqCategory(final int position) {
		Bundle args = new Bundle();

		switch (position) {
		case 0:
			args.putString("PageName", "/mobile_app/drivewise/faqs/challenges");
			args.putInt("Title", R.string.challenges);
			// This key is read from a string resource rather than a literal, so it must match
			// whatever reads it.
			args.putString(
					getResources().getString(R.string.dwmorefragmentname),
					getResources().getString(R.string.challenges));

			// Question and answer arrays for a category must have the same order, because the
			// child pairs them by index.
			args.putStringArray(
					"FaqQuestions",
					activity.getResources().getStringArray(
							R.array.faq_challenges_questions));
			args.putStringArray("FaqAnswers", activity.getResources()
					.getStringArray(R.array.faq_challenges_answers));
			break;

		case 1:
			args.putString("PageName",
					"/mobile_app/drivewise/faqs/trip detection");
			args.putInt("Title", R.string.trip_detection);
			args.putString(
					getResources().getString(R.string.dwmorefragmentname),
					getResources().getString(R.string.trip_detection));

			args.putStringArray(
					"FaqQuestions",
					activity.getResources().getStringArray(
							R.array.faq_trip_detection_questions));
			args.putStringArray("FaqAnswers", activity.getResources()
					.getStringArray(R.array.faq_trip_detection_answers));
			break;

		case 2:
			args.putString("PageName",
					"/mobile_app/drivewise/faqs/app and my phone");
			args.putInt("Title", R.string.app_phone);
			args.putString(
					getResources().getString(R.string.dwmorefragmentname),
					getResources().getString(R.string.app_phone));

			args.putStringArray(
					"FaqQuestions",
					activity.getResources().getStringArray(
							R.array.faq_phone_rewards_questions));
			args.putStringArray("FaqAnswers", activity.getResources()
					.getStringArray(R.array.faq_phone_rewards_answers));
			break;

		case 3:
			args.putString("PageName",
					"/mobile_app/drivewise/faqs/data and privacy");
			args.putInt("Title", R.string.data_privacy);
			args.putString(
					getResources().getString(R.string.dwmorefragmentname),
					getResources().getString(R.string.data_privacy));

			args.putStringArray(
					"FaqQuestions",
					activity.getResources().getStringArray(
							R.array.faq_data_privacy_questions));
			args.putStringArray("FaqAnswers", activity.getResources()
					.getStringArray(R.array.faq_data_privacy_answers));
			break;
		}

		navigateTo(DwFAQChildFragment.class, args);

	}

	@Override
	public String getScreenName() {
		return "/mobile_app/drivewise/faqs";
	}

	@Override
	public int getLayoutRes() {
		return R.string.faqs;
	}

	protected String getContactText() {
		return getResources().getString(R.string.faq_contacttext);
	}

	protected String getContactNumber() {
		return getResources().getString(R.string.faq_contactno);
	}

	@Override
	public void onClick(final View v) {
		// Only the contact number view is registered with this listener. The id check keeps other
		// views from dialing.
		if (R.id.faq_contactnumber == v.getId()) {
			final Intent callIntent = new Intent(Intent.ACTION_DIAL);
			// The dialed number comes from getSupportPhoneNumber, not getContactNumber, so the
			// text shown and the number dialed can differ unless both are changed together.
			callIntent.setData(Uri.parse("tel:" + getSupportPhoneNumber()));
			startActivity(callIntent);
		}

	}

	protected String getSupportPhoneNumber() {
		// Digits only, with no separators, so it can be put straight after "tel:".
		return "18005550122"; // use tel
	}

}
