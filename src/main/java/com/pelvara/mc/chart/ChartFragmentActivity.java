/*
 * Hosts one chart in a drillable stack of fragments, with its favourite toggle and warning icon in
 * the action bar. The intent extras drive everything: initData reads them and starts an async
 * model load, bindChart takes the result, and showChartFragment or addChartFragment put a fragment
 * per drill level into the body container. Each fragment is tagged with its drill level, which
 * popChartsAbove uses to remove deeper levels. The current chartModel, the cached favourites list
 * and the sourceType code are shared by the favourite, warning-result and reload paths.
 * requestIdle is false from the moment a favourite request is sent until its success or failure
 * handler runs.
 */
package com.pelvara.mc.chart;

import android.content.Intent;
import android.content.res.Configuration;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentTransaction;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.widget.PopupWindow;
import android.widget.Toast;

import com.pelvara.mc.color.AppSettings;
import com.pelvara.mc.color.Callback;
import com.pelvara.mc.color.ChartUtils;
import com.pelvara.mc.color.GranularityCache;
import com.pelvara.mc.color.ProjectDataCache;
import com.pelvara.mc.color.ViewSkinUtils;
import com.pelvara.mc.main.BaseActivity;
import com.pelvara.mc.model.ChartModel;
import com.pelvara.mc.model.TableChartModel;
import com.pelvara.mc.model.common.DashboardModel;
import com.pelvara.mc.net.ApiClient;
import com.pelvara.mc.report.CrashReporter;
import com.pelvara.mc.type.ChartType;
import com.pelvara.mc.widgets.datetimefilter.LoadingUtils;
import com.pelvara.me.R;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.json.JSONObject;

public class ChartFragmentActivity extends BaseActivity {

    /**
     * Model of the chart now on screen. It is replaced by bindChart and setCurrentChart, and the
     * favourite, warning and reload code always acts on whatever it holds at that moment.
     */
    ChartModel chartModel;
    ProjectDataCache dashboardManager;

    private PopupWindow popupWindow;
    private LayoutInflater layoutInflater;
    private ChartFragment chartFragment;
    private ApiClient chartService;
    /**
     * Favourites list read from the cache in checkFavorite. onFavoriteToggled edits it and writes
     * it back to the cache.
     */
    private ArrayList<ChartModel> favoriteModels;
    /**
     * Intent extras. initData dereferences them directly, so the activity must be started with
     * extras. They are reused for chart type, dashboard lookup and every fragment's arguments.
     */
    private Bundle arguments;
    private String source;

    /**
     * Set to true once a warning-settings result with data has been handled.
     */
    boolean warningChanged = false;
    boolean favorited = false;
    boolean requestIdle = true;

    /**
     * Source code taken from the extras. Only 0, 1 and 2 get special handling in syncFavoriteState
     * and reloadChart.
     */
    int sourceType;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        ViewSkinUtils.applyTheme(this);
        setContentView(R.layout.activity_fragment_chart);

        // initData starts the chart load before the title bar is set up. The model comes back
        // later through a callback, so initTitleBar runs without it.
        initData();
        initTitleBar();
    }

    private void initData() {
        chartService = ApiClient.getInstance(this);
        layoutInflater = getLayoutInflater();

        GranularityCache.getInstance().clear();
        dashboardManager = ProjectDataCache.getInstance(this);

        Intent intent = getIntent();
        arguments = intent.getExtras();
        source = arguments.getString("source", "");
        sourceType = ChartUtils.getModelSource(arguments);

        loadChart();
    }

    private void loadChart() {
        ChartType type = ChartUtils.getChartType(arguments);
        // GIS map charts show the loading indicator here; other chart types do not.
        if (type == ChartType.CHART_TYPE_GIS_MAP) {
            LoadingUtils.show(this, false, false);
        }

        ChartUtils.loadChartModelAsync(this, arguments, 0, new ChartModelLoadCallback(this));
    }

    void bindChart(ChartModel model) {
        chartModel = model;
        // checkFavorite runs before the null check because it handles a null model itself, with a
        // toast and finish(). On that path this method just returns. On the normal path, favorited
        // is set before setupVipActions reads it for the icon.
        favorited = checkFavorite();
        if (chartModel == null) {
            return;
        }

        actionBar.setTitle(chartModel.getChartTitle());
        // The favourite action and its icon are installed only for VIP users.
        if (appSettings.getUserModel().isVip()) {
            setupVipActions();
        }
        updateWarningIcon(chartModel);

        // Passes the activity's own extras bundle as args, so the dashboard copy is merged back
        // into that same bundle.
        showChartFragment(null, chartModel, arguments);
    }

    /**
     * Makes the chart shown by a fragment the current one: warning results, favourites and
     * reloads then act on it, and the title and warning icon follow it.
     */
    public void setCurrentChart(ChartModel model) {
        chartModel = model;
        actionBar.setTitle(chartModel.getChartTitle());
        updateWarningIcon(chartModel);
    }

    private boolean checkFavorite() {
        boolean isFavorite = false;
        if (chartModel == null) {
            Toast.makeText(getApplicationContext(), getString(R.string.activity_forced_finish), Toast.LENGTH_SHORT).show();
            finish();
            return false;
        }
        // Matching relies on ChartModel.equals. On a match, the cached favourite id is copied onto
        // the current model so a later toggle sends it.
        favoriteModels = dashboardManager.getFavoriteCharts();
        for (ChartModel favoriteModel : favoriteModels) {
            if (favoriteModel.equals(chartModel)) {
                isFavorite = true;
                chartModel.setFavoriteId(favoriteModel.getFavoriteId());
                break;
            }
        }
        if (!isFavorite) {
            // Non-favourites get an empty favourite id rather than keeping whatever the model
            // already had.
            chartModel.setFavoriteId("");
        }
        return isFavorite;
    }

    private void initTitleBar() {
        getWindow().getDecorView().setBackgroundColor(getResources().getColor(R.color.chart_bg_color));
        actionBar.setLeftActionImageRes(R.drawable.icon_close_black);
        actionBar.setLeftActionListener(new ChartBackClickListener(this));
    }

    private void setupVipActions() {
        actionBar.setSecondRightActionListener(new ChartOptionalRefreshListener(this));
        updateFavoriteIcon(favorited);
    }

    final void requestFavorite() {
        // Cleared here and set back to true by onFavoriteToggled or onFavoriteFailed.
        requestIdle = false;
        chartService.toggleFavorite(chartModel.getChartId(),
                chartModel.getRuleId(),
                chartModel.getFavoriteId(),
                new FavoriteSaveCallback(this));
    }

    void reportFavoriteClick(boolean isAdd, ChartModel chart) {
        // Starts with the add event name, so an exception thrown before the branch is still
        // reported under "ChartFavoriteClick".
        String function = "ChartFavoriteClick";
        try {
            if (analytics != null) {
                JSONObject params = new JSONObject();
                params.put("CurrentPage", "图表");
                params.put("Description", "星标");
                params.put("ParentName", chart.getChartTitle());
                params.put("ChartType", chart.getChartTypeId());
                if (isAdd) {
                    function = "ChartFavoriteClick";
                } else {
                    function = "ChartUnFavoriteClick";
                }
                analytics.track(function, params);
            }
        } catch (Exception e) {
            e.printStackTrace();
            CrashReporter.getInstance().reportEvent(e, function);
        }
    }

    void onFavoriteToggled(String serverFavoriteId) {
        // The local flag is flipped only when the server call succeeds. The toast and icon below
        // use the new value, and the cached list gets the model added on true or removed on false.
        favorited = !favorited;
        if (chartModel != null) {
            chartModel.setFavoriteId(serverFavoriteId);
        }
        // favoriteModels stays null if checkFavorite returned early, and then only the icon and
        // toast change.
        if (favoriteModels != null) {
            if (favorited) {
                favoriteModels.add(chartModel);
            } else {
                favoriteModels.remove(chartModel);
            }
            dashboardManager.setFavoriteCharts(favoriteModels);
        }

        updateFavoriteIcon(favorited);
        Toast.makeText(this, favorited ? getString(R.string.chart_favorite_done) : getString(R.string.chart_favorite_cancel), Toast.LENGTH_SHORT).show();
        requestIdle = true;
    }

    private void updateFavoriteIcon(boolean isFav) {
        if (isFav) {
            actionBar.setSecondRightActionImageRes(R.drawable.ico_follow);
        } else {
            actionBar.setSecondRightActionImageRes(R.drawable.ico_unfollow);
        }
    }

    final void onFavoriteFailed() {
        // favorited is unchanged on failure, so a false value means an add was attempted. For
        // example, favorited=false shows the add-failed message.
        Toast.makeText(this,
                !favorited ? getResources().getString(R.string.chart_add_favorite_failed)
                        : getResources().getString(R.string.chart_cancel_favorite_failed),
                Toast.LENGTH_SHORT).show();
        requestIdle = true;
    }

    public void updateWarningIcon(ChartModel model) {
        // Drilled-down levels hide the icon. At level 0, a model with warnings gets the blue icon
        // when isWarning() is true and the plain icon otherwise. A model without warnings leaves
        // the icon and its visibility as they were.
        if (model.getDrillLevel() > 0) {
            actionBar.setThirdRightActionImageVisibility(View.INVISIBLE);
        } else if (model.hasWarning()) {
            if (model.isWarning()) {
                actionBar.setThirdRightActionImageRes(R.drawable.icon_warning_blue);
            } else {
                actionBar.setThirdRightActionImageRes(R.drawable.icon_warning);
            }
        }
    }

    @Override
    protected void onResume() {
        super.onResume();

        Configuration configuration = getResources().getConfiguration();
        // The action bar is shown only in portrait; landscape gives the chart the full screen.
        setActionBarVisible(configuration.orientation == Configuration.ORIENTATION_PORTRAIT);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // Result code 1001 with data is the warning-settings result. Other results are ignored
        // here.
        if (resultCode == 1001 && data != null) {
            if (source.equals(DashboardFragment.TAG) && sourceType == 2) {
                //从仪表盘设置预警后，无论是否修改，都清除缓存的刷新时间
                dashboardManager.saveRefreshTime(chartModel.getDashboardId(), chartModel.getType(), 0L);
            }

            warningChanged = true;

            // The returned list replaces the model's warnings before the icon update and the cache
            // save, so both see the new state.
            ArrayList warningList = (ArrayList) data.getExtras().getSerializable("warning_data");
            chartModel.setWarningArray(warningList);
            updateWarningIcon(chartModel);
            syncFavoriteState();

            // Decided by the fragment created last. Non-table charts just store the updated model
            // in the cache; table-like charts are fetched again.
            if (!chartFragment.isTableLikeChart()) {
                dashboardManager.saveChartAtLevel(chartModel, null, sourceType, null);
            } else {
                reloadChart();
            }
        }
    }

    private void syncFavoriteState() {
        String favoriteId = chartModel.getFavoriteId();
        // Case 0 asks for a favourites-list refresh only when the chart has a non-empty favourite
        // id. Case 1 always clears the dashboard refresh time and always asks for the refresh.
        // Case 2 clears the refresh time and asks only for favourites. Any other code does
        // nothing.
        if (sourceType == 0) {
            if (favoriteId != null && !favoriteId.equals("")) {
                AppSettings.setNeedToRefreshFavoriteList(this, true);
            }
        } else if (sourceType == 1) {
            dashboardManager.saveRefreshTime(chartModel.getDashboardId(), chartModel.getType(), 0L);
            AppSettings.setNeedToRefreshFavoriteList(this, true);
        } else if (sourceType == 2) {
            dashboardManager.saveRefreshTime(chartModel.getDashboardId(), chartModel.getType(), 0L);
            if (favoriteId != null && !favoriteId.equals("")) {
                AppSettings.setNeedToRefreshFavoriteList(this, true);
            }
        }
    }

    private void reloadChart() {
        // Only source codes 0 and 1 have a reload path; any other code leaves the table as it is.
        if (sourceType == 0) {
            loadChartWithFilters(null);
        } else if (sourceType == 1) {
            loadDrillData();
        }
    }

    void loadChartWithFilters(final Callback callback) {
        // Nothing is requested when the extras hold no dashboard, and the callback is then never
        // invoked.
        DashboardModel dashboardModel = ChartUtils.dashboardFromBundle(this, arguments);
        if (dashboardModel != null) {
            // Non-table charts send an empty sort map. Table charts send their current column
            // sort.
            HashMap tbSortMap = new HashMap<>();
            if (chartModel instanceof TableChartModel) {
                TableChartModel tb = (TableChartModel) chartModel;
                tbSortMap = tb.getTbSort();
            }
            chartService.getChartDataWithFilters(chartModel.getDashboardId(),
                    dashboardModel.getRelatedFilterModels(chartModel.getChartId()),
                    chartModel.getChartId(),
                    chartModel.getRuleId(),
                    chartModel.getPreLevelDrillFid(),
                    chartModel.getDrillVals(),
                    "", //图表下钻串
                    tbSortMap, //表格列排序
                    new ChartDataLoadCallback(this, callback));
        }
    }

    private void loadDrillData() {
        chartService.getChartData(chartModel.getChartId(),
                chartModel.getRuleId(),
                new ChartDataLoadCallbackNoFinish(this));
    }

    public void showChartFragment(ChartFragment from, ChartModel to, Bundle args) {
        // args must be non-null, since the dashboard extras are merged into it. Table charts pick
        // a fragment class by their flip flag; other types come from ChartType.
        Bundle bundle = ChartUtils.copyDashboardBundle(arguments);
        args.putAll(bundle);
        if (to.getChartType() == ChartType.CHART_TYPE_TABLE) {
            TableChartModel tb = (TableChartModel) to;
            if (tb.isTableFlip()) {
                chartFragment = new TableChartFragment();
            } else {
                chartFragment = new TableFragment();
            }
        } else {
            chartFragment = ChartType.getChartFragmentByType(to.getChartType());
        }
        chartFragment.setArguments(args);
        // Skipped while finishing, so a load that completes after close does not commit a
        // transaction. The previous level is hidden, not removed, so it can be shown again.
        if (!ChartFragmentActivity.this.isFinishing()) {
            FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
            if (from != null) {
                transaction.hide(from);
            }

            // The tag is the drill level as text, for example "2". popChartsAbove finds fragments
            // by this tag.
            transaction.add(R.id.activity_fragment_chart_body, chartFragment, to.getDrillLevel() + "");
            transaction.show(chartFragment);
            transaction.setTransition(4096);

            transaction.commit();
        }
    }

    public void popChartsAbove(int level) {
        List<Fragment> fragmentList = getSupportFragmentManager().getFragments(); //当前Activity已显示的Fragments.
        if ( fragmentList==null ) {
            return;
        }

        FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
        // The count of attached fragments bounds the tag range. For example, with level 0 and
        // three fragments, tags "1" and "2" are looked up and removed, leaving level 0.
        for (int i=level+1; i < fragmentList.size(); ++i) {
            Fragment f = getSupportFragmentManager().findFragmentByTag(i+""); //注意不是调用fragment.getTag()方法
            if ( f!=null ) {
                transaction.remove(f);
            }
        }
        transaction.commit();
    }

    /**
     * Builds the fragment the same way as showChartFragment, but runs without the isFinishing
     * check and removes rather than hides from.
     */
    public void addChartFragment(ChartFragment from, ChartModel to, Bundle args) {
        Bundle bundle = ChartUtils.copyDashboardBundle(arguments);
        args.putAll(bundle);
        if (to.getChartType() == ChartType.CHART_TYPE_TABLE) {
            TableChartModel tb = (TableChartModel) to;
            if (tb.isTableFlip()) {
                chartFragment = new TableChartFragment();
            } else {
                chartFragment = new TableFragment();
            }

        } else {
            chartFragment = ChartType.getChartFragmentByType(to.getChartType());
        }
        chartFragment.setArguments(args);
        FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
        if (from != null) {
            transaction.remove(from);
        }
        transaction.add(R.id.activity_fragment_chart_body, chartFragment, to.getDrillLevel() + "");
        transaction.show(chartFragment);
        transaction.setTransition(4096);
        transaction.commit();
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // A touch that reaches the activity closes any open popup and drops the reference before
        // normal handling.
        if (popupWindow != null && popupWindow.isShowing()) {
            popupWindow.dismiss();
            popupWindow = null;
        }
        return super.onTouchEvent(event);
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);

        setActionBarVisible(newConfig.orientation == Configuration.ORIENTATION_PORTRAIT);

        String function = ChartFragmentActivity.class.getSimpleName();
        // Reports the new orientation together with the current model, under this class's simple
        // name.
        reportLayoutOrientation(chartModel, function, newConfig.orientation);
    }

    final void closeActivity() {
        finish();
        // Called right after finish() so the slide-out animation applies to this exit.
        overridePendingTransition(R.anim.in_from_left, R.anim.out_from_right);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (chartService != null) {
            // The client is reconfigured with this activity and the reference is cleared, so any
            // later use in this activity sees null.
            chartService.configure(this, true);
            chartService = null;
        }
    }

}
