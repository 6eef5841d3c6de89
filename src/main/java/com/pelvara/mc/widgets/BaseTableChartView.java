/*
 * Base table view for chart data. setData stores a TableChartModel and, if it is non-null, runs
 * setUp. setUp applies a one-dp left and bottom border, stretches all columns, then calls
 * onSetupColumns and onSetupRows in that order. Both hooks are empty here, so subclasses build the
 * actual table.
 */
package com.pelvara.mc.widgets;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.TableLayout;

import com.pelvara.mc.color.ViewSkinUtils;
import com.pelvara.mc.model.TableChartModel;
import com.pelvara.mcchart.utils.Utils;
import com.pelvara.me.R;

public class BaseTableChartView extends TableLayout {
    protected TableChartModel data;
    protected BaseTableChartView self;
    protected Context context;

    public BaseTableChartView(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
        this.self = this;
    }

    public void setData(TableChartModel data) {
        this.data = data;
        // A null model is stored but setup is skipped, and nothing here removes rows added by an
        // earlier setup.
        if (this.data != null)
            setUp();
    }

    protected void setUp() {
        applyPaddingAndBorder();
        onSetupColumns();
        onSetupRows();
    }

    protected void applyPaddingAndBorder() {
        // Padding only the left and bottom by one dp leaves room for the left-bottom border
        // drawable applied next.
        int borderPx = (int) Utils.convertDpToPixel(1);
        setPadding(borderPx, 0, 0, borderPx);
        ViewSkinUtils.applyBackground(this, R.drawable.table_container_left_bottom_border);
        // all columns stretch
        setStretchAllColumns(true);
    }

    protected void onSetupColumns() {

    }

    protected void onSetupRows() {

    }
}
