/*
 * Shows a logo image and a logo-text image, inflated from the mc_logo_view layout into this
 * RelativeLayout by every constructor. Both image views are looked up once in initView. The
 * setters and playAnimation therefore depend on that layout containing both ids. playAnimation
 * fades only the text image from 10% to full opacity over two seconds; the logo image is not
 * animated.
 */
package com.pelvara.mc.widgets;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.animation.AlphaAnimation;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.pelvara.me.R;

public class MCLogoView extends RelativeLayout {
    private ImageView logoImageView;
    private ImageView logoTextImageView;

    public MCLogoView(Context context) {
        super(context);
        initView(context);
    }

    public MCLogoView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView(context);
    }

    public MCLogoView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView(context);
    }
    
    private void initView(Context context) {
        LayoutInflater inflater = LayoutInflater.from(context);
        // Passing this with attach set to true makes the inflated views children of this layout,
        // so lookups on the returned root find them.
        View view = inflater.inflate(R.layout.mc_logo_view, this, true);
        logoImageView = (ImageView) view.findViewById(R.id.logo_image_view);
        logoTextImageView = (ImageView) view.findViewById(R.id.logo_text_image_view);
    }


    public void playAnimation() {
        final AlphaAnimation alphaAnimation = new AlphaAnimation(0.1f, 1.0f);
        alphaAnimation.setDuration(2000);
        logoTextImageView.startAnimation(alphaAnimation);
    }

    public void setLogoImageRes(int resId) {
        logoImageView.setImageResource(resId);
    }

    public void setLogoTextRes(int resId) {
        logoTextImageView.setImageResource(resId);
    }
}
