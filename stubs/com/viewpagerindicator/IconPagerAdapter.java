// Stand-in for the page indicator library's icon adapter, which cannot be had. The app's copy of
// the library added getId(int): a page's key, handed to TabPageIndicator.TabViewIconHandler when the
// page is shown (null: nothing to hand on).
package com.viewpagerindicator;

public interface IconPagerAdapter {
    /** Drawable shown beside the page's tab title; 0 for none. */
    int getIconResId(int index);

    String getId(int index);

    int getCount();
}
