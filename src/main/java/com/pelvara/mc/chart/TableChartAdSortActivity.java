/*
 * Lets the user choose which table fields to sort by and in what order. It receives the current
 * sort fields and all available fields through the Intent. allSortBeans is the master field list,
 * and selectedIndexes holds positions in it for the fields picked in the add-fields dialog. The
 * dialog offers multi-select, search and select-all, while the main list allows reordering and
 * deletion through the touch helper. Listener classes in this package call the package-private
 * methods here to change the selection, the filtered list and the layout.
 */
package com.pelvara.mc.chart;

import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManager;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.CheckBox;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.skin.core.manager.loader.ThemeManager;
import com.pelvara.mc.adapter.MultiSelectFilterAdapter;
import com.pelvara.mc.adapter.SortOrderEditAdapter;
import com.pelvara.mc.main.BaseActivity;
import com.pelvara.mc.model.bean.AdvancedSortBean;
import com.pelvara.mc.widgets.datetimefilter.ChartFilterDialog;
import com.pelvara.mc.widgets.mcFavoriteAbout.DragTouchHelper;
import com.pelvara.mc.widgets.mcFavoriteAbout.HeaderStateListener;
import com.pelvara.mc.widgets.mcFavoriteAbout.ListViewOrder;
import com.pelvara.mcchart.utils.Utils;
import com.pelvara.me.R;

import java.util.ArrayList;

public class TableChartAdSortActivity extends BaseActivity {
    private final String tag = "BottomView";
    private Context context;
    /**
     * Pixel height of the default display, compared in updateLayout with the estimated content
     * height.
     */
    private int screenHeight;
    private RelativeLayout addFieldsTopLayout;
    private RelativeLayout addFieldsLayout;
    private LinearLayout noOrderTipLayout;
    private TextView tipTextView;
    private View listViewBackground;
    private View addFieldsShadow;
    ChartFilterDialog addFieldsDialog;
    ListView fieldListView;
    CheckBox selectAllCheckBox;
    /**
     * Sort fields in their current order, shown and edited in orderListView; never null after
     * initData.
     */
    ArrayList<AdvancedSortBean> advancedSortBeans;
    private ArrayList<AdvancedSortBean> allFields;
    SortOrderEditAdapter orderAdapter;
    ListViewOrder orderListView;
    private DragTouchHelper touchHandler;
    /**
     * Every available field; positions in this list are what selectedIndexes stores.
     */
    ArrayList<AdvancedSortBean> allSortBeans = new ArrayList<AdvancedSortBean>();
    /**
     * Makes the add-fields dialog open by itself only the first time the screen opens with no sort
     * fields.
     */
    boolean firstLoad = true;
    /**
     * Holds Integer positions in allSortBeans; removals pass an Integer object so they match by
     * value, not by list position.
     */
    ArrayList<Integer> selectedIndexes = new ArrayList<Integer>();
    ArrayList<AdvancedSortBean> pendingFields = new ArrayList<AdvancedSortBean>();
    boolean sortFlag;
    AdvancedSortBean currentSortBean;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Theme is chosen after super.onCreate but before setContentView, so the inflated layout
        // uses it.
        if(ThemeManager.getInstance().isDarkSkin()){
            setTheme(android.R.style.Theme_DeviceDefault_NoActionBar);
        }else{
            setTheme(android.R.style.Theme_Holo_Light_NoActionBar);
        }
        setContentView(R.layout.activity_table_ad_sort_list_edit);
        context = this;
        // Data must be loaded first because initViews reads advancedSortBeans and allSortBeans.
        initData();
        initViews();
    }

    private void initData() {
        WindowManager wm = this.getWindowManager();
        DisplayMetrics dm = new DisplayMetrics();
        wm.getDefaultDisplay().getMetrics(dm);
        screenHeight = dm.heightPixels;
        Intent i = getIntent();

        advancedSortBeans = (ArrayList<AdvancedSortBean>) i.getSerializableExtra(
                "advanced_sort_bean_array");
        allFields = (ArrayList<AdvancedSortBean>) i.getSerializableExtra(
                "all_fields_array");
        // A missing extra becomes an empty list so later size and contains calls work.
        if (advancedSortBeans == null) {
            advancedSortBeans = new ArrayList<AdvancedSortBean>();
        }
        selectedIndexes.clear();
        if (allFields != null && allFields.size() > 0) {
            // Selection is matched with equals: fields A, B, C and sort fields C, A give
            // selectedIndexes 0 and 2.
            for (int j = 0; j < allFields.size(); j ++) {
                AdvancedSortBean bean = allFields.get(j);
                allSortBeans.add(bean);
                if (advancedSortBeans.contains(bean)) {
                    selectedIndexes.add(j);
                }
            }
        }
    }

    /**
     * One listener serves the top add button, the bottom add bar and the empty-state add link.
     */
    View.OnClickListener clickListener = new ApplyFilterListener(this);

    final void initViews() {
        actionBar.setTitle(R.string.chart_table_sort);
        actionBar.setLeftActionListener(new SortActivityFinishListener(this));
        actionBar.setRightActionImageRes(R.drawable.icon_ok);
        actionBar.setRightActionListener(new SortConfirmClickListener(this));
        actionBar.setRootClickListener(new ScrollToTopListener(this));

        addFieldsTopLayout = (RelativeLayout) findViewById(R.id.rl_add_fiels_top);
        addFieldsTopLayout.setOnClickListener(clickListener);

        addFieldsShadow = findViewById(R.id.rl_add_fiels_shadow);
        addFieldsLayout = (RelativeLayout) findViewById(R.id.rl_add_fiels);
        addFieldsLayout.setOnClickListener(clickListener);

        noOrderTipLayout = (LinearLayout) findViewById(R.id.tip_no_order_fields);
        tipTextView = (TextView) findViewById(R.id.tv_tip);
        listViewBackground = findViewById(R.id.listViewBackground);
        findViewById(R.id.table_order_empty_add_fields).setOnClickListener(clickListener);

        // An empty sort list shows the empty-state tip, and the dialog opens only while firstLoad
        // is still true.
        if (advancedSortBeans == null || advancedSortBeans.size() == 0) {
            setEmptyState(true);
            if (firstLoad) {
                showAddFieldsDialog();
                firstLoad = false;
            }
        } else {
            firstLoad = false;
            setEmptyState(false);
        }

        // The drag helper gets every touch from dispatchTouchEvent, so it must exist before the
        // user touches the list.
        touchHandler = new DragTouchHelper(new SortItemDeleteToggleListener(this));
        orderListView = (ListViewOrder) findViewById(R.id.lvCharts);
        orderListView.setChartList(advancedSortBeans);
        orderAdapter =
                new SortOrderEditAdapter(this, R.layout.table_order_edit_item, advancedSortBeans,
                touchHandler, orderListView, new ClearPendingDeleteListener(this));
        orderListView.setAdapter(orderAdapter);
        // Moving the list removes the row left pending delete.
        orderListView.setVerticalScrollCallback(new UndoDeleteListener(this));
        // Runs after the adapter is set because updateLayout reads the adapter's row count.
        updateLayout();
    }

    /**
     * Removes the position of every matching field, so duplicates equal to bean are all
     * deselected.
     */
    void deselectBean(AdvancedSortBean bean) {
        for (int j = 0; j < allSortBeans.size(); j++) {
            if (bean.equals(allSortBeans.get(j))) {
                selectedIndexes.remove(new Integer(j));
            }
        }
    }

    final void updateLayout() {
        // An empty list only switches to the empty state; the layout sizes below are left
        // unchanged.
        if (advancedSortBeans.size() == 0) {
            setEmptyState(true);
        } else {
            RelativeLayout.LayoutParams layoutParams;
            layoutParams = (RelativeLayout.LayoutParams) this.listViewBackground.getLayoutParams();
            int count = orderListView.getAdapter().getCount();
            // Estimated height: 48dp per row, two fixed 48dp rows, the action bar and the tip; the
            // tip's measured height is 0 until it has been laid out.
            float rowHeight = Utils.convertDpToPixel(48);
            float fixedHeight = 2.0F * Utils.convertDpToPixel(48);
            float tipHeight = tipTextView.getMeasuredHeight();
            int headerHeight = actionBar.getMeasuredHeight();
            float totalHeight = rowHeight * count + fixedHeight + headerHeight + tipHeight;
            // Example at 3 px per dp: 10 rows give 1440 + 288, plus a 168 action bar and a 60 tip,
            // total 1956 px; on a 1920 px screen the bottom add bar is used.
            if (totalHeight > screenHeight) {
                this.addFieldsTopLayout.setVisibility(View.GONE);
                addFieldsLayout.setVisibility(View.VISIBLE);
                addFieldsShadow.setVisibility(View.VISIBLE);
                // The bottom margin keeps the last row above the 48dp bottom add bar.
                layoutParams.bottomMargin = Math.round(Utils.convertDpToPixel(48f));
            } else {
                addFieldsTopLayout.setVisibility(View.VISIBLE);
                addFieldsLayout.setVisibility(View.GONE);
                addFieldsShadow.setVisibility(View.GONE);
                // The cast assumes addFieldsTopLayout sits in a FrameLayout; its top margin places
                // it just below the last of count rows.
                FrameLayout.LayoutParams topLayout = (FrameLayout.LayoutParams) addFieldsTopLayout.getLayoutParams();
                topLayout.topMargin = Math.round(Utils.convertDpToPixel(48f) * count);
                addFieldsTopLayout.setLayoutParams(topLayout);
                layoutParams.bottomMargin = 0;
            }
            this.listViewBackground.setLayoutParams(layoutParams);
        }
    }

    private void setEmptyState(boolean isEmpty) {

        if (isEmpty){
            noOrderTipLayout.setVisibility(View.VISIBLE);
            tipTextView.setVisibility(View.GONE);
            listViewBackground.setVisibility(View.GONE);
            addFieldsTopLayout.setVisibility(View.GONE);
            addFieldsLayout.setVisibility(View.GONE);
            addFieldsShadow.setVisibility(View.GONE);
        }else{
            noOrderTipLayout.setVisibility(View.GONE);
            tipTextView.setVisibility(View.VISIBLE);
            listViewBackground.setVisibility(View.VISIBLE);
            addFieldsTopLayout.setVisibility(View.VISIBLE);
            addFieldsLayout.setVisibility(View.VISIBLE);
            addFieldsShadow.setVisibility(View.VISIBLE);
        }
    }

    /**
     * A new dialog is built on each call, and its list always starts with the full allSortBeans
     * list.
     */
    final void showAddFieldsDialog() {
        addFieldsDialog = new ChartFilterDialog(context);
        addFieldsDialog.setTitleText(getString(R.string.advanced_order_page_add_fields_title));
        selectAllCheckBox = addFieldsDialog.getSelectionCheckBox();
        selectAllCheckBox.setText(getString(R.string.advanced_order_add_all));
        // Select-all starts checked only when every field is already in the sort list.
        selectAllCheckBox.setChecked(advancedSortBeans.size() == allSortBeans.size());
        selectAllCheckBox.setOnClickListener(new SelectAllToggleListener(this));
        addFieldsDialog.setSelectionCheckBoxVisible(true);
        fieldListView = addFieldsDialog.getListView();
        fieldListView.setSelector(android.R.color.transparent);
        final MultiSelectFilterAdapter adapter =
                new MultiSelectFilterAdapter(context, fieldListView, allSortBeans);
        fieldListView.setAdapter(adapter);
        fieldListView.setChoiceMode(AbsListView.CHOICE_MODE_MULTIPLE);
        // Rows are checked by membership in the current sort list, using the same positions as
        // allSortBeans.
        syncCheckedItems(fieldListView);
        fieldListView.setOnItemClickListener(new SortItemClickListener(this, adapter));
        // The sort list is rebuilt from the selected fields when the dialog is confirmed.
        addFieldsDialog.setConfirmClickListener(new SortApplyListener(this));

        // setupDialog runs before show so the search box is set up when the dialog appears.
        setupDialog(addFieldsDialog, adapter);
        addFieldsDialog.show();
    }

    private void syncCheckedItems(ListView fieldListView) {

        // Each row is set explicitly, so checks left from earlier state are cleared too.
        if(advancedSortBeans!=null){
            for (int i = 0; i < allSortBeans.size(); i++) {
                AdvancedSortBean bean = allSortBeans.get(i);

                if (advancedSortBeans.contains(bean)) {
                    fieldListView.setItemChecked(i, true);
                }else {
                    fieldListView.setItemChecked(i, false);

                }
            }
        }


    }

    final void updateSelectAll() {
        // Compares sizes only, so it relies on selectedIndexes holding each position once.
        selectAllCheckBox.setChecked(selectedIndexes.size() == allSortBeans.size());
    }

    private void setupDialog(ChartFilterDialog dialog, final MultiSelectFilterAdapter adapter) {
        pendingFields = allSortBeans;
        // Search is offered only when there are fields to search.
        if (allSortBeans.size() > 0) {
            dialog.setSearchVisible(true);
            dialog.setFilterListener(new SortSearchListener(this, adapter, dialog));
        }
    }

    void refreshDialog(MultiSelectFilterAdapter adapter, ArrayList<AdvancedSortBean> sortBeans) {
        // Checks are restored before the items are swapped, using positions in the new list
        // sortBeans.
        restoreChecks(adapter.getListView(), sortBeans);
        adapter.setItems(sortBeans);
    }

    private void restoreChecks(ListView listView, ArrayList<AdvancedSortBean> sortBeans) {
        listView.clearChoices();
        // Maps each selected field to its position in sortBeans: with fields A, B, C, selection 0
        // and 2, and filtered list B, C, position 1 is checked.
        for (int i = 0; i < selectedIndexes.size(); i++) {
            int index = selectedIndexes.get(i);
            AdvancedSortBean bean = allSortBeans.get(index);
            int j = sortBeans.indexOf(bean);
            // Selected fields hidden by the filter get no check but stay in selectedIndexes.
            if (j != -1) {
                listView.setItemChecked(j, true);
            }
        }
    }

    ArrayList<AdvancedSortBean> filterFields(ArrayList<AdvancedSortBean> sortBeans, String content) {
        ArrayList<AdvancedSortBean> beanArrayList = new ArrayList<AdvancedSortBean>();
        String lowerContent = ChartFilterActivity.toPinyin(content);
        // Content that conversion changes is matched as typed against the raw field names.
        if (lowerContent.equals(content)) {
            // conversion left the content unchanged, so match it against the converted names
            String patterns = "";
            // String.matches must match the whole name, so the trailing .* makes the query match
            // at the start of a name; an empty query keeps every field.
            patterns += Utils.toLegalRegEx(lowerContent) + ".*";
            for (int i = 0; i < sortBeans.size(); i++) {
                AdvancedSortBean bean = sortBeans.get(i);
                String spell = ChartFilterActivity.toPinyin(bean.getName());
                if (spell.matches(patterns)) {
                    beanArrayList.add(bean);
                }
            }
        } else {
            String patterns = "";
            patterns += Utils.toLegalRegEx(content) + ".*";
            for (int i = 0; i < sortBeans.size(); i++) {
                AdvancedSortBean bean = sortBeans.get(i);
                if (bean.getName().matches(patterns)) {
                    beanArrayList.add(bean);
                }
            }

        }
        return beanArrayList;
    }

    /**
     * Adding does not check for duplicates; removing uses an Integer object so the value is
     * removed, not the element at that position.
     */
    void setSelected(int index, boolean isSelect) {
        if (isSelect) {
            selectedIndexes.add(index);
        } else {
            selectedIndexes.remove(new Integer(index));
        }
    }

    /**
     * New fields are only appended, so positions already stored in selectedIndexes stay valid.
     */
    int indexOfOrAdd(AdvancedSortBean bean) {
        int index = allSortBeans.indexOf(bean);
        if (index == -1) {
            allSortBeans.add(bean);
            index = allSortBeans.size() - 1;
        }
        return index;
    }

    /**
     * Assumes the list shows allSortBeans unfiltered, so list positions match master positions.
     */
    void selectAll(ListView listView) {
        selectedIndexes.clear();
        for (int i = 0; i < allSortBeans.size(); i++) {
            selectedIndexes.add(i);
            listView.setItemChecked(i, true);
        }
    }

    void clearAll(ListView listView) {
        selectedIndexes.clear();
        // clearChoices alone may not refresh visible rows, so each row is also unchecked
        // explicitly.
        listView.clearChoices();
        for (int i = 0; i < allSortBeans.size(); i++) {
            listView.setItemChecked(i, false);
        }
    }

    /**
     * Uses master positions directly as list positions, so it fits only the unfiltered list.
     */
    final void restoreSelections(ListView lView) {
        lView.clearChoices();
        for (int i = 0; i < selectedIndexes.size(); i++) {
            int index = selectedIndexes.get(i);
            lView.setItemChecked(index, true);
        }
    }

    @Override
    public void onBackPressed() {
        // Reports result code 1 with an empty Intent before the activity finishes.
        setResult(1, new Intent());
        super.onBackPressed();
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent event) {
        // The drag helper sees every touch before normal dispatch; it is null only until initViews
        // runs.
        if (touchHandler != null) {
            touchHandler.handleTouchEvent(event);
        }
        return super.dispatchTouchEvent(event);
    }


    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        // Only an existing dialog is adjusted: fullscreen system UI in landscape, visible in
        // portrait, then resized for the new orientation.
        if (addFieldsDialog != null) {
            if (newConfig.orientation == Configuration.ORIENTATION_PORTRAIT) {
                addFieldsDialog.getListView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_VISIBLE);
            } else {
                addFieldsDialog.getListView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_FULLSCREEN);
            }
            addFieldsDialog.applyWindowSize();
            addFieldsDialog.updateBottomBorder();
        }

    }
}
