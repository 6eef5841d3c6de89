// Stand-in for the push SDK's PushManager, which cannot be had: no push service runs, so no
// client id is ever assigned and getClientid answers null.
package com.igexin.sdk;

import android.content.Context;

public class PushManager {
    private static final PushManager INSTANCE = new PushManager();

    public static PushManager getInstance() {
        return INSTANCE;
    }

    public void initialize(Context context) {
    }

    public String getClientid(Context context) {
        return null;
    }
}
