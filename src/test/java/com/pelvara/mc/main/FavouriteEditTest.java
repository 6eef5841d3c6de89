/*
 * Drives the favourites edit screen end to end against the stub server. setUp makes alice a
 * member, and the test then adds a third favourite on the server, signs in and opens the edit
 * screen from the main screen's edit icon. It reorders, deletes and undoes rows, then passes the
 * screen's result back to the main screen by hand. The swipe and drag helpers send raw MotionEvent
 * sequences at points taken from a row's window position, then idle so the list can settle. Server
 * data is only read or changed inside synchronized (server) blocks.
 */
package com.pelvara.mc.main;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.GridView;
import android.widget.ListView;

import com.google.gson.JsonObject;
import com.pelvara.mc.AppTestSupport;
import com.pelvara.mc.ServerTestData;
import com.pelvara.mc.model.ChartModel;
import com.pelvara.me.R;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;

import server.StubServer;

/** Editing the favourites from the main screen's edit icon. */
@RunWith(RobolectricTestRunner.class)
public class FavouriteEditTest {
    /**
     * Stub backend started by setUp for each test; its data() JSON tree is what the app loads from
     * and what the final assertion reads back.
     */
    private StubServer server;

    @Before
    public void setUp() throws Exception {
        server = AppTestSupport.startApp();
        // Level 1 makes alice a member; without it the main screen shows the member block instead
        // of the bell.
        ServerTestData.setVipLevel(server, "alice", 1);
    }

    @After
    public void tearDown() throws Exception {
        MainScreenTestSupport.settle();
        server.stop();
    }

    /** A finger swipes the row to the right across most of its width. */
    public static void swipe(Activity screen, View row) {
        int[] at = new int[2];
        row.getLocationInWindow(at);
        // y is the row's vertical centre and x is 10 px inside its left edge; with a row at 0 and
        // 400 px wide, the finger goes down at 10, moves to 50, then to 330 and lifts at 330.
        float y = at[1] + row.getHeight() / 2f, x = at[0] + 10, w = row.getWidth();
        long t = SystemClock.uptimeMillis();
        // Each pair is an action and its x; a short first move comes before the long one. All
        // events share one timestamp t.
        for (float[] e : new float[][]{{MotionEvent.ACTION_DOWN, x}, {MotionEvent.ACTION_MOVE, x + 40},
                {MotionEvent.ACTION_MOVE, x + w * 0.8f}, {MotionEvent.ACTION_UP, x + w * 0.8f}}) {
            screen.dispatchTouchEvent(MotionEvent.obtain(t, t, (int) e[0], e[1], y, 0));
        }
        // Lets the swipe's animation and the resulting row state finish before the caller checks
        // the model's deleted flag.
        AppTestSupport.idleFor(500);
    }

    /** A finger drags the row by its handle down past the next row. */
    private static void drag(Activity screen, View row) {
        // The drag must start on the child tagged DragIcon, not on the row body.
        View handle = row.findViewWithTag("DragIcon");
        int[] at = new int[2];
        handle.getLocationInWindow(at);
        float x = at[0] + handle.getWidth() / 2f, y = at[1] + handle.getHeight() / 2f;
        long t = SystemClock.uptimeMillis();
        screen.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, y, 0));
        // Ten steps of 15 % of the row height move the finger 1.5 rows down, idling 20 ms each;
        // for a 100 px row it ends 150 px lower, past the middle of the next row.
        for (int i = 1; i <= 10; i++) {
            screen.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_MOVE, x, y + i * row.getHeight() * 0.15f, 0));
            AppTestSupport.idleFor(20);
        }
        screen.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_UP, x, y + 1.5f * row.getHeight(), 0));
        AppTestSupport.idleFor(500);
    }

    @Test
    public void dragReordersSwipeDeletesUndoKeepsAndDoneCommitsToTheServer() throws Exception {
        // Appends favourite fa3 on chart c1 to alice's two, so the edit list starts with three
        // rows.
        synchronized (server) {
            JsonObject fav = new JsonObject();
            fav.addProperty("fa_id", "fa3");
            fav.addProperty("ct", "c1");
            server.data().getAsJsonObject("users").getAsJsonObject("alice").getAsJsonArray("favorites").add(fav);
        }
        MainActivity main = MainScreenTestSupport.signIn("alice", "Alice2024");
        assertTrue(AppTestSupport.waitUntil(() -> MainScreenTest.favouritesLoaded(main, 3)));
        main.findViewById(R.id.favorite_list_edit_image).performClick();
        // The edit icon only records a start-for-result with request code 1, so the test builds
        // the edit screen itself from the recorded intent.
        ShadowActivity.IntentForResult started = shadowOf(main).getNextStartedActivityForResult();
        assertEquals(1, started.requestCode);
        FavoriteChartListEditActivity edit = Robolectric.buildActivity(FavoriteChartListEditActivity.class, started.intent).setup().get();
        ListView list = edit.findViewById(R.id.lvCharts);
        assertEquals(3, list.getAdapter().getCount());
        // A short swipe on the last row that the system cancels must not leave the list locked.
        View row = list.getChildAt(2);
        int[] at = new int[2];
        row.getLocationInWindow(at);
        long t = SystemClock.uptimeMillis();
        // DOWN at 10 px, MOVE to 50 px, then CANCEL; the drag that follows fails if the cancelled
        // gesture left the list locked.
        for (int[] e : new int[][]{{MotionEvent.ACTION_DOWN, 10}, {MotionEvent.ACTION_MOVE, 50}, {MotionEvent.ACTION_CANCEL, 50}}) {
            edit.dispatchTouchEvent(MotionEvent.obtain(t, t, e[0], at[0] + e[1], at[1] + row.getHeight() / 2f, 0));
        }
        AppTestSupport.idleFor(500);
        // Dragging the top row below the next one swaps the first two charts, so c4 leads and c3
        // follows.
        drag(edit, list.getChildAt(0));
        assertEquals("c4", ((ChartModel) list.getAdapter().getItem(0)).getChartId());
        assertEquals("c3", ((ChartModel) list.getAdapter().getItem(1)).getChartId());

        // The model is held before swiping because its deleted flag is what the swipe and the undo
        // change.
        ChartModel last = (ChartModel) list.getAdapter().getItem(2);
        swipe(edit, list.getChildAt(2));
        assertTrue(last.deleted);
        // Undo sits in the swiped row itself and must clear the flag set by the swipe.
        list.getChildAt(2).findViewById(R.id.btnUndo).performClick();
        AppTestSupport.idleFor(500);
        assertFalse(last.deleted);

        swipe(edit, list.getChildAt(2));
        assertTrue(last.deleted);
        // The action bar's right image is the done control; tapping it finishes the edit screen.
        edit.actionBar.findViewById(R.id.action_bar_right_image).performClick();
        assertTrue(edit.isFinishing());
        // Robolectric does not deliver the result, so it is handed to the main screen under the
        // same request code 1.
        main.onActivityResult(1, shadowOf(edit).getResultCode(), shadowOf(edit).getResultIntent());

        // The committed edit leaves two favourites in the new order, and the server stores fa2/c4
        // then fa1/c3 with fa3 gone.
        assertTrue(AppTestSupport.waitUntil(() -> MainScreenTest.favouritesLoaded(main, 2)));
        GridView grid = main.findViewById(R.id.favorite_charts_grid_view);
        assertEquals("c4", ((ChartModel) grid.getAdapter().getItem(0)).getChartId());
        assertEquals("c3", ((ChartModel) grid.getAdapter().getItem(1)).getChartId());
        synchronized (server) {
            assertEquals("[{\"fa_id\":\"fa2\",\"ct\":\"c4\"},{\"fa_id\":\"fa1\",\"ct\":\"c3\"}]",
                    server.data().getAsJsonObject("users").getAsJsonObject("alice").getAsJsonArray("favorites").toString());
        }
    }
}
