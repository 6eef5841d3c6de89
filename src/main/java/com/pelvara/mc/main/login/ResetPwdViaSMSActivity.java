/*
 * Final step of SMS password recovery. It receives the reset token from VerifyCodeCallback under
 * the "TOKEN" extra and collects the new password twice. The confirm button, the keyboard Done
 * action and hardware Enter on the repeat field all call submit. submit checks the inputs in a
 * fixed order and calls retrievePassword only if every check passes; ResetPwdSuccessCallback
 * handles the reply.
 */
package com.pelvara.mc.main.login;

import android.os.Bundle;
import android.view.Gravity;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Toast;

import com.pelvara.mcchart.utils.Utils;
import com.pelvara.me.R;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class ResetPwdViaSMSActivity extends  BaseActivity {
    EditText newPasswordEdit;
    EditText repeatPasswordEdit;
    /**
     * Reset token from the launching intent; null if the extra is absent. It is sent to the server
     * unchanged.
     */
    String token;
    Button confirmButton;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_reset_pwd_via_sms_activity);
        actionBar.setTitle(R.string.setting_chongzhi_password);
        actionBar.setLeftActionListener(new ResetPwdBackListener(this));
        token = getIntent().getStringExtra("TOKEN");
        confirmButton = (Button) findViewById(R.id.btnConfirm);
        confirmButton.setOnClickListener(new ResetPwdSubmitListener(this));
        newPasswordEdit = (EditText) findViewById(R.id.txtNewPassword);
        repeatPasswordEdit = (EditText) findViewById(R.id.txtRepeatPassword);
        repeatPasswordEdit.setOnEditorActionListener(new ResetPwdEditorActionListener(this));
        repeatPasswordEdit.setOnKeyListener(new ResetPwdKeyListener(this));
    }

    final void submit() {
        String newPassword = newPasswordEdit.getText().toString();
        String repeatPassword = repeatPasswordEdit.getText().toString();
        // Checks stop at the first failure, so one toast appears, in this order: empty new, empty
        // repeat, mismatch, then strength. For example, "abcdefgh" passes the first three but
        // fails the all-letters test, while "abc12345" reaches the server.
        if (newPassword.equals("")) {
            showToast(getResources().getString(R.string.err_reset_password_need_new));
        } else if (repeatPassword.equals("")) {
            showToast(getResources().getString(R.string.err_reset_password_need_repeat));
        } else if (!newPassword.equals(repeatPassword)) {
            showToast(getResources().getString(R.string.err_reset_password_need_consist));
        } else  if (newPassword.length() < 8 || isAllDigits(newPassword) || isAllLetters(newPassword)) {
            // Password needs at least 8 characters and must mix digits and letters
            showToast(getResources().getString(R.string.err_reset_password_tipinfo));
        } else {
            apiClient.retrievePassword(newPassword, token, new ResetPwdSuccessCallback(this));
        }
    }

    private void showToast(String tips){
        Toast toast = Toast.makeText(this, tips, Toast.LENGTH_LONG);
        // Centers the toast and shifts it 40 dp, converted to pixels, down from center.
        toast.setGravity(Gravity.CENTER, 0, (int)Utils.convertDpToPixel(40f));
        toast.show();
    }

    /**
     * This matches the whole string, so "12345678" gives true and "1234567a" false. The pattern
     * also matches the empty string, but submit rejects that earlier.
     */
    private boolean isAllDigits(String password) {
        Pattern p = Pattern.compile("[0-9]*");
        Matcher m = p.matcher(password);
        return m.matches();
    }

    /**
     * Only ASCII letters match, so any other character anywhere makes this false.
     */
    private boolean isAllLetters(String password) {
        Pattern p = Pattern.compile("[a-zA-Z]*");
        Matcher m = p.matcher(password);
        return m.matches();
    }
}
