/*
 * Makes the right icon an enter arrow, gray while the field is empty and white once it has text,
 * faded to 60% while pressed with text. When no bottom line is drawn, a background drawable
 * switches between normal and highlight on focus.
 */
package com.pelvara.mc.widgets.mcEditText;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.widget.TextView;

import com.pelvara.me.R;

public class MCCompleteEditText extends MCClearEditText {

    public MCCompleteEditText(Context context) {
        super(context);
    }

    public MCCompleteEditText(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public MCCompleteEditText(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    protected void initView() {
        super.initView();
        if (!showBottomLine) {
            setBackgroundResource(R.drawable.edittext_bottom_line_for_blue_bg_normal);
        }
        setRightActionIcon(R.drawable.ico_login_enter_gray_normal);
    }

    @Override
    protected void onFocusStateChanged(boolean focused) {
        if (!showBottomLine) {
            setBackgroundResource(focused ? R.drawable.edittext_bottom_line_for_blue_bg_highlight : R.drawable.edittext_bottom_line_for_blue_bg_normal);
        }
    }

    @Override
    protected void onTextChanged(CharSequence text) {
        setRightActionIcon(!TextUtils.isEmpty(text) ? R.drawable.ico_login_enter_white_normal : R.drawable.ico_login_enter_gray_normal);
    }

    @Override
    public void setText(CharSequence text, TextView.BufferType type) {
        super.setText(text, type);
        setRightActionIcon(!TextUtils.isEmpty(text) ? R.drawable.ico_login_enter_white_normal : R.drawable.ico_login_enter_gray_normal);
    }

    @Override
    protected void onPressStateChanged(boolean pressing) {
        setRightActionAlpha(pressing && !TextUtils.isEmpty(getText()) ? .6f : 1.f);
    }
}
