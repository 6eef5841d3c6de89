package com.pelvara.mc;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.Signature;
import android.os.AsyncTask;
import android.os.Looper;

import com.pelvara.mc.color.ProjectDataCache;
import com.pelvara.mc.color.SessionTestSupport;
import com.pelvara.mc.color.WebDataPrefs;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import java.lang.reflect.Field;
import java.time.Duration;
import java.util.Arrays;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;
import java.util.function.BooleanSupplier;

import server.StubServer;

/** Test helper: the app on this machine, against the stub server, as a person would start it. */
public final class AppTestSupport {
    private AppTestSupport() {
    }

    /**
     * Starts the stub server and points the app's api_host and map_host settings at it. The package is signed
     * with a certificate that is not the official one, as any build made here is.
     */
    public static StubServer startApp() throws Exception {
        Context app = RuntimeEnvironment.getApplication();
        PackageInfo info = shadowOf(app.getPackageManager()).getInternalMutablePackageInfo(app.getPackageName());
        info.signatures = new Signature[]{new Signature("30820100")};
        SessionTestSupport.forgetSession();
        forgetInstances(ProjectDataCache.class);
        StubServer server = new StubServer(0, StubServer.defaultData());
        WebDataPrefs.saveWebData(app, "api_host", server.baseUrl());
        WebDataPrefs.saveWebData(app, "map_host", server.baseUrl());
        return server;
    }

    /** Each test stands for a new process: these singletons of an earlier test are dropped. */
    public static void forgetInstances(Class<?>... singletons) throws Exception {
        for (Class<?> type : singletons) {
            Field instance = type.getDeclaredField("instance");
            instance.setAccessible(true);
            instance.set(null, null);
        }
    }

    /** Runs the main looper (and the server's replies) until the condition holds, ten seconds at most. */
    public static boolean waitUntil(BooleanSupplier condition) throws InterruptedException {
        for (int i = 0; i < 500 && !condition.getAsBoolean(); i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(20);
        }
        return condition.getAsBoolean();
    }

    /** Keeps the main looper running for a while, so replies still under way land in this test. */
    public static void settle(long millis) throws InterruptedException {
        long end = System.currentTimeMillis() + millis;
        waitUntil(() -> System.currentTimeMillis() > end);
    }

    /**
     * Lets the AsyncTasks that this test still has queued, and the replies they post, run within it: else they land
     * in the next test, on this test's screens and cache but the next test's session.
     */
    public static void finishTasks() throws InterruptedException {
        ThreadPoolExecutor pool = (ThreadPoolExecutor) AsyncTask.THREAD_POOL_EXECUTOR;
        for (int i = 0; i < 3; i++) {
            CountDownLatch queued = new CountDownLatch(1);
            AsyncTask.SERIAL_EXECUTOR.execute(queued::countDown);
            for (int j = 0; j < 500 && !queued.await(20, TimeUnit.MILLISECONDS); j++) {
                shadowOf(Looper.getMainLooper()).idle();
            }
            waitUntil(() -> pool.getActiveCount() == 0 && pool.getQueue().isEmpty());
            shadowOf(Looper.getMainLooper()).idle();
        }
    }

    /**
     * Waits until no request and no background work of the app is under way, and the main looper has run what they
     * posted. A dashboard loads its tiles twice at once, by its first load and by its refresh on resume; a chart opened
     * before the second pass lands has its cached model replaced, or emptied if a map, under it.
     */
    public static void awaitRest() throws InterruptedException {
        int quiet = 0;
        for (int i = 0; i < 500 && quiet < 3; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(20);
            boolean busy = Thread.getAllStackTraces().entrySet().stream().anyMatch(e -> e.getKey() != Thread.currentThread()
                    && Arrays.stream(e.getValue()).anyMatch(f -> f.getClassName().startsWith("com.loopj.")
                    || f.getClassName().startsWith("com.pelvara.mc.")));
            quiet = busy || !shadowOf(Looper.getMainLooper()).isIdle() ? 0 : quiet + 1;
        }
    }

    /** Lets the splash's timers run out. */
    public static void idleFor(long millis) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(millis));
    }

    /** Opens the screen that {@code from} started last, as the system would, or returns null. */
    @SuppressWarnings("unchecked")
    public static Activity next(Activity from) throws Exception {
        Intent intent = shadowOf(from).getNextStartedActivity();
        if (intent == null) {
            return null;
        }
        Class<? extends Activity> type = (Class<? extends Activity>) Class.forName(intent.getComponent().getClassName());
        return Robolectric.buildActivity(type, intent).setup().get();
    }

    /** Waits for {@code from} to start a screen, then opens it. */
    public static Activity awaitNext(Activity from) throws Exception {
        waitUntil(() -> shadowOf(from).peekNextStartedActivity() != null);
        return next(from);
    }
}
