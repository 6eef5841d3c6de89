package com.pelvara.mc.main;

import android.app.Activity;
import android.widget.EditText;

import com.pelvara.mc.AppTestSupport;
import com.pelvara.mc.SplashActivity;
import com.pelvara.mc.color.ProjectDataCache;
import com.pelvara.mc.color.SessionTestSupport;
import com.pelvara.me.R;

import org.robolectric.Robolectric;

/** Test helper: signs a user in from the launcher and returns the main screen once its projects are shown. */
final class MainScreenTestSupport {
    private MainScreenTestSupport() {
    }

    /** Each test stands for a new process: the project cache singleton goes too. */
    static void forgetCache() throws Exception {
        AppTestSupport.forgetInstances(ProjectDataCache.class);
    }

    /** Lets the screens' background tasks of this test end within it (a refresh holds its spinner for a second). */
    static void settle() throws InterruptedException {
        AppTestSupport.settle(2000);
    }

    static MainActivity signIn(String user, String password) throws Exception {
        // A reply to the previous test that comes in late may bring back that test's session.
        AppTestSupport.settle(300);
        SessionTestSupport.forgetSession();
        forgetCache();
        SplashActivity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
        AppTestSupport.idleFor(2500);
        Activity login = AppTestSupport.next(splash);
        ((EditText) login.findViewById(R.id.edittext_username)).setText(user);
        ((EditText) login.findViewById(R.id.edittext_username_pwd)).setText(password);
        login.findViewById(R.id.button_login_via_username).performClick();
        MainActivity main = (MainActivity) AppTestSupport.awaitNext(login);
        AppTestSupport.waitUntil(() -> main.projectAdapter.getCount() > 0);
        return main;
    }
}
