/*
 * Base for the app's text fields, with an optional hand-drawn bottom line that follows focus and a
 * tappable right-hand action icon. Each constructor reads two styled booleans, then initView wires
 * internal touch, focus and text listeners through super. Subclasses react through the
 * onFocusStateChanged, onTextChanged and onPressStateChanged hooks and set the icon through
 * setRightActionIcon.
 */
package com.pelvara.mc.widgets.mcEditText;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.View;
import android.widget.EditText;

import com.pelvara.mc.R;
import com.pelvara.mcchart.utils.Utils;
import cn.skin.core.manager.loader.ThemeManager;

public class MCBaseEditText extends EditText {

    private static final int UNFOCUSED_LINE_COLOR = Color.parseColor("#99FFFFFF");
    private static final int FOCUSED_LINE_COLOR   = Color.parseColor("#FFFFFF");

    View.OnFocusChangeListener focusChangeListener;
    View.OnClickListener       actionClickListener;

    /**
     * focused is kept by BaseFocusChangeListener and read in onDraw; showBottomLine comes from
     * styled attribute index 1.
     */
    protected boolean focused, showBottomLine;

    private Paint linePaint;
    private boolean useTintedIcons = true;

    public MCBaseEditText(Context context) {
        super(context);
        readStyledAttributes(context, null, -1);
        initView();
    }

    public MCBaseEditText(Context context, AttributeSet attrs) {
        super(context, attrs);
        readStyledAttributes(context, attrs, -1);
        initView();
    }

    public MCBaseEditText(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        readStyledAttributes(context, attrs, defStyleAttr);
        initView();
    }

    @Override
    public void setOnFocusChangeListener(View.OnFocusChangeListener l) {
        this.focusChangeListener = l;
    }

    private void readStyledAttributes(Context context, AttributeSet attrs, int defStyleAttr) {
        TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.MCBaseEditText, defStyleAttr, 0);
        showBottomLine = a.getBoolean(1, false);
        // Index 0 chooses whether icons loaded by resource id go through ThemeManager; it defaults
        // to true.
        useTintedIcons = a.getBoolean(0, true);
        a.recycle();
    }

    /**
     * Runs inside the constructor, so subclass overrides execute before subclass field
     * initializers have run.
     */
    protected void initView() {
        if (showBottomLine) {
            // A transparent background removes the default underline, so only the line drawn in
            // onDraw shows.
            setBackgroundColor(Color.TRANSPARENT);
        }
        super.setOnTouchListener(new CompoundDrawableTouchListener(this));
        super.setOnFocusChangeListener(new BaseFocusChangeListener(this));
        super.addTextChangedListener(new BaseTextWatcher(this));
        linePaint = new Paint();
        linePaint.setStyle(Paint.Style.STROKE);
    }

    protected void onFocusStateChanged(boolean focused) { }

    /**
     * One-argument hook for subclasses, separate from the four-argument TextView.onTextChanged.
     */
    protected void onTextChanged(CharSequence text) { }

    protected void onPressStateChanged(boolean pressing) { }

    public void setRightActionAlpha(float alpha) {
        Drawable drawable = getCompoundDrawables()[2];
        if (drawable != null) {
            // alpha is a fraction scaled to 0..255, so 0.6 gives 153; reapplying the drawables
            // below keeps the other three and refreshes the right one.
            drawable.setAlpha((int) (alpha * 255));
        }
        setCompoundDrawables(getCompoundDrawables()[0],
                getCompoundDrawables()[1], drawable, getCompoundDrawables()[3]);
    }

    public void setRightActionIcon(Drawable drawable) {
        if (drawable != null) {
            // setCompoundDrawables uses the drawable's current bounds, so they are set to its
            // intrinsic size first; null removes the icon.
            drawable.setBounds(0, 0, drawable.getIntrinsicWidth(), drawable.getIntrinsicHeight());
        }
        setCompoundDrawables(getCompoundDrawables()[0], getCompoundDrawables()[1], drawable, getCompoundDrawables()[3]);
    }

    public void setRightActionIcon(int resId) {
        Drawable drawable;
        if (useTintedIcons) {
            drawable = ThemeManager.getInstance().getDrawable(resId);
        } else {
            drawable = getResources().getDrawable(resId);
        }
        setRightActionIcon(drawable);
    }

    public void setOnActionClickListener(View.OnClickListener listener) {
        this.actionClickListener = listener;
    }

    @Override
    protected void onDraw(final Canvas canvas) {
        super.onDraw(canvas);

        if (showBottomLine) {
            float lineWidth;
            if (focused) {
                // Draw bottom border following by focus state
                this.linePaint.setColor(FOCUSED_LINE_COLOR);
                lineWidth = Utils.convertDpToPixel(2);
            } else {
                this.linePaint.setColor(UNFOCUSED_LINE_COLOR);
                lineWidth = Utils.convertDpToPixel(1);
            }
            this.linePaint.setStrokeWidth(lineWidth);

            // The line sits lineWidth above the bottom edge, so the stroke, centered on that y,
            // stays inside the view.
            canvas.drawLine(0, getHeight() - lineWidth, getWidth(),
                    getHeight() - lineWidth, this.linePaint);
        }
    }
}
