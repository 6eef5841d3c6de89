package com.pelvara.mc.chart;

import android.content.Context;
import android.graphics.drawable.GradientDrawable;
import android.view.View;
import android.widget.TextView;

import com.pelvara.mcchart.utils.LegendView;
import com.pelvara.me.R;

/**
 * Legend entry made of a text label, a color swatch and an optional sort-direction icon, all found
 * by id in the layout passed to the constructor.
 */
public class LegendItemView extends LegendView {

    protected TextView contentView;
    protected View imageView;
    protected View sortIconView;

    public LegendItemView(Context context, int layout) {
        super(context, layout);

        contentView = (TextView) findViewById(R.id.tvContent);
        imageView = findViewById(R.id.vImage);
        sortIconView = findViewById(R.id.vSortIcon);
    }

    /**
     * The swatch background must be a GradientDrawable; its fill color is changed in place instead
     * of being replaced.
     */
    public void setContent(String content, int color) {
        contentView.setText(content);
        GradientDrawable drawable = (GradientDrawable) imageView.getBackground();
        drawable.setColor(color);
    }

    public void setTextColor(int textColor) {
        contentView.setTextColor(textColor);
    }

    public void setTextSize(float size) {
        contentView.setTextSize(size);
    }

    /**
     * -1 shows the ascending icon, 1 shows the descending icon, and any other value clears the
     * background with resource 0.
     */
    public void setSortIcon(int order) {
        switch (order) {
            case -1:
                sortIconView.setBackgroundResource(R.drawable.ico_sort_ascending);
                break;
            case 1:
                sortIconView.setBackgroundResource(R.drawable.ico_sort_descending);
                break;
            default:
                sortIconView.setBackgroundResource(0);
        }
    }
}
