package com.pelvara.mcchart;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.PointF;
import android.view.View;

import com.pelvara.mcchart.charts.Chart;
import com.pelvara.mcchart.data.BarData;
import com.pelvara.mcchart.data.BarDataSet;
import com.pelvara.mcchart.data.BarEntry;
import com.pelvara.mcchart.data.Entry;
import com.pelvara.mcchart.data.LineData;
import com.pelvara.mcchart.data.LineDataSet;
import com.pelvara.mcchart.utils.Utils;

import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;

/** Test helper: lays a chart out, draws it on a white bitmap and looks for colours and texts. */
public final class ChartTestSupport {
    public static final int RED = Color.rgb(220, 40, 40);
    public static final int BLUE = Color.rgb(30, 90, 220);
    public static final int GREEN = Color.rgb(40, 170, 60);

    private ChartTestSupport() {
    }

    /** The app context, with Utils set up as the app's start does. */
    public static Context context() {
        Context context = RuntimeEnvironment.getApplication();
        Utils.init(context.getResources());
        return context;
    }

    public static <T extends View> T layout(T view, int width, int height) {
        view.measure(View.MeasureSpec.makeMeasureSpec(width, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(height, View.MeasureSpec.EXACTLY));
        view.layout(0, 0, width, height);
        return view;
    }

    public static <T extends View> T layout(T view) {
        return layout(view, 600, 400);
    }

    public static Bitmap render(View view) {
        return render(view, new Canvas());
    }

    /** Draws the view on a white bitmap through the given canvas. */
    public static Bitmap render(View view, Canvas canvas) {
        Bitmap bitmap = Bitmap.createBitmap(view.getWidth(), view.getHeight(), Bitmap.Config.ARGB_8888);
        canvas.setBitmap(bitmap);
        canvas.drawColor(Color.WHITE);
        view.draw(canvas);
        return bitmap;
    }

    /** The texts drawn on it, in order. */
    public static final class TextCanvas extends Canvas {
        public final ArrayList<String> texts = new ArrayList<String>();

        @Override
        public void drawText(String text, float x, float y, Paint paint) {
            texts.add(text);
            super.drawText(text, x, y, paint);
        }
    }

    @SafeVarargs
    public static <T> ArrayList<T> list(T... items) {
        return new ArrayList<T>(Arrays.asList(items));
    }

    /** One colour per value, as the chart models hand them to the data sets. */
    public static ArrayList<Integer> colors(int count, int color) {
        ArrayList<Integer> colors = new ArrayList<Integer>();
        for (int i = 0; i < count; i++) {
            colors.add(color);
        }
        return colors;
    }

    /** As LineChartModel.getChartData: one LineDataSet per series, on the categories Q1..Q4. */
    public static LineDataSet lineSet(int color, float... values) {
        ArrayList<Entry> entries = new ArrayList<Entry>();
        for (int i = 0; i < values.length; i++) {
            entries.add(new Entry(values[i], i));
        }
        LineDataSet set = new LineDataSet(entries, "Sales");
        set.setColors(colors(values.length, color));
        set.setHighlightColor(Color.BLACK);
        set.setDrawCircles(false);
        set.setDrawFilled(false);
        set.setLineWidth(2f);
        return set;
    }

    public static LineData lineData(LineDataSet... sets) {
        return new LineData(list("Q1", "Q2", "Q3", "Q4"), list(sets));
    }

    /** As ColumnChartModel.getChartData for plain columns: one BarDataSet per series. */
    public static BarDataSet barSet(int color, float... values) {
        ArrayList<BarEntry> entries = new ArrayList<BarEntry>();
        for (int i = 0; i < values.length; i++) {
            entries.add(new BarEntry(values[i], i));
        }
        BarDataSet set = new BarDataSet(entries, "Sales");
        set.setColors(colors(values.length, color));
        set.setHighlightColor(Color.BLACK);
        return set;
    }

    public static BarData barData(BarDataSet... sets) {
        return new BarData(new ArrayList<String>(list("A", "B", "C", "D").subList(0, sets[0].getEntryCount())),
                list(sets));
    }

    /** The colour a translucent paint of this alpha leaves on white. */
    public static int onWhite(int color, int alpha) {
        float a = alpha / 255f;
        return Color.rgb(Math.round(Color.red(color) * a + 255 * (1 - a)),
                Math.round(Color.green(color) * a + 255 * (1 - a)), Math.round(Color.blue(color) * a + 255 * (1 - a)));
    }

    /** A resource map as ChartType.bind*Resource builds them: key, value, key, value... */
    public static HashMap<String, Object> map(Object... keysAndValues) {
        HashMap<String, Object> map = new HashMap<String, Object>();
        for (int i = 0; i < keysAndValues.length; i += 2) {
            map.put((String) keysAndValues[i], keysAndValues[i + 1]);
        }
        return map;
    }

    /** The keys of ChartType.bindGridBaseChartResource, with the given guide and warning colours. */
    public static HashMap<String, Object> gridResources(int guideColor, int warningColor) {
        return map("LINE_CHART_DRAW_SHADOW_FLAG", false, "LABEL_TEXT_COLOR", Color.GRAY, "BORDER_PAINT_COLOR",
                Color.LTGRAY, "LABEL_WARNING_TEXT_COLOR", Color.WHITE, "BG_COLOR", Color.WHITE,
                "LABEL_GUIDES_TEXT_COLOR", Color.WHITE, "LABEL_GUIDES_BG_COLOR", guideColor, "WARNING_LINE_COLOR",
                warningColor, "GUIDE_LINE_COLOR", guideColor, "LABEL_LINES_COLOR", Color.rgb(238, 238, 238),
                "HIGHLIGHT_LINE_COLOR", Color.DKGRAY, "XLABEL_GROUP_BG_COLOR", Color.rgb(245, 245, 245));
    }

    private static boolean matches(int pixel, int color) {
        return Math.abs(Color.red(pixel) - Color.red(color)) <= 6 && Math.abs(Color.green(pixel) - Color.green(color)) <= 6
                && Math.abs(Color.blue(pixel) - Color.blue(color)) <= 6;
    }

    /** Pixels of the colour in the rectangle [left, right) x [top, bottom). */
    public static int count(Bitmap b, int color, float left, float top, float right, float bottom) {
        int n = 0;
        for (int x = Math.max(0, Math.round(left)); x < Math.min(b.getWidth(), Math.round(right)); x++) {
            for (int y = Math.max(0, Math.round(top)); y < Math.min(b.getHeight(), Math.round(bottom)); y++) {
                if (matches(b.getPixel(x, y), color)) {
                    n++;
                }
            }
        }
        return n;
    }

    /** Pixels of the colour within r pixels of (x, y). */
    public static int near(Bitmap b, int color, float x, float y, int r) {
        return count(b, color, x - r, y - r, x + r + 1, y + r + 1);
    }

    public static int count(Bitmap b, int color) {
        return count(b, color, 0, 0, b.getWidth(), b.getHeight());
    }

    /** The widest row of the colour between the rows top and bottom. */
    public static int widestRow(Bitmap b, int color, float top, float bottom) {
        int widest = 0;
        for (int y = Math.max(0, Math.round(top)); y < Math.min(b.getHeight(), Math.round(bottom)); y++) {
            widest = Math.max(widest, count(b, color, 0, y, b.getWidth(), y + 1));
        }
        return widest;
    }

    /** The pixel of a point in the chart's value space. */
    public static float[] px(Chart chart, float x, float y) {
        float[] p = new float[] { x, y };
        chart.transformPointArray(p);
        return p;
    }

    /** Whether the colour is drawn within 2 pixels of the value point. */
    public static boolean drawnAt(Bitmap b, Chart chart, int color, float x, float y) {
        float[] p = px(chart, x, y);
        return near(b, color, p[0], p[1], 2) > 0;
    }

    /** The point at the angle (degrees, clockwise from 3 o'clock) and distance from c. */
    public static float[] at(PointF c, float r, float degrees) {
        double a = Math.toRadians(degrees);
        return new float[] { c.x + (float) (r * Math.cos(a)), c.y + (float) (r * Math.sin(a)) };
    }

    public static int near(Bitmap b, int color, float[] p, int r) {
        return near(b, color, p[0], p[1], r);
    }

    /** The mean position of the pixels of the colour, null when there are none. */
    public static float[] centre(Bitmap b, int color) {
        float x = 0;
        float y = 0;
        int n = 0;
        for (int i = 0; i < b.getWidth(); i++) {
            for (int j = 0; j < b.getHeight(); j++) {
                if (matches(b.getPixel(i, j), color)) {
                    x += i;
                    y += j;
                    n++;
                }
            }
        }
        return n == 0 ? null : new float[] { x / n, y / n };
    }
}
