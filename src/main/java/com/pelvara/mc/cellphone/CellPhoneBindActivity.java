/*
 * Bind screen. After the base setup it wires the phone and code fields and the two buttons to
 * BindRequestClickListener and BindCommitClickListener, which read its package-private fields.
 * forceBind, read from the FORCE_CELLPHONE_BIND extra, decides in BindCommitCallback what happens
 * on success: either store the intent's token and restart at SplashActivity, or just close this
 * screen.
 */
package com.pelvara.mc.cellphone;

import android.os.Bundle;
import android.view.View;
import android.widget.Button;

import com.pelvara.mc.net.ApiClient;
import com.pelvara.mc.widgets.mcEditText.MCClearEditText;
import com.pelvara.me.R;

public class CellPhoneBindActivity extends CellPhoneBaseActivity {
    ApiClient cellPhoneService;
    /**
     * Created during field initialisation, before onCreate; it only keeps the activity and reads
     * the views when clicked.
     */
    protected View.OnClickListener requestCodeListener = new BindRequestClickListener(this);
    boolean forceBind;

    @Override
    protected int getLayoutResId() {
        return R.layout.activity_cellphone_bind;
    }

    @Override
    protected int getTitleResId() {
        return R.string.bind_cellphone_number;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        this.cellPhoneService = ApiClient.getInstance(this);
        // Defaults to true, so an intent without the extra is treated as a forced bind.
        this.forceBind = this.getIntent().getBooleanExtra("FORCE_CELLPHONE_BIND", true);
        this.phoneEditText = (MCClearEditText)this.findViewById(R.id.cellPhoneNoEditText);
        this.codeEditText = (MCClearEditText)this.findViewById(R.id.verificationCodeEditText);
        this.requestCodeButton = (Button)this.findViewById(R.id.request_verify_code_button);
        this.commitButton = (Button)this.findViewById(R.id.binding_commit_button);
        this.requestCodeButton.setOnClickListener(requestCodeListener);
        this.commitButton.setOnClickListener(new BindCommitClickListener(this));
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (this.cellPhoneService != null) {
            this.cellPhoneService.configure(this, true);
            this.cellPhoneService = null;
        }
    }
}
