/*
 * Lets the user change a dashboard's global filters or one chart's own filters, depending on the
 * region string in the launching intent's extras. The dashboard, the region and, for charts, the
 * chart model are read from those extras. Their filter models are then listed, and tapping one
 * opens a dialog suited to its type: multi-choice, single-choice date, or value. Dialog state is
 * shared through the fields selectedIndexes, labels, selectedValues, optionValues and
 * filteredRange, which applyModelSelection resets before the multi-choice and date dialogs and the
 * listener classes change through the package-private methods. A confirmed selection is written to
 * the model, the list is refreshed, and related filters are then either re-ranged through
 * ApiClient (chart region) or cleared (global region).
 */
package com.pelvara.mc.chart;

import android.content.Context;
import android.content.pm.ActivityInfo;
import android.content.res.Configuration;
import android.os.Bundle;
import android.view.View;
import android.widget.CheckBox;
import android.widget.ListView;
import android.widget.Toast;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.pelvara.mc.adapter.FilterAdapter;
import com.pelvara.mc.adapter.FilterListAdapter;
import com.pelvara.mc.adapter.FilterMultiSelectAdapter;
import com.pelvara.mc.adapter.FilterSingleSelectAdapter;
import com.pelvara.mc.color.ChartUtils;
import com.pelvara.mc.main.BaseActivity;
import com.pelvara.mc.model.ChartModel;
import com.pelvara.mc.model.common.DashboardModel;
import com.pelvara.mc.model.filter.FilterModel;
import com.pelvara.mc.model.filter.NormalDateFilterModel;
import com.pelvara.mc.model.filter.ValueFilterModel;
import com.pelvara.mc.net.ApiClient;
import com.pelvara.mc.report.CrashReporter;
import com.pelvara.mc.type.FilterRegion;
import com.pelvara.mc.type.FilterType;
import com.pelvara.mc.widgets.datetimefilter.ButtonMode;
import com.pelvara.mc.widgets.datetimefilter.ChartFilterDialog;
import com.pelvara.mc.widgets.datetimefilter.InputDialog;
import com.pelvara.mc.widgets.datetimefilter.LoadingUtils;
import com.pelvara.mc.widgets.datetimefilter.TimeFilterDialog;
import com.pelvara.mc.widgets.datetimefilter.UniformAlertDialog;
import com.pelvara.mcchart.utils.Utils;
import com.pelvara.me.R;
import com.github.stuxuhai.jpinyin.PinyinException;
import com.github.stuxuhai.jpinyin.PinyinFormat;
import com.github.stuxuhai.jpinyin.PinyinHelper;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Set;

public class ChartFilterActivity extends BaseActivity {
    /**
     * Set to this in initViews and used for dialogs, adapters, toasts and the ChartUtils loaders.
     */
    Context context;
    // 仪表盘
    private DashboardModel dashboard;
    // 图表
    ChartModel chart;
    // 是在那一个区域的筛选
    FilterRegion region;

    //筛选器的数据
    ArrayList<FilterModel> filterModels;
    // 筛选器的适配器
    FilterAdapter adapter;

    /*
	 * 下面的变量为每个筛选框单独使用
	 *
	 */
    // 多选单选选中的下标索引
    ArrayList<Integer> selectedIndexes = new ArrayList<Integer>();
    // listView的item的显示文字
    ArrayList<String> labels = new ArrayList<String>();
    // 选中的项放值
    private HashMap<String, Object> selectedValues = new HashMap<String, Object>();
    // 搜索接口时，选项的请求参数的值
    private HashMap<String, Object> optionValues = new HashMap<String, Object>();
    // 选中项筛选范围
    ArrayList<String> filteredRange = new ArrayList<String>();

    // 当前显示的筛选对话框
    UniformAlertDialog dialog;

    //网络请求
    private ApiClient filterService;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        //设置主题
        if (cn.skin.core.manager.loader.ThemeManager.getInstance().isDarkSkin()) {
            setTheme(android.R.style.Theme_DeviceDefault_NoActionBar);
        } else {
            setTheme(android.R.style.Theme_Holo_Light_NoActionBar);
        }

        // setTheme is called above, before the layout is inflated here, so the inflated views pick
        // up the chosen theme.
        setContentView(R.layout.filter_main_page);
        // initViews must run first because it fills region and filterModels, which setupListView
        // reads.
        initViews();
        setupListView();
    }

    // 初始化网络服务、状态栏显示并加载数据
    private void initViews() {


        // Assigned before loadIntentData, which passes it to the ChartUtils loaders.
        context=this;

        // 筛选获取数据的网络接口服务
        filterService = ApiClient.getInstance(this);

        // 竖屏时显示状态栏，横屏时隐藏状态栏
        if (getResources().getConfiguration().orientation == Configuration.ORIENTATION_PORTRAIT) {
            // The same orientation rule is applied again in onConfigurationChanged, so the flag
            // follows later rotations.
            findViewById(R.id.chart_filter_listview).setSystemUiVisibility(View.SYSTEM_UI_FLAG_VISIBLE);
        } else {
            findViewById(R.id.chart_filter_listview).setSystemUiVisibility(View.SYSTEM_UI_FLAG_FULLSCREEN);
        }

        loadIntentData();
    }

    //    加载数据
    private void loadIntentData() {
        Bundle bundle = getIntent().getExtras();
        dashboard = ChartUtils.dashboardFromBundle(context, bundle);
        // When getFilterRegion yields null, the block below is skipped and chart and filterModels
        // stay unset.
        region = FilterRegion.getFilterRegion(bundle.getString("filter_region"));
        if (region != null) {
            switch (region) {
                case CHART_FILTER:
                    // chart is loaded only here, so checkLockedAndOpen, requestChartFilter and the
                    // chart search branch, which all read chart, belong to the chart region.
                    chart = ChartUtils.loadChartModelByDrill(context, bundle);
                    break;
                case GLOBAL_FILTER:
                    // 全局筛选强制竖屏
                    setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
                    break;
            }
            filterModels = getFilterList();
        }
    }

    // 获得筛选器的列表  filterModels
    private ArrayList<FilterModel> getFilterList() {
        ArrayList<FilterModel> filterList;
        // Also called after each confirm to refill the list adapter; any region other than the two
        // handled gets a new empty list.
        switch (region) {
            case CHART_FILTER:
                filterList = chart.getFilterList();
                break;
            case GLOBAL_FILTER:
                filterList = dashboard.getFilterList();
                break;
            default:
                filterList = new ArrayList<FilterModel>();
                break;
        }
        return filterList;
    }

    //  设置筛选器的界面和列表数据选项
    private void setupListView() {
// 主标题
        switch (region) {
            case CHART_FILTER:
                actionBar.setTitle(R.string.inner_filter);
                break;
            case GLOBAL_FILTER:
                actionBar.setTitle(R.string.global_filter);
                break;
        }
// 左边返回键
        // 筛选页面点击左边按钮操作
        actionBar.setLeftActionListener(new FilterCancelClickListener(ChartFilterActivity.this));
// 右边图标对勾
        actionBar.setRightActionImageRes(R.drawable.icon_ok);
        // 筛选页面点击右边按钮操作
        actionBar.setRightActionListener(
                new FilterConfirmCancelClickListener(ChartFilterActivity.this));

        // 设置期筛选器的列表和选项的数据
        ArrayList<String> drillFids;
        switch (region) {
            case CHART_FILTER:
                // Only chart filters can be locked by drill-down; every other region passes an
                // empty list of locked field ids.
                drillFids = chart.getDrillFids();
                break;
            default:
                drillFids = new ArrayList<String>();
                break;
        }
//        筛选器的列表    筛选器上下文      数据筛选器的数据     下钻锁定的字段id
        adapter = new FilterAdapter(ChartFilterActivity.this, filterModels, drillFids);
        ListView listView = (ListView) findViewById(R.id.chart_filter_listview);
        listView.setAdapter(adapter);
        // 筛选页面中列表筛选项点击
        listView.setOnItemClickListener(new FilterTypeItemClickListener(
                ChartFilterActivity.this));
    }

    /**
     * Reads chart's drill field ids, so it suits only the chart region; a filter whose id is
     * locked gets a toast and no dialog.
     */
    void checkLockedAndOpen(FilterModel filterModel) {
        // 如果是被下钻或则上卷锁定，则不允许筛选操作
        if (chart.getDrillFids().contains(filterModel.getId())) {
            Toast.makeText(ChartFilterActivity.this,
                    getString(R.string.err_filter_is_locked), Toast.LENGTH_SHORT)
                    .show();
        } else {
            // 点击筛选项打开筛选对话框
            showFilterByType(filterModel);
        }
    }

    /**
     * A model that already holds its option range opens at once; otherwise its range is fetched
     * first with mustUpdate false and the reply is left to FilterRangeLoadCallback.
     */
    void selectOrOpen(FilterModel filterModel) {
        if (!filterModel.hasRange()) {
            // 如果不存在筛选范围，则需要进行筛选范围接口获取(请求筛选数据)
            requestFilterOptions(filterModel, false);
        } else {
            // 根据筛选类型显示筛选弹框
            showFilterByType(filterModel);
        }
    }

    private void requestFilterOptions(FilterModel filterModel, boolean mustUpdate) {
        // The loading indicator is shown before the request; the callback receives the model and
        // the mustUpdate flag.
        LoadingUtils.show(this, false, false);
        // 请求筛选获取数据的网络接口  仪表盘ID    仪表盘规则ID  筛选器
        filterService.getFilterRange(dashboard.getDashboardId(), dashboard.getDashboardRuleId(),
                filterModel, new FilterRangeLoadCallback(
                        ChartFilterActivity.this, filterModel, mustUpdate));
    }

    // 根据筛选类型显示筛选弹框
    void showFilterByType(FilterModel filterModel) {
        // 是否有选项数据范围
        if(!filterModel.isEmpty()) {
            // Text, sub-date and gap-date filters share the multi-choice dialog, normal dates get
            // a single-choice list, and value filters skip applyModelSelection because
            // showValueDialog keeps its labels local. Any other type opens nothing.
            switch (filterModel.getFilterType()) {
                case FILTER_TYPE_TEXT:
                case FILTER_TYPE_SUB_DATE:
                case FILTER_TYPE_GAP_DATE:
                    // 多选类型的筛选弹框
                    applyModelSelection(filterModel);
                    showMultiChoiceDialog(filterModel);
                    break;
                case FILTER_TYPE_NORMAL_DATE:
                    // 正常时间段范围筛选选项
                    applyModelSelection(filterModel);
                    showDateDialog((NormalDateFilterModel) filterModel);
                    break;
                case FILTER_TYPE_VALUE:
                    // 值类型的筛选弹框
                    showValueDialog((ValueFilterModel) filterModel);
                    break;
            }
        }else{
            showToast(context.getString(R.string.no_filter_range));
        }
    }

    // 将选中的筛选项和对应的范围数据赋值给当前筛选的类
    void applyModelSelection(final FilterModel filterModel) {
        // Resets the shared per-dialog state from the model before a dialog opens. Indexes are
        // copied, labels and filteredRange are replaced, and both search maps are emptied so
        // values from an earlier dialog are not carried into this one.
        selectedIndexes.clear();
        // 获取选项需要的索引(选中项多项或则单项的索引)
        selectedIndexes.addAll(filterModel.getSelectedIndexArray());
        // 获取预显示的选项
        labels = filterModel.getShowLabels();
        // 更新选中筛选项范围  指的是选中的范围数据
        filteredRange = filterModel.getOriginFilteredRange(labels);
        optionValues.clear();
        selectedValues.clear();
    }

    // 多项选择，选中所有的选中项(全选)
    void selectAllItems(ListView listView) {
        // Clearing first and then checking every adapter row leaves exactly all rows checked; for
        // example, 4 rows give checks on 0 to 3. selectedIndexes is not changed.
        listView.clearChoices();
        // 选中所有的全选
        int count = listView.getAdapter().getCount();
        for (int i = 0; i < count; ++i) {
            listView.setItemChecked(i, true);
        }
    }

    // 多项选中结果清空
    void clearSelection(final ListView listView) {
        // Empties both the stored indexes and the list's checks so the two agree.
        selectedIndexes.clear();
        listView.clearChoices();
    }

    // 重置恢复上次的选择范围
    void restoreSelection(final ListView listView) {
        // The stored values are positions in labels, so this is only correct while the list shows
        // labels in that order.
        listView.clearChoices();
        for (int i = 0; i < selectedIndexes.size(); i++) {
            // listView对应的选项状态索引
            int index = selectedIndexes.get(i);
            listView.setItemChecked(index, true);
        }
    }

    // 在新的选项中恢复选中项，并设置全选项的状态
    private void restoreSearchSelection(final ListView listView,
                                        ArrayList<String> targetLabels) {
        // Positions change after a search, so each stored index is turned into its label text and
        // then into that text's row in the new list. Example: labels [All, a, b, c] with indexes
        // [1, 3] and targetLabels [header, b, c]: a is not found and c maps to row 2, so one row
        // is checked.
        listView.clearChoices();
        int selectedCount = 0;
        for (int i = 0; i < selectedIndexes.size(); i++) {
            // 获取选中的索引标中需要对应的索引
            int old_i = selectedIndexes.get(i);
            // 将需要选中的选项对应到筛选后的选择项目中
            String label = labels.get(old_i);
            int j = targetLabels.indexOf(label);
            if (j != -1) {
                listView.setItemChecked(j, true);
                selectedCount++;
            }
        }

        // Row 0 is the header row, so it is checked when every other row matched. With
        // targetLabels [header, a, b], finding both a and b gives 2 >= 2 and checks row 0; finding
        // only one clears it.
        if (selectedCount >= targetLabels.size() - 1) {
            // 含有全选
            listView.setItemChecked(0, true);
        } else {
            // 不含有全选
            listView.setItemChecked(0, false);
        }
    }

    // 选中所有选项需要选中的索引
    private void selectAllLabels(final ListView listView) {
        selectedIndexes.clear();
        for (int i = 0; i < labels.size(); i++) {
            selectedIndexes.add(i);
            listView.setItemChecked(i, true);
        }
    }

    // 选中项转换
    void toggleSelection(int position, boolean checked) {
        // Adding does not check for duplicates. Removing by Integer value drops the first equal
        // entry, not the element at that position: with [5, 2], removing 2 leaves [5].
        if (checked) {
            selectedIndexes.add(position);
        } else {
            selectedIndexes.remove(Integer.valueOf(position));// 避免歧义 ，Integer类型和int类型
        }
    }

    // 选中项插入到选中索引的首位
    final void toggleFirstSelection(int position, boolean checked) {
        if (checked) {
            // Inserting at 0 keeps the latest checked position first, so getSelectedLabels lists
            // it first.
            selectedIndexes.add(0, position);
        } else {
            selectedIndexes.remove(Integer.valueOf(position));
        }
    }

    // 单选择选中项
    final void setSingleSelection(int position, boolean checked) {
        // After clearing, an unchecked position leaves the selection empty, and a checked one
        // leaves only that position.
        selectedIndexes.clear();
        toggleSelection(position, checked);
    }

    // 寻找中选中的文目
    int findOrAddLabel(String key) {
        // 选中项目的索引
        int index = labels.indexOf(key);
        // Index 0 is the all row. A label found at any other index is returned unchanged, with no
        // map update.
        switch (index) {
            case 0:
                // 当前点击全选(0的索引是固定全选的)
                Set<String> set = optionValues.keySet();
                // keySet is a live view of optionValues, so this removal also deletes the all
                // entry from the map itself. The loop then appends each remaining searched option
                // that labels lacks and records its request value in selectedValues. The method
                // then returns 0.
                set.remove(ChartUtils.getString(R.string.filter_all));
                Iterator<String> iterator = set.iterator();
                while (iterator.hasNext()) {
                    String _key = iterator.next();
                    if (!labels.contains(_key)) {
                        labels.add(_key);
                        selectedValues.put(_key, optionValues.get(_key));
                    }
                }
                break;
            case -1:
                // 在选项中不存在选中项目
                if (key.equals(ChartUtils.getString(R.string.filter_all))) {
                    // 全选项固定插入第一个位置
                    labels.add(0, key);
                    // 选中值 key 为全选项文字，value 为其请求参数的值
                    selectedValues.put(key, optionValues.get(key));
                    index = 0;
                } else {
                    // Any other new label is appended and its value recorded; for example, with
                    // labels [All, a, b], key c returns 3. If key is absent from optionValues, the
                    // stored value is null.
                    labels.add(key);
                    selectedValues.put(key, optionValues.get(key));
                    index = labels.size() - 1;
                }
                break;
        }
        return index;
    }

    // 从选中项索引中获取选中项的具体标签
    private ArrayList<String> getSelectedLabels() {
        // Keeps the order of selectedIndexes rather than list order; every stored index must lie
        // within labels.
        ArrayList<String> values = new ArrayList<String>();
        for (int i = 0; i < selectedIndexes.size(); i++) {
            values.add(labels.get(selectedIndexes.get(i)));
        }
        return values;
    }

    // 是否存在选中项的判断
    private boolean hasSelection() {
        return selectedIndexes.size() > 0;
    }

    // 是否全选的判断
    boolean isAllSelected(boolean hasAll) {
        // With hasAll false, the leading all entry is left out of the count. For labels [All, a,
        // b, c], this needs 3 selected indexes, and with hasAll true it needs 4. Only the count is
        // compared, not which indexes are stored.
        int size = hasAll ? labels.size() : labels.size() - 1;
        return selectedIndexes.size() == size;
    }

    // 多项选择弹框
    private void showMultiChoiceDialog(FilterModel filterModel) {
//        主界面
        final ChartFilterDialog dialog = new ChartFilterDialog(context);
        dialog.setTitleText(filterModel.getName());
        // State is computed with hasAll true, from the indexes just copied by applyModelSelection.
        updateDialogState(dialog, true);

        // 选项列表
        final ListView listView = dialog.getListView();
//        点中后为透明色
        listView.setSelector(android.R.color.transparent);
        FilterMultiSelectAdapter adapter = new FilterMultiSelectAdapter(context,
                listView, labels);
        listView.setAdapter(adapter);
//        多项列表
        listView.setChoiceMode(ListView.CHOICE_MODE_MULTIPLE);
//        恢复之前的选中选项
        restoreSelection(listView);

//        列表的选中选项监听器
        listView.setOnItemClickListener(new FilterItemCheckListener(this, dialog, listView, adapter, filterModel));
//      对话框中点击确定按钮的监听器
        dialog.setConfirmClickListener(new FilterConfirmClickListener(this, filterModel, dialog));

        // 各种筛选类型点击搜索的监听器
        setupSearchIfNeeded(dialog, filterModel, adapter);
// 全选按钮
        // 对话框的全选选项的处理
        CheckBox checkBox = dialog.getSelectionCheckBox();
        checkBox.setOnClickListener(
                new FilterSelectAllClickListener(this, checkBox, dialog, listView, adapter, filterModel));
//        最后显示主弹框设置好的所有数据
        dialog.show();
        // Stored in the field so onConfigurationChanged can resize it; until here, the local
        // variable shadows that field.
        this.dialog = dialog;
    }

    /**
     * Confirm needs at least one selection, and the select-all box shows only for a partial one.
     * For example, 2 of 4 labels with hasAll true shows it, while 0 or 4 hides it.
     */
    void updateDialogState(ChartFilterDialog dialog, boolean hasAll) {
        // 是否存在选中项
        boolean hasSelection = hasSelection();
        boolean isAllSelected = isAllSelected(hasAll);
        // 确定按钮的置灰管理
        dialog.setConfirmEnabled(hasSelection);
        // 设置筛选搜索时全选按钮的可视性
        dialog.setSelectionCheckBoxVisible(hasSelection && !isAllSelected);
    }

    /*
     * 恢复显示全部选项数据
     * @param listView :选项列表
     * @param adapter :选项列表的适配器
     * @param filterModel :正在进行的选项的类
     *
     */
    void resetToAllLabels(final ListView listView, FilterMultiSelectAdapter adapter,
                                  FilterModel filterModel) {
        // Checks are restored from selectedIndexes, which index into labels. The full labels list
        // then goes back into the adapter, and filteredRange is recomputed over all labels.
        restoreSelection(listView);
        adapter.setItems(labels);
// 选中项的范围数据更新
        filteredRange = filterModel.getOriginFilteredRange(labels);
    }

    /*
     * 只显示选中项并将其全选
     * @param listView :选项列表
     * @param mAdapter :选项列表的适配器
     * @param filterModel :正在进行的选项的类
     *
     */
    final void applySelectedLabels(ListView listView,
                                   FilterMultiSelectAdapter mAdapter,
                                   FilterModel filterModel) {
        // 从选中项索引中获取选中项的具体标签
        ArrayList<String> selectedLabels = getSelectedLabels();
        //重新将选中项赋进来
        mAdapter.setItems(selectedLabels);
        // 这一部分选中项全选
        selectAllItems(listView);
        // 选中的范围数据也需要改
        filteredRange = filterModel.getOriginFilteredRange(selectedLabels);
    }

// 正常的时间范围
    private void showDateDialog(final NormalDateFilterModel filterModel) {
        //创建筛选界面
        final ChartFilterDialog mDialog = new ChartFilterDialog(context, ButtonMode.NO_BUTTON);
        // 筛选标题
        mDialog.setTitleText(filterModel.getName());
        // 筛选选项列表
        final ListView listView = mDialog.getListView();
        //选项的adapter   选项的容器listView    数据筛选器的数据   时间范围文字
        FilterSingleSelectAdapter adapter = new FilterSingleSelectAdapter(context, listView,
                labels, filterModel.getDateRangeStr());
        //设置数据适配
        listView.setAdapter(adapter);
        //设置这是一个单项选择的列表
        listView.setChoiceMode(ListView.CHOICE_MODE_SINGLE);
        //恢复选中的单选中的项目
        restoreSelection(listView);

        // 对话框界面里的选项选中事件
        listView.setOnItemClickListener(new NormalDateItemClickListener(this, filterModel, mDialog));
        // 设置各种筛选类型搜索可视化
        setupSearchIfNeeded(mDialog, filterModel, adapter);

        // The date dialog has no buttons, so a choice is handled by NormalDateItemClickListener.
        // In single-choice mode each setItemChecked in restoreSelection replaces the previous
        // check, so at most one row stays checked.
        mDialog.show();
        // Stored for rotation handling, like the multi-choice dialog.
        dialog = mDialog;
    }

    // 确定按钮的按钮，筛选数据接口的选中项范围设定，起着二级筛选条件设定的作用
    void confirmSelection(boolean isAll, final FilterModel filterModel) {

// 设定选中项的值，然后向后台获取过滤范围数据筛选
        ArrayList<String> selectedLabels = isAll ?
                new ArrayList<String>() : getSelectedLabels();
        // 把当前用户的选中项的放进来去进行范围数据的获取
        filterModel.setSelectedValues(selectedLabels, selectedValues);
        // 将选中项重新更新进adapter数据里面
        adapter.setModels(getFilterList());

        // When isAll is set, an empty label list is passed rather than every label. The model is
        // updated and the list refreshed before the change is propagated to related filters.
        applyFilterChange(filterModel);
    }

    // 将筛选项的变化应用
    final void applyFilterChange(final FilterModel filterModel) {
        // Only models with related items trigger follow-up work; a model with none just keeps its
        // new selection.
        if(filterModel.getItems().size() > 0) {
            switch (region) {
                case CHART_FILTER:
                    // 如果是从区域范围进来筛选的
                    requestChartFilter(filterModel);
                    break;
                case GLOBAL_FILTER:
                    // 全局筛选：清除关联筛选器的范围
                    clearGlobalFilter(filterModel);
                    break;
            }
        }
    }

//    从图表范围进来的筛选，请求关联筛选器的范围数据
    private void requestChartFilter(final FilterModel filterModel) {
        // Sends the secured dashboard id, this chart's related dashboard filters, the chart and
        // rule ids and the drill level and values together with the changed model;
        // FilterHolderLoadCallback handles the reply.
        LoadingUtils.show(this, false, false);

        // 请求作为筛选项的图表的数据
        filterService.getFieldRangeByModel(DashboardModel.getSecuredDashboardId(dashboard),
                DashboardModel.getSecuredRelatedFilterModels(dashboard, chart.getChartId()), chart.getChartId(),
                chart.getRuleId(), chart.getDrillLevel(),
                chart.getDrillVals(), filterModel,
                new FilterHolderLoadCallback(ChartFilterActivity.this));
    }

    private void clearGlobalFilter(FilterModel filterModel) {
        // Only related models that currently report a range are reset, with both the range flag
        // and the selected range cleared; the adapter is then refilled from the dashboard list.
        for (FilterModel model : filterModel.getItems()) {
            // 范围符号还原，清除这个符号,就是去除筛选范围
            if (model.hasRange()) {
                model.clearRangeFlag();
                model.clearSelectedRange();
            }
        }
        // 数据更新操作
        adapter.setModels(dashboard.getFilterList());
    }

    // 自定义列表的时间范围数据标签
    void applyCustomDate(String[] tipModels, final NormalDateFilterModel filterModel) {
        // Stores the custom time strings in the model, refreshes the list, and then propagates the
        // change the same way a confirmed selection does.
        filterModel.setCustomTime(tipModels);
        adapter.setModels(getFilterList());
        applyFilterChange(filterModel);
    }

    // 根据筛选的选项数量判断是否显示搜索功能
    private void setupSearchIfNeeded(ChartFilterDialog dialog, FilterModel filterModel, FilterMultiSelectAdapter adapter) {
        // 选项超过20项时才显示搜索
        if (labels.size() > 20) {
            // 设置搜索显示
            dialog.setSearchVisible(true);
            //搜索监听器
            dialog.setFilterListener(
                    new FilterSearchTextListener(ChartFilterActivity.this, dialog, filterModel, adapter));
        }
    }


    // Pinyin without tones; a character jpinyin has no reading for leaves the text as it is.
    static String toPinyin(String text) {
        try {
            // The empty separator joins the converted syllables with nothing between them.
            return PinyinHelper.convertToPinyinString(text, "", PinyinFormat.WITHOUT_TONE);
        } catch (PinyinException e) {
            return text;
        }
    }

    // 对选项进行搜索处理
    ArrayList<String> searchLabels(ArrayList<String> labels, String key) {

        ArrayList<String> targetLabels = null;
        // The labels parameter shadows the field, so the search runs over whatever list the caller
        // passes.
        String convertedKey = toPinyin(key);
        // An unchanged key means nothing in it was converted, so each option is converted too and
        // matched in its pinyin form, letting Latin input find options by their reading. A changed
        // key is matched against the options as written.
        if (convertedKey.equals(key)) {
            // 关键字转换后不变：用转换后的选项文字进行匹配
            String regex = ".*(?i)" + Utils.toLegalRegEx(convertedKey) + ".*";
            // The inline (?i) flag and the surrounding .* make matches() a case-insensitive
            // contains test.
            targetLabels = new ArrayList<String>();
            for (int i = 0; i < labels.size(); i++) {
                // 每一个选中的标签
                String value = labels.get(i);
                value = toPinyin(value);
                //对文字进行匹配，如果满足条件则加入
                if (value.matches(regex)) {
                    // The original label, not its pinyin form, is what goes into the result.
                    targetLabels.add(labels.get(i));
                }
            }
        } else {
            // 关键字转换后改变：直接用原关键字匹配原选项文字
            String regex = ".*(?i)" + Utils.toLegalRegEx(key) + ".*";
            targetLabels = new ArrayList<String>();
            for (int i = 0; i < labels.size(); i++) {
                String value = labels.get(i);
                //对文字进行匹配，如果满足条件则加入
                if (value.matches(regex)) {
                    targetLabels.add(labels.get(i));
                }
            }
        }
        //根据数据，增加一条
        if (targetLabels.size() > 0) {
            // The count is taken before the header is inserted, so 3 matches give a header saying
            // 3 and a 4-item list; no matches give an empty list with no header.
            targetLabels.add(0, ChartUtils.getString(R.string.filter_search_all) + " (" + targetLabels.size() +
                    ChartUtils.getString(R.string.filter_unit) + ")");
        }
        return targetLabels;
    }


    // 根据筛选区域请求搜索结果
    void requestSearchResults(String key, FilterModel filterModel, FilterMultiSelectAdapter mAdapter,
                                      ChartFilterDialog mDialog) {
        // An empty key only shows a toast, and no request is sent.
        if (key.length() == 0) {
            // 如果没有搜索词条则提示没有搜索的词条
            showToast(context.getResources().getString(R.string.filter_search_keyword_empty));
        } else {
            // The keyboard is hidden before the request. Chart searches go by chart id, rule id
            // and filter id, global searches by the dashboard rule id and the model, each with its
            // own callback class.
            mDialog.hideKeyboard();
            // 搜索接口调用
            switch (region) {
                case CHART_FILTER:
                    // 如果是图表内筛选的搜索

                    filterService.searchAdvancedEnum(chart.getChartId(), this.chart.getRuleId(),
                            filterModel.getId(), key, new FilterValueLoadCallback(
                                    ChartFilterActivity.this, filterModel, mAdapter, mDialog));
                    break;
                case GLOBAL_FILTER:
                    // 如果是全局筛选器的操作
                    filterService.searchEnumFilter(dashboard.getDashboardRuleId(),
                            filterModel, key, new FilterValueLoadCallbackAlt(ChartFilterActivity.this, filterModel, mAdapter,
                                    mDialog));
                    break;
            }
        }
    }
    // 搜索接口后选项范围数据处理
    void handleFilterOptions(JsonObject json, FilterModel filterModel,
                                     FilterMultiSelectAdapter mAdapter,
                                     ChartFilterDialog mDialog) {
        // 判断搜索返回的选项范围json包中是否规范化
        if (!json.has("data")) {
            // Without a data member, the error is reported and nothing changes, so optionValues
            // and the list keep their previous content.
            CrashReporter.getInstance().reportResponseError(json, "data");
            return;
        }
        // optionValues is cleared only after the check, then rebuilt as label to request value for
        // this reply.
        JsonArray data = json.get("data").getAsJsonArray();
        // 获取选中项的选项范围数据
        optionValues.clear();
        ArrayList<String> items = new ArrayList<String>();

        if (filterModel.getFilterType() == FilterType.FILTER_TYPE_NORMAL_DATE) {
//            *********正常时间范围选项
            NormalDateFilterModel dateModel = (NormalDateFilterModel) filterModel;
            for (JsonElement item : data) {
                // Each date option contributes its display name as the label and its id as the
                // request value.
                String option = dateModel.getFilterOptId(item);
                String name = dateModel.getFilterOptName(item);
                items.add(name);
                optionValues.put(name, option);
            }
        } else if (filterModel.getFilterType() == FilterType.FILTER_TYPE_GAP_DATE) {
//            *********间隔时间逻辑
            for (int i = 0; i < data.size(); i++) {
//                解析时间戳
                Long timeStamp = (long) Double.parseDouble(data.get(i).getAsString());
                // The timestamp is parsed as a double and truncated, so 1500000000000.0 becomes
                // 1500000000000. The formatted text becomes the label and the number the request
                // value.
                String name = filterModel.getFormatString(timeStamp);
//                格式化结果
                items.add(name);
                optionValues.put(name, timeStamp);
            }
        } else {
//            *********文本逻辑
            for (int i = 0; i < data.size(); i++) {
                String item = data.get(i).getAsString();
                items.add(item);
                // Text options use the same string as label and value; a repeated string appears
                // twice in items but only once in optionValues.
                optionValues.put(item, item);
            }
        }
        // 如果搜索后的数据数量大于0则需要添加全选项
        if (data.size() > 0) {
            // The header row goes first in items, while optionValues stores it under the fixed all
            // key with the header text as its value. For example, 5 results give 6 items.
            String key = ChartUtils.getString(R.string.filter_all);
            String value = ChartUtils.getString(R.string.filter_search_all) + " (" + data.size() +
                    ChartUtils.getString(R.string.filter_unit) + ")";
            items.add(0, value);
            optionValues.put(key, value);
        }
        // 更新选项列表
        updateAdapterItems(mAdapter, items);
//        在对话框底部添加边框
        mDialog.updateBottomBorder();
        // items is empty exactly when data was empty, since the header is added only for a
        // non-empty reply.
        if (items.size() == 0) {
//            筛选出来的选项为空
            showToast(context.getResources().getString(R.string.filter_search_empty));
        }
    }

    /**
     * 更新选项列表
     */
    void updateAdapterItems(final FilterMultiSelectAdapter mAdapter,
                                    ArrayList<String> items) {
        final ListView listView = mAdapter.getListView();
        // Checks are mapped onto the new items before the adapter receives them, because
        // restoreSearchSelection needs the old positions in labels.
        restoreSearchSelection(listView, items);
        mAdapter.setItems(items);
    }

    /**
     * Value filters keep their labels in a local list instead of the shared fields, and the dialog
     * has no buttons. Row clicks go to FilterValueItemClickListener together with those labels.
     */
    private void showValueDialog(final ValueFilterModel filterModel) {
        // 获取要筛选显示的选项内容
        ArrayList<String> labels = filterModel.getShowLabels();
        // 创建筛选器
        final ChartFilterDialog dialog = new ChartFilterDialog(context, ButtonMode.NO_BUTTON);
        dialog.setTitleText(filterModel.getName());

        final ListView listView = dialog.getListView();
        // 列表适配器
        FilterListAdapter adapter = new FilterListAdapter(
                context, listView, labels, filterModel.getSelectedTip());
        listView.setAdapter(adapter);
        listView.setChoiceMode(ListView.CHOICE_MODE_SINGLE);
        // The model's selected index array must hold at least one entry; its first element is the
        // row that gets checked.
        int labelIndex = (Integer) filterModel.getSelectedIndexArray().get(0);
        listView.setItemChecked(labelIndex, true);

        listView.setOnItemClickListener(new FilterValueItemClickListener(this, filterModel, dialog, labels));
        dialog.show();
        this.dialog = dialog;
    }

    //对大于小于类型的操作显示弹出框
    void showRangeInputDialog(final ValueFilterModel filterModel, final int position,
                                      String title, String before) {
        // A one-field input prefilled with before; RangeSingleConfirmListener receives the dialog,
        // the model and the clicked position.
        InputDialog dialog = new InputDialog(context);
        dialog.setTitleText(title);
        dialog.setPrimaryText(before);
        dialog.setConfirmClickListener(new RangeSingleConfirmListener(ChartFilterActivity.this, dialog, filterModel, position));
        dialog.show();
    }

    void showBetweenDialog(final ValueFilterModel filterModel, final int position,
                                   String title, String[] values) {
        InputDialog dialog = new InputDialog(context, true);
        dialog.setTitleText(title);
        // Both fields are prefilled, trimmed, only when exactly two values are given; any other
        // count leaves the fields as the dialog creates them.
        if (values.length == 2) {
            dialog.setPrimaryText(values[0].trim());
            dialog.setSecondaryText(values[1].trim());
        }
        dialog.setConfirmClickListener(new RangeDoubleConfirmListener(ChartFilterActivity.this, dialog, filterModel, position));
        dialog.show();
    }

    void showToast(String text) {
        Toast.makeText(context, text, Toast.LENGTH_SHORT).show();
    }

//    横竖屏切换
    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);

        // 竖屏时显示状态栏，横屏时隐藏状态栏
        if (newConfig.orientation == Configuration.ORIENTATION_PORTRAIT) {
            // Repeats the status bar rule from initViews for the new orientation.
            findViewById(R.id.chart_filter_listview).setSystemUiVisibility(View.SYSTEM_UI_FLAG_VISIBLE);
        } else {
            findViewById(R.id.chart_filter_listview).setSystemUiVisibility(View.SYSTEM_UI_FLAG_FULLSCREEN);
        }
        //各种dialog时间框的横竖屏切换
        if (dialog != null) {
            // Only the dialog held in the field is adjusted. A ChartFilterDialog also redraws its
            // bottom border, and a TimeFilterDialog rebuilds its layout for landscape or portrait.
            dialog.applyWindowSize();
        }

        if (dialog instanceof ChartFilterDialog) {
            ChartFilterDialog chartDialog = (ChartFilterDialog) dialog;
            chartDialog.updateBottomBorder();
        }

        if (dialog instanceof TimeFilterDialog) {
            TimeFilterDialog timeDialog = (TimeFilterDialog) dialog;
            timeDialog.inflateLayout(newConfig.orientation == Configuration.ORIENTATION_LANDSCAPE);
        }
        // Reports the new orientation together with chart and this class's simple name.
        reportLayoutOrientation(chart, ChartFilterActivity.class.getSimpleName(),
                newConfig.orientation);
    }

    //    生命周期管理
    @Override
    protected void onDestroy() {
        super.onDestroy();
        // The null check covers destruction before initViews ran. The service is configured with
        // this activity and true, and then the reference is dropped.
        if (filterService != null) {
            filterService.configure(this, true);
            filterService = null;
        }
    }

}
