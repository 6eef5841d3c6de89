/*
 * Static helpers for view sizing, margins and rotation. dpToPx and pxToSp convert units from the
 * context's display metrics; setWidth, setHeight and setHeightDp rewrite a view's layout params
 * and set them back so the change takes effect. setMargin changes one side chosen by MarginSide,
 * but only for params that support margins. rotateImage runs a short centered rotation that keeps
 * its final angle.
 */
package com.pelvara.mc.report;

import android.content.Context;
import android.content.res.Resources;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.RotateAnimation;
import android.widget.ImageView;

public class ViewUtils {

    public static int dpToPx(Context context, int dp){

        if (context != null) {
            Resources r = context.getResources();
            int densityDpi = r.getDisplayMetrics().densityDpi;
            // Scale is densityDpi over the 160 dpi baseline; the result is truncated, for example
            // 3 dp at 240 dpi gives 4.5 and becomes 4 px, while 10 dp at 480 dpi gives 30 px.
            float v = (float) densityDpi / 160;
            dp = (int) (dp * v);

            return dp;
        } else {
            // A null context returns the dp value unchanged, as if at 160 dpi.
            return dp;
        }

    }

    public static int pxToSp(Context context, float px) {

        float v = context.getResources().getDisplayMetrics().scaledDensity;

        // Divides by scaledDensity, which includes the user's font scale, and adds 0.5 before
        // truncating to round; for example 47 px at 3.0 gives 15.67, then 16.17, so 16.
        return (int) (px / v + 0.5f);

    }

    /**
     * Set width for a view
     * @param view to be set.
     * @param width to set for the view.
     */
    public static void setWidth(View view, int width){
        // The view must already have layout params, or lp is null and this throws; setting them
        // back is what triggers a new layout.
        ViewGroup.LayoutParams lp = view.getLayoutParams();
        lp.width = width;
        view.setLayoutParams(lp);
    }

    /** 
     * Set height for a view
     * @param view to be set.
     * @param height to set for the view.
     */
    public static void setHeight(View view, int height){
        ViewGroup.LayoutParams lp = view.getLayoutParams();
        lp.height = height;
        view.setLayoutParams(lp);
    }

    /** 
     * Set height for some dp view
     * @param view to be set.
     * @param dp to set for the view.
     */
    public static void setHeightDp(View view, int dp){
        // Converts with the view's own context, then sets the height as pixels.
        dp = dpToPx(view.getContext(), dp);
        setHeight(view, dp);
    }

    public static void applyMargin(ViewGroup.MarginLayoutParams lp,
                                   MarginSide side,
                                   int margin) {
        // Only the chosen side is written; the other three margins keep their values.
        switch (side) {
            case LEFT:
                lp.leftMargin = margin;
                break;
            case TOP:
                lp.topMargin = margin;
                break;
            case RIGHT:
                lp.rightMargin = margin;
                break;
            case BOTTOM:
                lp.bottomMargin = margin;
                break;
        }
    }

    public static void setMargin(View view, MarginSide side, int margin) {
        ViewGroup.LayoutParams lpar = view.getLayoutParams();
        // Views whose layout params do not support margins are left unchanged, without any error.
        if (lpar instanceof ViewGroup.MarginLayoutParams) {
            ViewGroup.MarginLayoutParams lp = (ViewGroup.MarginLayoutParams) lpar;
            applyMargin(lp, side, margin);
            view.setLayoutParams(lp);
        }
    }

    public static void rotateImage(ImageView imageView, int start, int end){
        // Default duration is 200 ms.
        rotateImageWithDuration(imageView, start, end, 200);
    }

    public static void rotateImageWithDuration(ImageView imageView, int start, int end, int duration){
        // Both pivots are 0.5 relative to the view, so it turns about its own center; fillAfter
        // keeps the view at the end angle once the animation ends.
        RotateAnimation rotateAnimation = new RotateAnimation(start, end, RotateAnimation.RELATIVE_TO_SELF, 0.5f, RotateAnimation.RELATIVE_TO_SELF, 0.5f);
        rotateAnimation.setFillAfter(true);
        rotateAnimation.setDuration(duration);
        imageView.startAnimation(rotateAnimation);
    }
}
