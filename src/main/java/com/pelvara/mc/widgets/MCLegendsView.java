/*
 * Draws one row of chart legends, each a filled circle followed by its label, centered within a
 * given width. setData measures the items against that width to find how many fit (visibleCount)
 * and how wide they are together (contentWidth), then invalidates. onDraw draws only that many
 * items, starting at the offset that centers contentWidth. onMeasure keeps the parent's width and,
 * unless the height is exact, uses the first label's text height plus vertical padding. Sizes and
 * text color come from styleable attributes read once in the constructor, after the paints exist.
 */
package com.pelvara.mc.widgets;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

import com.pelvara.mcchart.utils.Utils;
import com.pelvara.me.R;
import cn.skin.core.manager.loader.ThemeManager;

import java.util.ArrayList;

public class MCLegendsView extends View {
    private Context context;

    private Paint textPaint;
    private Paint circlePaint;

    private float circleRadius;
    private float itemSpacing;
    private float textMargin;

    // 总的宽度
    private float totalWidth;
    // 可以显示的图例个数
    private int visibleCount = 1;
    // 内容的宽度
    private int contentWidth = 0;

    // 图例数据
    private ArrayList<LegendItem> items;

    public MCLegendsView(Context context) {
        this(context, null);
    }

    public MCLegendsView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public MCLegendsView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        this.context = context;
        initPaints();
        initAttributes(context, attrs, defStyleAttr);

    }

    private void initAttributes(Context context, AttributeSet attrs, int defStyleAttr) {
        // Attributes are read by index: text size, circle radius, item spacing, text margin, then
        // text color. The fallback dimensions are raw pixels.
        TypedArray typedArray = context.obtainStyledAttributes(attrs, com.pelvara.mc.R.styleable.MCLegendsView, defStyleAttr, 0);
        float textSize = typedArray.getDimensionPixelSize(0, 30);
        textPaint.setTextSize(textSize);
        circleRadius = typedArray.getDimensionPixelSize(1, 12);
        itemSpacing = typedArray.getDimensionPixelSize(2, 48);
        textMargin = typedArray.getDimensionPixelSize(3, 12);

        // The color is read as a resource id and resolved through ThemeManager once, at
        // construction.
        int textColor = typedArray.getResourceId(4, R.color.tip_text_color);
        textPaint.setColor(ThemeManager.getInstance().getColor(textColor));
        typedArray.recycle();
    }

    private void initPaints() {
        circlePaint = new Paint();
        textPaint = new Paint();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int heightMode = MeasureSpec.getMode(heightMeasureSpec);
        int parentHeight = MeasureSpec.getSize(heightMeasureSpec);
        int parentWidth = MeasureSpec.getSize(widthMeasureSpec);
        // With no items the view simply takes the full parent size.
        if (null == items || items.size() == 0) {
            setMeasuredDimension(parentWidth, parentHeight);
            return;
        }
        int height;
        // Only the first label is measured, so it alone sets the wrap-content height.
        String strItem = items.get(0).text;
        if (heightMode == MeasureSpec.EXACTLY) {
            height = parentHeight;
        } else {
            float textHeight = Utils.calcTextHeight(textPaint, strItem);
            height = (int) (textHeight + getPaddingTop() + getPaddingBottom());
        }
        setMeasuredDimension(parentWidth, height);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // visibleCount is computed in setData and is not updated by later changes to the list, so
        // drawing is skipped if the list now holds fewer items.
        if (items == null || items.size() == 0 || items.size() < visibleCount) {
            return;
        }
        // Example: totalWidth 600 and contentWidth 400 give a left offset of 100. Content wider
        // than totalWidth starts at 0.
        float leftSpace = totalWidth / 2 - contentWidth / 2.0f;
        float xOffset = leftSpace > 0 ? leftSpace : 0;
        for (int i = 0; i < visibleCount; i++) {
            LegendItem item = items.get(i);
            circlePaint.setColor(item.color);
            // 画出圆
            canvas.drawCircle(circleRadius + xOffset, getHeight() / 2.0f, circleRadius, circlePaint);
            // 画出文字
            canvas.drawText(item.text, circleRadius * 2 + xOffset + textMargin, getHeight() / 2.0f + Utils.calcTextHeight(textPaint, item.text) / 2.0f, textPaint);
            // 计算下一个图例的偏移量
            xOffset += circleRadius * 2 + textMargin + Utils.calcTextWidth(textPaint, item.text) + itemSpacing;
        }
    }

    /**
     * totalWidth is supplied by the caller rather than read from the view. items must be non-null
     * because its size is read directly.
     */
    public void setData(ArrayList<LegendItem> items, float totalWidth) {
        this.items = items;
        this.totalWidth = totalWidth;
        float itemsTotalWidth = 0.0f;
        for (int i = 0; i < items.size(); i++) {
            visibleCount = i + 1;
            LegendItem item = items.get(i);
            itemsTotalWidth += circleRadius * 2 + textMargin + Utils.calcTextWidth(textPaint, item.text);
            // When an item overflows, visibleCount drops to that item's index and its width is
            // removed along with one spacing. Example: item widths 100 and 120 (circle, margin and
            // text), spacing 48, totalWidth 250. After the first item the sum is 148. The second
            // item makes 268, which is at least 250, so visibleCount is 1 and the sum becomes 268
            // − 168 = 100.
            if (itemsTotalWidth >= totalWidth) {
                visibleCount = i;
                itemsTotalWidth -= (circleRadius * 2 + textMargin + Utils.calcTextWidth(textPaint, item.text) + itemSpacing);
                break;
            }
            // Spacing is added only between items, so the last item adds no trailing gap to
            // contentWidth.
            if (i != items.size() - 1) {
                itemsTotalWidth += itemSpacing;
            }
        }
        contentWidth = Math.round(itemsTotalWidth);
        invalidate();
    }
}
