package com.pelvara.mc.chart;

import android.view.View;

class RemoveFragmentClickListener implements View.OnClickListener {
    final ChartFragment fragment;

    RemoveFragmentClickListener(ChartFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View v) {
        android.support.v4.a.v md = fragment.activity.f();
        android.support.v4.a.ah tran = md.a();
        int lastIndex = fragment.navigationList.size() / 2;
        int selectedIndex = (Integer) v.getTag();
        for (int i = lastIndex; i > selectedIndex; i--) {
            fragment.navigationList.remove(i * 2 - 1);
            fragment.navigationList.remove(i * 2 - 2);
            android.support.v4.a.l f = md.a(String.valueOf(i));
            if (f != null) {
                tran.b(f);
            }
        }
        android.support.v4.a.l f = md.a(String.valueOf(selectedIndex));
        if (f != null) {
            tran.c(f);
        }
        tran.b();
    }
}
