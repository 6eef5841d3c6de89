/*
 * Builds a dialog for entering one numeric value, or two when range mode is on, inside the uniform
 * dialog frame. initView inflates the fields, gives each active field numeric input and an
 * InputValidationWatcher, and starts with confirm disabled. isInputValid then tells whether every
 * active field is non-empty. applyPasswordInput can later switch the active fields to masked text.
 */
package com.pelvara.mc.widgets.datetimefilter;

import android.content.Context;
import android.text.InputType;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.pelvara.mc.widgets.mcEditText.MCInputEditText;
import com.pelvara.me.R;

public class InputDialog extends UniformAlertDialog {

    private MCInputEditText primaryEdit;
    private MCInputEditText secondaryEdit;
    private boolean rangeEnabled; // 是否启用两个输入框

    public InputDialog(Context context) {
        super(context);
    }

    /**
     * initView has already run inside super(context), so the second field exists by the time range
     * mode shows it.
     */
    public InputDialog(Context context, boolean rangeEnabled) {
        super(context);
        setRangeEnabled(rangeEnabled);
    }

    @Override
    protected void initView(ButtonMode mode) {
        super.initView(mode);
        View contentView = inflater.inflate(R.layout.uniform_input_popup_window, null);
        primaryEdit = (MCInputEditText) contentView.findViewById(R.id.value_input_clearable_text);
        secondaryEdit = (MCInputEditText) contentView.findViewById(R.id.right_value_input_clearable_text);
        primaryEdit.setOnFocusChangeListener(new FocusSoftInputListener(this));

        configureValueInput(primaryEdit);
        addValidationWatcher(primaryEdit);

        setContentView(contentView);
        setConfirmEnabled(false);
    }

    private void setRangeEnabled(boolean rangeEnabled) {
        this.rangeEnabled = rangeEnabled;
        if (rangeEnabled) {
            showRangeInput();
        }
    }

    /**
     * The second field gets its input settings and a watcher only here, so in single mode it stays
     * unconfigured and unwatched.
     */
    private void showRangeInput() {
        TextView symbolView = (TextView) rootView.findViewById(R.id.value_input_range_symbol);
        symbolView.setVisibility(View.VISIBLE);
        secondaryEdit.setVisibility(View.VISIBLE);
        secondaryEdit.setClearIconVisible(false);

        configureValueInput(secondaryEdit);
        addValidationWatcher(secondaryEdit);
    }

    private void configureValueInput(EditText editText) {
        // The decimal and signed flags let the keyboard accept input such as -12.5.
        editText.setInputType(InputType.TYPE_CLASS_NUMBER | InputType.TYPE_NUMBER_FLAG_DECIMAL
                | InputType.TYPE_NUMBER_FLAG_SIGNED);
        editText.setHint(R.string.please_input_value);
    }

    public void applyPasswordInput() {
        configurePasswordInput(primaryEdit);
        // The second field is switched only when range mode is on, matching which fields are
        // active.
        if (rangeEnabled) {
            configurePasswordInput(secondaryEdit);
        }
    }

    public void configurePasswordInput(EditText passEdit) {
        passEdit.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD);
        passEdit.setHint(R.string.please_input_sign_in_pwd);
    }

    private void addValidationWatcher(EditText editText) {
        editText.addTextChangedListener(new InputValidationWatcher(this));
    }

    /**
     * Checks only for emptiness: a lone space counts as input, and in range mode both fields need
     * at least one character.
     */
    final boolean isInputValid() {
        if (rangeEnabled) {
            // both input should not be empty
            return !primaryEdit.getText().toString().isEmpty() && !secondaryEdit.getText().toString().isEmpty();
        } else {
            return !primaryEdit.getText().toString().isEmpty();
        }
    }

    public void setPrimaryText(String text) {
        primaryEdit.setText(text);
    }

    public void setSecondaryText(String text) {
        secondaryEdit.setText(text);
    }


    public String getPrimaryText() {
        return primaryEdit.getText().toString();
    }

    public String getSecondaryText() {
        return secondaryEdit.getText().toString();
    }


}
