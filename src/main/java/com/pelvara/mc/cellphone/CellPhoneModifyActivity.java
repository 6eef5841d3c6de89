/*
 * Change-number screen that takes the old number, the new number and a code.
 * ModifyRequestClickListener asks for the code, ModifyCommitClickListener submits it, and
 * ModifyCommitCallback then stores the new number the code was sent to in the user model and the
 * session. Unlike the other screens it never sets phoneEditText or commitButton; it uses its own
 * two number fields and a local commit button.
 */
package com.pelvara.mc.cellphone;

import android.os.Bundle;
import android.widget.Button;

import com.pelvara.mc.net.ApiClient;
import com.pelvara.mc.widgets.mcEditText.MCClearEditText;
import com.pelvara.me.R;

public class CellPhoneModifyActivity extends CellPhoneBaseActivity {
    ApiClient cellPhoneService;
    /**
     * The current number; it is sent alongside the new one when a code is requested.
     */
    MCClearEditText originalPhoneEdit;
    /**
     * The new number; its text becomes codePhoneNumber once a code is sent.
     */
    MCClearEditText newPhoneEdit;

    @Override
    protected int getLayoutResId() {
        return R.layout.activity_modify_cellphone;
    }

    @Override
    protected int getTitleResId() {
        return R.string.setting_modify_cellphone_no;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        this.cellPhoneService = ApiClient.getInstance(this);
        this.originalPhoneEdit = (MCClearEditText)this.findViewById(R.id.originalCellPhoneNoEditText);
        this.newPhoneEdit = (MCClearEditText)this.findViewById(R.id.newCellPhoneNoEditText);
        this.codeEditText = (MCClearEditText)this.findViewById(R.id.verificationCodeEditText);
        this.requestCodeButton = (Button)this.findViewById(R.id.request_verify_code_button);
        this.requestCodeButton.setOnClickListener(new ModifyRequestClickListener(this));
        Button btnCommit = (Button)this.findViewById(R.id.binding_commit_button);
        btnCommit.setOnClickListener(new ModifyCommitClickListener(this));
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
