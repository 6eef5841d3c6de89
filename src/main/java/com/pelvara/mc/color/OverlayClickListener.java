/*
 * Click listener that hides its OverlayView when the overlay view is clicked.
 */
package com.pelvara.mc.color;

import android.view.View;

class OverlayClickListener implements View.OnClickListener {
    final OverlayView overlay;

    OverlayClickListener(OverlayView overlay) {
        this.overlay = overlay;
    }

    @Override
    public void onClick(View view) {
        overlay.hide();
    }
}
