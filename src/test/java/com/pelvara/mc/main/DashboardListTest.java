/*
 * Signs in and opens the first project's screen from the intent the main screen fired, then checks
 * its title, dashboard tabs, folder strip, folder-tree popup, back button and the main screen's
 * reload on result code 1005. Activities the project screen starts are never launched; their
 * intents are read from the shadow instead. findText and click walk view trees to find a TextView
 * by its exact text and tap its nearest ancestor that takes taps.
 */
package com.pelvara.mc.main;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.google.gson.JsonObject;
import com.pelvara.mc.AppTestSupport;
import com.pelvara.me.R;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import server.StubServer;

/** A project opened from the main screen: its dashboards as tabs, its folders, and the way back. */
@RunWith(RobolectricTestRunner.class)
public class DashboardListTest {
    private StubServer server;

    @Before
    public void setUp() throws Exception {
        server = AppTestSupport.startApp();
    }

    @After
    public void tearDown() throws Exception {
        // Lets the main screen's pending work settle before the server stops.
        MainScreenTestSupport.settle();
        server.stop();
    }

    /**
     * Searches depth-first for an exact text match in child order, hidden views included, and
     * returns null if none is found.
     */
    static TextView findText(View v, String text) {
        if (v instanceof TextView && text.equals(((TextView) v).getText().toString())) return (TextView) v;
        if (!(v instanceof ViewGroup)) return null;
        for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
            TextView t = findText(((ViewGroup) v).getChildAt(i), text);
            if (t != null) return t;
        }
        return null;
    }

    @Test
    public void projectOpensItsDashboardTabsFoldersAndTreeAndResult1005ReloadsTheProjects() throws Exception {
        MainActivity main = MainScreenTestSupport.signIn("alice", "Alice2024");
        main.projectGridView.performItemClick(null, 0, 0);
        // The main screen starts the project for a result. The intent is taken from the shadow and
        // the activity is built by hand, so the same intent can build a second instance later.
        Intent open = shadowOf(main).getNextStartedActivityForResult().intent;
        DashboardListActivity project = org.robolectric.Robolectric.buildActivity(DashboardListActivity.class, open).setup().get();
        assertEquals("Sales", ((TextView) project.findViewById(R.id.action_bar_title)).getText().toString());
        ViewPager pager = project.findViewById(R.id.pager);
        assertEquals(2, pager.getAdapter().getCount());
        assertEquals("Overview", pager.getAdapter().getPageTitle(0).toString());
        assertEquals("Chart gallery", pager.getAdapter().getPageTitle(1).toString());
        assertTrue(findText(project.findViewById(R.id.indicator), "Chart gallery") != null);

        // The sub-folder strip opens the folder.
        RecyclerView folders = project.findViewById(R.id.folder_lv);
        // The project has one sub-folder, and tapping it starts a screen whose PROJECT extra is
        // that folder's id.
        assertEquals(1, folders.getAdapter().getItemCount());
        click(findText(folders, "Regions"));
        Intent folder = shadowOf(project).getNextStartedActivity();
        assertEquals("p11", folder.getStringExtra("PROJECT"));

        // The folder tree from the title arrow; a node opens its folder in place of this screen.
        project.actionBar.findViewById(R.id.action_bar_body).performClick();
        // The tree popup fills asynchronously, so the test waits until it shows and holds a
        // Regions node.
        assertTrue(AppTestSupport.waitUntil(() -> project.popupWindow != null && project.popupWindow.isShowing()
                && findText(project.popupWindow.getContentView(), "Regions") != null));
        click(findText(project.popupWindow.getContentView(), "Regions"));
        assertEquals("p11", shadowOf(project).getNextStartedActivity().getStringExtra("PROJECT"));
        // Opening a node from the tree finishes the project screen, unlike the folder strip above.
        assertTrue(project.isFinishing());

        // A fresh instance built from the same intent shows that the left action-bar icon finishes
        // the screen.
        DashboardListActivity again = org.robolectric.Robolectric.buildActivity(DashboardListActivity.class, open).setup().get();
        again.findViewById(R.id.action_bar_left_image).performClick();
        assertTrue(again.isFinishing());

        // The project is renamed under the server's lock because the running server reads this
        // data.
        synchronized (server) {
            ((JsonObject) server.data().getAsJsonArray("projects").get(0)).addProperty("name", "Sales 2024");
        }
        // A dashboard closed on a login error answers 1005 (chart/DashboardFragment).
        main.onActivityResult(1004, 1005, null);
        // onActivityResult is called directly with request 1004 and result 1005. Passing requires
        // the main screen to fetch the projects again, so the first item's title becomes the new
        // name.
        assertTrue(AppTestSupport.waitUntil(() -> "Sales 2024".equals(
                ((com.pelvara.mc.model.common.ProjectModel) main.projectAdapter.getItem(0)).getProjectTitle())));
    }

    /** Taps a view, or the nearest of its parents that takes taps. */
    static void click(View v) {
        while (!v.hasOnClickListeners()) v = (View) v.getParent();
        // Climbs parents until one has a click listener and taps that one; some ancestor must have
        // a listener, since the loop has no other way out.
        v.performClick();
    }

    private static ViewPager pager(DashboardListActivity a) {
        return a.findViewById(R.id.pager);
    }
}
