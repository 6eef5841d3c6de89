/*
 * Behaves as MCClearEditText: each override only calls super, so the clear icon, its press state
 * and the text clearing come unchanged from the parent and can be altered here for this subclass
 * alone.
 */
package com.pelvara.mc.widgets.mcEditText;

import android.content.Context;
import android.util.AttributeSet;

public class MCInputEditText extends MCClearEditText {

    public MCInputEditText(Context context) {
        super(context);
    }

    public MCInputEditText(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public MCInputEditText(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    protected void initView() {
        super.initView();
    }

    @Override
    protected void onFocusStateChanged(boolean focused) {
        super.onFocusStateChanged(focused);
    }

    @Override
    protected void onTextChanged(CharSequence text) {
        super.onTextChanged(text);
    }
}
