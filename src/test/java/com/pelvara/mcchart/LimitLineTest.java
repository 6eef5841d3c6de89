/*
 * Draws a line chart and a horizontal bar chart carrying one dashed guide line and one warning
 * line, then counts guide-coloured (GREEN) and warning-coloured (ORANGE) pixels in narrow bands at
 * each line's value. addLines builds the lines and draw sets the warn switch and renders a fresh
 * bitmap, so one laid-out chart is drawn twice: with the switch on both lines must show, with it
 * off the guide stays and no orange pixel is left anywhere.
 */
package com.pelvara.mcchart;

import static com.pelvara.mcchart.ChartTestSupport.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.graphics.Bitmap;
import android.graphics.Color;

import com.pelvara.mcchart.charts.GridBasedChart;
import com.pelvara.mcchart.charts.HorizonBarChart;
import com.pelvara.mcchart.charts.LineChart;
import com.pelvara.mcchart.data.BarData;
import com.pelvara.mcchart.data.BarLineScatterCandleRadarData;
import com.pelvara.mcchart.data.LineData;
import com.pelvara.mcchart.utils.LimitLine;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

/** Guide and warning lines, as ChartUtils.applyLimitLines adds them, land at their values. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class LimitLineTest {
    /**
     * Warning colour, the second colour handed to gridResources; the test counts it where only a
     * warning line should draw.
     */
    static final int ORANGE = Color.rgb(250, 140, 0);

    /** A dashed guide line (type 0) and a warning line (type 2), as ChartUtils.applyLimitLines makes them. */
    private static void addLines(BarLineScatterCandleRadarData data, float guide, float warning) {
        data.addLimitLine(new LimitLine(warning, 2));
        LimitLine guideLine = new LimitLine(guide, "Target", 0);
        // Dashed, which is why the line chart asks for more than half the width in green but 90
        // percent in orange.
        guideLine.enableDashedLine();
        data.addLimitLine(guideLine);
    }

    private static Bitmap draw(GridBasedChart chart, boolean warnSwitch) {
        chart.setWarnSwitch(warnSwitch);
        return render(chart);
    }

    @Test
    public void lineChartDrawsGuideAndWarningLinesAcrossAtTheirValuesAndTheSwitchHidesWarnings() {
        LineChart chart = new LineChart(context());
        chart.setResourcesUsedOnChart(gridResources(GREEN, ORANGE));
        LineData data = lineData(lineSet(RED, 10, 100, 20, 0), lineSet(BLUE, 0, 0, 0, 0));
        addLines(data, 80, 30);
        chart.setData(data);
        layout(chart);
        // Five pixels inside the content edges on both sides, taking 600 as the laid-out width.
        float left = chart.getOffsetLeft() + 5;
        float right = 600 - chart.getOffsetRight() - 5;
        float guideY = px(chart, 0, 80)[1];
        float warningY = px(chart, 0, 30)[1];

        Bitmap on = draw(chart, true);
        assertTrue(count(on, GREEN, left, guideY - 1, right, guideY + 2) > (right - left) / 2);
        assertTrue(count(on, ORANGE, left, warningY - 1, right, warningY + 2) > (right - left) * 0.9f);
        // Rows 4 to 40 pixels below each line must hold none of its colour, so the lines are thin
        // and drawn only at their values.
        assertEquals(0, count(on, GREEN, left, guideY + 4, right, guideY + 40));
        assertEquals(0, count(on, ORANGE, left, warningY + 4, right, warningY + 40));

        Bitmap off = draw(chart, false);
        assertTrue(count(off, GREEN, left, guideY - 1, right, guideY + 2) > (right - left) / 2);
        // count without bounds covers the whole bitmap.
        assertEquals(0, count(off, ORANGE));
    }

    @Test
    public void horizontalBarChartDrawsTheLinesDownAtTheirValues() {
        HorizonBarChart chart = new HorizonBarChart(context());
        chart.setResourcesUsedOnChart(gridResources(GREEN, ORANGE));
        BarData data = barData(barSet(RED, 30, 100, 45));
        addLines(data, 80, 60);
        chart.setData(data);
        layout(chart);
        // px takes the value first here, so 80 and 60 give x positions, and positions 0 to 3 give
        // the vertical extent of the three bars, inset five pixels.
        float guideX = px(chart, 80, 0)[0];
        float warningX = px(chart, 60, 0)[0];
        float top = px(chart, 0, 0)[1] + 5;
        float bottom = px(chart, 0, 3)[1] - 5;

        Bitmap on = draw(chart, true);
        assertTrue(count(on, GREEN, guideX - 1, top, guideX + 2, bottom) > (bottom - top) / 3);
        assertTrue(count(on, ORANGE, warningX - 1, top, warningX + 2, bottom) > (bottom - top) / 3);

        Bitmap off = draw(chart, false);
        assertTrue(count(off, GREEN, guideX - 1, top, guideX + 2, bottom) > (bottom - top) / 3);
        assertEquals(0, count(off, ORANGE));
    }
}
