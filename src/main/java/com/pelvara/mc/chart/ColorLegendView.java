/*
 * Builds a color-scale legend whose text fields come from the inflated map_legend_view layout,
 * with a row of color blocks under them. The constructor inflates the layout and looks up the
 * three text views, so the setters can be called at once. The size setters take dp values and
 * return the view so calls can be chained. They must be called before buildColorBlocks, which
 * reads the stored pixel sizes once when it adds the blocks to the colorRange container.
 */
package com.pelvara.mc.chart;

import android.content.Context;
import android.graphics.drawable.GradientDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.pelvara.mcchart.utils.LegendView;
import com.pelvara.mcchart.utils.Utils;
import com.pelvara.me.R;

import java.util.ArrayList;

public class ColorLegendView extends LegendView {

    /**
     * Total legend width in pixels shared by all blocks; it defaults to 88dp in initViews.
     */
    private float blockWidth;
    /**
     * Block height in pixels; 0 (the default) means the layout's own height from map_legend_item
     * is kept.
     */
    private float blockHeight;
    /**
     * Gap in pixels placed to the right of each discrete block; it defaults to 1dp.
     */
    private float spacing;

    private Context context;

    private TextView tvBeginContent, tvEndContent, tvValueName;

    public ColorLegendView(Context context) {
        super(context, R.layout.map_legend_view);
        this.context = context;
        initViews();
    }

    private void initViews() {
        // The height is left at 0 here, so blocks use the item layout's height unless
        // setBlockHeight is called.
        blockWidth = Utils.convertDpToPixel(88);
        spacing = Utils.convertDpToPixel(1);
        tvBeginContent = (TextView) findViewById(R.id.tvBeginContent);
        tvEndContent = (TextView) findViewById(R.id.tvEndContent);
        tvValueName = (TextView) findViewById(R.id.tvValueName);
    }

    public ColorLegendView setBlockWidth(float width) {
        blockWidth = Utils.convertDpToPixel(width);
        return this;
    }

    public ColorLegendView setBlockHeight(float height) {
        blockHeight = Utils.convertDpToPixel(height);
        return this;
    }

    public ColorLegendView setSpacing(float spacing) {
        this.spacing = Utils.convertDpToPixel(spacing);
        return this;
    }

    public ColorLegendView setTextSize(int size) {
        tvBeginContent.setTextSize(size);
        tvEndContent.setTextSize(size);
        tvValueName.setTextSize(size);
        return this;
    }

    public void setBeginEndText(String begin, String end) {
        tvBeginContent.setText(begin);
        tvEndContent.setText(end);
    }


    public void setTvValueName(String value) {
        tvValueName.setText(value);
    }

    /**
     * A colorSize of 0 draws one left-to-right gradient block from the first to the last color;
     * any other value draws one solid block per color. In both cases colors must not be empty.
     * Each call adds views without removing earlier ones.
     */
    public void buildColorBlocks(ArrayList<Integer> colors, int colorSize) {
        LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        View item;
        LinearLayout colorRange = (LinearLayout) findViewById(R.id.colorRange);
        if (colorSize == 0) {
            int firstColor = colors.get(0);
            int lastColor = colors.get(colors.size() - 1);
            int gradientColors[] = {firstColor, lastColor};
            item = inflater.inflate(R.layout.map_legend_item, colorRange, false);
            // Only the two end colors are used, so middle entries of colors do not affect the
            // gradient.
            item.setBackgroundDrawable(new GradientDrawable(GradientDrawable.Orientation.LEFT_RIGHT, gradientColors));
            ViewGroup.LayoutParams lp = item.getLayoutParams();
            lp.width = (int) this.blockWidth;
            // The 0 check keeps the inflated height when no height was set.
            if (this.blockHeight != 0)
                lp.height = (int) this.blockHeight;
            item.setLayoutParams(lp);
            colorRange.addView(item);
        } else {
            // The total width is split after taking out the gaps between blocks, and then
            // truncated to int. For example, a width of 264px, a spacing of 3px and 4 colors gives
            // (264 - 3*3) / 4 = 63.75, so each block is 63px wide.
            int blockWidth = (int) ((this.blockWidth - spacing * (colors.size() - 1)) / colors.size());
            int spacing = (int) this.spacing;
            for (int i = 0; i < colors.size(); i++) {
                item = inflater.inflate(R.layout.map_legend_item, colorRange, false);
                item.setBackgroundColor(colors.get(i));
                LinearLayout.LayoutParams lp = (LinearLayout.LayoutParams) item.getLayoutParams();
                lp.width = blockWidth;
                if (this.blockHeight != 0) {
                    lp.height = (int) this.blockHeight;
                }

                // Every block, the last one included, gets the right margin, so the row ends with
                // one trailing gap.
                lp.setMargins(0, 0, spacing, 0);
                item.setLayoutParams(lp);
                colorRange.addView(item);
            }
        }
    }
}
