/*
 * Pull-to-refresh task for the main page. It starts the user info, project and VIP requests on the
 * main thread before running, sleeps about one second in the background, then ends the project
 * scroll view's refresh. Closing the indicator does not wait for those requests to finish.
 */
package com.pelvara.mc.main;

import android.os.AsyncTask;

class RefreshTask extends AsyncTask<Void, Void, String[]> {

    final MainActivity activity;

    public RefreshTask(MainActivity activity, boolean forceRefresh) {
        super();
        this.activity = activity;
        mForceRefresh = forceRefresh;
    }

    private boolean mForceRefresh;

    @Override
    protected void onPreExecute() {
        super.onPreExecute();
        // Read before the request so RefreshFinishCallback can tell whether the VIP status
        // changed.
        boolean vip = activity.appSettings.getUserModel().isVip();
        activity.loadUserInfo(new RefreshFinishCallback(this, vip));
        activity.requestProjects(mForceRefresh);
        activity.loadVipState();
    }

    @Override
    protected String[] doInBackground(Void... params) {
        try {
            Thread.sleep(1000L);
        } catch (InterruptedException e) {
        }
        return null;
    }

    @Override
    protected void onPostExecute(String[] result) {

        activity.projectScrollView.onRefreshComplete();
    }
}
