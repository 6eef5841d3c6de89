/*
 * Fills the view with a grid of the session's user key, drawn as text tilted 30 degrees to form a
 * watermark. init sizes the text once: each column is the text width plus 40 px, and each row step
 * is that column width times tan 30°, so rows follow the slope of the text. onDraw starts the
 * first baseline low enough for the tilted text to clear the top. It then repeats rows and columns
 * out to 1.2 times the view's width and height, so the rotated grid reaches the edges.
 */
package com.pelvara.mc.widgets;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

import com.pelvara.mc.color.UserSession;
import com.pelvara.mcchart.utils.Utils;
import com.pelvara.me.R;
import cn.skin.core.manager.loader.ThemeManager;

public class SnapChartWaterMarkView extends View {
    protected Paint paint;
    private float rowHeight; // 每排之间的高度
    private float columnWidth; // 每列之间的宽度
    private float textHeight; // 文本的高度
    private float textWidth; // 文本的宽度

    public SnapChartWaterMarkView(Context context) {
        super(context);
        init();
    }

    public SnapChartWaterMarkView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public SnapChartWaterMarkView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init();
    }

    private void init() {
        paint = new Paint();
        paint.setStyle(Paint.Style.FILL);
        paint.setTextSize(Utils.convertSpToPixel(12));
        paint.setColor(ThemeManager.getInstance().getColor(R.color.water_mark_text_color));
        text = UserSession.getInstance(getContext()).getUserKey();
        textHeight = Utils.calcTextHeight(paint, text);
        textWidth = Utils.calcTextWidth(paint, text);
        columnWidth = textWidth + 40;
        // Example: a key 160 px wide gives a 200 px column and a row step of 200 × 0.577 ≈ 115 px.
        rowHeight = (float)(columnWidth * Math.tan(Math.abs(-30.0f) / 180 * Math.PI)); // 由右边距离和角度计算出每行的高度
    }

    /**
     * 水印显示的文本
     */

    private String text;

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);

        float maxWidth = getWidth() * 1.2f;
        // 由于绘制时文字是基点是文字的左下方而不是中间，因此起始位置的高度需要大于文字的高度
        float y = textHeight * 2 + 0.5f * textWidth * (float)Math.tan(Math.abs(-30.0f) / 180 * Math.PI);

        float maxHeight = getHeight() * 1.2f;
        while (y < maxHeight) {
            // 每列遍历
            for (float x = 0; x < maxWidth; x += columnWidth) {
                // 将要绘制的文字倾斜一定角度，在需要的位置再倾斜回来
                float cx = x + textWidth / 2;
                float cy = y - textHeight / 2;
                // Rotating about the text's center and rotating back after each draw leaves the
                // canvas unrotated for the next cell.
                canvas.rotate(-30.0f, cx, cy);
                canvas.drawText(text, x, y, paint);
                canvas.rotate(30.0f, cx, cy);
            }
            y = rowHeight + y;
        }
    }
}
