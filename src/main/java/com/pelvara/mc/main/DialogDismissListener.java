/*
 * Click handler that dismisses the AlertDialog given to its constructor, whichever view was
 * clicked; the click itself carries no data.
 */
package com.pelvara.mc.main;

import android.app.AlertDialog;
import android.view.View;

class DialogDismissListener implements View.OnClickListener {
    
    /** 持有外部类引用 */
    final MainActivity activity;
    final AlertDialog dialog;
    
    DialogDismissListener(MainActivity activity, AlertDialog dialog) {
        this.activity = activity;
        this.dialog = dialog;
    }

    @Override
    public void onClick(View view) {
        this.dialog.dismiss();
    }
}
