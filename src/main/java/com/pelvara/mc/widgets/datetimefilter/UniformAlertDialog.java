/*
 * Provides a shared dialog frame, built from uniform_alert_dialog_view, with a title, a body and a
 * footer of cancel and confirm buttons. Subclasses override initView, call super first, then pass
 * their own layout to setContentView, which swaps it into the body in place of the default text.
 * The cancel button closes the dialog unless another listener replaces it. applyWindowSize
 * stretches the window to full width, with a height fixed by orientation.
 */
package com.pelvara.mc.widgets.datetimefilter;

import android.app.AlertDialog;
import android.content.Context;
import android.content.res.Configuration;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.pelvara.mcchart.utils.Utils;
import com.pelvara.me.R;

public class UniformAlertDialog extends AlertDialog {

    private static final int PRIMARY_DISABLED_COLOR = Color.parseColor("#615182E4"); // primary color with 38% alpha
    private static final int TEXT_DISABLED_COLOR = Color.parseColor("#61000000"); // black with 38% alpha
    private static final int PRIMARY_COLOR = Color.parseColor("#5182E4");


    private TextView titleView;
    private TextView contentView;
    private TextView cancelButton;
    private TextView confirmButton;
    protected LinearLayout bodyContainer;
    private RelativeLayout bottomContainer;
    protected Context context;
    protected LayoutInflater inflater;
    protected View rootView;

    private View currentContent;

    public UniformAlertDialog(Context context) {
        super(context);
        this.context = context;
        this.inflater = LayoutInflater.from(context);
        initView(ButtonMode.TWO_BUTTON);
    }

    public UniformAlertDialog(Context context, ButtonMode mode) {
        // this(context) already builds the view in TWO_BUTTON mode. initView then runs again with
        // the given mode, so the later root view replaces the first as the dialog's view.
        this(context);
        this.context = context;
        this.inflater = LayoutInflater.from(context);
        initView(mode);
    }

    /**
     * Called from the constructors, so an override runs before the subclass's field initializers.
     * TWO_BUTTON keeps both buttons, ONE_BUTTON hides cancel and NO_BUTTON hides both.
     */
    protected void initView(ButtonMode mode) {
        rootView = inflater.inflate(R.layout.uniform_alert_dialog_view, null);
        bodyContainer = (LinearLayout) rootView.findViewById(R.id.dialog_body_container);
        titleView = (TextView) rootView.findViewById(R.id.dialog_title);
        contentView = (TextView) rootView.findViewById(R.id.dialog_content);
        bottomContainer = (RelativeLayout) rootView.findViewById(R.id.dialog_bottom);
        confirmButton = (TextView) rootView.findViewById(R.id.confirm_button);
        cancelButton = (TextView) rootView.findViewById(R.id.cancel_button);
        cancelButton.setOnClickListener(new DismissClickListener(this));
        switch (mode) {
            case NO_BUTTON:
                setCancelVisible(false);
                setConfirmVisible(false);
                break;
            case ONE_BUTTON:
                setCancelVisible(false);
                break;
        }
        // Starting with the default text view as current lets the first setContentView take it out
        // of the body.
        currentContent = contentView;
        setView(rootView);
    }

    public void addBottomView(View view) {
        RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(
                RelativeLayout.LayoutParams.WRAP_CONTENT,
                RelativeLayout.LayoutParams.WRAP_CONTENT
        );
        params.addRule(RelativeLayout.CENTER_VERTICAL, RelativeLayout.TRUE);
        // Index 0 puts the view before the buttons in the footer's child list.
        bottomContainer.addView(view, 0, params);
    }


    @Override
    public void setContentView(View contentView) {
        bodyContainer.removeView(this.currentContent);
        bodyContainer.addView(contentView);

        this.currentContent = contentView;
    }

    public void setConfirmVisible(boolean visible) {
        confirmButton.setVisibility(visible ? View.VISIBLE : View.GONE);
    }

    public void setConfirmEnabled(boolean enabled) {
        confirmButton.setEnabled(enabled);

        // Enabled text is PRIMARY_COLOR in both skins; disabled text uses PRIMARY_DISABLED_COLOR
        // under the dark skin and TEXT_DISABLED_COLOR otherwise.
        if (cn.skin.core.manager.loader.ThemeManager.getInstance().isDarkSkin()) {
            confirmButton.setTextColor(enabled ? PRIMARY_COLOR : PRIMARY_DISABLED_COLOR);
        } else {
            confirmButton.setTextColor(enabled ? PRIMARY_COLOR : TEXT_DISABLED_COLOR);
        }
    }

    public void setConfirmClickListener(View.OnClickListener listener) {
        confirmButton.setOnClickListener(listener);
    }

    public UniformAlertDialog setConfirmText(String text) {
        confirmButton.setText(text);
        return this;
    }

    public void setCancelVisible(boolean visible) {
        cancelButton.setVisibility(visible ? View.VISIBLE : View.GONE);
    }

    /**
     * Replaces the default DismissClickListener, so a custom listener must dismiss the dialog
     * itself if the dialog should close.
     */
    public void setCancelClickListener(View.OnClickListener listener) {
        cancelButton.setOnClickListener(listener);
    }

    public UniformAlertDialog setCancelText(String text) {
        // Visibility is forced on, overriding a mode that hid the cancel button.
        cancelButton.setVisibility(View.VISIBLE);
        cancelButton.setText(text);

        return this;
    }

    public void setTitleText(String text) {
        titleView.setVisibility(View.VISIBLE);
        titleView.setText(text);
    }

    public void setContentText(String text) {
        contentView.setText(text);
    }

    public void applyWindowSize() {
        // The huge minimum height makes the root view ask for as much height as measurement
        // allows, filling the window height set below.
        rootView.setMinimumHeight(Integer.MAX_VALUE);
        WindowManager.LayoutParams params = getWindow().getAttributes();
        params.width = ViewGroup.LayoutParams.MATCH_PARENT;
        params.height = getDialogHeight();
        getWindow().setAttributes(params);
    }

    private int getDialogHeight() {
        // Portrait gets 490 dp and any other orientation gets 308 dp, converted to pixels.
        return (int) Utils.convertDpToPixel(isPortrait() ? 490.0F : 308.0F);
    }

    private boolean isPortrait() {
        return context.getResources().getConfiguration().orientation == Configuration.ORIENTATION_PORTRAIT;
    }


}
