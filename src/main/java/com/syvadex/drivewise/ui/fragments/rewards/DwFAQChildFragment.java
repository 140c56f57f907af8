/*
 * Shows the questions and answers for one FAQ category, built from the arguments DwFAQFragment
 * puts together. The "FaqQuestions" and "FaqAnswers" arrays are paired by index into FAQQABean
 * items. FaqAdapter shows these in a list and reuses rows through ViewHolder. "PageName" and
 * "Title" set the screen name and title resource.
 */
package com.syvadex.drivewise.ui.fragments.rewards;

import android.os.Bundle;
import android.text.method.LinkMovementMethod;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.syvadex.drivewise.beans.FAQQABean;
import com.syvadex.drivewise.components.DwTextView;
import com.syvadex.drivewise.core.BaseFragment;
import com.syvadex.drivewisemobile.R;

import java.util.ArrayList;
import java.util.List;

import unnamed.LinkStyler;

public class DwFAQChildFragment extends BaseFragment {
	private ListView faqList;
	List<FAQQABean> faqItems;
	private String[] answers;
	private String[] questions;

	@Override
	public View onCreateView(final LayoutInflater inflater, final ViewGroup container, final Bundle savedInstanceState) {
		final View view = inflater.inflate(R.layout.dw_faq_child_fragment, container, false);
		faqList = (ListView) view.findViewById(R.id.lvQuestionAnswers);
		// getArguments() is called without a null check, so this fragment must be created with
		// arguments containing both arrays.
		answers = getArguments().getStringArray("FaqAnswers");
		questions = getArguments().getStringArray("FaqQuestions");
		faqItems = new ArrayList<FAQQABean>();
		// The answers length drives the loop. With 5 answers and 4 questions, index 4 throws
		// ArrayIndexOutOfBoundsException. With 4 answers and 5 questions, the fifth question is
		// dropped.
		for (int i = 0; i < answers.length; i++) {
			final FAQQABean qaans = new FAQQABean(questions[i], answers[i]);

			faqItems.add(qaans);
		}

		faqList.setAdapter(new FaqAdapter());

		return wrapContent(view);
	}

	@Override
	public String getScreenName() {
		return getArguments() != null ? getArguments().getString("PageName") : "";
	}

	@Override
	public int getLayoutRes() {

		final Bundle arguments = getArguments();
		// Falls back to the generic FAQ title when there are no arguments or no "Title" entry.
		return arguments != null ? arguments.getInt("Title", R.string.faqs) : R.string.faqs;

	}

	class FaqAdapter extends ArrayAdapter<FAQQABean> {
		LayoutInflater inflater;

		public FaqAdapter() {
			// Resource id 0 is passed because getView inflates rows itself and never uses the base
			// adapter's layout.
			super(activity, 0, faqItems);
			inflater = LayoutInflater.from(DwFAQChildFragment.this.activity);
		}

		@Override
		public View getView(final int position, final View convertView, final ViewGroup parent) {

			ViewHolder holder = null;
			View currentView = convertView;
			final FAQQABean data = getItem(position);
			// A new row is inflated only when none is recycled, and its holder is stored in the
			// tag. Recycled rows get their holder back from the tag.
			if (convertView == null) {
				currentView = inflater.inflate(R.layout.dw_faqs_listitem, parent, false);
				holder = new ViewHolder();
				holder.questionView = (DwTextView) currentView.findViewById(R.id.tvfaqquestion);
				holder.answerView = (DwTextView) currentView.findViewById(R.id.tvfaqanswer);
				// Set once per inflated row so links in the HTML answer respond to taps.
				holder.answerView.setMovementMethod(LinkMovementMethod.getInstance());
				currentView.setTag(holder);

			} else {
				holder = (ViewHolder) currentView.getTag();
			}
			holder.bind(data);
			return currentView;

		}
	}

	class ViewHolder {
		TextView questionView;
		TextView answerView;

		public void bind(final FAQQABean qa) {
			questionView.setText(qa.getQuestion());
			// The answer goes through LinkStyler as HTML link text, while the question is set as
			// plain text.
			LinkStyler.setHtmlLinkText(activity, answerView, qa.getAnswer());
		}
	}

}
