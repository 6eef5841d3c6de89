/*
 * Runs after a GIS map chart reloads following a favorite save. It dismisses the loader shown by
 * FavoriteSaveCallback, then applies the stored favorite id, which is empty when the favorite was
 * removed.
 */
package com.pelvara.mc.chart;

import com.pelvara.mc.color.Callback;
import com.pelvara.mc.widgets.datetimefilter.LoadingUtils;

/**
 * Callback after favorite save completes with chart reload
 */
class FavoriteSaveFinishCallback implements Callback {

    final FavoriteSaveCallback parent;
    final String favoriteId;

    FavoriteSaveFinishCallback(FavoriteSaveCallback parent, String favoriteId) {
        this.parent = parent;
        this.favoriteId = favoriteId;
    }

    @Override
    public void onComplete() {
        LoadingUtils.dismiss();
        parent.activity.onFavoriteToggled(favoriteId);
    }
}
