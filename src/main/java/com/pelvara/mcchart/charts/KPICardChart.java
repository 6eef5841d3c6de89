/*
 * Builds a KPI card view that shows a name, a value with a unit and an optional shape icon, and an
 * optional trend name and trend value with their own icon. Callers can supply fallback colors with
 * setResourcesUsedOnChart and should do so before setChartData. setChartData stores every field,
 * resolves colors and calls initView. initView finds the child views and applies thumbnail or
 * full-size styling depending on mDrawBasicChart, then calls setValueTextSize, which shrinks the
 * value font through getFitTextSize until it fits the given width. refreshChartDataValue later
 * swaps only the texts of views found by an earlier initView, and mPaint is a shared measuring
 * paint whose text size getFitTextSize changes.
 */
package com.pelvara.mcchart.charts;

import android.content.Context;
import android.graphics.Paint;
import android.graphics.Typeface;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.pelvara.mcchart.R;
import com.pelvara.mcchart.utils.KPICardChartIcon;
import com.pelvara.mcchart.utils.KPICardChartShapeType;
import com.pelvara.mcchart.utils.Utils;

import java.util.HashMap;

/**
 * 指标图
 */
public class KPICardChart extends LinearLayout {

    private String mChartTrendName;

    private String mChartTrendValue;

    private KPICardChartShapeType mChartTrendValueStyle;

    private int mChartTrendValueColor;

    private String mChartValue;

    private String mChartValueUnit;

    private KPICardChartShapeType mChartValueIconStyle;

    private String mChartName;

    private int mChartValueColor;

    private int mChartValueUnitColor;

    /**
     * True only when the trend value string is non-empty. It is set in setChartData before
     * initView, which reads it to decide whether trend views are filled.
     */
    private boolean mHasTrendValue = false;

    /**
     * Selects the thumbnail sizes and the thumbnail fitting rules. It is read inside initView, so
     * it must be set through the snap constructor or setDrawBasicChart before setChartData is
     * called.
     */
    private boolean mDrawBasicChart = false;

    /**
     * Keys expected in the map given to setResourcesUsedOnChart; the value under each key must be
     * an Integer color.
     */
    public static final String KPI_CHART_VALUE = "KPI_CHART_VALUE";

    public static final String KPI_CHART_VALUE_UNIT = "KPI_CHART_VALUE_UNIT";

    public static final String KPI_SNAP_CHART_TREND_VALUE = "KPI_SNAP_CHART_TREND_VALUE";

    /**
     * Fallback colors used by resetColor when the caller passes 0 or -1. They stay 0 until
     * setResourcesUsedOnChart is called.
     */
    private int kpiChartValueColor;

    private int kpiChartValueUnitColor;

    private int kpiChartTrendValueColor;

    // 缩略图相关信息
    private int thumbChartNameTextSize = 14;
    /**
     * Thumbnail sizes, passed to TextView.setTextSize, which treats a plain number as sp.
     */
    private int thumbChartValueTextSize = 34;
    private int thumbChartValueUnitTextSize = 12;
    private float thumbChartValueIconScale = 1.0f;

    private int thumbChartTrendNameTextSize = 14;
    private int thumbChartTrendValueTextSize = 14;
    private float thumbChartTrendValueIconScale = 1.0f;

    // 大图相关信息

    private int chartNameTextSize = 18;
    /**
     * Full-size counterparts of the thumbnail sizes above, used when mDrawBasicChart is false.
     */
    private int chartValueTextSize = 45;
    private int chartValueUnitTextSize = 21;
    private float chartValueIconScale = 1.1f;

    private int chartTrendNameTextSize = 14;
    private int chartTrendValueTextSize = 14;
    private float chartTrendValueIocnScale = 1.1f;

    /**
     * The trend views and the value view are found in initView; they stay null until initView
     * passes its early checks, which is why refreshChartDataValue tests them for null.
     */
    private TextView tvChartTrendName;

    private TextView tvChartTrendValue;

    private TextView tvChartValue;

    /**
     * Used only to measure text. Its text size is changed by each getFitTextSize call and left at
     * the last size tried.
     */
    private Paint mPaint;

    // 非会员可显示文字长度
    private final static int NOTVIPTEXTVALUELENGTH = 8;

    /**
     * The first three constructors always inflate the full-size layout, and mDrawBasicChart stays
     * false.
     */
    public KPICardChart(Context context) {
        super(context);
        LayoutInflater.from(context).inflate(R.layout.kpichart_view, this, true);
        init();
    }

    public KPICardChart(Context context, AttributeSet attrs) {
        super(context, attrs);
        LayoutInflater.from(context).inflate(R.layout.kpichart_view, this, true);
        init();
    }

    public KPICardChart(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        LayoutInflater.from(context).inflate(R.layout.kpichart_view, this, true);
        init();
    }

    /**
     * showValueTrend picks between the two snap layouts only when isSnapChart is true; otherwise
     * the full-size layout is used.
     */
    public KPICardChart(Context context, boolean isSnapChart, boolean showValueTrend) {
        super(context);
        mDrawBasicChart = isSnapChart;
        if (isSnapChart) {
            if (showValueTrend) {
                LayoutInflater.from(context).inflate(R.layout.kpichart_snap_trend_view, this, true);
            } else {
                LayoutInflater.from(context).inflate(R.layout.kpichart_snap_view, this, true);
            }
        } else {
            LayoutInflater.from(context).inflate(R.layout.kpichart_view, this, true);
        }

        init();
    }

    /**
     * 设置图表使用的全局资源文件
     */
    public void setResourcesUsedOnChart(HashMap<String, Object> chartResource) {
        // Each lookup is unboxed, so a missing key throws NullPointerException and a non-Integer
        // value throws ClassCastException.
        kpiChartValueColor = (Integer) chartResource.get(KPI_CHART_VALUE);
        kpiChartValueUnitColor = (Integer) chartResource.get(KPI_CHART_VALUE_UNIT);
        kpiChartTrendValueColor = (Integer) chartResource.get(KPI_SNAP_CHART_TREND_VALUE);
    }


    /**
     * 设置当前是否需要绘制为基本图，即是否需要使用默认封装的
     */
    public void setDrawBasicChart(boolean needDrawBasicChart) {
        mDrawBasicChart = needDrawBasicChart;
    }

    /**
     * 设置指标图数据
     */
    public void setChartData(String chartName, String chartValue, String chartValueUnit, KPICardChartShapeType chartValueIcon, int chartValueColor, String chartTrendName,
                             String chartTrendValue, KPICardChartShapeType chartTrendValueIcon, int chartTrendValueColor, int fullOfViewWidth) {

        mChartName = chartName;

        mChartValue = chartValue;

        mChartValueUnit = chartValueUnit;

        mChartValueIconStyle = chartValueIcon;

        // A caller color of 0 or -1 means the color from setResourcesUsedOnChart is used instead.
        mChartValueColor = resetColor(chartValueColor, kpiChartValueColor);

        // The unit color is resolved from the caller's value color, falling back to
        // kpiChartValueUnitColor when that color is 0 or -1.
        mChartValueUnitColor = resetColor(chartValueColor, kpiChartValueUnitColor);

        mChartTrendName = chartTrendName;

        mChartTrendValue = chartTrendValue;

        mChartTrendValueStyle = chartTrendValueIcon;

        mChartTrendValueColor = resetColor(chartTrendValueColor, kpiChartTrendValueColor);

        // Must be computed before initView, because initView reads mHasTrendValue rather than the
        // argument.
        mHasTrendValue = getKpiCardChartHasTrendValue(chartTrendValue);

        initView(mChartName, mChartValue, mChartTrendName, mChartTrendValue, fullOfViewWidth);
    }

    private int resetColor(int setColor, int reSetColor) {
        // Both 0 and -1 count as unset. Since -1 is 0xFFFFFFFF, opaque white, passing white also
        // falls back.
        return (setColor == 0 || setColor == -1) ? reSetColor : setColor;
    }

    /**
     * 判断是否需要显示趋势值
     */
    private boolean getKpiCardChartHasTrendValue(String trendValue) {
        return trendValue != null && trendValue.length() > 0;
    }


    /**
     * 刷新图表值信息
     */
    @SuppressWarnings("unused")
    public void refreshChartDataValue(String chartValue, String chartTrendValue) {

        // Before any successful initView this call does nothing. A null or empty trend value
        // leaves the previous trend text in place.
        if (tvChartValue != null)
            tvChartValue.setText(chartValue);

        if (getKpiCardChartHasTrendValue(chartTrendValue)) {
            if (tvChartTrendValue != null)
                tvChartTrendValue.setText(chartTrendValue);
        }
    }

    private void init() {
        mPaint = new Paint();
        mPaint.setTypeface(Typeface.DEFAULT);
    }

    private void initView(String chartName, String chartValue, String chartTrendName, String chartTrendValue, int fullOfViewWidth) {

        // A null in any of these strings skips the whole setup, so a card without a trend needs ""
        // as its trend value rather than null.
        if (chartName == null || chartValue == null || chartTrendName == null || chartTrendValue == null) {
            return;
        }
        // A negative width also skips everything; a width of 0 still goes through and then shrinks
        // the value font to its minimum.
        if (fullOfViewWidth >= 0) {

            RelativeLayout basicLayout = (RelativeLayout) findViewById(R.id.rl_container);
            TextView kpiChartName = (TextView) findViewById(R.id.KPIChart_name);
            tvChartValue = (TextView) findViewById(R.id.KPIChart_value);
            TextView kpiTextView = (TextView) findViewById(R.id.KPIChart_value_unit);
            KPICardChartIcon chartValueIcon = (KPICardChartIcon) findViewById(R.id.kpi_value_ico);
            TextView tvNoData = (TextView) findViewById(R.id.tvNoData);

            // 趋势值信息
            RelativeLayout layoutChartTrendData = (RelativeLayout) findViewById(R.id.ll_trend_container);
            tvChartTrendValue = (TextView) findViewById(R.id.kpi_trend_value);
            tvChartTrendName = (TextView) findViewById(R.id.kpi_trend_name);
            KPICardChartIcon chartTrendValueIcon = (KPICardChartIcon) findViewById(R.id.kpi_trend_value_ico);


            // The thumbnail branch never changes the trend container's visibility and leaves it as
            // the layout defines it; the full-size branch below shows or hides it.
            if (mDrawBasicChart) {
                // 显示缩略大小，以及样式
                kpiChartName.setTextSize(thumbChartNameTextSize);
                kpiTextView.setTextSize(thumbChartValueUnitTextSize);

                // DEFAULT means no icon, so the icon view is removed from layout instead of drawn.
                if (mChartValueIconStyle == KPICardChartShapeType.DEFAULT) {
                    chartValueIcon.setVisibility(View.GONE);
                } else {
                    chartValueIcon.setVisibility(VISIBLE);
                    chartValueIcon.setShapeType(mChartValueIconStyle, mChartValueColor, thumbChartValueIconScale);
                }

                tvChartValue.setTextColor(mChartValueColor);
                kpiTextView.setTextColor(mChartValueUnitColor);

                if (mHasTrendValue) {
                    tvChartTrendName.setTextSize(thumbChartTrendNameTextSize);
                    tvChartTrendValue.setTextSize(thumbChartTrendValueTextSize);

                    tvChartTrendName.setText(mChartTrendName);
                    tvChartTrendValue.setText(mChartTrendValue);

                    if (mChartTrendValueStyle == KPICardChartShapeType.DEFAULT) {
                        chartTrendValueIcon.setVisibility(View.GONE);
                    } else {
                        chartTrendValueIcon.setVisibility(VISIBLE);
                        chartTrendValueIcon.setShapeType(mChartTrendValueStyle, mChartTrendValueColor, thumbChartTrendValueIconScale);
                    }
                    tvChartTrendValue.setTextColor(mChartTrendValueColor);
                }
            } else {
                kpiChartName.setTextSize(chartNameTextSize);
                kpiTextView.setTextSize(chartValueUnitTextSize);

                if (mChartValueIconStyle == KPICardChartShapeType.DEFAULT) {
                    chartValueIcon.setVisibility(View.GONE);
                } else {
                    chartValueIcon.setVisibility(VISIBLE);
                    chartValueIcon.setShapeType(mChartValueIconStyle, mChartValueColor, chartValueIconScale);
                }

                tvChartValue.setTextColor(mChartValueColor);
                kpiTextView.setTextColor(mChartValueUnitColor);

                if (mHasTrendValue) {
                    layoutChartTrendData.setVisibility(View.VISIBLE);
                    tvChartTrendName.setTextSize(chartTrendNameTextSize);
                    tvChartTrendValue.setTextSize(chartTrendValueTextSize);

                    tvChartTrendName.setText(mChartTrendName);
                    tvChartTrendValue.setText(mChartTrendValue);

                    if (mChartTrendValueStyle == KPICardChartShapeType.DEFAULT) {
                        chartTrendValueIcon.setVisibility(View.GONE);
                    } else {
                        chartTrendValueIcon.setVisibility(VISIBLE);
                        chartTrendValueIcon.setShapeType(mChartTrendValueStyle, mChartTrendValueColor, chartTrendValueIocnScale);
                    }

                    tvChartTrendValue.setTextColor(mChartTrendValueColor);
                } else {
                    layoutChartTrendData.setVisibility(View.GONE);
                }
            }

            setValueTextSize(kpiChartName, tvChartValue, chartValue, mChartValueUnit, mChartTrendName, fullOfViewWidth);

            // An empty value hides the content block and shows the no-data string, and the name,
            // value and unit texts are not updated.
            if (chartValue.equals("")) {
                findViewById(R.id.llContent).setVisibility(GONE);
                tvNoData.setVisibility(View.VISIBLE);
                tvNoData.setText(getContext().getResources().getString(R.string.no_data_text));

            } else {
                findViewById(R.id.llContent).setVisibility(View.VISIBLE);
                tvNoData.setVisibility(GONE);


                // set val
                kpiChartName.setText(chartName);
                tvChartValue.setText(chartValue);
                kpiTextView.setText(mChartValueUnit);

            }

        }
    }

    /**
     * 设置需要显示的值以及文字大小，如果宽度不够最多缩小至最小值
     */
    private void setValueTextSize(TextView kpiChartName, TextView kpiChartValue, String chartValue, String chartValueUnit, String chartTrendName, int fullOfViewWidth) {

        if (mDrawBasicChart) {
            // 设置缩略图信息大小
            chartValueUnit = chartValueUnit == null ? "" : getFitLengthText(chartValueUnit);

            mChartValueUnit = chartValueUnit;

            int maxShowValueUnitWidth = Utils.getTextWidth(mPaint, chartValueUnit, thumbChartValueUnitTextSize);

            float itemWidth = fullOfViewWidth;

            // 如果有趋势值，需要对趋势名称进行省略
            if (mHasTrendValue) {
                chartTrendName = getFitLengthText(chartTrendName);
                tvChartTrendName.setText(chartTrendName);

                int kpiTrendNameWidth = Utils.getTextWidth(mPaint, chartTrendName, thumbChartTrendNameTextSize);
                int kpiTrendValueWidth = Utils.getTextWidth(mPaint, mChartTrendValue, thumbChartTrendValueTextSize);
                // The trend column width is the larger of the trend name width and the trend value
                // width plus 16dp of room for its icon.
                float maxTrendValueWidth = kpiTrendValueWidth + Utils.convertDpToPixel(16);
                int maxShowTrendValueWidth = Math.max(kpiTrendNameWidth, Math.round(maxTrendValueWidth));

                float showValueMarginRight = Utils.convertDpToPixel(16);

                int showChartAverageWidth = maxShowValueUnitWidth + maxShowTrendValueWidth;

                // 1. 设置value Text size
                int initialValueTextSize = getFitTextSize(mPaint, chartValue, thumbChartValueTextSize, (itemWidth - (2 * showValueMarginRight) - showChartAverageWidth), chartNameTextSize);
                kpiChartValue.setTextSize(initialValueTextSize);

                int showValueWidth = Utils.getTextWidth(mPaint, chartValue, initialValueTextSize);

                // 2. 设置ValueName最大宽度
                kpiChartName.setMaxWidth(Math.round(itemWidth - (2 * showValueMarginRight) - showChartAverageWidth));
            } else {
                // 1. 设置value Text size
                float showValueMarginRight = Utils.convertDpToPixel(16);

                // Without a trend column, three 16dp margins and the unit width are taken from the
                // full width.
                int initialValueTextSize = getFitTextSize(mPaint, chartValue, thumbChartValueTextSize, (itemWidth - (3 * showValueMarginRight) - maxShowValueUnitWidth), chartNameTextSize);
                kpiChartValue.setTextSize(initialValueTextSize);

                int showValueWidth = Utils.getTextWidth(mPaint, chartValue, initialValueTextSize);

                float itemMarginRight = Utils.convertDpToPixel(3);

                // 2. 设置ValueName最大宽度
                kpiChartName.setMaxWidth(Math.round(itemWidth - itemMarginRight) - showValueWidth - maxShowValueUnitWidth);
            }


        } else {
            // Full-size mode reserves the unit's width and fits the value into the rest, down to
            // thumbChartValueUnitTextSize (12).
            int textWidth4 = Utils.getTextWidth(mPaint, chartValueUnit, chartValueUnitTextSize);

            if (chartValueUnit != null && chartValueUnit.length() > NOTVIPTEXTVALUELENGTH) { // 标识非会员情况的文字

                // For example, a nine-letter unit reserves the width of only its first eight
                // letters, so the remaining letter does not reduce the value's space.
                String subStr4 = chartValueUnit.substring(0, NOTVIPTEXTVALUELENGTH);

                int textWidthSub4 = Utils.getTextWidth(mPaint, subStr4, chartValueUnitTextSize);

                float maxWidth = fullOfViewWidth - textWidthSub4;

                kpiChartValue.setTextSize(getFitTextSize(mPaint, chartValue, chartValueTextSize, maxWidth, thumbChartValueUnitTextSize));
            } else {

                float maxWidth = fullOfViewWidth - textWidth4;

                kpiChartValue.setTextSize(getFitTextSize(mPaint, chartValue, chartValueTextSize, maxWidth, thumbChartValueUnitTextSize));
            }
        }
    }

    private String getFitLengthText(String chartTrendName) {
        int trendNameLength = chartTrendName.length();
        if (trendNameLength > 8) {
            // 省略中间部分值
            chartTrendName = chartTrendName.substring(0, 4) + "..." + chartTrendName.substring(trendNameLength - 4);
        }
        return chartTrendName;
    }

    /**
     * The loop lowers the size by 1 sp at a time while the measured pixel width exceeds the given
     * pixel width. It stops once the size reaches minFontSize. For example, starting at 34 with a
     * minimum of 18, it returns 18 even if the text is still too wide. The result is in sp, ready
     * for setTextSize.
     */
    private int getFitTextSize(Paint textPaint, String text, int initialFontSize, float fullOfViewWidth, int minFontSize) {
        int showTextSize = initialFontSize;

        // The sp size is converted to pixels so the measured width can be compared with a pixel
        // width.
        textPaint.setTextSize(Utils.convertSpToPixel(showTextSize));
        int showTextWidth = Utils.calcTextWidth(textPaint, text);


        while (showTextWidth > fullOfViewWidth) {

            showTextSize--;
            textPaint.setTextSize(Utils.convertSpToPixel(showTextSize));
            showTextWidth = Utils.calcTextWidth(textPaint, text);

            // 防止宽度过小时造成死循环
            if (showTextSize <= minFontSize) {
                break;
            }
        }
        return showTextSize;
    }

}
