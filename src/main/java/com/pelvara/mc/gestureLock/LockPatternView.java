package com.pelvara.mc.gestureLock;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import java.util.ArrayList;
import java.util.List;

/**
 * A 3x3 grid of dots on which a gesture is drawn with one finger. Each dot the finger passes is
 * added once; a dot lying halfway between two chosen dots is added on the way. Lifting the finger
 * reports the pattern to the PatternListener. The Wrong mode paints the pattern red and takes no
 * input until clearPattern and enableInput run.
 */
public class LockPatternView extends View {

    private static final int COLOR_DOT = Color.parseColor("#B0B0B0");
    private static final int COLOR_CORRECT = Color.parseColor("#2F8DE4");
    private static final int COLOR_WRONG = Color.parseColor("#E04B4B");

    private final List<PatternCell> pattern = new ArrayList<PatternCell>();
    private final boolean[][] selected = new boolean[3][3];
    private PatternListener listener;
    private PatternDisplayMode displayMode = PatternDisplayMode.Correct;
    private boolean inputEnabled = true;
    private boolean patternInProgress = false;
    private float touchX, touchY;

    private final Paint dotPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint pathPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Path path = new Path();

    public LockPatternView(Context context) {
        this(context, null);
    }

    public LockPatternView(Context context, AttributeSet attrs) {
        super(context, attrs);
        pathPaint.setStyle(Paint.Style.STROKE);
        pathPaint.setStrokeJoin(Paint.Join.ROUND);
        pathPaint.setStrokeCap(Paint.Cap.ROUND);
    }

    /**
     * Reads a pattern stored by patternToString: the cell numbers 0 to 8 (row by row) in drawing
     * order, separated by commas, such as "0,1,2,5,8".
     */
    public static List<PatternCell> parsePattern(String string) {
        List<PatternCell> result = new ArrayList<PatternCell>();
        for (String part : string.split(",")) {
            int index = Integer.parseInt(part.trim());
            result.add(PatternCell.of(index / 3, index % 3));
        }
        return result;
    }

    public static String patternToString(List<PatternCell> pattern) {
        StringBuilder sb = new StringBuilder();
        for (PatternCell cell : pattern) {
            if (sb.length() > 0) {
                sb.append(',');
            }
            sb.append(cell.getIndex());
        }
        return sb.toString();
    }

    public void setOnPatternListener(PatternListener listener) {
        this.listener = listener;
    }

    public void setDisplayMode(PatternDisplayMode displayMode) {
        this.displayMode = displayMode;
        if (displayMode == PatternDisplayMode.Wrong) {
            disableInput();
        }
        invalidate();
    }

    public void clearPattern() {
        pattern.clear();
        for (boolean[] row : selected) {
            java.util.Arrays.fill(row, false);
        }
        displayMode = PatternDisplayMode.Correct;
        patternInProgress = false;
        invalidate();
    }

    public void enableInput() {
        inputEnabled = true;
    }

    public void disableInput() {
        inputEnabled = false;
    }

    /**
     * Back to an empty grid that takes input.
     */
    public void reset() {
        clearPattern();
        enableInput();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int width = getDefaultSize(getSuggestedMinimumWidth(), widthMeasureSpec);
        int height = getDefaultSize(getSuggestedMinimumHeight(), heightMeasureSpec);
        int size = Math.min(width, height);
        setMeasuredDimension(size, size);
    }

    private float cellWidth() {
        return (getWidth() - getPaddingLeft() - getPaddingRight()) / 3f;
    }

    private float cellHeight() {
        return (getHeight() - getPaddingTop() - getPaddingBottom()) / 3f;
    }

    private float centerX(int column) {
        return getPaddingLeft() + (column + 0.5f) * cellWidth();
    }

    private float centerY(int row) {
        return getPaddingTop() + (row + 0.5f) * cellHeight();
    }

    /**
     * The cell whose dot lies within a third of a cell from the point, or null.
     */
    private PatternCell hitCell(float x, float y) {
        float radius = Math.min(cellWidth(), cellHeight()) / 3f;
        for (int row = 0; row < 3; row++) {
            for (int column = 0; column < 3; column++) {
                float dx = x - centerX(column);
                float dy = y - centerY(row);
                if (dx * dx + dy * dy <= radius * radius) {
                    return PatternCell.of(row, column);
                }
            }
        }
        return null;
    }

    private void addCell(PatternCell cell) {
        if (!pattern.isEmpty()) {
            PatternCell last = pattern.get(pattern.size() - 1);
            int rowSum = last.getRow() + cell.getRow();
            int columnSum = last.getColumn() + cell.getColumn();
            // A dot halfway between the last one and this one is passed over, so it joins first.
            if (rowSum % 2 == 0 && columnSum % 2 == 0) {
                PatternCell middle = PatternCell.of(rowSum / 2, columnSum / 2);
                if (!selected[middle.getRow()][middle.getColumn()]) {
                    addCell(middle);
                }
            }
        }
        selected[cell.getRow()][cell.getColumn()] = true;
        pattern.add(cell);
        if (listener != null) {
            listener.onPatternCellAdded(new ArrayList<PatternCell>(pattern));
        }
    }

    private void handleMove(float x, float y) {
        PatternCell cell = hitCell(x, y);
        if (cell == null || selected[cell.getRow()][cell.getColumn()]) {
            return;
        }
        if (!patternInProgress) {
            patternInProgress = true;
            if (listener != null) {
                listener.onPatternStart();
            }
        }
        addCell(cell);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (!inputEnabled || !isEnabled()) {
            return false;
        }
        touchX = event.getX();
        touchY = event.getY();
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                clearPattern();
                handleMove(touchX, touchY);
                break;
            case MotionEvent.ACTION_MOVE:
                for (int i = 0; i < event.getHistorySize(); i++) {
                    handleMove(event.getHistoricalX(i), event.getHistoricalY(i));
                }
                handleMove(touchX, touchY);
                break;
            case MotionEvent.ACTION_UP:
                if (patternInProgress) {
                    patternInProgress = false;
                    if (listener != null) {
                        listener.onPatternDetected(new ArrayList<PatternCell>(pattern));
                    }
                }
                break;
            case MotionEvent.ACTION_CANCEL:
                clearPattern();
                if (listener != null) {
                    listener.onPatternCleared();
                }
                break;
            default:
                return false;
        }
        invalidate();
        return true;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        float size = Math.min(cellWidth(), cellHeight());
        int color = displayMode == PatternDisplayMode.Wrong ? COLOR_WRONG : COLOR_CORRECT;

        path.reset();
        for (int i = 0; i < pattern.size(); i++) {
            PatternCell cell = pattern.get(i);
            if (i == 0) {
                path.moveTo(centerX(cell.getColumn()), centerY(cell.getRow()));
            } else {
                path.lineTo(centerX(cell.getColumn()), centerY(cell.getRow()));
            }
        }
        if (patternInProgress && !pattern.isEmpty()) {
            path.lineTo(touchX, touchY);
        }
        pathPaint.setColor(color);
        pathPaint.setStrokeWidth(size / 12f);
        canvas.drawPath(path, pathPaint);

        for (int row = 0; row < 3; row++) {
            for (int column = 0; column < 3; column++) {
                float cx = centerX(column);
                float cy = centerY(row);
                boolean on = selected[row][column];
                dotPaint.setStyle(Paint.Style.STROKE);
                dotPaint.setStrokeWidth(size / 30f);
                dotPaint.setColor(on ? color : COLOR_DOT);
                canvas.drawCircle(cx, cy, size / 4f, dotPaint);
                dotPaint.setStyle(Paint.Style.FILL);
                canvas.drawCircle(cx, cy, size / 12f, dotPaint);
            }
        }
    }
}
