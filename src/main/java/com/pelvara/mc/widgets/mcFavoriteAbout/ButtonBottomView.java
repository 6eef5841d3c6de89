/*
 * Button whose normal touch handling still runs, but while ignoreMotionEvents is set (the default
 * from both constructors) every event is reported as unconsumed; setIgnoreMotionEvents(false)
 * makes it return super's result instead.
 */
package com.pelvara.mc.widgets.mcFavoriteAbout;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.Button;

/**
 * 描述：底部模块
 */
public class ButtonBottomView extends Button {

    private boolean ignoreMotionEvents;
    private final String tag = "ButtonBottomView";

    public ButtonBottomView(Context context, AttributeSet attrs) {
        super(context, attrs);
        ignoreMotionEvents = true;
    }

    public ButtonBottomView(Context ctx, AttributeSet attrs, int defStyleAttr) {
        super(ctx, attrs, defStyleAttr);
        ignoreMotionEvents = true;
    }

    public void setIgnoreMotionEvents(boolean bIgnoreMotionEvents) {
        ignoreMotionEvents = bIgnoreMotionEvents;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        boolean ret = false;
        // super still processes the event; only the returned flag is forced to false, which tells
        // the parent that the event was not consumed.
        if (ignoreMotionEvents) {
            super.onTouchEvent(event);
            ret = false;
        } else {
            ret = super.onTouchEvent(event);
        }

        return ret;
    }
}
