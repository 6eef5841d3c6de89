/*
 * Animates a ChartEditAdapter list after a row is removed, moving each visible row from where it
 * was drawn before to where the new layout placed it.
 */
package com.pelvara.mc.adapter;

import android.view.View;
import android.view.ViewTreeObserver;

class PreDrawAnimationListener implements ViewTreeObserver.OnPreDrawListener {
    final ChartEditAdapter adapter;
    final ViewTreeObserver observer;

    PreDrawAnimationListener(ChartEditAdapter adapter, ViewTreeObserver observer) {
        this.adapter = adapter;
        this.observer = observer;
    }

    @Override
    public boolean onPreDraw() {
        // Removed first so this setup runs for one frame only.
        observer.removeOnPreDrawListener(this);

        boolean setShiftEnd = true;
        int firstVisible = adapter.listView.getFirstVisiblePosition();

        for (int index = 0; index < adapter.listView.getChildCount(); index = index + 1) {
            View child = adapter.listView.getChildAt(index);
            child.setPressed(false);

            // Keyed by id, so a row that changed position still finds its old top.
            long itemId = adapter.getItemId(firstVisible + index);
            Integer startTop = adapter.savedTops.get(itemId);

            int top = child.getTop();

            if (startTop != null) {
                // The Integer unboxes here, so tops compare by value; for example, saved 300 and
                // new 180 give delta 120, so the row starts 120 pixels lower and slides up over
                // 150 ms.
                if (startTop != top) {
                    int delta = startTop - top;
                    child.setTranslationY(delta);
                    child.animate().setDuration(150).translationY(0);

                    // Only the first animated row gets an end action; if no row animates, none is
                    // attached.
                    if (setShiftEnd) {
                        child.animate().withEndAction(new ShiftEndRunnable(this));
                        setShiftEnd = false;
                    }
                }
            } else {
                // child newly shown: slide it in from one row below (or above for the first child)
                int childHeight = child.getHeight() + adapter.listView.getDividerHeight();
                // For example, height 100 plus divider 2 gives 102, so the child at index 3 with
                // top 306 starts at 408.
                startTop = top + (index > 0 ? childHeight : -childHeight);
                int delta = startTop - top;
                child.setTranslationY(delta);
                child.animate().setDuration(150).translationY(0);
                if (setShiftEnd) {
                    child.animate().withEndAction(new InsertEndRunnable(this));
                    setShiftEnd = false;
                }
            }
        }

        adapter.listView.setPressed(false);
        // Emptied for the next removal; returning true lets this frame draw.
        adapter.savedTops.clear();

        return true;
    }
}
