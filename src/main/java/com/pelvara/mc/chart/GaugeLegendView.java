/*
 * Legend item for the gauge. It inflates the gauge legend layout, shows plain text while ignoring
 * the type argument, and paints its line image with the given drawable resource.
 */
package com.pelvara.mc.chart;

import android.content.Context;

import com.pelvara.mc.color.ViewSkinUtils;
import com.pelvara.me.R;

public class GaugeLegendView extends LegendItemView {

    public GaugeLegendView(Context context) {
        super(context, R.layout.gauge_legend_view);
    }

    @Override
    public void setContent(String text, int type) {
        contentView.setText(text);
    }

    public void setLineDrawable(int color) {
        ViewSkinUtils.applyBackground(imageView, color);
    }
}
