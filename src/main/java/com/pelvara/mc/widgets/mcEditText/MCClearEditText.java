/*
 * Adds a clear button to MCBaseEditText. initView installs ClearTextClickListener as the action
 * listener. The hooks show the clear icon when the field has text, hide it otherwise, and switch
 * to a pressed variant while the icon is touched.
 */
package com.pelvara.mc.widgets.mcEditText;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;

import com.pelvara.mcchart.utils.Utils;
import com.pelvara.me.R;

public class MCClearEditText extends MCBaseEditText {

    private int  clearIconStyle;
    private boolean clearIconDisabled = false;

    public MCClearEditText(Context context) {
        super(context);
    }

    public MCClearEditText(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public MCClearEditText(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    protected void initView() {
        super.initView();
        setMinimumHeight((int) Utils.convertDpToPixel(36));
        super.setOnActionClickListener(new ClearTextClickListener(this));
    }

    @Override
    protected void onFocusStateChanged(boolean focused) {
        if (clearIconDisabled) {
            setClearIconVisible(false);
        } else {
            // On focus change the icon needs both focus and text, while onTextChanged below checks
            // text alone.
            setClearIconVisible(focused && !TextUtils.isEmpty(getText()));
        }
    }

    @Override
    protected void onTextChanged(CharSequence text) {
        if (clearIconDisabled) {
            setClearIconVisible(false);
        } else {
            setClearIconVisible(!TextUtils.isEmpty(text));
        }
    }

    public void setClearIconVisible(boolean visible) {
        if (visible) {
            setRightActionIcon(getClearIconResId(false));
        } else {
            setRightActionIcon(null);
        }
    }

    @Override
    protected void onPressStateChanged(boolean pressing) {
        super.onPressStateChanged(pressing);
        // With empty text the icon is left as it is, so pressing in the icon region of an empty
        // field shows no pressed icon.
        if (!TextUtils.isEmpty(getText())) {
            setRightActionIcon(getClearIconResId(pressing));
        }
    }

    public void setClearIconColorType(int type) {
        this.clearIconStyle = type;
    }

    private int getClearIconResId(boolean pressing) {
        // Style 1 selects the white icons; any other value, including the default 0, selects
        // black.
        if (clearIconStyle == 1) {
            return pressing ? R.drawable.icon_clear_white_pressed : R.drawable.icon_clear_white_normal;
        } else {
            return pressing ? R.drawable.icon_clear_black_pressed : R.drawable.icon_clear_black_normal;
        }
    }
}
