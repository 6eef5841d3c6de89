package com.pelvara.mc.account;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.AsyncTask;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import com.pelvara.mc.AppTestSupport;
import com.pelvara.mc.MCApplication;
import com.pelvara.mc.SplashActivity;
import com.pelvara.mc.color.SessionTestSupport;
import com.pelvara.mc.color.UserSession;
import com.pelvara.mc.main.LoginUserActivity;
import com.pelvara.me.R;

import org.junit.After;
import org.junit.Before;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashSet;
import java.util.List;
import java.util.Set;
import java.util.concurrent.ThreadPoolExecutor;

import server.StubServer;

/** Test helper for the account jobs: the stub server, the launcher and the sign-in page. */
public abstract class AccountTestBase {
    protected StubServer server;

    @Before
    public void setUp() throws Exception {
        server = AppTestSupport.startApp();
    }

    /** Lets the background work of this test's screens deliver here, not into the next test. */
    @After
    public void tearDown() throws Exception {
        settle();
        server.stop();
    }

    /** Waits until the screens' requests and background tasks are done and their results delivered. */
    protected static void settle() throws InterruptedException {
        long quiet = System.currentTimeMillis() + 1000;
        AppTestSupport.waitUntil(() -> System.currentTimeMillis() > quiet);
        ThreadPoolExecutor pool = (ThreadPoolExecutor) AsyncTask.THREAD_POOL_EXECUTOR;
        for (int i = 0; i < 2; i++) {
            AppTestSupport.waitUntil(() -> pool.getActiveCount() == 0 && pool.getQueue().isEmpty());
            AppTestSupport.idleFor(100);
        }
    }

    protected static UserSession session() {
        return UserSession.getInstance(RuntimeEnvironment.getApplication());
    }

    /** The screens this test opened, oldest first. */
    private static final List<ActivityController<? extends Activity>> opened = new ArrayList<>();
    private static final Set<ActivityController<? extends Activity>> stopped = new HashSet<>();

    /** Starts the launcher as a new process would and opens the screen it hands on to. */
    protected static Activity launch() throws Exception {
        SessionTestSupport.forgetSession();
        // The application of the new process holds the session that process builds.
        Field appSession = MCApplication.class.getDeclaredField("accountManager");
        appSession.setAccessible(true);
        appSession.set(RuntimeEnvironment.getApplication(), session());
        opened.clear();
        stopped.clear();
        SplashActivity splash = open(Robolectric.buildActivity(SplashActivity.class));
        AppTestSupport.idleFor(2500);
        return next(splash);
    }

    private static <T extends Activity> T open(ActivityController<T> controller) {
        opened.add(controller);
        return controller.setup().get();
    }

    /** Opens the screen that from started last, as the system would, or returns null. */
    @SuppressWarnings("unchecked")
    protected static Activity next(Activity from) throws Exception {
        Intent intent = shadowOf(from).getNextStartedActivity();
        if (intent == null) {
            return null;
        }
        if ((intent.getFlags() & Intent.FLAG_ACTIVITY_CLEAR_TASK) != 0) {
            // The system ends every screen of the task before it opens the new one.
            for (int i = opened.size() - 1; i >= 0; i--) {
                if (stopped.add(opened.get(i))) {
                    opened.get(i).pause().stop();
                }
                opened.get(i).destroy();
            }
            opened.clear();
        }
        Class<? extends Activity> type = (Class<? extends Activity>) Class.forName(intent.getComponent().getClassName());
        return open(Robolectric.buildActivity(type, intent));
    }

    protected static Activity awaitNext(Activity from) throws Exception {
        AppTestSupport.waitUntil(() -> shadowOf(from).peekNextStartedActivity() != null);
        return next(from);
    }

    /**
     * The app goes to the background: every screen it opened stops. Then the given one comes back,
     * and what it loads on its return arrives.
     */
    protected static void backgroundAndBack(Activity back) throws InterruptedException {
        for (int i = opened.size() - 1; i >= 0; i--) {
            if (stopped.add(opened.get(i))) {
                opened.get(i).pause().stop();
            }
        }
        for (ActivityController<? extends Activity> c : opened) {
            if (c.get() == back && stopped.remove(c)) {
                c.restart().resume();
            }
        }
        settle();
    }

    /** The view with this id in the form that shows (the sign-in page holds several forms with the same ids). */
    protected static View view(Activity a, int id) {
        ViewGroup forms = a.findViewById(R.id.loginPlaceHolder);
        for (int i = 0; forms != null && i < forms.getChildCount(); i++) {
            if (forms.getChildAt(i).isShown() && forms.getChildAt(i).findViewById(id) != null) {
                return forms.getChildAt(i).findViewById(id);
            }
        }
        return a.findViewById(id);
    }

    protected static void type(Activity a, int id, String text) {
        ((EditText) view(a, id)).setText(text);
    }

    protected static String text(Activity a, int id) {
        return ((TextView) view(a, id)).getText().toString();
    }

    protected static void click(Activity a, int id) {
        view(a, id).performClick();
    }

    /**
     * Runs the page's resend countdown to its end at once, then returns whether {@code link} is
     * enabled again: the countdown sleeps a second between ticks, and it swallows the interrupts
     * sent here, which cut each sleep short. Not for the SMS-check page: its countdown sets its
     * count back to 60 at once after its last sleep, before the last tick reads it.
     */
    protected static boolean finishCountdown(View link) throws InterruptedException {
        return AppTestSupport.waitUntil(() -> {
            Thread.getAllStackTraces().forEach((thread, stack) -> {
                if (thread != Thread.currentThread() && Arrays.stream(stack).anyMatch(frame -> frame.getClassName().contains("Countdown"))) {
                    thread.interrupt();
                }
            });
            return link.isEnabled();
        });
    }

    /** Waits for a toast and returns its text. */
    protected static String awaitToast() throws InterruptedException {
        AppTestSupport.waitUntil(() -> ShadowToast.getLatestToast() != null);
        String text = ShadowToast.getTextOfLatestToast();
        ShadowToast.reset();
        return text;
    }

    /** Signs in with user name and password from the launcher and returns the next screen. */
    protected static Activity signIn(String user, String password) throws Exception {
        LoginUserActivity login = (LoginUserActivity) launch();
        type(login, R.id.edittext_username, user);
        type(login, R.id.edittext_username_pwd, password);
        click(login, R.id.button_login_via_username);
        return awaitNext(login);
    }
}
