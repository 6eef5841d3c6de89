package com.pelvara.mc.chart;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;

import com.pelvara.mc.net.ApiClient;

/**
 * Subclasses implement fetchData, which runs every time the visibility hint turns true, not only
 * on the first showing.
 */
public abstract class ChartLazyFragment extends cn.skin.core.base.SkinFragment {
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
        // A pager sets the hint of its current page before the fragment is attached. The hint is
        // then only stored, and onActivityCreated acts on it once the view exists.
        if (!isAdded()) {
            return;
        }
        // Reads back the stored hint, and the visible flag is set before either hook runs.
        if (getUserVisibleHint()) {
            this.visible = true;
            onUserVisible();
            return;
        }
        this.visible = false;
        onUserInvisible();
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        if (getUserVisibleHint()) {
            this.visible = true;
            onUserVisible();
        }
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
