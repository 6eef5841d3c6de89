package com.pelvara.mcchart.charts;

import android.content.Context;
import android.util.TypedValue;
import android.widget.TextView;

import com.pelvara.mcchart.utils.Utils;

import java.util.HashMap;

/**
 * Text box "chart" of a dashboard: shows the text of the chart, wrapped over as many lines as it
 * needs, in the themed content colour.
 */
public class TextBoxChart extends TextView {

    public static final String TEXTBOX_CONTENT_COLOR = "TEXTBOX_CONTENT_COLOR";

    public TextBoxChart(Context context) {
        super(context);
        int padding = (int) Utils.convertDpToPixel(12f);
        setPadding(padding, padding, padding, padding);
        setTextSize(TypedValue.COMPLEX_UNIT_SP, 14f);
        setLineSpacing(Utils.convertDpToPixel(4f), 1f);
    }

    public void setChartData(String text) {
        setText(text == null ? "" : text);
    }

    public void setResourcesUsedOnChart(HashMap<String, Object> resources) {
        Object color = resources == null ? null : resources.get(TEXTBOX_CONTENT_COLOR);
        if (color instanceof Integer) {
            setTextColor((Integer) color);
        }
    }
}
