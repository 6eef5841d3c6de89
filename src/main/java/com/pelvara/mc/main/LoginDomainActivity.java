package com.pelvara.mc.main;

import android.os.Bundle;

import com.pelvara.mc.main.login.BaseActivity;
import com.pelvara.mc.widgets.mcEditText.MCCompleteEditText;
import com.pelvara.me.R;

/**
 * Asks for the company domain; the enter arrow of the field opens the sign-in page with it.
 */
public class LoginDomainActivity extends BaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_login_domain);
        actionBar.setTitle(R.string.text_domain);
        MCCompleteEditText domainInput = (MCCompleteEditText) findViewById(R.id.et_domain);
        domainInput.setOnActionClickListener(new DomainConfirmClickListener(this, domainInput));
    }
}
