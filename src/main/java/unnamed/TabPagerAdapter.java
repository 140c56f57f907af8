/*
 * Supplies the main tab fragments to a ViewPager and picks each page's fragment type by comparing
 * its title with localized tab-name strings. A fragment is created on the first request for a
 * position and kept in a map, so later getItem calls for that position return the same instance.
 * Titles and page count come straight from the list passed in, and its order fixes the page order.
 */
package unnamed;

import android.content.Context;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;

import com.syvadex.drivewise.core.BaseFragment;
import com.syvadex.drivewise.ui.fragments.dashboard.DwDashBoardFragment;
import com.syvadex.drivewise.ui.fragments.mydriving.DwMyDrivingTabFragment;
import com.syvadex.drivewise.ui.fragments.rewards.DwMoreFragment;
import com.syvadex.drivewise.ui.fragments.rewards.DwMyRewardsCardTabFragment;
import com.syvadex.drivewise.ui.fragments.rewards.DwMyTripsFragment;
import com.syvadex.drivewisemobile.R;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

public class TabPagerAdapter extends FragmentStatePagerAdapter
{

	ArrayList<String> tabTitles;
	Context context;

	/**
	 * Keyed by page position and never cleared here, so a position keeps its first fragment for
	 * the adapter's lifetime.
	 */
	Map<Integer, BaseFragment> fragmentCache;


	public TabPagerAdapter(FragmentManager fm, ArrayList<String> titles, Context context)
	{
		super(fm);
		tabTitles = titles;
		this.context = context;
		fragmentCache = new HashMap<>();
	}

	@Override
	public Fragment getItem(int position)
	{
		Fragment fragment;
		// A cache hit skips the title comparison entirely.
		if(fragmentCache.containsKey(Integer.valueOf(position)))
		{
			fragment = fragmentCache.get(Integer.valueOf(position));
		}
		else
		{
			// Titles are compared with the current resource strings, so the list must hold the
			// same localized text; for example, home and my-trips titles give a dashboard at
			// position 0 and a trips fragment at position 1.
			if (tabTitles.get(position).equals(context.getResources().getString(R.string.tab_option_home)))
			{
				fragment = new DwDashBoardFragment();
				((Map) fragmentCache).put(Integer.valueOf(position), fragment);
			}
			else if (tabTitles.get(position).equals(context.getResources().getString(R.string.tab_option_my_trips)))
			{
				fragment = new DwMyTripsFragment();
				((Map) fragmentCache).put(Integer.valueOf(position), fragment);

			}
			else if (tabTitles.get(position).equals(context.getResources().getString(R.string.tab_option_more)))
			{
				fragment = new DwMoreFragment();
				((Map) fragmentCache).put(Integer.valueOf(position), fragment);

			}
			else if (tabTitles.get(position).equals(context.getResources().getString(R.string.tab_option_rewards)))
			{
				fragment = new DwMyRewardsCardTabFragment();
				((Map) fragmentCache).put(Integer.valueOf(position), fragment);

			}
			else if (tabTitles.get(position).equals(context.getResources().getString(R.string.tab_option_my_driving)))
			{
				fragment = new DwMyDrivingTabFragment();
				((Map) fragmentCache).put(Integer.valueOf(position), fragment);

			}
			else // unknown tab title: fall back to the dashboard
			{
				fragment = new DwDashBoardFragment();
				((Map) fragmentCache).put(Integer.valueOf(position), fragment);

			}
		}
		return fragment;
	}

	/**
	 * This method will be invoked when a page is requested to create. Returns
	 * the page title for the top indicator
	 */
	@Override
	public CharSequence getPageTitle(int position)
	{
		// The position must be within the titles list, or the list lookup throws.
		return tabTitles.get(position);
	}

	/**
	 * Returns the number of pages
	 */
	@Override
	public int getCount()
	{
		// The page count follows the list size, so titles added to the shared list become new
		// pages.
		return tabTitles.size();
	}
}
