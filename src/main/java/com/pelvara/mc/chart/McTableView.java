/*
 * Horizontal scroll container for a table split into header, body and footer TableLayouts, with
 * pinch zoom. Touches feed a ScaleGestureDetector whose listener gets this view. applyZoom keeps
 * the zoom factors within 1 to 7 and redraws. dispatchDraw scales the canvas when scaleEnabled is
 * set, while scaleTables resizes cells from their recorded original sizes. After layouts, a table
 * adjuster and the scroll task chosen by setScrollMode are posted with short delays.
 */
package com.pelvara.mc.chart;

import android.content.Context;
import android.graphics.Canvas;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.ScaleGestureDetector;
import android.view.View;
import android.widget.HorizontalScrollView;
import android.widget.TableLayout;
import android.widget.TableRow;
import android.widget.TextView;

import com.pelvara.mc.report.ViewUtils;
import com.pelvara.me.R;

public class McTableView extends HorizontalScrollView {

    private ScaleGestureDetector scaleDetector;
    private boolean touchIdle = true;
    /**
     * Counts consecutive layouts that have posted follow-up work, capped at 2.
     */
    private int layoutPassCount = 0;

    /**
     * 1 scrolls back to scrollStartX, 2 posts TableScrollResetRunnable, and 3 posts
     * TableScrollEndRunnable. Any touch sets it back to 0.
     */
    private int scrollMode; //非0时在布局后执行对应的滚动任务
    private int scrollStartX;

    boolean scaleEnabled; //允许表格放大缩小操作
    /**
     * Canvas scale factors. Each accepted zoom step multiplies them by the same ratio it applies
     * to zoomX and zoomY.
     */
    float scaleX = 1.0f, scaleY = 1.0f;
    private float zoomX = 1.0f, zoomY = 1.0f; //用于控制表格单元格大小，分别对应宽和高

    private void initDetector(final Context context) {
        scaleDetector = new ScaleGestureDetector(context, new McTableScaleListener(this));
    }

    public McTableView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        initDetector(context);
    }

    public McTableView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initDetector(context);
    }

    public McTableView(Context context) {
        super(context);
        initDetector(context);
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        super.onLayout(changed, l, t, r, b);

        // Follow-up work is posted for at most two layouts in a row. A third consecutive layout
        // resets the count, so a fourth posts again. A non-move touch also resets the count.
        if ((changed || touchIdle) && layoutPassCount < 2) {
            layoutPassCount++;
            schedulePostLayout();
            if (scrollMode == 1) {
                scheduleScrollTo(scrollStartX);
            } else if (scrollMode == 2) {
                scheduleScrollSync();
            } else if (scrollMode == 3) {
                scheduleScrollReset();
            }
        } else {
            layoutPassCount = 0;
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        switch (ev.getAction()) {
            case MotionEvent.ACTION_MOVE:
                // While a finger moves, unchanged layouts stop triggering follow-up work.
                touchIdle = false;
                break;
            default:
                layoutPassCount = 0;
                touchIdle = true;
        }
        // Any touch drops a pending scroll task, so later layouts do not fight the user's
        // scrolling.
        scrollMode = 0;
        scaleDetector.onTouchEvent(ev);
        return super.onTouchEvent(ev);
    }

    private void schedulePostLayout() {
        postDelayed(new TableLayoutAdjuster(this), 300);
    }

    /**
     * 表格缩放操作
     * @param ratioX X轴缩放比例
     * @param ratioY Y轴缩放比例
     */
    final void applyZoom(float ratioX, float ratioY) {
        // These locals shadow the fields of the same name, which is why the fields are written as
        // this.scaleX and this.scaleY below.
        boolean scaleX = true, scaleY = true;
        float nextZoomX = zoomX * ratioX, nextZoomY = zoomY * ratioY;

        // Each axis is clamped to the range 1 to 7. For example, zoomX=6 with ratio 1.5 gives 9,
        // so the ratio becomes 7/6 and zoomX becomes 7. An axis already at a bound and pushed
        // further outward is left unchanged.
        if (nextZoomX < 1.0f) {
            if (zoomX == 1.0f) {
                scaleX = false;
            } else {
                ratioX = 1.0f / zoomX;
                nextZoomX = 1.0f;
            }
        } else if (nextZoomX > 7.0f) {
            if (zoomX == 7.0f) {
                scaleX = false;
            } else {
                ratioX = 7.0f / zoomX;
                nextZoomX = 7.0f;
            }
        }

        if (nextZoomY < 1.0f) {
            if (zoomY == 1.0f) {
                scaleY = false;
            } else {
                ratioY = 1.0f / zoomY;
                nextZoomY = 1.0f;
            }
        } else if (nextZoomY > 7.0f) {
            if (zoomY == 7.0f) {
                scaleY = false;
            } else {
                ratioY = 7.0f / zoomY;
                nextZoomY = 7.0f;
            }
        }

        // A redraw happens only if at least one axis changed.
        if (scaleX || scaleY) {
            if (scaleX) {
                this.scaleX *= ratioX;
                zoomX = nextZoomX;
            }
            if (scaleY) {
                this.scaleY *= ratioY;
                zoomY = nextZoomY;
            }
            redraw();
        }
    }

    private void redraw() {
        invalidate();
    }

    @Override
    protected void dispatchDraw(Canvas canvas) {
        if (scaleEnabled) {
            // save and restore keep the scale from leaking into drawing done after the children.
            canvas.save();
            canvas.scale(scaleX, scaleY);
            super.dispatchDraw(canvas);
            canvas.restore();
        } else {
            super.dispatchDraw(canvas);
        }
    }

    /**
     * 按当前缩放比例调整表头、表体和表尾单元格的宽高与字号
     */
    final void scaleTables() {
        // The casts need these three tables in the layout, with only TableRow children holding
        // TextView cells.
        TableLayout headerTable = (TableLayout) findViewById(R.id.HeaderTable);
        TableLayout bodyTable = (TableLayout) findViewById(R.id.BodyTable);
        TableLayout footerTable = (TableLayout) findViewById(R.id.FooterTable);
        // When the bottom footer is hidden, the top footer is the one that gets scaled.
        if (footerTable.getVisibility() == View.GONE) {
            footerTable = (TableLayout) findViewById(R.id.TopFooterTable);
        }

        scaleCells(headerTable);
        scaleCells(bodyTable);
        scaleCells(footerTable);
    }

    private void scaleCells(TableLayout table) {
        for (int i = 0; i < table.getChildCount(); i++) {
            TableRow tr = (TableRow) table.getChildAt(i);
            for (int j = 0; j < tr.getChildCount(); j++) {
                TextView td = (TextView) tr.getChildAt(j);

                float textSize;
                // Tag -1 holds the cell's original size and tag -2 its original text size in
                // pixels. Both are recorded on first visit. Sizes are always computed from these
                // originals, so repeated zooms do not compound. For example, width 100 at zoomX
                // 1.5 becomes 150.
                CellSize size = (CellSize) td.getTag(-1);
                if (size == null) {
                    size = new CellSize(McTableView.this, td.getWidth(), td.getHeight());
                    textSize = td.getTextSize();

                    td.setTag(-1, size);
                    td.setTag(-2, Float.valueOf(textSize));
                } else {
                    textSize = (Float) td.getTag(-2);
                }


                int width = (int) (size.width * zoomX);
                int height = (int) (size.height * zoomY);
                if (width != td.getWidth()) {
                    ViewUtils.setWidth(td, width);
                }
                if (height != td.getHeight()) {
                    ViewUtils.setHeight(td, height);
                }

                // Text only grows, and only with vertical zoom: zoomX alone never changes the
                // font. The pixel size is converted to sp because setTextSize takes sp.
                float ratio = 1.0f;
                if (zoomY > 1.0f) {
                    ratio = zoomY;
                }
                td.setTextSize(ViewUtils.pxToSp(getContext(), ratio * textSize));
            }
        }
    }

    /**
     * 为尚未记录初始尺寸的表体单元格按当前纵向比例调整高度和字号
     */
    public void refreshBodyCells() {
        TableLayout bodyTable = (TableLayout) findViewById(R.id.BodyTable);
        scaleBodyCells(bodyTable);
    }

    /**
     * Only cells with no stored size are touched. Width is stored but left as is; only height
     * and text size follow zoomY.
     */
    private void scaleBodyCells(TableLayout table) {
        for (int i = 0; i < table.getChildCount(); i++) {
            TableRow tr = (TableRow) table.getChildAt(i);
            for (int j = 0; j < tr.getChildCount(); j++) {
                TextView td = (TextView) tr.getChildAt(j);

                // Cells that already have a recorded size are skipped, so only newly added rows
                // pick up the current zoom.
                if (td.getTag(-1) == null) {
                    CellSize size = new CellSize(McTableView.this, td.getWidth(), td.getHeight());
                    final float textSize = td.getTextSize();

                    td.setTag(-1, size);
                    td.setTag(-2, Float.valueOf(textSize));

                    int height = (int) (size.height * zoomY);
                    if (height != td.getHeight()) {
                        ViewUtils.setHeight(td, height);
                    }

                    float ratio = 1.0f;
                    if (zoomY > 1.0f) {
                        ratio = zoomY;
                    }
                    td.setTextSize(ViewUtils.pxToSp(getContext(), ratio * textSize));
                }

            }
        }
    }

    /**
     * 缩放比例恢复到初始状态
     */
    public void resetZoom() {
        // Only the factors are reset here; no redraw or cell resize happens.
        scaleX = 1.0f;
        scaleY = 1.0f;
        zoomX = 1.0f;
        zoomY = 1.0f;
    }

    /**
     * 设置布局后要执行的滚动任务，并记录当前横向滚动位置
     */
    public void setScrollMode(int mode) {
        scrollMode = mode;
        // The current horizontal position is captured here for mode 1 to restore after layout.
        scrollStartX = getScrollX();
    }

    private void scheduleScrollTo(int scrollX) {
        // Scroll tasks run 50 ms after layout, while the table adjuster posted in onLayout waits
        // 300 ms.
        postDelayed(new TableScrollXRunnable(this, scrollX), 50);
    }

    private void scheduleScrollSync() {
        postDelayed(new TableScrollResetRunnable(this), 50);
    }

    private void scheduleScrollReset() {
        postDelayed(new TableScrollEndRunnable(this), 50);
    }
}
