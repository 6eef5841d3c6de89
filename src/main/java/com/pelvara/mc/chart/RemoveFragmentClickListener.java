/*
 * Pops drill navigation back to the level whose index is stored in the clicked view's tag.
 * navigationList holds two entries per level, and each level's fragment is tagged with its level
 * number as a string. Levels above the chosen one are dropped from the list and their fragments
 * are hidden in one transaction.
 */
package com.pelvara.mc.chart;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.view.View;

class RemoveFragmentClickListener implements View.OnClickListener {
    final ChartFragment fragment;

    RemoveFragmentClickListener(ChartFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View v) {
        FragmentManager md = fragment.activity.getSupportFragmentManager();
        FragmentTransaction tran = md.beginTransaction();
        // Example: six entries give lastIndex 3, one level per pair.
        int lastIndex = fragment.navigationList.size() / 2;
        // The view tag must hold an Integer level index.
        int selectedIndex = (Integer) v.getTag();
        for (int i = lastIndex; i > selectedIndex; i--) {
            // The later element of the pair is removed first so the earlier index stays valid;
            // with lastIndex 3 and level 1, indexes 5, 4, 3 and 2 go, leaving 0 and 1.
            fragment.navigationList.remove(i * 2 - 1);
            fragment.navigationList.remove(i * 2 - 2);
            Fragment f = md.findFragmentByTag(String.valueOf(i));
            if (f != null) {
                // Hidden, not removed, so the fragments stay in the manager.
                tran.hide(f);
            }
        }
        Fragment f = md.findFragmentByTag(String.valueOf(selectedIndex));
        if (f != null) {
            tran.show(f);
        }
        // All hide and show steps apply together when committed.
        tran.commit();
    }
}
