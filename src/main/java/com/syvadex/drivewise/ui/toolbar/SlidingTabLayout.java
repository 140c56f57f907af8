package com.syvadex.drivewise.ui.toolbar;

import android.content.Context;
import android.os.Build;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.HorizontalScrollView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.syvadex.drivewise.core.DrivewiseApplication;

import android.support.v4.content.ContextCompat;
import unnamed.EnrollmentUtil;
import unnamed.EventLogger;
import android.support.v4.view.PagerAdapter;
import unnamed.TabIndicatorView;

/**
 * To be used with ViewPager to provide a tab indicator component which give
 * constant feedback as to the user's scroll progress.
 * <p>
 * To use the component, simply add it to your view hierarchy. Then in your
 * {@link android.app.Activity} or {@link android.support.v4.app.Fragment} call
 * {@link #setViewPager(ViewPager)} providing it the ViewPager this layout is
 * being used for.
 * <p>
 * The colors can be customized in two ways. The first and simplest is to
 * provide an array of colors via {@link #setSelectedIndicatorColors(int...)}
 * and {@link #setDividerColors(int...)}. The alternative is via the
 * {@link TabColorizer} interface which provides you complete control over which
 * color is used for any individual position.
 * 
 * The views used as tabs can be customized by calling
 * {@link #setCustomTabView(int, int)}, providing the layout ID of your custom
 * layout.
 */
public class SlidingTabLayout extends HorizontalScrollView {

	/**
	 * Allows complete control over the colors drawn in the tab layout. Set with
	 * {@link #setCustomTabColorizer(TabColorizer)}.
	 */
	public interface TabColorizer {

		/**
		 * @return return the color of the indicator used when {@code position}
		 *         is selected.
		 */
		int getIndicatorColor(int position);

		/**
		 * @return return the color of the divider drawn to the right of
		 *         {@code position}.
		 */
		int getDividerColor(int position);

	}

	/**
	 * Scroll offset in dp. At density 2.0, scrollOffset is 48 px.
	 */
	private static final int SCROLLING_MAGIC_NUMBER = 24;

	private int tabLayoutRes;
	private int tabTitleId;

	/**
	 * The only child of this scroll view; every tab view is added to it.
	 */
	private final TabIndicatorView tabStrip;

	private int scrollOffset;

	private ViewPager viewPager;
	private ViewPager.OnPageChangeListener pageChangeListener;

	public SlidingTabLayout(final Context context) {
		this(context, null);
	}

	public SlidingTabLayout(final Context context, final AttributeSet attrs) {
		this(context, attrs, 0);
	}

	public SlidingTabLayout(final Context context, final AttributeSet attrs,
			final int defStyle) {
		super(context, attrs, defStyle);

		// Disable the Scroll Bar
		setHorizontalScrollBarEnabled(false);
		// Make sure that the Tab Strips fills this View
		setFillViewport(true);

		scrollOffset = (int) (SCROLLING_MAGIC_NUMBER * getResources()
				.getDisplayMetrics().density);

		tabStrip = new TabIndicatorView(context);
		// only add a single child, so use addView with individual params
		addView(tabStrip, LayoutParams.MATCH_PARENT,
				LayoutParams.WRAP_CONTENT);
	}

	/**
	 * Set the custom {@link TabColorizer} to be used.
	 * 
	 * If you only require simple custmisation then you can use
	 * {@link #setSelectedIndicatorColors(int...)} and
	 * {@link #setDividerColors(int...)} to achieve similar effects.
	 */
	public void setCustomTabColorizer(final TabColorizer tabColorizer) {
		tabStrip.setCustomColorizer(tabColorizer);
	}

	/**
	 * Sets the colors to be used for indicating the selected tab. These colors
	 * are treated as a circular array. Providing one color will mean that all
	 * tabs are indicated with the same color.
	 */
	public void setSelectedIndicatorColors(final int... colors) {
		tabStrip.setSelectedIndicatorColors(colors);
	}

	/**
	 * Sets the colors to be used for tab dividers. These colors are treated as
	 * a circular array. Providing one color will mean that all tabs are
	 * indicated with the same color.
	 */
	public void setDividerColors(final int... colors) {
		tabStrip.setDividerColors(colors);
	}

	/**
	 * Set the {@link ViewPager.OnPageChangeListener}. When using
	 * {@link SlidingTabLayout} you are required to set any
	 * {@link ViewPager.OnPageChangeListener} through this method. This is so
	 * that the layout can update it's scroll position correctly.
	 */
	public void setOnPageChangeListener(
			final ViewPager.OnPageChangeListener listener) {
		this.pageChangeListener = listener;
	}

	/**
	 * Set the custom layout to be inflated for the tab views.
	 * 
	 * @param layoutResId Layout id to be inflated
	 * @param textViewId id of the {@link TextView} in the inflated view
	 */
	public void setCustomTabView(final int layoutResId, final int textViewId) {
		tabLayoutRes = layoutResId;
		tabTitleId = textViewId;
	}

	/**
	 * Sets the associated view pager. Note that the assumption here is that the
	 * pager content (number of tabs and tab titles) does not change after this
	 * call has been made.
	 */
	public void setViewPager(final ViewPager viewPager) {
		// Old tabs are cleared first, so repeated calls don't duplicate tabs. With a null pager
		// the strip stays empty.
		tabStrip.removeAllViews();

		this.viewPager = viewPager;
		if (viewPager != null) {
			viewPager.addOnPageChangeListener(new PageChangeListener());
			populateTabStrip();
		}
	}

	/**
	 * Create a default view to be used for tabs. This is called if a custom tab
	 * view is not set via {@link #setCustomTabView(int, int)}.
	 */
	protected TextView createDefaultTabView(final Context context) {
		// Wrap content with a weight of 1
		final TextView textView = new TextView(context);
		final LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
				LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT, 1.0f);
		textView.setLayoutParams(params);

		textView.setGravity(Gravity.CENTER);
		textView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);

		if (Build.VERSION.SDK_INT >= 11) {
			// If we're running on Honeycomb or newer, then we can use the
			// Theme's selectableItemBackground to ensure that the View
			// has a pressed state
			final TypedValue outValue = new TypedValue();
			// The background attribute is resolved against the application context theme, not the
			// theme of this view's context.
			DrivewiseApplication.getAppContext().getTheme()
					.resolveAttribute(android.R.attr.selectableItemBackground,
							outValue, true);
			textView.setBackgroundResource(outValue.resourceId);
		}

		if (Build.VERSION.SDK_INT >= 14) {
			// If we're running on ICS or newer, enable all-caps
			textView.setAllCaps(true);
		}

		// 16 dp on every side; at density 3.0 this is 48 px.
		int padding = (int) (16 * getResources().getDisplayMetrics().density);
		textView.setPadding(padding, padding, padding, padding);

		return textView;
	}

	/**
	 * Adds one tab per adapter page. The pager must already have an adapter. A custom layout must
	 * contain a TextView with tabTitleId, or be a TextView itself; otherwise tabTitleView is null
	 * at setText.
	 */
	private void populateTabStrip() {
		final PagerAdapter adapter = viewPager.getAdapter();
		final View.OnClickListener tabClickListener = new TabClickListener();

		for (int i = 0; i < adapter.getCount(); i++) {
			View tabView = null;
			TextView tabTitleView = null;

			if (tabLayoutRes != 0) {
				// If there is a custom tab view layout id set, try and inflate
				// it
				tabView = LayoutInflater.from(getContext()).inflate(
						tabLayoutRes, tabStrip, false);
				tabTitleView = (TextView) tabView.findViewById(tabTitleId);
			}

			if (tabView == null) {
				tabView = createDefaultTabView(getContext());
			}

			if (tabTitleView == null && TextView.class.isInstance(tabView)) {
				tabTitleView = (TextView) tabView;
			}

			tabTitleView.setText(adapter.getPageTitle(i));
			// Forces every title to white, overriding any colour set in a custom layout.
			tabTitleView.setTextColor(ContextCompat.getColor(DrivewiseApplication.getAppContext(), android.R.color.white));
			tabView.setOnClickListener(tabClickListener);

			tabStrip.addView(tabView);
		}
	}

	@Override
	protected void onAttachedToWindow() {
		super.onAttachedToWindow();

		if (viewPager != null) {
			scrollToTab(viewPager.getCurrentItem(), 0);
		}
	}

	/**
	 * Out-of-range indexes are ignored. For example, a tab at left 300 px with offset 0 and
	 * scrollOffset 48 scrolls to 252. The first tab at rest scrolls to 0, keeping it flush with
	 * the start.
	 */
	private void scrollToTab(final int tabIndex, final int positionOffset) {
		final int tabStripChildCount = tabStrip.getChildCount();
		if (tabStripChildCount == 0 || tabIndex < 0
				|| tabIndex >= tabStripChildCount) {
			return;
		}

		// Retrieve the current view
		final View selectedChild = tabStrip.getChildAt(tabIndex);

		// Now determine where we want to go...
		if (selectedChild != null) {
			int targetScrollX = selectedChild.getLeft() + positionOffset;

			// Unless we're at the very start, subtract the scroll offset
			if (tabIndex > 0 || positionOffset > 0) {
				targetScrollX -= scrollOffset;
			}

			scrollTo(targetScrollX, 0);
		}
	}

	/**
	 * The {@link ViewPager.OnPageChangeListener} used to update this
	 * {@link android.widget.HorizontalScrollView}'s scrolled position and track
	 * current scroll state
	 */
	class PageChangeListener implements ViewPager.OnPageChangeListener {

		/**
		 * Starts at 0, which equals SCROLL_STATE_IDLE.
		 */
		private int scrollState;

		@Override
		public void onPageScrolled(final int position,
				final float positionOffset, final int positionOffsetPixels) {
			final int tabStripChildCount = tabStrip.getChildCount();

			if (tabStripChildCount == 0 || position < 0
					|| position >= tabStripChildCount) {
				return;
			}

			tabStrip.setViewPagerPosition(position, positionOffset);

			View selectedTitle = tabStrip.getChildAt(position);
			// Converts the page fraction into pixels of the current tab. With positionOffset 0.5
			// and a tab 200 px wide, extraOffset is 100.
			int extraOffset = (selectedTitle != null) ? (int) (positionOffset * selectedTitle
					.getWidth()) : 0;

			scrollToTab(position, extraOffset);

			if (pageChangeListener != null) {
				pageChangeListener.onPageScrolled(position, positionOffset,
						positionOffsetPixels);
			}
		}

		@Override
		public void onPageScrollStateChanged(final int state) {
			this.scrollState = state;

			if (pageChangeListener != null) {
				pageChangeListener.onPageScrollStateChanged(state);
			}
		}

		@Override
		public void onPageSelected(final int position) {
			// During a drag or settle, onPageScrolled already moves the strip. This repositions
			// only when the pager is idle, to avoid fighting those updates.
			if (this.scrollState == ViewPager.SCROLL_STATE_IDLE) {
				tabStrip.setViewPagerPosition(position, 0.0F);
				scrollToTab(position, 0);
			}

			if (pageChangeListener != null) {
				pageChangeListener.onPageSelected(position);
			}
		}

	}

	class TabClickListener implements View.OnClickListener {
		@Override
		public void onClick(final View v) {
			// Finds the clicked tab by identity to get its page index.
			for (int i = 0; i < tabStrip.getChildCount(); i++) {
				if (v == tabStrip.getChildAt(i)) {
					// Log this event.
					EventLogger.logEventVariant(getPagePath(i),
							"prop71",
							"navigation menu");
					viewPager.setCurrentItem(i);
					break;
				}
			}
		}
	}

	/**
	 * Tracking path per tab index. Index 4 depends on the enrollment role; with no matching role
	 * it falls through to "unknown", as does any index above 4.
	 */
	private String getPagePath(int position) {
		switch (position) {
		case 0:
			return "/mobile_app/drivewise/dashboard";
		case 1:
			return "/mobile_app/drivewise/my trips";
		case 2:
			return "/mobile_app/drivewise/my rewards";
		case 3:
			return "/mobile_app/drivewise/my driving";
		case 4:
			if (EnrollmentUtil.checkRole(
					DrivewiseApplication.getAppContext(),
					104)
					|| EnrollmentUtil.checkRole(
							DrivewiseApplication.getAppContext(),
							109)) {
				return "/mobile_app/drivewise/enrolled";
			} else if (EnrollmentUtil.checkRole(
					DrivewiseApplication.getAppContext(),
					105)) {
				return "/mobile_app/drivewise/trial";
			}
		}
		return "unknown";
	}

}
