package com.pelvara.mc.color;

import java.lang.reflect.Field;

/** Test helper: the session is a process-wide singleton, and each test stands for a new process. */
public final class SessionTestSupport {
    private SessionTestSupport() {
    }

    public static void forgetSession() throws Exception {
        Field instance = UserSession.class.getDeclaredField("instance");
        instance.setAccessible(true);
        instance.set(null, null);
    }
}
