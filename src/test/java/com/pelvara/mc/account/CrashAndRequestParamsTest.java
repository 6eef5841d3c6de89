/*
 * Runs two checks against the stub server that AccountTestBase starts. The crash test installs a
 * recording default handler before launch, then feeds a crash to whatever default handler is in
 * place after launch. It expects that same throwable to reach the recorder exactly once, and a
 * CrashLog report holding the message, Build.MODEL and the API level. The version test raises the
 * server's minimum version, signs in, taps the update check and expects a dialog with the server's
 * text and a hidden dismiss button.
 */
package com.pelvara.mc.account;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.app.Dialog;
import android.os.Build;
import android.view.View;
import android.widget.TextView;

import com.pelvara.mc.AppTestSupport;
import com.pelvara.mc.main.MainActivity;
import com.pelvara.me.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLog;

import java.util.ArrayList;
import java.util.List;

/** Crash reporting once the app has started, and the common request fields the server reads. */
@RunWith(RobolectricTestRunner.class)
public class CrashAndRequestParamsTest extends AccountTestBase {

    @Test
    public void anUncaughtCrashIsReportedWithTheDeviceAndThePreviousHandlerStillRuns() throws Exception {
        List<Throwable> previous = new ArrayList<>();
        Thread.UncaughtExceptionHandler before = Thread.getDefaultUncaughtExceptionHandler();
        // This is set before launch so that anything the app installs while launching finds this
        // recorder as the handler already in place.
        Thread.setDefaultUncaughtExceptionHandler((t, e) -> previous.add(e));
        try {
            launch();
            RuntimeException crash = new IllegalStateException("crash-for-the-report");
            // The handler is called directly rather than by throwing, so the test thread survives
            // and the assertions below still run.
            Thread.getDefaultUncaughtExceptionHandler().uncaughtException(Thread.currentThread(), crash);
            assertEquals(1, previous.size());
            assertSame(crash, previous.get(0));
            String report = ShadowLog.getLogsForTag("CrashLog").get(0).msg;
            assertTrue(report.contains("crash-for-the-report"));
            assertTrue(report.contains(Build.MODEL));
            assertTrue(report.contains("API " + Build.VERSION.SDK_INT));
        } finally {
            // Restoring the handler keeps the recorder, and anything the app chained to it, out of
            // later tests in the same JVM.
            Thread.setDefaultUncaughtExceptionHandler(before);
        }
    }

    @Test
    public void theVersionCheckSendsTheAppVersionTheServerAnswersBy() throws Exception {
        synchronized (server) {
            // The server is locked while its shared JSON changes, as ServerTestData does.
            server.data().getAsJsonObject("app").addProperty("min_version", "2.0.0");
        }
        MainActivity main = (MainActivity) signIn("alice", "Alice2024");
        Dialog before = ShadowDialog.getLatestDialog();
        main.findViewById(R.id.check_update_bdp_linear_layout).performClick();
        // The check compares against the dialog shown before the tap, so only a newly shown dialog
        // ends the wait.
        assertTrue(AppTestSupport.waitUntil(() -> ShadowDialog.getLatestDialog() != before));
        Dialog update = ShadowDialog.getLatestDialog();
        // The server's log (the app sends a blank locale); the app's version 1.0.0 is below the minimum: forced.
        assertEquals("Bug fixes", ((TextView) update.findViewById(R.id.tv_update_content)).getText().toString());
        assertEquals(View.INVISIBLE, update.findViewById(R.id.btn_update_not).getVisibility());
    }
}
