package com.pelvara.mc.main;

import android.os.Bundle;
import android.view.MotionEvent;
import android.view.View;

import com.pelvara.mc.adapter.ChartEditAdapter;
import com.pelvara.mc.color.ProjectDataCache;
import com.pelvara.mc.model.ChartModel;
import com.pelvara.mc.widgets.mcFavoriteAbout.DragTouchHelper;
import com.pelvara.mc.widgets.mcFavoriteAbout.ListViewOrder;
import com.pelvara.me.R;

import java.util.ArrayList;

/**
 * Edits the favourite charts: rows are dragged by their handle to reorder and swiped to delete;
 * a deleted row shows undo until the next delete or a scroll removes it. Done keeps the new list
 * in ProjectDataCache, from which the main screen sends it to the server.
 */
public class FavoriteChartListEditActivity extends BaseActivity {

    /** Set when a second row is deleted while one is pending, so the pending one is settled first. */
    boolean changed;
    /** The deleted row still showing undo. */
    ChartModel selectedChart;
    ChartEditAdapter chartAdapter;
    ListViewOrder<ChartModel, ChartEditAdapter> chartListView;

    private ProjectDataCache dataManager;
    private ArrayList<ChartModel> charts;
    private DragTouchHelper dragTouchHelper;

    @Override
    @SuppressWarnings("unchecked")
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_favorite_chart_list_edit);
        dataManager = ProjectDataCache.getInstance(getApplicationContext());
        charts = new ArrayList<ChartModel>();
        if (dataManager.getFavoriteCharts() != null) {
            charts.addAll(dataManager.getFavoriteCharts());
        }

        actionBar.setTitle(R.string.main_page_favorite_chart);
        actionBar.setRightActionImageRes(R.drawable.icon_ok);
        actionBar.setRightActionListener(new EditDoneClickListener(this));
        actionBar.setRootClickListener(new FavoriteListScrollToTopListener(this));

        chartListView = (ListViewOrder<ChartModel, ChartEditAdapter>) findViewById(R.id.lvCharts);
        dragTouchHelper = new DragTouchHelper(new DeleteToggleListener(this));
        chartAdapter = new ChartEditAdapter(this, R.layout.chart_edit_item, charts, dragTouchHelper, chartListView,
                new ClearSelectionListener(this));
        chartListView.setChartList(charts);
        chartListView.setAdapter(chartAdapter);
        chartListView.setVerticalScrollCallback(new UndoDismissListener(this));
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent event) {
        dragTouchHelper.handleTouchEvent(event);
        return super.dispatchTouchEvent(event);
    }

    /**
     * Removes the row still showing undo, then keeps the remaining charts, in their new order, as
     * the favourites.
     */
    final void restoreSelection() {
        if (selectedChart != null) {
            chartAdapter.remove(selectedChart);
            selectedChart = null;
        }
        changed = false;
        ArrayList<ChartModel> favorites = new ArrayList<ChartModel>();
        for (ChartModel chart : charts) {
            if (!chart.deleted) {
                favorites.add(chart);
            }
        }
        dataManager.setFavoriteCharts(favorites);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Rows left deleted on a screen closed without Done stay favourites.
        for (ChartModel chart : charts) {
            chart.deleted = false;
        }
    }
}
