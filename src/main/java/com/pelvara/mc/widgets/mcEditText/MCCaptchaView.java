/*
 * Shows a verification-code entry as a row of separate boxes fed by one hidden EditText. The
 * constructor inflates the layout, reads styled attributes and builds one TextView per code
 * position. The input is capped at codeLength characters and gets a CaptchaTextWatcher and a
 * CaptchaKeyListener. setText fills the first blank box and removeLastChar clears the last filled
 * one, both moving emptyBackground to the box that takes the next character. Filling the last box
 * triggers the OnInputCompleteListener.
 */
package com.pelvara.mc.widgets.mcEditText;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.text.InputFilter;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.pelvara.mc.color.AppDataPrefs;
import com.pelvara.mcchart.utils.Utils;
import com.pelvara.me.R;
import cn.skin.core.manager.loader.ThemeManager;

public class MCCaptchaView extends RelativeLayout {

    private LinearLayout container;
    EditText inputEditText;
    private TextView[] codeViews;
    private int codeLength, textSize, textColor, boxSize, padding;
    private Drawable filledBackground, emptyBackground;
    private OnInputCompleteListener inputCompleteListener;

    public MCCaptchaView(Context context) {
        this(context, null);
    }

    public MCCaptchaView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public MCCaptchaView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initAttributes(context, attrs, defStyleAttr);
    }

    private void initAttributes(Context context, AttributeSet attrs, int defStyleAttr) {
        LayoutInflater.from(context).inflate(R.layout.layout_captcha_view, this);
        container = (LinearLayout) findViewById(R.id.container);
        inputEditText = (EditText) findViewById(R.id.et);

        TypedArray a = context.obtainStyledAttributes(attrs, com.pelvara.mc.R.styleable.MCCaptchaView, defStyleAttr, 0);
        // Defaults are 4 positions, 16 px text, black text, 50 px boxes and 32 dp of padding
        // converted to pixels; setupViews recomputes boxSize.
        codeLength = a.getInteger(0, 4);
        textSize = a.getDimensionPixelSize(1, 16);
        textColor = a.getColor(3, Color.BLACK);
        boxSize = a.getDimensionPixelSize(2, 50);
        filledBackground = a.getDrawable(4);
        emptyBackground = a.getDrawable(5);
        padding = a.getDimensionPixelSize(6, Math.round(Utils.convertDpToPixel(32)));
        a.recycle();

        setupViews();
    }

    public void applyStyle(int filledResId, int emptyResId, int textColorId) {
        filledBackground = ThemeManager.getInstance().getDrawable(filledResId);
        emptyBackground = ThemeManager.getInstance().getDrawable(emptyResId);
        textColor = ThemeManager.getInstance().getColor(textColorId);

        // Box 0 gets emptyBackground as the next to fill and the rest get filledBackground;
        // setupViews sets no backgrounds, so boxes have none until this call or the first edit.
        for (int i = 0; i < codeViews.length; i++) {
            TextView view = codeViews[i];
            view.setTextColor(textColor);
            if (i == 0) {
                view.setBackground(emptyBackground);
            } else {
                view.setBackground(filledBackground);
            }
        }
    }

    private void setListeners() {
        inputEditText.addTextChangedListener(new CaptchaTextWatcher(this));
        inputEditText.setOnKeyListener(new CaptchaKeyListener(this));
    }

    private void setupViews() {
        inputEditText.setCursorVisible(false);
        // The LengthFilter rejects input beyond codeLength characters.
        inputEditText.setFilters(new InputFilter[] { new InputFilter.LengthFilter(codeLength) });

        codeViews = new TextView[codeLength];
        int screenWidth = (int) AppDataPrefs.loadAppData(getContext(), "screenWidth", 0);
        // Boxes split the stored screen width minus padding on both sides: width 1080, padding 96
        // and 4 positions give (1080 - 192) / 4 = 222 px each, which also sets the EditText
        // height.
        boxSize = (screenWidth - padding * 2) / codeLength;
        inputEditText.setHeight(boxSize);
        for (int i = 0; i < codeViews.length; i++) {
            TextView textView = new TextView(getContext());
            textView.setTextSize(TypedValue.COMPLEX_UNIT_PX, textSize);
            textView.setTextColor(textColor);
            textView.setWidth(boxSize);
            textView.setHeight(boxSize);
            textView.setGravity(Gravity.CENTER);
            // Boxes are not focusable, so focus stays on the EditText.
            textView.setFocusable(false);
            codeViews[i] = textView;
            container.addView(textView);
        }

        setListeners();
    }

    final void removeLastChar() {
        // Scans from the end and skips boxes whose trimmed text is empty. With "1","2","","" it
        // clears box 1, gives it emptyBackground and gives box 2 filledBackground; with all boxes
        // blank nothing changes.
        for (int i = codeViews.length - 1; i >= 0; i--) {
            TextView view = codeViews[i];
            if (view.getText().toString().trim().equals("")) {
                continue;
            }
            codeViews[i].setText("");
            codeViews[i].setBackground(emptyBackground);
            if (i < codeLength - 1) {
                codeViews[i + 1].setBackground(filledBackground);
            }
            break;
        }
    }

    final void setText(String text) {
        // Writes into the first blank box; once box codeLength - 1 is written the listener fires
        // before backgrounds update. If every box is already filled, the text is dropped.
        for (int i = 0; i < codeViews.length; i++) {
            TextView view = codeViews[i];
            if (!view.getText().toString().trim().equals("")) {
                continue;
            }
            codeViews[i].setText(text);
            if (i == codeLength - 1 && inputCompleteListener != null) {
                inputCompleteListener.onInputComplete();
            }
            codeViews[i].setBackground(filledBackground);
            if (i < codeLength - 1) {
                codeViews[i + 1].setBackground(emptyBackground);
            }
            break;
        }
    }

    public String getTextContent() {
        StringBuffer sb = new StringBuffer();
        for (TextView view: codeViews) {
            // Text is trimmed, so blank boxes add nothing and a partial code comes back shorter
            // than codeLength.
            sb.append(view.getText().toString().trim());
        }
        return sb.toString();
    }

    public void setInputCompleteListener(OnInputCompleteListener listener) {
        this.inputCompleteListener = listener;
    }
}
