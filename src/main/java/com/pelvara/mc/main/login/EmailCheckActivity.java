/*
 * Email form for password retrieval. The confirm button passes the field text to
 * sendVerificationEmail, which checks the address locally before asking the server;
 * EmailCheckResultCallback handles the reply.
 */
package com.pelvara.mc.main.login;

import android.os.Bundle;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Toast;

import com.pelvara.mcchart.utils.Utils;
import com.pelvara.me.R;

public class EmailCheckActivity extends BaseActivity {
  EditText emailEditText;
  private Button confirmButton;

  @Override
  protected void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    setContentView(R.layout.activity_email_check);
    actionBar.setTitle(R.string.check_email);
    actionBar.setLeftActionListener(new EmailCheckFinishListener(this));
    emailEditText = (EditText) findViewById(R.id.edittext_email_address);
    confirmButton = (Button) findViewById(R.id.btnConfirm);
    confirmButton.setOnClickListener(new EmailCheckSubmitListener(this));
  }

  final void sendVerificationEmail(String email) {
    if (!Utils.isValidEmail(email)) {
      Toast.makeText(this, getString(R.string.err_invalid_email_address), Toast.LENGTH_SHORT).show();
    } else {
      // This is the same API as SMSCheckActivity.verifyCode, which passes "2" with a code; here
      // "1" is passed with no code.
      apiClient.applyRetrievePassword(email, "1", null, new EmailCheckResultCallback(this, email));
    }
  }
}
