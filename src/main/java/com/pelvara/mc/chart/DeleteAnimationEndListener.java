/*
 * Finishes the work that SortItemDeleteToggleListener defers until a row's fade animation ends. If
 * sortFlag says another row was already pending deletion, that row is removed first. Then the
 * toggled bean becomes the pending row if it is marked deleted. Of the four callbacks, only the
 * end callback does anything.
 */
package com.pelvara.mc.chart;

import android.animation.Animator;
import android.view.View;

import com.pelvara.mc.model.bean.AdvancedSortBean;

class DeleteAnimationEndListener implements Animator.AnimatorListener {

    final SortItemDeleteToggleListener owner;
    final AdvancedSortBean bean;

    DeleteAnimationEndListener(SortItemDeleteToggleListener owner,
                               AdvancedSortBean bean) {
        this.owner = owner;
        this.bean = bean;
    }

    @Override
    public void onAnimationStart(Animator animation) {

    }

    @Override
    public void onAnimationEnd(Animator animation) {
        // 如果另一行正处于待删除状态, 先将那一行移除
        if (owner.activity.sortFlag) {
            int index = owner.activity.orderAdapter.getPosition(owner.activity.currentSortBean);
            // A visible row is removed through its child view. A row scrolled off screen has no
            // child, so its bean is removed from the adapter directly.
            if (index >= owner.activity.orderListView.getFirstVisiblePosition()
                    && index <= owner.activity.orderListView.getLastVisiblePosition()) {
                // Converts the adapter position to a child index: position 12 with first visible
                // position 10 gives child 2.
                View view = owner.activity.orderListView.getChildAt(index - owner.activity.orderListView.getFirstVisiblePosition());
                owner.activity.orderAdapter.removeItem(view);
            } else {
                owner.activity.orderAdapter.remove(owner.activity.currentSortBean);
            }
        }
        if (bean.deleted) {
            owner.activity.currentSortBean = bean;
        }
    }

    @Override
    public void onAnimationCancel(Animator animation) {

    }

    @Override
    public void onAnimationRepeat(Animator animation) {

    }
}
