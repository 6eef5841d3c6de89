/*
 * Drives the app's start path against a stub server that is started fresh before each test and
 * stopped after it. launch builds the launcher activity, runs the main looper clock 2.5 seconds so
 * the splash's timers fire, and opens whatever screen the splash started; signIn fills the login
 * form and clicks the username login button. The tests check which screen follows with and without
 * a stored token, that a splash brought to the front finishes quietly, and how right, wrong and
 * empty passwords affect the stored token and the toasts.
 */
package com.pelvara.mc;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.GridView;

import com.pelvara.mc.color.SessionTestSupport;
import com.pelvara.mc.color.UserSession;
import com.pelvara.mc.main.LoginUserActivity;
import com.pelvara.mc.main.MainActivity;
import com.pelvara.mc.model.common.ProjectModel;
import com.pelvara.me.R;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import server.StubServer;

/** The start path from the launcher: splash, login page, main screen. */
@RunWith(RobolectricTestRunner.class)
public class LaunchTest {
    /**
     * Replaced before every test and stopped after it, so no test talks to another test's server.
     */
    private StubServer server;

    @Before
    public void setUp() throws Exception {
        server = AppTestSupport.startApp();
    }

    @After
    public void tearDown() {
        server.stop();
    }

    /**
     * Looked up on every call, not kept in a field: the tests drop the session with
     * SessionTestSupport.forgetSession and then expect a fresh lookup to see what was stored.
     */
    private UserSession session() {
        return UserSession.getInstance(RuntimeEnvironment.getApplication());
    }

    /** Starts the launcher activity and opens the screen it hands on to. */
    private Activity launch() throws Exception {
        SplashActivity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
        // 2.5 seconds of looper time let the splash's timers run out; next then returns the screen
        // the splash started, or null if it started none.
        AppTestSupport.idleFor(2500);
        return AppTestSupport.next(splash);
    }

    /**
     * Only fills the form and clicks; it does not wait, so each caller waits itself for the toast,
     * token or next screen it expects.
     */
    private void signIn(LoginUserActivity login, String user, String password) throws Exception {
        ((EditText) login.findViewById(R.id.edittext_username)).setText(user);
        ((EditText) login.findViewById(R.id.edittext_username_pwd)).setText(password);
        login.findViewById(R.id.button_login_via_username).performClick();
    }

    @Test
    public void withoutTokenSplashOpensTheLoginPageWithTheLastUserName() throws Exception {
        session().setLastUserName("alice");
        // Dropping the in-memory session after storing the name makes the login page read the name
        // back from storage, as after a restart.
        SessionTestSupport.forgetSession();

        Activity next = launch();
        assertTrue(next instanceof LoginUserActivity);
        assertTrue(next.findViewById(R.id.button_login_via_username).isShown());
        assertEquals("alice", ((EditText) next.findViewById(R.id.edittext_username)).getText().toString());
    }

    @Test
    public void splashBroughtToFrontClosesQuietly() {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), SplashActivity.class)
                .addFlags(Intent.FLAG_ACTIVITY_BROUGHT_TO_FRONT);
        SplashActivity splash = Robolectric.buildActivity(SplashActivity.class, intent).setup().get();
        AppTestSupport.idleFor(2500);
        assertTrue(splash.isFinishing());
        assertNull(shadowOf(splash).getNextStartedActivity());
    }

    @Test
    public void rightPasswordStoresTheTokenAndShowsTheProjects() throws Exception {
        LoginUserActivity login = (LoginUserActivity) launch();
        signIn(login, "alice", "Alice2024");

        Activity main = AppTestSupport.awaitNext(login);
        assertTrue(main instanceof MainActivity);
        assertTrue(session().hasAccessToken());
        GridView projects = main.findViewById(R.id.project_list_grid_view);
        // The project list fills only after the server replies, so the adapter is polled rather
        // than read at once.
        assertTrue(AppTestSupport.waitUntil(() -> projects.getAdapter().getCount() > 0));
        assertEquals("Sales", ((ProjectModel) projects.getAdapter().getItem(0)).getProjectTitle());
        // alice is no member: the member block stands where the favourites would be.
        assertTrue(AppTestSupport.waitUntil(() -> main.findViewById(R.id.rl_member_block).getVisibility() == View.VISIBLE));
        assertEquals(View.GONE, main.findViewById(R.id.favorite_charts_grid_view).getVisibility());
    }

    @Test
    public void wrongPasswordAndEmptyFieldShowTheirErrorsAndStoreNoToken() throws Exception {
        LoginUserActivity login = (LoginUserActivity) launch();
        signIn(login, "alice", "");
        // No wait is needed here: the empty password is rejected before any request is made, so
        // the toast is already shown when the click returns.
        assertEquals(login.getString(R.string.err_login_need_password), ShadowToast.getTextOfLatestToast());

        // Clears the first toast so the wait below cannot be satisfied by it.
        ShadowToast.reset();
        signIn(login, "alice", "wrong-password");
        // A wrong password is judged by the server, so its toast appears only after the reply has
        // run on the main looper.
        assertTrue(AppTestSupport.waitUntil(() -> ShadowToast.getLatestToast() != null));
        assertEquals(login.getString(R.string.err_account_incorrect), ShadowToast.getTextOfLatestToast());
        assertFalse(session().hasAccessToken());
        assertNull(shadowOf(login).getNextStartedActivity());
    }

    @Test
    public void storedTokenOpensTheMainScreenDirectly() throws Exception {
        LoginUserActivity login = (LoginUserActivity) launch();
        signIn(login, "alice", "Alice2024");
        assertTrue(AppTestSupport.waitUntil(() -> session().hasAccessToken()));

        // Only the in-memory session goes; the stored token stays, so the second launch skips the
        // login page.
        SessionTestSupport.forgetSession();
        assertTrue(launch() instanceof MainActivity);
    }
}
