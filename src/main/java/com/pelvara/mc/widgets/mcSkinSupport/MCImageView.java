package com.pelvara.mc.widgets.mcSkinSupport;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ImageView;

import com.pelvara.mc.color.ViewSkinUtils;

/**
 * ImageView whose image follows the skin: the image set through setSkinImageResource is looked up
 * in the current skin and again after every skin change.
 */
public class MCImageView extends ImageView {

    public MCImageView(Context context) {
        super(context);
    }

    public MCImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public MCImageView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public void setSkinImageResource(int resId) {
        setImageResource(resId);
        // Outside a skin-aware screen the plain resource set above stays.
        ViewSkinUtils.applySrc(this, resId);
    }
}
