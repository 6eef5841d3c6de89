// Stand-in for the share SDK's page base (MobTools' FakeActivity): a page object that the host
// activity MobUIShell shows; a context that is not an activity starts it in a new task.
package com.mob.tools;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import java.util.HashMap;

public class FakeActivity {
    static final HashMap<String, FakeActivity> SHOWN = new HashMap<>();

    protected Activity activity;

    public void onCreate() {
    }

    public void show(Context context) {
        String key = getClass().getName() + "@" + System.identityHashCode(this);
        SHOWN.put(key, this);
        Intent intent = new Intent(context, MobUIShell.class).putExtra(MobUIShell.EXTRA_PAGE, key);
        if (!(context instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(intent);
    }

    public void finish() {
        if (activity != null) {
            activity.finish();
        }
    }
}
