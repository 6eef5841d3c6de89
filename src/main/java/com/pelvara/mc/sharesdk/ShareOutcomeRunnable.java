package com.pelvara.mc.sharesdk;

import android.widget.Toast;

/**
 * Shows a platform's answer to a share on the main thread; a completed share is recorded in
 * ShareSession.
 */
class ShareOutcomeRunnable implements Runnable {
    final ShareManager manager;
    final boolean succeeded;
    final int messageRes;

    ShareOutcomeRunnable(ShareManager manager, boolean succeeded, int messageRes) {
        this.manager = manager;
        this.succeeded = succeeded;
        this.messageRes = messageRes;
    }

    @Override
    public void run() {
        if (succeeded) {
            ShareSession.shareSucceeded = true;
        }
        Toast.makeText(manager.context, messageRes, Toast.LENGTH_SHORT).show();
    }
}
