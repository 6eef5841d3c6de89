/*
 * Detects rapid repeated clicks on an MCActionBar. It keeps a sliding window of click times in the
 * bar's clickTimes array and calls the callback when the oldest recorded time is within 500 ms.
 */
package com.pelvara.mc.widgets;

import android.os.SystemClock;
import android.view.View;

class DoubleClickListener implements View.OnClickListener {

    final MCActionBar bar;

    final DoubleClickCallback callback;

    DoubleClickListener(MCActionBar bar, DoubleClickCallback callback) {
        this.bar = bar;
        this.callback = callback;
    }

    @Override
    public void onClick(View v) {
        System.arraycopy(this.bar.clickTimes, 1, this.bar.clickTimes, 0, this.bar.clickTimes.length - 1);
        //实例化数组最后一个数据为当前系统开机时间ms数
        this.bar.clickTimes[this.bar.clickTimes.length - 1] = SystemClock.uptimeMillis();
        // With a two-slot array this fires on two clicks within 500 ms; a longer array needs that
        // many clicks inside the window.
        if (this.bar.clickTimes[0] >= (SystemClock.uptimeMillis() - 500)) {
            callback.onDoubleClick();
        }
    }
}
