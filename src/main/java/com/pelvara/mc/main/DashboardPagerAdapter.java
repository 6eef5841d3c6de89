/*
 * Feeds the dashboard pager from the activity's dashboards list and builds a new DashboardFragment
 * for each position from the model and a ChartUtils bundle. Titles come from each model. The icon
 * and id hooks flag only dashboards whose store key is in the activity's sortOptions.
 */
package com.pelvara.mc.main;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;

import com.pelvara.mc.chart.DashboardFragment;
import com.pelvara.mc.color.ChartUtils;
import com.pelvara.mc.model.common.DashboardModel;
import com.pelvara.me.R;
import com.viewpagerindicator.IconPagerAdapter;

class DashboardPagerAdapter extends FragmentPagerAdapter implements IconPagerAdapter {
	final DashboardListActivity activity;

	public DashboardPagerAdapter(DashboardListActivity activity, FragmentManager fm) {
		super(fm);
		this.activity = activity;
	}

	@Override
	public long getItemId(int position) {
		// The position doubles as the item id, so pages are keyed by index rather than by
		// dashboard.
		return position;
	}

	@Override
	public Fragment getItem(int position) {
		DashboardFragment fragment = new DashboardFragment();
		DashboardModel model = activity.dashboards.get(position);
		fragment.setDashboard(model);

		fragment.setArguments(ChartUtils.buildDashboardBundle(model, position));
		return fragment;
	}

	@Override
	public int getItemPosition(Object object)
	{
		// POSITION_NONE makes the pager treat every existing page as gone on notifyDataSetChanged,
		// so pages are rebuilt after the dashboards list changes.
		return POSITION_NONE;
	}

	@Override
	public int getCount() {
		return activity.dashboards.size();
	}

	@Override
	public CharSequence getPageTitle(int position) {
		return activity.dashboards.get(position).getDashboardTitle();
	}

	@Override
	public int getIconResId(int index) {
		String tmpStoreKey = activity.dashboards.get(index).getStoreKey();
		int result = 0;

		// A store key found in sortOptions gets the red dot drawable. Any other key returns 0,
		// which means no icon.
		if (activity.sortOptions.contains(tmpStoreKey)) {
			result = R.drawable.share_tip_dot_red;
		}

		return result;
	}

	@Override
	public String getId(int index) {
		String tmpStoreKey = activity.dashboards.get(index).getStoreKey();
		String result = null;

		// This uses the same membership test as the icon: the result is the store key when it is
		// in sortOptions, otherwise null.
		if (activity.sortOptions.contains(tmpStoreKey)) {
			result = tmpStoreKey;
		}

		return result;
	}

}
