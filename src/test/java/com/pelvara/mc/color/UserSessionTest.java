package com.pelvara.mc.color;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.content.Context;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class UserSessionTest {
    private Context context;

    @Before
    public void setUp() throws Exception {
        context = RuntimeEnvironment.getApplication();
        SessionTestSupport.forgetSession();
    }

    @Test
    public void sessionIsKeptAcrossANewSessionFromTheSamePreferences() throws Exception {
        UserSession session = UserSession.getInstance(context);
        session.setAccessToken("token-1");
        session.setCookie("user_id=7; domain=personal;");
        session.setLastUserName("alice");

        SessionTestSupport.forgetSession();
        UserSession reloaded = UserSession.getInstance(context);
        assertTrue(reloaded.hasAccessToken());
        assertEquals("token-1", reloaded.getAccessToken());
        assertEquals("user_id=7; domain=personal;", reloaded.getCookie());
        assertEquals("alice", reloaded.getLastUserName());
    }

    @Test
    public void hasAccessTokenFollowsTheStoredToken() throws Exception {
        UserSession session = UserSession.getInstance(context);
        assertFalse(session.hasAccessToken());
        session.setAccessToken("token-2");
        assertTrue(session.hasAccessToken());
        session.clearSession();
        assertFalse(session.hasAccessToken());

        SessionTestSupport.forgetSession();
        assertFalse(UserSession.getInstance(context).hasAccessToken());
        assertNull(UserSession.getInstance(context).getAccessToken());
    }
}
