/*
 * Runs the app by hand and prints where it goes instead of asserting anything. It starts the stub
 * server, sets up the splash screen, lets 2.5 seconds of idle time pass, and prints the class of
 * each screen it reaches. If the next screen is the sign-in page and start.user is set, it fills
 * the user name and the password (blank when start.password is absent), taps sign-in and prints
 * what follows. On the main screen it prints every project title, and the server stops in finally
 * whatever fails.
 */
package com.pelvara.mc;

import android.app.Activity;
import android.widget.EditText;
import android.widget.GridView;

import com.pelvara.mc.main.LoginUserActivity;
import com.pelvara.mc.main.MainActivity;
import com.pelvara.mc.model.common.ProjectModel;
import com.pelvara.me.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import server.StubServer;

/**
 * Starts the app (README): the stub server on loopback, the app's api_host and map_host pointed at it, then the
 * manifest's launcher activity; prints each screen it reaches. With -Dstart.user and
 * -Dstart.password it signs in on the login page. Left out of the plain test run.
 */
@RunWith(RobolectricTestRunner.class)
public class StartApp {
    @Test
    public void start() throws Exception {
        StubServer server = AppTestSupport.startApp();
        try {
            System.out.println("stub server: " + server.baseUrl());
            Activity screen = Robolectric.buildActivity(SplashActivity.class).setup().get();
            System.out.println("screen: " + screen.getClass().getName());
            AppTestSupport.idleFor(2500);
            screen = AppTestSupport.next(screen);
            System.out.println("screen: " + screen.getClass().getName());
            String user = System.getProperty("start.user");
            if (screen instanceof LoginUserActivity && user != null) {
                ((EditText) screen.findViewById(R.id.edittext_username)).setText(user);
                ((EditText) screen.findViewById(R.id.edittext_username_pwd)).setText(System.getProperty("start.password", ""));
                screen.findViewById(R.id.button_login_via_username).performClick();
                Activity login = screen;
                screen = AppTestSupport.awaitNext(login);
                // A null screen is reported as a refused sign-in; instanceof is false for null, so
                // the project listing below is then skipped.
                System.out.println("screen: " + (screen == null ? "login page (sign-in refused)" : screen.getClass().getName()));
            }
            if (screen instanceof MainActivity) {
                GridView projects = screen.findViewById(R.id.project_list_grid_view);
                // Right after the screen opens the grid may still be empty, so the loop waits for
                // at least one item first.
                AppTestSupport.waitUntil(() -> projects.getAdapter().getCount() > 0);
                for (int i = 0; i < projects.getAdapter().getCount(); i++) {
                    // Each adapter item is cast to ProjectModel; any other item type would throw
                    // ClassCastException.
                    System.out.println("project: " + ((ProjectModel) projects.getAdapter().getItem(i)).getProjectTitle());
                }
            }
        } finally {
            server.stop();
        }
    }
}
