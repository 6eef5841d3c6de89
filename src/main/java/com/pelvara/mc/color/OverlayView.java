/*
 * Overlay laid over an activity's content area. show inflates a layout into android.R.id.content
 * and hide removes it again. The two setters attach dismiss-on-click and touch-consuming listeners
 * to the inflated view.
 */
package com.pelvara.mc.color;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

public class OverlayView {

    private LayoutInflater inflater;
    private ViewGroup container;
    private View overlayView;

    private boolean shown;

    public OverlayView(Activity activity) {
        this.inflater = LayoutInflater.from(activity);
        this.container = (ViewGroup) activity.getWindow().getDecorView().findViewById(android.R.id.content);
    }

    public void show(int layoutId) {
        // A second show while the overlay is shown is ignored, so the layout is never added twice.
        if (shown) return;
        shown = true;
        overlayView = inflater.inflate(layoutId, container, false);
        container.addView(overlayView);
    }

    public View getView() {
        return overlayView;
    }

    public void hide() {
        shown = false;
        container.removeView(overlayView);
    }

    /**
     * Needs show to have run first, since overlayView is only set there. Passing false leaves any
     * listener set earlier in place.
     */
    public void setDismissOnClick(boolean dismissOnClick) {
        if (dismissOnClick)
            overlayView.setOnClickListener(new OverlayClickListener(this));
    }

    public void setConsumeTouch(boolean consumeTouch) {
        overlayView.setOnTouchListener(new OverlayTouchListener(this, consumeTouch));
    }
}
