/*
 * Feeds synthetic MotionEvents to laid-out line, bar and pie charts and checks, through Recorder,
 * which entry and data set each tap or double tap reports. Each test sets data and lays the chart
 * out before attaching the listeners, then turns chart positions into tap points with px or the
 * pie's centre and radius. touch, tap and doubleTap share the static clock time; each tap moves it
 * a second ahead, so separate taps stay single taps.
 */
package com.pelvara.mcchart;

import static com.pelvara.mcchart.ChartTestSupport.*;
import static org.junit.Assert.assertEquals;

import android.graphics.PointF;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;

import com.pelvara.mcchart.charts.BarChart;
import com.pelvara.mcchart.charts.Chart;
import com.pelvara.mcchart.charts.LineChart;
import com.pelvara.mcchart.charts.PieChart;
import com.pelvara.mcchart.data.Entry;
import com.pelvara.mcchart.data.PieData;
import com.pelvara.mcchart.data.PieDataSet;
import com.pelvara.mcchart.interfaces.OnChartDoubleTapListener;
import com.pelvara.mcchart.interfaces.OnChartValueSelectedListener;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

import java.util.ArrayList;

/** Taps on drawn values reach the chart screens' listeners through the charts' own gesture handling. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class ChartTouchTest {

    /** Records what the listeners are told, as "selected val@x/set", "nothing" or "double val@x/set". */
    static final class Recorder implements OnChartValueSelectedListener, OnChartDoubleTapListener {
        /**
         * Kept in arrival order, so a test compares the whole sequence, selection before double
         * tap.
         */
        final ArrayList<String> calls = new ArrayList<String>();

        /**
         * Registers both listener roles and returns this, so a test creates and attaches it in one
         * expression.
         */
        Recorder listen(Chart chart) {
            chart.setOnChartValueSelectedListener(this);
            chart.setOnDoubleTapListener(this);
            return this;
        }

        @Override
        public void onValueSelected(Entry e, int dataSetIndex) {
            // The value is cut to an int, so an entry of 5 at x index 1 in set 1 reads "selected
            // 5@1/1".
            calls.add("selected " + (int) e.getVal() + "@" + e.getXIndex() + "/" + dataSetIndex);
        }

        @Override
        public void onNothingSelected() {
            calls.add("nothing");
        }

        @Override
        public void onValueDoubleTapped(Entry e, int dataSetIndex) {
            calls.add("double " + (int) e.getVal() + "@" + e.getXIndex() + "/" + dataSetIndex);
        }
    }

    /**
     * Event clock shared by every tap in the class; it starts at the current uptime and only moves
     * forward.
     */
    private static long time = SystemClock.uptimeMillis();

    private static void touch(View view, int action, long downTime, long eventTime, float x, float y) {
        MotionEvent event = MotionEvent.obtain(downTime, eventTime, action, x, y, 0);
        view.dispatchTouchEvent(event);
        event.recycle();
    }

    /** A tap, long after any earlier one. */
    static void tap(View view, float x, float y) {
        // A full second between presses is far beyond the double tap timeout, so two calls of tap
        // count as two single taps.
        time += 1000;
        touch(view, MotionEvent.ACTION_DOWN, time, time, x, y);
        touch(view, MotionEvent.ACTION_UP, time, time + 50, x, y);
    }

    /** Two taps within the double tap timeout. */
    static void doubleTap(View view, float x, float y) {
        tap(view, x, y);
        // The second press starts 120 ms after the first, 70 ms after its release, inside the
        // double tap window; time itself is left unchanged.
        touch(view, MotionEvent.ACTION_DOWN, time + 120, time + 120, x, y);
        touch(view, MotionEvent.ACTION_UP, time + 120, time + 170, x, y);
    }

    @Test
    public void tapOnALineOrBarValueReportsItsEntryAndDataSetAndATapOutsideReportsNothing() {
        LineChart line = new LineChart(context());
        line.setData(lineData(lineSet(RED, 10, 40, 20, 30), lineSet(BLUE, 35, 5, 25, 15)));
        layout(line);
        Recorder recorder = new Recorder().listen(line);

        // At x index 1 red holds 40 and blue 5, so a point at value 5 must select blue: "selected
        // 5@1/1".
        float[] p = px(line, 1.5f, 5);
        tap(line, p[0], p[1]);
        p = px(line, 2.5f, 20);
        tap(line, p[0], p[1]);
        // Pixel (2, 2) lies in the chart's top-left corner, where the test expects
        // onNothingSelected.
        tap(line, 2, 2);
        assertEquals(list("selected 5@1/1", "selected 20@2/0", "nothing"), recorder.calls);

        // grouped bars: the slot under the finger decides the data set
        BarChart bar = new BarChart(context());
        bar.setData(barData(barSet(RED, 30, 50, 20), barSet(BLUE, 10, 40, 60)));
        layout(bar);
        recorder = new Recorder().listen(bar);
        p = px(bar, 2 * 2.8f + 0.4f + 1.5f, 30);
        tap(bar, p[0], p[1]);
        // At index 0 blue also holds 10, yet red's 30 is expected, so the horizontal position, not
        // the height, picks the set.
        p = px(bar, 0.4f + 0.5f, 10);
        tap(bar, p[0], p[1]);
        assertEquals(list("selected 60@2/1", "selected 30@0/0"), recorder.calls);
    }

    @Test
    public void doubleTapOnAValueReportsItToTheDoubleTapListener() {
        LineChart line = new LineChart(context());
        line.setData(lineData(lineSet(RED, 10, 40, 20, 30), lineSet(BLUE, 35, 5, 25, 15)));
        layout(line);
        Recorder recorder = new Recorder().listen(line);

        float[] p = px(line, 3.5f, 15);
        doubleTap(line, p[0], p[1]);
        assertEquals(list("selected 15@3/1", "double 15@3/1"), recorder.calls);
    }

    @Test
    public void tapOnAPieSliceSelectsItByAngle() {
        PieDataSet set = new PieDataSet(list(new Entry(75, 0), new Entry(25, 1)), "Sales");
        set.setColors(list(RED, BLUE));
        set.setDimensionList(list("East", "West"));
        set.setPercentageList(list("75%", "25%"));
        PieChart pie = new PieChart(context());
        pie.setData(new PieData(list("East", "West"), set));
        layout(pie);
        Recorder recorder = new Recorder().listen(pie);

        // slice 0 is turned to the top, so slice 1 faces down
        PointF c = pie.getCenterCircleBox();
        float r = pie.getRadius();
        // Seventy percent of the radius below the centre lands in slice 1 (25), the same above in
        // slice 0 (75), and 1.2 radii to the right is outside the pie.
        tap(pie, c.x, c.y + r * 0.7f);
        tap(pie, c.x, c.y - r * 0.7f);
        tap(pie, c.x + r * 1.2f, c.y);
        doubleTap(pie, c.x, c.y + r * 0.7f);
        assertEquals(list("selected 25@1/0", "selected 75@0/0", "nothing", "selected 25@1/0", "double 25@1/0"),
                recorder.calls);
    }
}
