/*
 * Base marker that records where it was drawn and, when a touch falls inside its bounds, opens a
 * dialog showing its comment. Subclasses supply the bounds through getLocationRect, built from the
 * point given to setLocation. The base returns an empty Rect, which contains no point, so the base
 * marker never reacts to touches.
 */
package com.pelvara.mcchart.utils;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Rect;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;

import com.pelvara.mcchart.R;
import com.pelvara.mcchart.data.Entry;

public class McBaseMarkerView extends com.pelvara.mcchart.utils.MarkerView {

    /**
     * Null until setLocation is called, and the subclass getLocationRect overrides read it
     * directly.
     */
    protected float[] location;

    private String comment;

    public McBaseMarkerView(Context context, int layoutResource) {
        super(context, layoutResource);
    }

    @Override
    public void refreshContent(Entry e, int dataSetIndex) {
    }

    public void setComment(String comment) {
        this.comment = comment;
    }

    public void setLocation(float x, float y) {
        this.location = new float[] {x, y};
    }

    public Rect getLocationRect() {
        return new Rect();
    }

    /**
     * The touch coordinates are truncated to int before the bounds check, and true means the
     * dialog has been shown.
     */
    public boolean checkAndDoneClickComment(float x, float y) {
        boolean done = false;
        if(getLocationRect().contains((int) x, (int) y)) {
            popupCommentDialog();
            done = true;
        }
        return done;
    }

    private void popupCommentDialog() {
        final View detailView = LayoutInflater.from(getContext()).inflate(R.layout.chart_marker_detail_view, null);
        TextView textView = (TextView) detailView.findViewById(R.id.chart_marker_detail);
        textView.setText(this.comment);
        Dialog dialog = new Dialog(getContext());
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(detailView);
        final Window w = dialog.getWindow();

        WindowManager.LayoutParams lps = w.getAttributes();
        lps.width = (int) Utils.convertDpToPixel(270f);
        lps.height = WindowManager.LayoutParams.WRAP_CONTENT;
        w.setAttributes(lps);

        //由于异步要高度没有初始化好,需要再重新调整高度
        Handler handler = new Handler();
        // Runs a few milliseconds later, once the detail view has a height, and caps the dialog at
        // 75% of Utils.getHeight(); with 1600 the cap is 1200 px.
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                if(detailView.getHeight() > (Utils.getHeight() * 0.75)) {
                    WindowManager.LayoutParams lps = w.getAttributes();
                    lps.height = (int) (Utils.getHeight() * 0.75);
                    w.setAttributes(lps);
                }
            }
        }, 7);
        dialog.show();
    }
}
