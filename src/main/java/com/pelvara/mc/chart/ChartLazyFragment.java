package com.pelvara.mc.chart;

import android.app.Activity;
import android.content.Context;

import com.pelvara.mc.net.ApiClient;

/**
 * Subclasses implement fetchData, which runs every time the visibility hint turns true, not only
 * on the first showing.
 */
public abstract class ChartLazyFragment extends cn.a.a.a.a.a_2 {
    public Context context;
    protected ApiClient dataManager;
    protected boolean visible;

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        this.context = getActivity();
        this.dataManager = ApiClient.getInstance(activity);
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        // Reads back the stored hint, and the visible flag is set before either hook runs.
        if (getUserVisibleHint()) {
            this.visible = true;
            onUserVisible();
            return;
        }
        this.visible = false;
        onUserInvisible();
    }

    protected void onUserVisible() {
        fetchData();
    }

    protected void onUserInvisible() {
    }

    protected void registerListener() {
        this.dataManager.getUserInfo(new UserDataCallback(this));
    }

    protected abstract void fetchData();
}
