/*
 * Shows one loading overlay at a time over an Activity, keeping it in static fields so any caller
 * can dismiss it. show first removes any overlay already showing, then builds a new one from
 * loading_layout, starts its frame animation and optionally shows a message. dismiss hides the
 * overlay and clears the reference.
 */
package com.pelvara.mc.widgets.datetimefilter;

import android.app.Activity;
import android.content.Context;
import android.graphics.drawable.AnimationDrawable;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.pelvara.mc.color.OverlayView;
import com.pelvara.me.R;

public class LoadingUtils {

    private static boolean showing;

    private static OverlayView loadingDialog;

    public static void show(Context context, boolean dismissOnClick) {
        show(context, dismissOnClick, false);
    }

    public static void show(Context context, boolean dismissOnClick, boolean hideBackground) {
        show(context, null, dismissOnClick, hideBackground);
    }

    public static void show(Context context, String text, boolean dismissOnClick, boolean hideBackground) {
        if (showing) {
            dismiss();
        }

        // After the dismiss above, showing is false, so only a non-Activity context returns here,
        // leaving nothing shown.
        if (showing || !(context instanceof Activity))
            return;

        showing = true;
        Activity activity = (Activity) context;
        loadingDialog = new OverlayView(activity);
        loadingDialog.show(R.layout.loading_layout);

        if (dismissOnClick) {
            loadingDialog.setDismissOnClick(true);
        } else {
            loadingDialog.setConsumeTouch(true);
        }

        if (hideBackground) {
            loadingDialog.getView().setBackgroundResource(android.R.color.transparent);
        }

        ImageView loadingImage = (ImageView) loadingDialog.getView().findViewById(R.id.loading_image);
        AnimationDrawable animationDrawable = (AnimationDrawable) loadingImage.getBackground();
        // TextUtils.isEmpty also covers null, so the text view keeps its layout state unless a
        // message is given.
        if (!TextUtils.isEmpty(text)) {
            TextView textView = (TextView) loadingDialog.getView().findViewById(R.id.loading_text);
            textView.setText(text);
            textView.setVisibility(View.VISIBLE);
        }

        if (animationDrawable != null) {
            animationDrawable.start();
        }
    }

    public static void dismiss() {
        if (showing) {
            showing = false;
            loadingDialog.hide();
            loadingDialog = null;
        }
    }

    public static boolean isShowing() {
        return showing;
    }

}
