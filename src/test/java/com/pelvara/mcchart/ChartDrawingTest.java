/*
 * Each test builds chart data, gives it to a chart view, and lays the view out at 600 by 400
 * pixels unless a size is given. It then draws the view onto a white bitmap with
 * ChartTestSupport.render. Checks map value points to pixels through the chart's own
 * transformPointArray (px, drawnAt), or use angles and distances from the chart's centre and
 * radius (at, near). They then look for series colours within a few pixels, allowing a difference
 * of up to six per channel. Texts are checked through TextCanvas, which records every drawText
 * call. setUp fetches the context again before each test, and each test builds its own charts.
 */
package com.pelvara.mcchart;

import static com.pelvara.mcchart.ChartTestSupport.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.PointF;
import android.graphics.RectF;
import android.view.View;
import android.widget.TextView;

import com.pelvara.mcchart.charts.*;
import com.pelvara.mcchart.data.*;
import com.pelvara.mcchart.utils.KPICardChartShapeType;
import com.pelvara.mcchart.utils.TrendLineType;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

import java.util.ArrayList;

/**
 * Each chart type draws its data where its values map. The data is built the way the app's chart
 * models build it, and set before the chart is laid out, as ChartListAdapter and the chart screens do.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class ChartDrawingTest {
    /**
     * Filled by setUp before every test; each chart constructor and each no-data string lookup
     * here uses it.
     */
    private Context context;

    @Before
    public void setUp() {
        // context() also calls Utils.init on the app's resources before any chart in the test is
        // built.
        context = context();
    }

    // ---- grid charts

    @Test
    public void withoutDataTheNoDataTextIsDrawn() {
        // With null data the recorded texts must be exactly the one no-data string, so no axis
        // label or other text may be drawn with it.
        LineChart chart = new LineChart(context);
        chart.setData((ChartData) null);
        TextCanvas canvas = new TextCanvas();
        render(layout(chart), canvas);
        assertEquals(list(context.getString(R.string.no_data_text)), canvas.texts);

        // An empty BarData, with no categories and no data sets, must give the same single text as
        // null data.
        BarChart empty = new BarChart(context);
        empty.setData(new BarData(new ArrayList<String>(), new ArrayList<BarDataSet>()));
        canvas = new TextCanvas();
        render(layout(empty), canvas);
        assertEquals(list(context.getString(R.string.no_data_text)), canvas.texts);
    }

    /**
     * Points are checked at the category centres i + 0.5, and between them at segment midpoints.
     * Series a goes from 10 to 40 between x 0.5 and 1.5, so at x 1 it is at (10 + 40) / 2 = 25.
     * Series b goes from 5 to 25 between 1.5 and 2.5, so at x 2 it is at 15. GREEN is passed for
     * the guide and warning colours, which neither series uses.
     */
    @Test
    public void lineChartJoinsTheValuesOfEachSeries() {
        float[] a = { 10, 40, 20, 30 };
        float[] b = { 35, 5, 25, 15 };
        LineChart chart = new LineChart(context);
        chart.setResourcesUsedOnChart(gridResources(GREEN, GREEN));
        chart.setStartAtZero(false);
        chart.setData(lineData(lineSet(RED, a), lineSet(BLUE, b)));
        Bitmap bitmap = render(layout(chart));

        // points in the middle of their category, joined by straight segments
        for (int i = 0; i < 4; i++) {
            assertTrue(drawnAt(bitmap, chart, RED, i + 0.5f, a[i]));
            assertTrue(drawnAt(bitmap, chart, BLUE, i + 0.5f, b[i]));
        }
        assertTrue(drawnAt(bitmap, chart, RED, 1f, 25));
        assertTrue(drawnAt(bitmap, chart, BLUE, 2f, 15));
    }

    /**
     * Each bar is probed at 90 % of its value, inside the bar, and at 110 % plus 1, above its top.
     * For a[0] = 30 those are 27 and 34, so a bar drawn too short or too tall fails one of the
     * pair.
     */
    @Test
    public void barChartGroupsOneBarPerSeriesUpToItsValue() {
        float[] a = { 30, 50, 20 };
        float[] b = { 10, 40, 60 };
        BarChart chart = new BarChart(context);
        chart.setData(barData(barSet(RED, a), barSet(BLUE, b)));
        Bitmap bitmap = render(layout(chart));

        // a group is one slot per series and the group space of 0.8
        for (int j = 0; j < 3; j++) {
            // Two series fill two slots of width 1, and the 0.8 group space makes each group 2.8
            // wide, with 0.4 before the first bar. For j = 1 the group starts at 3.2, so the red
            // bar's centre is at 3.7 and the blue one's at 4.7.
            float left = j * 2.8f + 0.4f;
            assertTrue(drawnAt(bitmap, chart, RED, left + 0.5f, a[j] * 0.9f));
            assertTrue(drawnAt(bitmap, chart, BLUE, left + 1.5f, b[j] * 0.9f));
            assertFalse(drawnAt(bitmap, chart, RED, left + 0.5f, a[j] * 1.1f + 1));
            assertFalse(drawnAt(bitmap, chart, BLUE, left + 1.5f, b[j] * 1.1f + 1));
        }
    }

    @Test
    public void stackedBarChartStacksTheSeriesOfEachCategory() {
        // as ColumnChartModel for stacked columns: one entry per category holds the stack and its colours
        float[][] stacks = { { 10, 20 }, { 30, 5 } };
        ArrayList<BarEntry> entries = new ArrayList<BarEntry>();
        for (int i = 0; i < stacks.length; i++) {
            // One BarEntry holds a whole stack as its float array, and setColors gives each layer
            // its own colour: RED for the first value and BLUE for the second.
            BarEntry entry = new BarEntry(stacks[i], i);
            entry.setColors(new int[] { RED, BLUE });
            entries.add(entry);
        }
        BarDataSet set = new BarDataSet(entries, "Sales");
        set.setStacked(true);
        set.setStackLabels(new String[] { "East", "West" });
        BarChart chart = new BarChart(context);
        chart.setData(new BarData(list("A", "B"), list(set)));
        Bitmap bitmap = render(layout(chart));

        for (int j = 0; j < 2; j++) {
            // Probes sit in the middle of each layer. In category 0 the red layer is 0..10 and the
            // blue one 10..30, so RED is expected at 5 and BLUE at 20. BLUE must be absent at 5,
            // where red lies, and at 32, above the stack. Category 1 gives 15, 32.5 and 37.
            float bottom = stacks[j][0];
            float top = bottom + stacks[j][1];
            assertTrue(drawnAt(bitmap, chart, RED, j + 0.5f, bottom / 2));
            assertTrue(drawnAt(bitmap, chart, BLUE, j + 0.5f, (bottom + top) / 2));
            assertFalse(drawnAt(bitmap, chart, BLUE, j + 0.5f, bottom / 2));
            assertFalse(drawnAt(bitmap, chart, BLUE, j + 0.5f, top + 2));
        }
    }

    @Test
    public void areaChartFillsUnderTheLineOfItsPoints() {
        float[] v = { 10, 40, 20 };
        AreaChart chart = new AreaChart(context);
        chart.setData(barData(barSet(RED, v)));
        Bitmap bitmap = render(layout(chart));

        for (int j = 0; j < 3; j++) {
            // Unlike the line and column charts, the area chart's points are expected at whole x
            // positions j, not at j + 0.5.
            assertTrue(drawnAt(bitmap, chart, RED, j, v[j]));
        }
        // The fill is RED at alpha 0x99, which is 60 % over white. The red channel becomes 220 *
        // 0.6 + 255 * 0.4 = 234, and green and blue become 40 * 0.6 + 102 = 126.
        int fill = onWhite(RED, 0x99);
        // The segment from 10 to 40 is at 25 at x 0.5, so the probe at 5 lies under it and must be
        // filled. The segment from 40 to 20 is at 30 at x 1.5, so 38 lies above the line and must
        // stay unfilled.
        assertTrue(drawnAt(bitmap, chart, fill, 1, 20));
        assertTrue(drawnAt(bitmap, chart, fill, 0.5f, 5));
        assertFalse(drawnAt(bitmap, chart, fill, 1.5f, 38));
    }

    @Test
    public void horizontalBarChartDrawsBarsAlongTheValueAxisFromTheTop() {
        // Here px takes the value first and the category second, because the value axis runs
        // horizontally.
        float[] v = { 30, 60, 45 };
        HorizonBarChart chart = new HorizonBarChart(context);
        // as a dashboard tile
        chart.setDrawBasicChart(true);
        chart.setData(new BarData(list("Alpha", "Beta", "Gamma"), list(barSet(RED, v))));
        TextCanvas canvas = new TextCanvas();
        Bitmap bitmap = render(layout(chart), canvas);

        // the label space fits the longest category: drawn whole, and nothing at the left edge
        assertTrue(canvas.texts.contains("Gamma"));
        // The one-pixel column at x 0 must be white on every row, so its count equals the bitmap
        // height.
        assertEquals(bitmap.getHeight(), count(bitmap, Color.WHITE, 0, 0, 1, bitmap.getHeight()));

        // A smaller pixel y for category 0.5 than for 2.5 puts the first category at the top.
        assertTrue(px(chart, 10, 0.5f)[1] < px(chart, 10, 2.5f)[1]);
        for (int j = 0; j < 3; j++) {
            // These use the same probes as the column test: 90 % of the value inside the bar, and
            // 110 % plus 1 past its end.
            assertTrue(drawnAt(bitmap, chart, RED, v[j] * 0.9f, j + 0.5f));
            assertFalse(drawnAt(bitmap, chart, RED, v[j] * 1.1f + 1, j + 0.5f));
        }

        // on the chart screen, with its legend: new data keeps the label space as it was
        HorizonBarChart full = layout(new HorizonBarChart(context));
        full.setData(new BarData(list("Alpha", "Beta", "Gamma"), list(barSet(RED, v))));
        float left = full.getOffsetLeft();
        full.setData(new BarData(list("Alpha", "Beta", "Gamma"), list(barSet(RED, v))));
        assertEquals(left, full.getOffsetLeft(), 0f);
    }

    @Test
    public void compareBarChartPutsTheFirstSeriesLeftAndTheSecondRight() {
        CompareBarChart chart = new CompareBarChart(context);
        chart.setData(barData(barSet(RED, 100, 50), barSet(BLUE, 50, 100)));
        Bitmap bitmap = render(layout(chart));

        // centre averages every matching pixel, so these are the centroids of all red bars and all
        // blue bars together; red's must lie left of blue's.
        float[] red = centre(bitmap, RED);
        float[] blue = centre(bitmap, BLUE);
        assertTrue(red[0] < blue[0]);
        // category 0 on top; the larger value has the longer bar
        float middle = (red[1] + blue[1]) / 2;
        assertTrue(widestRow(bitmap, RED, 0, middle) > 2 * widestRow(bitmap, RED, middle, 400));
        assertTrue(widestRow(bitmap, BLUE, middle, 400) > 2 * widestRow(bitmap, BLUE, 0, middle));
    }

    @Test
    public void mixedChartOverlaysALineOnColumnsOfTheSameCategories() {
        float[] bars = { 30, 50, 20 };
        float[] line = { 100, 300, 200 };
        MixedChart mixed = new MixedChart(context);
        // The data and type arrays pair up by position, and the test reads the charts back in that
        // order with getChartByIndex.
        mixed.setData(new ChartData[] { barData(barSet(RED, bars)), new LineData(list("A", "B", "C"), list(lineSet(BLUE, line))) },
                new int[] { MixedChart.CHART_TYPE_COLUMN, MixedChart.CHART_TYPE_LINE });
        mixed.setResourcesUsedOnChart(gridResources(GREEN, GREEN));
        Bitmap bitmap = render(layout(mixed));

        // each chart keeps its own value axis, and both share the category positions
        Chart columns = mixed.getChartByIndex(0);
        Chart lines = mixed.getChartByIndex(1);
        for (int j = 0; j < 3; j++) {
            assertEquals(px(columns, j + 0.5f, 0)[0], px(lines, j + 0.5f, 0)[0], 1f);
            assertTrue(drawnAt(bitmap, columns, RED, j + 0.5f, bars[j] * 0.9f));
            assertTrue(drawnAt(bitmap, lines, BLUE, j + 0.5f, line[j]));
        }
    }

    @Test
    public void waterfallBarsStartWhereTheRunningTotalEndsAndTheSumStartsAtZero() {
        // as WaterFallChartModel with showSum: the last value is the total; rises and falls take two colours
        float[] v = { 10, 6, -4, 12 };
        ArrayList<WaterFallEntry> entries = new ArrayList<WaterFallEntry>();
        for (int i = 0; i < 3; i++) {
            entries.add(new WaterFallEntry(v[i], i));
        }
        // The third constructor argument marks this last entry as the sum; the first three entries
        // are plain changes.
        entries.add(new WaterFallEntry(v[3], 3, true));
        WaterFallDataSet set = new WaterFallDataSet(entries, "Profit");
        // Rises are checked in RED and the fall in BLUE, and the sum is expected in RED.
        set.setColors(list(RED, BLUE));
        WaterFallChart chart = new WaterFallChart(context);
        chart.setShowSum(true);
        chart.setData(new WaterFallData(list("Q1", "Q2", "Q3", "Sum"), list(set)));
        Bitmap bitmap = render(layout(chart));

        // bars: 0..10, 10..16, 12..16 (a fall), the sum 0..12
        assertTrue(drawnAt(bitmap, chart, RED, 0.5f, 5));
        assertTrue(drawnAt(bitmap, chart, RED, 1.5f, 13));
        assertFalse(drawnAt(bitmap, chart, RED, 1.5f, 5));
        assertTrue(drawnAt(bitmap, chart, BLUE, 2.5f, 14));
        assertFalse(drawnAt(bitmap, chart, BLUE, 2.5f, 6));
        assertTrue(drawnAt(bitmap, chart, RED, 3.5f, 3));
    }

    @Test
    public void scatterChartDrawsBubblesOfTheirSizeAndTheTrendLine() {
        // as ScatterChartModel with bubble sizes and the linear trend line y = 1 * x + 0
        float[][] points = { { 10, 10 }, { 50, 20 }, { 90, 80 } };
        float[] radii = { 5, 10, 20 };
        ArrayList<ScatterEntry> entries = new ArrayList<ScatterEntry>();
        for (int i = 0; i < points.length; i++) {
            // Each entry's float array is the x and y of one point, the same pair later passed to
            // px.
            entries.add(new ScatterEntry(points[i], i));
        }
        ScatterDataSet set = new ScatterDataSet(entries, "Price", "Sales");
        set.setScatterShapeSize(8f);
        set.setScatterShape(ScatterChart.ScatterShape.CIRCLE);
        set.setColors(colors(3, RED));
        ScatterData data = new ScatterData(list("a", "b", "c"), set);
        data.setHasTrendLine(true);
        data.setTrendLineType(TrendLineType.LINEAR_MODEL);
        data.setTrendLineParams(new double[] { 1, 0 });
        data.setBubbleSizes(radii);
        data.setIsBubbleChart(true);
        ScatterChart chart = new ScatterChart(context);
        chart.setData(data);
        Bitmap bitmap = render(layout(chart));

        // Bubbles are expected in RED at alpha 127 over white, about half way to white.
        int fill = onWhite(RED, 127);
        for (int i = 0; i < points.length; i++) {
            float[] p = px(chart, points[i][0], points[i][1]);
            // inside is 60 % of the radius, and the box checked is 2 * inside + 1 pixels wide.
            // More than inside squared matches are required: for radius 10, inside is 6, so the 13
            // by 13 box of 169 pixels needs over 36. The next check looks at a 3 by 3 box 4 pixels
            // past the radius to the right, which must hold no fill.
            int inside = (int) (radii[i] * 0.6f);
            assertTrue(near(bitmap, fill, p, inside) > inside * inside);
            assertEquals(0, near(bitmap, fill, p[0] + radii[i] + 4, p[1], 1));
        }
        // (70, 70) lies on the trend line y = x and away from every point, so a match in this
        // colour within 3 pixels shows the line was drawn.
        assertTrue(near(bitmap, Color.parseColor("#FFB43B"), px(chart, 70, 70), 3) > 0);
    }

    @Test
    public void funnelsNarrowFromStageToStageAlongTheirDirection() {
        for (boolean vertical : new boolean[] { true, false }) {
            // as FunnelChartModel: one colour per part, one segment between two stages
            float[] v = { 100, 60, 30 };
            ArrayList<FunnelEntry> entries = new ArrayList<FunnelEntry>();
            for (int i = 0; i < v.length; i++) {
                // The two ratios are each value divided by the first: 1, 0.6 and 0.3.
                entries.add(new FunnelEntry(v[i], v[i] / v[0], v[i] / v[0], i));
            }
            FunnelDataSet set = new FunnelDataSet(entries, "Users");
            set.setColors(list(RED, BLUE, GREEN));
            FunnelChart chart = vertical ? new VerticalFunnelChart(context) : new HorizontalFunnelChart(context);
            chart.setData(new FunnelData(list("Visit", "Cart", "Pay"), list("100", "60", "30"), list(set)));
            Bitmap bitmap = render(layout(chart));

            float[] first = centre(bitmap, RED);
            float[] second = centre(bitmap, BLUE);
            // The first stage must lie above the second in the vertical funnel and left of it in
            // the horizontal one, and it must hold more pixels. GREEN, the third colour, must
            // never be drawn, because three stages leave two segments.
            assertTrue(vertical ? first[1] < second[1] : first[0] < second[0]);
            assertTrue(count(bitmap, RED) > count(bitmap, BLUE));
            assertEquals(0, count(bitmap, GREEN));
        }
    }

    @Test
    public void thumbnailDrawsTheDataWithoutAxisTitleAndTakesNoTouch() {
        // the chart screen writes the y axis name along the axis
        LineChart full = new LineChart(context);
        full.setData(lineData(lineSet(RED, 10, 40, 20, 30)));
        TextCanvas canvas = new TextCanvas();
        render(layout(full), canvas);
        // "Sales" is the label lineSet gives the data set; the full chart must draw it.
        assertTrue(canvas.texts.contains("Sales"));

        // a dashboard tile, in ChartListAdapter's order
        LineChart tile = new LineChart(context);
        tile.setResourcesUsedOnChart(gridResources(GREEN, GREEN));
        tile.setDrawBasicChart(true);
        LineDataSet set = lineSet(RED, 10, 40, 20, 30);
        set.setLineWidth(8f); // a tile draws it half as wide
        tile.setData(lineData(set));
        // Calls follow the tile order: basic mode before the data, and the warn switch after it.
        tile.setWarnSwitch(true);
        canvas = new TextCanvas();
        // At the 300 by 150 tile size, the point at category 1.5 and value 40 must still be RED.
        Bitmap bitmap = render(layout(tile, 300, 150), canvas);
        assertFalse(canvas.texts.contains("Sales"));
        assertTrue(drawnAt(bitmap, tile, RED, 1.5f, 40));
        ChartTouchTest.Recorder recorder = new ChartTouchTest.Recorder().listen(tile);
        float[] p = px(tile, 1.5f, 40);
        // A tap exactly on that drawn point must produce no call in the recorder.
        ChartTouchTest.tap(tile, p[0], p[1]);
        assertEquals(0, recorder.calls.size());
    }

    // ---- round charts

    @Test
    public void pieChartSlicesFollowTheSharesAndTheDonutHasAHole() {
        for (boolean donut : new boolean[] { false, true }) {
            // as PieChartModel.getChartData
            PieDataSet set = new PieDataSet(list(new Entry(75, 0), new Entry(25, 1)), "Sales");
            set.setSliceSpace(0f);
            set.setColors(list(RED, BLUE));
            set.setDonutEnabled(donut);
            set.setIsShowXVal(true);
            set.setDimensionList(list("East", "West"));
            set.setPercentageList(list("75%", "25%"));
            set.setXIndexForMaxY(0);
            PieChart chart = new PieChart(context);
            chart.setResourcesUsedOnChart(map(PieChart.PIE_DONUT_INNER_CIRCLR_BACKGROUND_COLOR, GREEN,
                    PieChart.PIE_DONUT_CENTER_DIMEN_TEXT_COLOR, Color.BLACK));
            chart.setData(new PieData(list("East", "West"), set));
            Bitmap bitmap = render(layout(chart));

            // the biggest slice is turned to the top
            PointF c = chart.getCenterCircleBox();
            float r = chart.getRadius();
            // at measures degrees clockwise from 3 o'clock, so 270 is the top, 180 the left and 90
            // the bottom. With the 75 % slice centred at the top it covers 135..405, taking in the
            // left and the top. The 25 % slice covers 45..135, around the bottom.
            assertTrue(near(bitmap, RED, at(c, r * 0.8f, 180), 2) > 0);
            assertTrue(near(bitmap, RED, at(c, r * 0.8f, 270), 2) > 0);
            assertTrue(near(bitmap, BLUE, at(c, r * 0.8f, 90), 2) > 0);
            // Slice areas follow the shares, so the red pixel count must be about three times the
            // blue one, within 0.3.
            assertEquals(3.0, count(bitmap, RED) / (double) count(bitmap, BLUE), 0.3);
            // At 0.45 of the radius, the donut shows GREEN, its inner circle colour, in place of
            // the red slice; without the donut, red fills that point.
            assertEquals(donut, near(bitmap, GREEN, at(c, r * 0.45f, 180), 2) > 0);
            assertEquals(!donut, near(bitmap, RED, at(c, r * 0.45f, 180), 2) > 0);
        }
    }

    @Test
    public void radarChartPutsEachValueOnItsSpoke() {
        // as RadarChartModel.getChartData
        float[] v = { 50, 100, 50, 100 };
        ArrayList<Entry> entries = new ArrayList<Entry>();
        for (int i = 0; i < v.length; i++) {
            entries.add(new Entry(v[i], i));
        }
        RadarDataSet set = new RadarDataSet(entries, "Sales");
        set.setColor(RED);
        set.setDotColors(colors(4, BLUE));
        set.setDrawFilled(false);
        set.setLineWidth(2f);
        RadarChart chart = new RadarChart(context);
        chart.setData(new RadarData(list("N", "E", "S", "W"), list(set)));
        Bitmap bitmap = render(layout(chart));

        // spoke 0 at 12 o'clock, then clockwise; the axis runs from 0 to 100
        PointF c = chart.getCenterCircleBox();
        float r = chart.getRadius();
        float[][] dots = new float[4][];
        for (int i = 0; i < 4; i++) {
            // Spoke i points at 270 + 90 i degrees of at, so spokes 0 to 3 are top, right, bottom
            // and left. A value of 50 on the 0..100 axis sits at half the radius.
            dots[i] = at(c, r * v[i] / 100, 270 + 90 * i);
            assertTrue(near(bitmap, BLUE, dots[i], 1) > 0);
        }
        // The midpoint between the top and right dots must lie on the red outline joining them.
        assertTrue(near(bitmap, RED, (dots[0][0] + dots[1][0]) / 2, (dots[0][1] + dots[1][1]) / 2, 2) > 0);
        // Spoke 0 holds 50, so with the fill off there must be no red within 3 pixels of its
        // full-radius point.
        assertEquals(0, near(bitmap, RED, at(c, r, 270), 3));
    }

    @Test
    public void gaugeTileArcShowsTheCompletionRate() {
        // as GaugeChartModel.getChartData, on a dashboard tile
        GaugeDataSet set = new GaugeDataSet(list(new Entry(50, 0)), "Sales");
        set.setSliceSpace(0f);
        set.setColors(list(RED));
        GaugeData data = new GaugeData(list("Sales"), set);
        data.setValueName("Sales");
        data.setGoalValue(100);
        data.setGoalValueText("100");
        data.setCompletionRate(0.5f);
        data.setCompletionRateText("50%");
        GaugeChart chart = new GaugeChart(context);
        // Resources are keyed by strings. The outer circle is BLUE and the guide and warning lines
        // GREEN, so only the filled part of the scale is RED.
        chart.setResourcesUsedOnChart(map("GAUGE_TARGET_VALUE_TEXT_COLOR", Color.GRAY,
                "GAUGE_INNER_BACKGROUND_CIRCLE_COLOR", Color.WHITE, "GAUGE_OUTER_BACKGROUND_CIRCLE_COLOR", BLUE,
                "GAUGE_GUIDE_LINE_COLOR", GREEN, "GAUGE_WARNING_LINE_COLOR", GREEN));
        chart.setDrawBasicChart(true);
        chart.setData(data);
        Bitmap bitmap = render(layout(chart));

        // the scale runs clockwise from -230 to 50 degrees; half of it ends at 12 o'clock
        PointF c = chart.getCenterCircleBox();
        float r = chart.getRadius();
        // The scale spans 280 degrees, so 50 % ends at -230 + 140 = -90, the top. -160 lies mid
        // way along the filled part and must show red only. 0, at 3 o'clock, lies in the unfilled
        // rest and must show blue only.
        assertTrue(near(bitmap, RED, at(c, r, -160), 1) > 0);
        assertEquals(0, near(bitmap, BLUE, at(c, r, -160), 1));
        assertTrue(near(bitmap, BLUE, at(c, r, 0), 1) > 0);
        assertEquals(0, near(bitmap, RED, at(c, r, 0), 1));

        // at 0 % the marker (20 % black over the track) sits at the start, and so does the red
        // pointer across the hole's white ring (25 to 30 px out)
        data.setCompletionRate(0f);
        data.setCompletionRateText("0%");
        chart.setData(data);
        // The chart keeps its earlier layout, so render alone redraws it at the new rate.
        bitmap = render(chart);
        // The marker shade is BLUE with each channel multiplied by 0.8, giving 24, 72 and 176.
        int shaded = Color.rgb(Math.round(Color.red(BLUE) * 0.8f), Math.round(Color.green(BLUE) * 0.8f),
                Math.round(Color.blue(BLUE) * 0.8f));
        assertTrue(near(bitmap, shaded, at(c, r, -230), 2) > 0);
        assertTrue(near(bitmap, RED, at(c, 28, -230), 1) > 0);
    }

    @Test
    public void sunburstRingsShowEachLevelAtItsAngles() {
        // as SunburstChartModel.traverse: each entry keeps its start angle, sweep and colour
        ArrayList<SunburstEntry> top = list(new SunburstEntry(75, 0, 0, 270, 0, "East", RED, true),
                new SunburstEntry(25, 1, 270, 90, 1, "West", BLUE, true));
        ArrayList<SunburstEntry> inner = list(new SunburstEntry(50, 0, 0, 180, 0, "E1", RED, true),
                new SunburstEntry(25, 1, 180, 90, 1, "E2", RED, true),
                new SunburstEntry(25, 2, 270, 90, 2, "W1", BLUE, true));
        SunburstChart chart = new SunburstChart(context);
        chart.setResourcesUsedOnChart(map(SunburstChart.BACKGROUND_COLOR, GREEN));
        chart.setData(new SunburstData(list("East", "West"),
                list(new SunburstDataSet(top, "Sales"), new SunburstDataSet(inner, "Sales"))));
        Bitmap bitmap = render(layout(chart));

        // three equal steps: the centre, the first level, the second level under a white veil
        PointF c = chart.getCenterCircleBox();
        float step = chart.getRadius() / 3;
        // This is BLUE at alpha 217 over white; for example, the red channel is 30 * 0.851 + 38,
        // about 64.
        int veiledBlue = onWhite(BLUE, 255 - 38);
        assertTrue(near(bitmap, GREEN, c.x, c.y, 2) > 0);
        assertTrue(near(bitmap, RED, at(c, step * 1.5f, 45), 2) > 0);
        assertTrue(near(bitmap, BLUE, at(c, step * 1.5f, 225), 2) > 0);
        assertTrue(near(bitmap, veiledBlue, at(c, step * 2.5f, 225), 2) > 0);
        // At angle 135 the inner ring holds E2, which is drawn in RED, so W1's veiled blue must
        // not reach it.
        assertEquals(0, near(bitmap, veiledBlue, at(c, step * 2.5f, 135), 2));
    }

    // ---- block and text charts

    @Test
    public void treeMapBlocksTakeTheShareOfTheirValue() {
        // as TreeMapChartModel: a root of level -1 whose first-level nodes carry their colour
        TreeNodeEntry root = new TreeNodeEntry(100, 0);
        // The root's level of -1 and node sum of 100 match its two children, valued 75 and 25.
        root.setLevel(-1);
        root.setHeight(1);
        root.setNodeSum(100);
        TreeNodeEntry east = node(root, 75, 0, RED, "East");
        TreeNodeEntry west = node(root, 25, 1, BLUE, "West");
        TreeMapChart chart = new TreeMapChart(context);
        chart.setRootNode(root);
        chart.setDrawBasicChart(true);
        chart.setData(new TreeNodeData(list("East", "West"), list(new TreeNodeDataSet(root.getChildList(), "Sales")),
                1, true, false));
        Bitmap bitmap = render(layout(chart));

        // The rectangles are read from the entries after render, and their areas must keep the 3
        // to 1 ratio within 0.1.
        RectF e = east.getRectF();
        RectF w = west.getRectF();
        assertEquals(3.0, e.width() * e.height() / (w.width() * w.height()), 0.1);
        // Colour is probed 10 pixels below each block's top, inside the block.
        assertTrue(near(bitmap, RED, e.centerX(), e.top + 10, 2) > 0);
        assertTrue(near(bitmap, BLUE, w.centerX(), w.top + 10, 2) > 0);
    }

    /**
     * Builds a level-0 leaf under parent and links it both ways, through setParent and
     * addChildNode. The percentage text is the float value followed by "%", so 75 gives "75.0%".
     */
    private static TreeNodeEntry node(TreeNodeEntry parent, float value, int index, int color, String name) {
        TreeNodeEntry node = new TreeNodeEntry(value, index);
        node.setLevel(0);
        node.setHeight(1);
        node.setNodeSum(value);
        node.setColor(color);
        node.setFormattedCategoryValue(name);
        node.setPercentageText(value + "%");
        node.setParent(parent);
        parent.addChildNode(node);
        return node;
    }

    @Test
    public void kpiCardShowsValueAndTrendInTheirColoursOrTheNoDataText() {
        // as ChartListAdapter's KPI tile with a trend value
        KPICardChart card = kpiCard("1,234");
        Bitmap bitmap = render(layout(card, 600, 200));
        // The value string must reach the value TextView unchanged.
        assertEquals("1,234", ((TextView) card.findViewById(R.id.KPIChart_value)).getText().toString());
        // RED and GREEN are the colours passed with the two shapes, so more than 20 pixels of each
        // show that both shapes were drawn.
        assertTrue(count(bitmap, RED) > 20);
        assertTrue(count(bitmap, GREEN) > 20);

        // An empty value must show tvNoData, visible and holding the no-data string.
        card = kpiCard("");
        render(layout(card, 600, 200));
        TextView noData = (TextView) card.findViewById(R.id.tvNoData);
        assertEquals(View.VISIBLE, noData.getVisibility());
        assertEquals(context.getString(R.string.no_data_text), noData.getText().toString());
    }

    /**
     * The value, unit and trend texts are set to BLACK through the resource map, so RED and GREEN
     * come only from the shapes. The 600 passed in matches the width the test lays the card out
     * at.
     */
    private KPICardChart kpiCard(String value) {
        KPICardChart card = new KPICardChart(context, true, true);
        card.setDrawBasicChart(true);
        card.setResourcesUsedOnChart(map("KPI_CHART_VALUE", Color.BLACK, "KPI_CHART_VALUE_UNIT", Color.BLACK,
                "KPI_SNAP_CHART_TREND_VALUE", Color.BLACK));
        card.setChartData("Revenue", value, "k", KPICardChartShapeType.ARROW_UP, RED, "MoM", "12%",
                KPICardChartShapeType.ARROW_DOWN, GREEN, 600);
        return card;
    }

    @Test
    public void textBoxShowsItsTextInTheContentColourOverSeveralLines() {
        TextBoxChart box = new TextBoxChart(context);
        box.setResourcesUsedOnChart(map(TextBoxChart.TEXTBOX_CONTENT_COLOR, BLUE));
        StringBuilder text = new StringBuilder();
        for (int i = 0; i < 30; i++) {
            // Thirty copies of a 17-character phrase give 510 characters, too many for one
            // 600-pixel line.
            text.append("Quarterly review ");
        }
        box.setChartData(text.toString());
        // The width is fixed at 600 and the height is left unspecified, so the measured height
        // follows the wrapped text, and layout then uses that height.
        box.measure(View.MeasureSpec.makeMeasureSpec(600, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED));
        box.layout(0, 0, 600, box.getMeasuredHeight());
        Bitmap bitmap = render(box);

        assertTrue(box.getLineCount() > 2);
        // More than 50 BLUE pixels in the bottom third show that the text, drawn in the content
        // colour, reaches the last lines.
        assertTrue(count(bitmap, BLUE, 0, bitmap.getHeight() * 2 / 3f, 600, bitmap.getHeight()) > 50);
    }
}
