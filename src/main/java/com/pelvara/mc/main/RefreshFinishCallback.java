/*
 * Runs after user info is refreshed. It refreshes the drawer if there is one and shows the member
 * block and VIP UI. It then redraws the current favourites if the VIP status is unchanged, or
 * reloads the VIP state if it changed.
 */
package com.pelvara.mc.main;

class RefreshFinishCallback implements DataReadyCallback {

    final RefreshTask parent;
    final boolean wasVip;

    RefreshFinishCallback(RefreshTask parent, boolean wasVip) {
        this.parent = parent;
        this.wasVip = wasVip;
    }

    @Override
    public void onDataReady() {
        if (parent.activity.drawerHelper != null) {
            parent.activity.drawerHelper.refresh();
        }
        parent.activity.showMemberBlock = true;
        parent.activity.updateVipUi();
        // wasVip is the flag read before the request, and the stored model now holds the new one.
        // For example, false before and true after leads to loadVipState.
        if (parent.activity.appSettings.getUserModel().isVip() == wasVip) {
            parent.activity.showFavoriteCharts(parent.activity.favoriteCharts);
        } else {
            parent.activity.loadVipState();
        }
    }
}
