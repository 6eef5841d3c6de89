package com.pelvara.mcchart.utils;

import android.content.res.Resources;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.util.DisplayMetrics;
import android.util.Patterns;

import java.math.BigDecimal;
import java.math.MathContext;
import java.math.RoundingMode;
import java.text.DecimalFormat;
import java.text.DecimalFormatSymbols;
import java.util.Locale;
import java.util.regex.Pattern;

/**
 * Static helpers of the chart library and the app: unit conversion, text measuring, colours,
 * axis arithmetic, number formatting and input checks. init(Resources) must run first.
 */
public abstract class Utils {

    private static Resources mRes;

    /** Screen size handed in by setDisplayMetrics; until then the display metrics give it. */
    private static int mWidth;
    private static int mHeight;

    private static final Pattern MOBILE_NO = Pattern.compile("^1\\d{10}$");

    private static final String REGEX_META_CHARS = "\\^$.|?*+()[]{}-";

    public static void init(Resources res) {
        mRes = res;
    }

    public static void setDisplayMetrics(int width, int height) {
        mWidth = width;
        mHeight = height;
    }

    public static Resources getResources() {
        return mRes;
    }

    /** The metrics of the given resources, or of the system before init has run. */
    private static DisplayMetrics getMetrics() {
        return (mRes != null ? mRes : Resources.getSystem()).getDisplayMetrics();
    }

    public static int getWidth() {
        return mWidth > 0 ? mWidth : getMetrics().widthPixels;
    }

    public static int getHeight() {
        return mHeight > 0 ? mHeight : getMetrics().heightPixels;
    }

    /** The current screen width in pixels, following rotation. */
    public static int getScreenWidth() {
        return getMetrics().widthPixels;
    }

    /** dp to pixels at the screen's density; for example 10 dp is 30 px at density 3. */
    public static float convertDpToPixel(float dp) {
        return dp * getMetrics().density;
    }

    /**
     * GIS markers are drawn into a viewport-sized bitmap that the map shows at one bitmap pixel per
     * screen pixel, and their radius already is in pixels; this keeps a hit area equal to the
     * drawn marker.
     */
    public static float convertDpToPixelInGIS(float dp) {
        return dp;
    }

    public static float convertSpToPixel(float sp) {
        return sp * getMetrics().scaledDensity;
    }

    public static int calcTextWidth(Paint paint, String demoText) {
        return (int) paint.measureText(demoText);
    }

    public static int calcTextHeight(Paint paint, String demoText) {
        Rect r = new Rect();
        paint.getTextBounds(demoText, 0, demoText.length(), r);
        return r.height();
    }

    /**
     * Sets the paint's text size to textSize sp and measures the text with it. A missing text is 0
     * wide.
     */
    public static int getTextWidth(Paint paint, String text, int textSize) {
        paint.setTextSize(convertSpToPixel(textSize));
        if (text == null || text.length() == 0) {
            return 0;
        }
        return calcTextWidth(paint, text);
    }

    /** Scales the colour's alpha by factor; for example opaque white at 0.4 gets alpha 102. */
    public static int adjustAlpha(int color, float factor) {
        int alpha = Math.round(Color.alpha(color) * factor);
        return Color.argb(alpha, Color.red(color), Color.green(color), Color.blue(color));
    }

    /**
     * Parses "#rgb", "#rrggbb", "#aarrggbb", colour names, "rgb(r,g,b)" and "rgba(r,g,b,a)" with
     * alpha 0..1. Anything else throws IllegalArgumentException.
     */
    public static int parseColor(String colorString) {
        String s = colorString.trim();
        if (s.length() == 4 && s.charAt(0) == '#') {
            s = "#" + s.charAt(1) + s.charAt(1) + s.charAt(2) + s.charAt(2) + s.charAt(3) + s.charAt(3);
        }
        String lower = s.toLowerCase(Locale.US);
        if (lower.startsWith("rgb")) {
            int open = lower.indexOf('(');
            int close = lower.lastIndexOf(')');
            if (open < 0 || close < open) {
                throw new IllegalArgumentException("Unknown color: " + colorString);
            }
            String[] parts = lower.substring(open + 1, close).split(",");
            boolean hasAlpha = lower.startsWith("rgba");
            if (parts.length != (hasAlpha ? 4 : 3)) {
                throw new IllegalArgumentException("Unknown color: " + colorString);
            }
            try {
                int r = Integer.parseInt(parts[0].trim());
                int g = Integer.parseInt(parts[1].trim());
                int b = Integer.parseInt(parts[2].trim());
                int a = hasAlpha ? Math.round(Float.parseFloat(parts[3].trim()) * 255f) : 255;
                return Color.argb(a, r, g, b);
            } catch (NumberFormatException e) {
                throw new IllegalArgumentException("Unknown color: " + colorString, e);
            }
        }
        return Color.parseColor(s);
    }

    public static boolean isEqual(float a, float b) {
        return Math.abs(a - b) < 1e-6f;
    }

    /** The next double above d, so that a loop "f <= nextUp(last)" keeps last. */
    public static double nextUp(double d) {
        if (d == Double.POSITIVE_INFINITY) {
            return d;
        }
        return Math.nextUp(d);
    }

    /**
     * Rounds to one significant digit: 0.0347 gives 0.03 and 86 gives 90. 0, NaN and infinities
     * give 0.
     */
    public static double roundToNextSignificant(double number) {
        if (number == 0 || Double.isNaN(number) || Double.isInfinite(number)) {
            return 0;
        }
        BigDecimal bd = new BigDecimal(number).round(new MathContext(1, RoundingMode.HALF_UP));
        return bd.doubleValue();
    }

    /**
     * The default label text: thousands separators and at most two decimals, trailing zeros
     * dropped; for example 1234.5 gives "1,234.5" and 0.125 gives "0.13".
     */
    public static String formatNumber(double number) {
        DecimalFormat df = new DecimalFormat("#,##0.##");
        df.setRoundingMode(RoundingMode.HALF_UP);
        return df.format(number);
    }

    /**
     * Fixed digits in English notation; for example (1234.5, 2, true) gives "1,234.50" and
     * (12.345, 1, false) gives "12.3".
     */
    public static String formatENumber(double number, int digits, boolean separateThousands) {
        StringBuilder pattern = new StringBuilder(separateThousands ? "#,##0" : "0");
        for (int i = 0; i < digits; i++) {
            if (i == 0) pattern.append('.');
            pattern.append('0');
        }
        DecimalFormat df = new DecimalFormat(pattern.toString(), DecimalFormatSymbols.getInstance(Locale.US));
        df.setRoundingMode(RoundingMode.HALF_UP);
        return df.format(number);
    }

    /**
     * Formats an axis value with the series formatter options. Percent multiplies by 100 and adds
     * "%". The unit is the divisor: "1000" adds "k", "1000000" "M", "1000000000" "G", and "10000"
     * and "100000000" add 万 and 亿 in Chinese, else they fall back to "k" and "M" with their
     * divisors. Another number divides without a suffix. For example (25000, false, true, 2, true,
     * "10000") gives "2.50万" and (0.1234, true, false, 1, false, null) gives "12.3%".
     */
    public static String getYLabelFormattedValue(float value, boolean isPercent, boolean isZh,
                                                 int decimalDigits, boolean millesimal, String unit) {
        if (isPercent) {
            return formatDecimal(value * 100d, decimalDigits, millesimal, unit, isZh) + "%";
        }
        return formatDecimal(value, decimalDigits, millesimal, unit, isZh);
    }

    private static String formatDecimal(double number, int decimals, boolean millesimal, String unit, boolean isZh) {
        if (Double.isNaN(number) || Double.isInfinite(number)) {
            return "--";
        }
        StringBuilder pattern = new StringBuilder(millesimal ? "#,##0" : "0");
        for (int i = 0; i < decimals; i++) {
            if (i == 0) pattern.append('.');
            pattern.append('0');
        }
        DecimalFormat df = new DecimalFormat(pattern.toString());
        df.setRoundingMode(RoundingMode.HALF_UP);
        if (unit == null) {
            return df.format(number);
        }
        String suffix = "";
        String divisor = unit;
        switch (unit) {
            case "1000":
                suffix = "k";
                break;
            case "10000":
                if (isZh) {
                    suffix = "万";
                } else {
                    suffix = "k";
                    divisor = "1000";
                }
                break;
            case "1000000":
                suffix = "M";
                break;
            case "100000000":
                if (isZh) {
                    suffix = "亿";
                } else {
                    suffix = "M";
                    divisor = "1000000";
                }
                break;
            case "1000000000":
                suffix = "G";
                break;
            default:
                break;
        }
        BigDecimal scaled = new BigDecimal(number).divide(new BigDecimal(divisor), MathContext.DECIMAL64);
        return df.format(scaled) + suffix;
    }

    /**
     * Compares dotted versions part by part as numbers, a missing part counting as 0: "2.1.0"
     * against "2.0.5" is positive, "1.0" against "1.0.0" is 0. A null or non-numeric version
     * throws.
     */
    public static int compareVersion(String version1, String version2) {
        String[] a = version1.trim().split("\\.");
        String[] b = version2.trim().split("\\.");
        int n = Math.max(a.length, b.length);
        for (int i = 0; i < n; i++) {
            int x = i < a.length ? Integer.parseInt(a[i].trim()) : 0;
            int y = i < b.length ? Integer.parseInt(b[i].trim()) : 0;
            if (x != y) {
                return x > y ? 1 : -1;
            }
        }
        return 0;
    }

    /** A mainland China mobile number: 11 digits starting with 1. */
    public static boolean isMobileNo(String mobile) {
        return mobile != null && MOBILE_NO.matcher(mobile).matches();
    }

    public static boolean isValidEmail(String email) {
        return email != null && Patterns.EMAIL_ADDRESS.matcher(email).matches();
    }

    /** A whole web address, as the link detection of the table cells finds it. */
    public static boolean isValidURL(String url) {
        return url != null && Patterns.WEB_URL.matcher(url.trim()).matches();
    }

    /** Escapes the regex metacharacters, so that the text matches itself: "a.b(1)" gives "a\.b\(1\)". */
    public static String toLegalRegEx(String text) {
        StringBuilder sb = new StringBuilder();
        for (int i = 0; i < text.length(); i++) {
            char c = text.charAt(i);
            if (REGEX_META_CHARS.indexOf(c) >= 0) {
                sb.append('\\');
            }
            sb.append(c);
        }
        return sb.toString();
    }
}
