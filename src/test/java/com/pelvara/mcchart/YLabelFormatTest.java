/*
 * Checks y axis label text two ways: texts builds a bar chart, applies a set-up, renders it into a
 * TextCanvas and returns every string drawn, while the second test calls
 * Utils.getYLabelFormattedValue directly. The formatter options run percent, Chinese units,
 * decimals, thousands separator and unit divisor, in that order for YLabels.setYLabelFormatter and
 * after the value for getYLabelFormattedValue.
 */
package com.pelvara.mcchart;

import static com.pelvara.mcchart.ChartTestSupport.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.pelvara.mcchart.charts.BarChart;
import com.pelvara.mcchart.utils.Utils;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

import java.util.ArrayList;

/** The y axis labels follow the series formatter options the chart screens hand to YLabels. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class YLabelFormatTest {

    /** The texts a bar chart of these values draws, after the given set-up. */
    private static ArrayList<String> texts(java.util.function.Consumer<BarChart> setUp, float... values) {
        BarChart chart = new BarChart(context());
        // The set-up runs on the empty chart, before setData.
        setUp.accept(chart);
        chart.setData(barData(barSet(RED, values)));
        TextCanvas canvas = new TextCanvas();
        render(layout(chart), canvas);
        return canvas.texts;
    }

    @Test
    public void chartDrawsItsYLabelsWithTheFormatterOptions() {
        // 0..95000 gives labels every 20000
        assertTrue(texts(c -> { }, 20000, 95000).containsAll(list("0", "20,000", "40,000", "60,000", "80,000")));
        // 20000 divided by the unit 10000 with one decimal draws 2.0万.
        assertTrue(texts(c -> c.getYLabels().setYLabelFormatter(false, true, 1, true, "10000"), 20000, 95000)
                .containsAll(list("0.0万", "2.0万", "4.0万", "6.0万", "8.0万")));
        assertTrue(texts(c -> c.getYLabels().setYLabelFormatter(false, false, 0, true, null), 20000, 95000)
                .containsAll(list("0", "20,000", "80,000")));
        // The percent option turns 0.2 into 20%.
        assertTrue(texts(c -> c.enableYLabelShowPercentValue(true), 0.2f, 0.95f)
                .containsAll(list("0%", "20%", "40%", "60%", "80%")));
    }

    @Test
    public void formatterAppliesPercentUnitsDecimalsAndThousandsSeparator() {
        // 0.1234 is 12.34 percent, rounded to one decimal as 12.3%.
        assertEquals("12.3%", Utils.getYLabelFormattedValue(0.1234f, true, false, 1, false, null));
        // Chinese units, and their English fallbacks
        assertEquals("2.50万", Utils.getYLabelFormattedValue(25000, false, true, 2, true, "10000"));
        assertEquals("3亿", Utils.getYLabelFormattedValue(300000000, false, true, 0, false, "100000000"));
        // With English units the unit 10000 reads as thousands and 100000000 as millions: 25000
        // shows as 25.0k and 300000000 as 300M.
        assertEquals("25.0k", Utils.getYLabelFormattedValue(25000, false, false, 1, false, "10000"));
        assertEquals("300M", Utils.getYLabelFormattedValue(300000000, false, false, 0, false, "100000000"));
        assertEquals("1.5k", Utils.getYLabelFormattedValue(1500, false, false, 1, false, "1000"));
        assertEquals("2.5G", Utils.getYLabelFormattedValue(2500000000f, false, false, 1, false, "1000000000"));
        // A unit of 100 has no suffix, so 1500 only shrinks to 15.
        assertEquals("15", Utils.getYLabelFormattedValue(1500, false, false, 0, false, "100"));
        // decimals round half up; the separator only when asked
        assertEquals("1,234,567.88", Utils.getYLabelFormattedValue(1234567.875f, false, false, 2, true, null));
        assertEquals("1235", Utils.getYLabelFormattedValue(1234.5f, false, false, 0, false, null));
        // NaN gives the placeholder "--" rather than a number.
        assertEquals("--", Utils.getYLabelFormattedValue(Float.NaN, false, false, 0, false, null));
    }
}
