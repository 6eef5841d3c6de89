package com.pelvara.mc.color;

import com.pelvara.mc.AppTestSupport;

/** Test helper: the session is a process-wide singleton, and each test stands for a new process. */
public final class SessionTestSupport {
    private SessionTestSupport() {
    }

    public static void forgetSession() throws Exception {
        AppTestSupport.forgetInstances(UserSession.class);
    }
}
