/*
 * Supplies one RightsFragment per tab title, passing each page its list of rights and its index as
 * the tier type. The page count comes from the titles, so pages exist before the rights arrive.
 * updateRights, getItemPosition and getItemId together make the pager discard those empty pages
 * and build new ones once the data is in.
 */
package com.pelvara.mc.member;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.view.ViewGroup;

import com.viewpagerindicator.IconPagerAdapter;

import java.util.ArrayList;

class RightsPagerAdapter extends FragmentPagerAdapter implements IconPagerAdapter {
    final MemberIntroductionActivity activity;

    private ArrayList<String> titles = new ArrayList<>();
    private ArrayList<ArrayList<String>> rightsData = new ArrayList<>();

    public RightsPagerAdapter(MemberIntroductionActivity activity, FragmentManager supportFragmentManager, ArrayList<String> titles,
                              ArrayList<ArrayList<String>> data) {
        super(supportFragmentManager);
        this.activity = activity;
        this.titles = titles;
        this.rightsData = data;
    }

    public void updateRights(ArrayList<ArrayList<String>> rightsData) {
        this.rightsData = rightsData;
        notifyDataSetChanged();
    }

    // 数据变化时重建所有页面
    @Override
    public int getItemPosition(Object object) {
        // -2 is PagerAdapter.POSITION_NONE, so every page is removed when notifyDataSetChanged
        // runs.
        return -2;
    }

    // Pages built before the rights arrived are made anew by getItem, not reattached under their old tag.
    @Override
    public long getItemId(int position) {
        // FragmentPagerAdapter reuses a fragment whose tag matches this id. With two titles, the
        // ids are 0 and 1 while the data is empty and become 2 and 3 once both rights lists exist,
        // so the rebuilt pages get fresh arguments.
        return rightsData.size() > position ? position + getCount() : position;
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        return super.instantiateItem(container, position);
    }

    @Override
    public Fragment getItem(int position) {
        RightsFragment fragment = new RightsFragment();
        Bundle bundle = new Bundle();
        // A page built before the data arrives gets no rights_data key, and RightsFragment then
        // shows an empty list.
        if (rightsData.size() > position) {
            bundle.putStringArrayList("rights_data", rightsData.get(position));
        }
        bundle.putInt("rights_type", position);
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    public CharSequence getPageTitle(int position) {
        return titles.get(position);
    }

    @Override
    public int getCount() {
        return titles.size();
    }

    @Override
    public int getIconResId(int index) {
        return 0;
    }

    @Override
    public String getId(int position) {
        return null;
    }
}
