/*
 * Keeps the tab highlight in step with the pager: each selected page index goes to
 * BaseActivity.selectTab, and scroll callbacks are ignored.
 */
package com.pelvara.mc.main;

import android.support.v4.view.ViewPager;
import android.view.ViewGroup;

class PageSelectedListener implements ViewPager.OnPageChangeListener {

    final BaseActivity base;
    final ViewGroup tabGroup;

    PageSelectedListener(BaseActivity base, ViewGroup tabGroup) {
        this.base = base;
        this.tabGroup = tabGroup;
    }

    @Override
    public void onPageScrolled(int i, float v, int i2) {

    }

    @Override
    public void onPageSelected(int i) {
        // The page index is used as the tab child index, so tabs and pages must be in the same
        // order.
        base.selectTab(i, tabGroup);
    }

    @Override
    public void onPageScrollStateChanged(int i) {

    }
}
