/*
 * Inflates a layout that holds two dark and two light image views, and keeps references to them
 * along with the screen width in pixels. The width is stored in a protected field so subclasses
 * can read it.
 */
package com.pelvara.mc.widgets;

import android.content.Context;
import android.util.AttributeSet;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.pelvara.me.R;

public class MCFlowAnimationView extends FrameLayout{

    private ImageView darkImageView;
    private ImageView lightImageView;
    private ImageView dark2ImageView;
    private ImageView light2ImageView;
    protected int screenWidth;

    public MCFlowAnimationView(Context context) {
        super(context);
        initView(context);
    }

    public MCFlowAnimationView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView(context);
    }

    public MCFlowAnimationView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView(context);
    }

    /**
     * Called by each constructor; it inflates with attachToRoot true, so every call adds the
     * layout's views to this frame again.
     */
    public void initView(Context context){
        View view = LayoutInflater.from(context).inflate(R.layout.mc_flow_animation_view,this,true);
        darkImageView = (ImageView)view.findViewById(R.id.flow_imageview_dark);
        dark2ImageView = (ImageView)view.findViewById(R.id.flow_imageview_dark2);
        lightImageView = (ImageView)view.findViewById(R.id.flow_imageview_light);
        light2ImageView = (ImageView)view.findViewById(R.id.flow_imageview_light2);
        // Width comes from the default display through WindowManager, so it is the full screen
        // width rather than this view's measured width, and it is read once, at construction.
        WindowManager wm = (WindowManager)context.getSystemService(Context.WINDOW_SERVICE);
        DisplayMetrics metrics = new DisplayMetrics();
        wm.getDefaultDisplay().getMetrics(metrics);
        screenWidth = metrics.widthPixels;
    }

}
