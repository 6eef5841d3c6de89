/*
 * Switches a sort row between normal and pending-delete. It marks the bean, fades the row's bottom
 * view and delete tip in opposite directions over 300 ms, and leaves the follow-up to
 * DeleteAnimationEndListener. Only one row stays pending: sortFlag tells the end listener to
 * remove the previously pending row before the new one takes its place. The row's parent must
 * carry the bean as its tag, a child tagged BottomView holding btnUndo, and the delete tip layout.
 */
package com.pelvara.mc.chart;

import android.animation.ObjectAnimator;
import android.animation.PropertyValuesHolder;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.LinearInterpolator;

import com.pelvara.mc.model.bean.AdvancedSortBean;
import com.pelvara.mc.widgets.mcFavoriteAbout.ButtonBottomView;
import com.pelvara.mc.widgets.mcFavoriteAbout.HeaderStateListener;
import com.pelvara.me.R;

class SortItemDeleteToggleListener implements HeaderStateListener {

    final TableChartAdSortActivity activity;

    SortItemDeleteToggleListener(TableChartAdSortActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onItemStateChanged(View view, boolean open) {
        ViewGroup itemRoot = (ViewGroup) view.getParent();
        View bottomView = itemRoot.findViewWithTag("BottomView");
        View deleteTipView = itemRoot.findViewById(R.id.chart_delete_tip_layout);
        ButtonBottomView bbv = (ButtonBottomView) bottomView.findViewById(R.id.btnUndo);
        AdvancedSortBean bean = (AdvancedSortBean) itemRoot.getTag();
        // open means the row is restored; closed means it is now pending deletion.
        bean.deleted = !open;
        // Cleared first and set again below only when another row is pending, so a flag left by an
        // earlier toggle is not reused.
        activity.sortFlag = false;
        view.setPressed(false);
        activity.orderListView.setPressed(false);
        // Restoring the row that was pending clears the pending record.
        if (bean == activity.currentSortBean && !bean.deleted) {
            activity.currentSortBean = null;
        }
        // 另一行已处于待删除状态时, 动画结束后需要先处理那一行
        if (bean.deleted && activity.currentSortBean != null && bean != activity.currentSortBean) {
            activity.sortFlag = true;
        }
        bbv.setPressed(false);
        activity.orderAdapter.updateUndoButton(bean, bbv);

        // 先执行切换动画, 完成后在回调中处理待删除的行

        PropertyValuesHolder lineValueHolder;
        PropertyValuesHolder holder;
        // When deleting, the bottom view fades from 0 to 1 and the tip from 1 to 0; when
        // restoring, the directions are reversed.
        if (bean.deleted) {
            lineValueHolder = PropertyValuesHolder.ofFloat("alpha", 0.0f, 1.0f);
            holder = PropertyValuesHolder.ofFloat("alpha", 1.0f, 0.0f);

        } else {
            lineValueHolder = PropertyValuesHolder.ofFloat("alpha", 1.0f, 0.0f);
            holder = PropertyValuesHolder.ofFloat("alpha", 0.0f, 1.0f);

        }

        ObjectAnimator bottomViewHideAnimator =
                ObjectAnimator.ofPropertyValuesHolder(bottomView, lineValueHolder);
        bottomViewHideAnimator.setInterpolator(new LinearInterpolator());
        bottomViewHideAnimator.setDuration(300);
        ObjectAnimator deleteTipShowAnimator =
                ObjectAnimator.ofPropertyValuesHolder(deleteTipView, holder);
        deleteTipShowAnimator.setInterpolator(new LinearInterpolator());
        deleteTipShowAnimator.setDuration(300);

        // Only the bottom view's animator carries the end listener; both animators run for the
        // same 300 ms and start together.
        bottomViewHideAnimator.addListener(new DeleteAnimationEndListener(this, bean));
        bottomViewHideAnimator.start();
        deleteTipShowAnimator.start();
    }
}
