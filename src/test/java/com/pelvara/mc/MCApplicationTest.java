/*
 * Checks MCApplication's work at process start and how it tracks started activities for the
 * gesture lock. restartWithStoredLogin stores a token, a last user name and optionally gesture
 * data, drops the in-memory session and calls onCreate again, so the application reads them back
 * as in a fresh process. Each test then reads the lock-screen flag of UserSession after start or
 * after plain activities stop.
 */
package com.pelvara.mc;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Context;

import com.pelvara.mc.color.AppDataPrefs;
import com.pelvara.mc.color.SessionTestSupport;
import com.pelvara.mc.color.UserSession;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

@RunWith(RobolectricTestRunner.class)
public class MCApplicationTest {
    private MCApplication app;

    @Before
    public void setUp() throws Exception {
        app = (MCApplication) RuntimeEnvironment.getApplication();
        SessionTestSupport.forgetSession();
    }

    /** Stores a signed-in user with a gesture pattern, then starts the process anew. */
    private void restartWithStoredLogin(boolean withGesture) throws Exception {
        UserSession session = UserSession.getInstance(app);
        session.setAccessToken("token-1");
        session.setLastUserName("alice");
        if (withGesture) {
            session.setLastUserData("0,1,2,5,8");
        }
        SessionTestSupport.forgetSession();
        // onCreate is called again on the existing application; the session was dropped just
        // before, so it is rebuilt from what was stored.
        app.onCreate();
    }

    @Test
    public void processStartRunsTheManifestApplication() throws Exception {
        assertSame(app, MCApplication.getInstance());
        // The test expects start-up to have stored CN as the language code when no earlier value
        // exists.
        assertEquals("CN", app.getSharedPreferences("lang_code_file", Context.MODE_PRIVATE)
                .getString("LANG_CODE", null));
        assertFalse(UserSession.getInstance(app).isInLockScreenState());
        // The skin version task runs in the background and records the app version it checked.
        for (int i = 0; i < 50 && AppDataPrefs.loadAppData(app, "skinFileVersionName", null) == null; i++) {
            // Polls at most 50 times at 100 ms, five seconds in all, because the task finishes on
            // its own thread.
            Thread.sleep(100);
        }
        assertEquals("1.0.0", AppDataPrefs.loadAppData(app, "skinFileVersionName", null));
    }

    @Test
    public void storedTokenAndGestureLockTheScreenAtStart() throws Exception {
        restartWithStoredLogin(true);
        assertTrue(UserSession.getInstance(app).isInLockScreenState());
    }

    @Test
    public void storedTokenWithoutGestureDoesNotLock() throws Exception {
        restartWithStoredLogin(false);
        // A stored token with no gesture data must not lock, even when the only started activity
        // stops.
        ActivityController<Activity> activity = Robolectric.buildActivity(Activity.class).setup();
        activity.pause().stop();
        assertFalse(UserSession.getInstance(app).isInLockScreenState());
    }

    @Test
    public void lastStartedActivityStoppingLocksTheScreen() throws Exception {
        restartWithStoredLogin(true);
        // Clears the lock set at start, so the test sees only a lock caused by activity stops.
        UserSession.getInstance(app).setInLockScreenState(false);
        ActivityController<Activity> first = Robolectric.buildActivity(Activity.class).setup();
        ActivityController<Activity> second = Robolectric.buildActivity(Activity.class).setup();
        first.pause().stop();
        // One activity is still started, so stopping the other must not lock yet.
        assertFalse(UserSession.getInstance(app).isInLockScreenState());
        second.pause().stop();
        assertTrue(UserSession.getInstance(app).isInLockScreenState());
    }
}
