/*
 * Runs the main screen, which shows the user's projects and favorite charts in one pull-to-refresh
 * scroll view, with a side drawer, action bar buttons and a status tip bar. onCreate first
 * requests the app version, but only while the shared ApiClient is not blocked. It then sends the
 * stored device token, sets up the chart, map and crash-report helpers, builds the views and
 * starts loading projects and favorites from ProjectDataCache. onResume registers four broadcast
 * receivers and starts a RefreshTask, and onPause unregisters them and drops the ApiClient, which
 * getApiClient fetches again when needed. Helper listeners and callbacks are built with this
 * activity, and the package-visible methods below are what they can call.
 */
package com.pelvara.mc.main;

import android.app.AlertDialog;
import android.content.BroadcastReceiver;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.ConnectivityManager;
import android.os.Bundle;
import android.os.Handler;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.RotateAnimation;
import android.widget.Button;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.baidu.mapapi.SDKInitializer;
import com.pelvara.mc.adapter.FavoriteChartListAdapter;
import com.pelvara.mc.adapter.ProjectAdapter;
import com.pelvara.mc.color.AppDataPrefs;
import com.pelvara.mc.color.AppSettings;
import com.pelvara.mc.color.ChartUtils;
import com.pelvara.mc.color.MapStyleLoader;
import com.pelvara.mc.color.NetworkUtils;
import com.pelvara.mc.color.ProjectDataCache;
import com.pelvara.mc.color.ViewSkinUtils;
import com.pelvara.mc.model.ChartModel;
import com.pelvara.mc.model.common.DashboardModel;
import com.pelvara.mc.model.common.ProjectModel;
import com.pelvara.mc.model.common.UserModel;
import com.pelvara.mc.net.ApiClient;
import com.pelvara.mc.report.CrashReporter;
import com.pelvara.mc.widgets.StatusTipBarWidget;
import com.pelvara.mcchart.utils.Utils;
import com.pelvara.me.R;
import com.handmark.pulltorefresh.library.PullToRefreshScrollView;

import cn.skin.core.manager.loader.ThemeManager;

import java.util.ArrayList;

import net.simonvt.menudrawer.MenuDrawer;

import org.json.JSONObject;

public class MainActivity extends BaseActivity {
    public static final String TAG = MainActivity.class.getSimpleName();
    /**
     * NotificationReceiver reads this flag and posts no system notification while it is false:
     * from the time this screen is destroyed (signed out) until it is created again.
     */
    public static boolean isVisible = true;

    MenuDrawer menuDrawer;
    /**
     * Built in onCreate around the main page layout; onResume asks it to refresh its cellphone and
     * gesture entries.
     */
    SideMenu drawerHelper;

    PullToRefreshScrollView projectScrollView;
    GridView projectGridView;
    private GridView favoriteGridView;
    ProjectAdapter projectAdapter;

    FavoriteChartListAdapter favoriteAdapter;

    private View favoriteTitleView;
    private RelativeLayout projectTitleLayout;
    ImageView projectRotateArrow;

    private LinearLayout tipNoProject;
    private LinearLayout tipNoFavoriteChart;
    private ImageView favoriteEditImage;

    private StatusTipBarWidget statusTipBar;

    private ImageView alertImage;

    /**
     * Whether the next refresh should reload everything.
     */
    public boolean shouldRefreshAll = false;

    /**
     * All four receivers are registered in onResume and unregistered in onPause, so broadcasts
     * only reach them while this screen is in the foreground. The three custom actions match the
     * ordered broadcasts that NotificationReceiver sends for push types 0, 1 and 2.
     */
    public BroadcastReceiver notificationReceiver = new NotificationReceiverAdapter(this);
    public BroadcastReceiver refreshReceiver = new RefreshReceiver(this);
    private ChartIdsReceiver chartUpdateReceiver = new ListResultCallback(this);
    private BroadcastReceiver connectivityReceiver = new MainBroadcastReceiver(this);

    int loadedProjectCount = 0;
    int loadedChartCount = 0;
    Handler handler = new LoadProgressHandler(this);

    /**
     * When true and the user is not VIP, showFavoriteCharts replaces the whole favorites section
     * with the member block.
     */
    boolean showMemberBlock;
    private View memberBlockView;

    ProjectDataCache dataManager;
    /**
     * Set to null in onPause after configure, so code that can run after a pause must go through
     * getApiClient, as onResume and onActivityResult do.
     */
    ApiClient apiClient;
    /**
     * Last list passed to showFavoriteCharts, stored as given and possibly null or empty.
     */
    ArrayList<ChartModel> favoriteCharts;

    Button updateNowButton;

    /**
     * Set in onCreate when the launch intent's action is OpenNotificationList, right before the
     * hub screen is opened.
     */
    boolean openNotificationListRequested = false;
    /**
     * When false, showProjects only updates the adapter and leaves the empty tip, arrow, title and
     * grid visibility untouched.
     */
    boolean showEmptyTips = true;
    /**
     * onStart runs on every return to the foreground, and this flag keeps the push click report to
     * one per activity instance.
     */
    private boolean pushClickReported = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Reset here because onDestroy clears it, and NotificationReceiver posts no notification
        // while it is false.
        isVisible = true;
        apiClient = getApiClient();
        // block() right after the request means a later onCreate that finds the same client
        // blocked skips the version check.
        if (!apiClient.isBlocked()) {
            apiClient.getAppVersion(new VersionCheckCallback(this));
            apiClient.block();
        }
        // Needs apiClient, which is assigned just above.
        loadUserProfile();

        Utils.init(getApplicationContext().getResources());
        ChartUtils.init(getApplicationContext());
        CrashReporter.getInstance().init(getApplicationContext());

        // initViews runs only after this, because its findViewById lookups target views of the
        // layout passed here.
        drawerHelper = new SideMenu(this, R.layout.activity_main_page);
        drawerHelper.setupViews();
        menuDrawer = drawerHelper.getMenuDrawer();

        String action = getIntent().getStringExtra("action");

        initViews();

        // The null check comes first; any other action, such as OpenMainActivity, just leaves the
        // main page showing.
        if (action != null && action.equals("OpenNotificationList")) {
            openNotificationListRequested = true;
            openNotificationHub();
        }
    }

    /**
     * Fetches the shared client lazily because onPause nulls the field. Callers after a pause must
     * use this method instead of reading the field.
     */
    final ApiClient getApiClient() {
        if (apiClient == null) {
            apiClient = ApiClient.getInstance(this);
        }
        return apiClient;
    }

    @Override
    public ApiClient getUserManager() {
        return getApiClient();
    }

    @Override
    protected void onStart() {
        super.onStart();
        Intent intent = getIntent();
        // The first start of this instance is the one that still sees the extras of the
        // notification that launched it.
        if (!pushClickReported) {
            pushClickReported = true;
            reportPushClick(intent.getStringExtra("action"), intent.getStringExtra("notification_title"));
        }
    }

    /**
     * Reports a click on a push notification.
     *
     * @param action Notification action name.
     */
    private void reportPushClick(String action, String title) {
        if (action == null) {
            return;
        }

        // Only the two actions that NotificationReceiver puts into its notification intents are
        // reported. A normal launch has no action and returns above.
        if (!action.equals("OpenNotificationList") && !action.equals("OpenMainActivity")) {
            return;
        }

        try {
            if (analytics != null) {
                JSONObject json = new JSONObject();
                json.put("CurrentPage", "\u63a8\u9001");
                if (action != null) {
                    // Description gets one of two fixed labels picked by the action, and the title
                    // is added as CurrentValue only when present.
                    json.put("Description", action.equals("OpenNotificationList") ? "\u9884\u8b66" : "\u5206\u4eab");
                }
                if (title != null) {
                    json.put("CurrentValue", title);
                }
                analytics.track("PushMessageClick", json);
            }
        } catch (Exception e) {
            // Any failure while building or sending the event is printed and sent to
            // CrashReporter, so it never interrupts onStart.
            e.printStackTrace();
            CrashReporter.getInstance().reportEvent(e, "PushMessageClick");
        }
    }

    private void loadUserProfile() {
        String token = appSettings.getDeviceToken();
        // With no stored token, nothing is sent.
        if (token != null) {
            apiClient.modifyDeviceToken(token, new DeviceTokenCallback(this));
        }
    }

    /**
     * Check if user should update the client app.
     *
     * @param version String, version offered by the server.
     * @param log     String, update notes.
     */
    public void checkAppUpdate(String version, String log, boolean forceUpdate, boolean showLatestTipEnabled) {
        // result stays 0 if the stored versionName is missing or the comparison throws. That case
        // counts as up to date, so no dialog appears.
        int result = 0;
        try {
            result = Utils.compareVersion((String) AppDataPrefs.loadAppData(
                    this.getApplicationContext(), "versionName", null), version);
        } catch (Exception e) {
        }

        // Only a negative result goes on to the update dialog. The "already latest" toast appears
        // only when the caller asks for it.
        if (result >= 0) {
            // The local version is already up to date.
            if (showLatestTipEnabled) {
                Toast.makeText(MainActivity.this, getString(R.string.umeng_already_latest_version), Toast.LENGTH_SHORT).show();
            }
            return;
        }

        final ApkDownloader downloader = new ApkDownloader(this);
        downloader.setListener(new UmengUpdateListener(this, this));

        final String currentVersion = version;
        View updateView = getLayoutInflater().inflate(R.layout.dialog_update_content_view, null);

        AlertDialog.Builder dialogBuilder = new AlertDialog.Builder(this);
        dialogBuilder.setView(updateView);
        final AlertDialog alertDialog = dialogBuilder.create();
        // Neither an outside touch nor the back key can close the dialog, so the user has to
        // answer through its buttons.
        alertDialog.setCanceledOnTouchOutside(false);
        alertDialog.setCancelable(false);

        this.updateNowButton = (Button) updateView.findViewById(R.id.btn_update_now);
        Button updateNotButton = (Button) updateView.findViewById(R.id.btn_update_not);
        TextView contentTextView = (TextView) updateView.findViewById(R.id.tv_update_content);

        contentTextView.setText(log);

        updateNowButton.setOnClickListener(new DownloadClickListener(this, forceUpdate,
                alertDialog, this, downloader, currentVersion));

        updateNotButton.setOnClickListener(new DialogDismissListener(this, alertDialog));

        // INVISIBLE keeps the hidden button's space in the layout. Because the dialog is not
        // cancelable, a forced update leaves only the update button.
        if (forceUpdate) {
            updateNotButton.setVisibility(View.INVISIBLE);
        }

        alertDialog.show();
    }

    private void initViews() {
        // Must be assigned before setupProjectList and setupFavoriteCharts, which both use it.
        dataManager = ProjectDataCache.getInstance(getApplicationContext());

        // After an app version change, the cached data is wiped before anything below reads it.
        if (AppSettings.checkVersionChanged(this)) {
            dataManager.clearAll();
        }

        DisplayMetrics metrics = new DisplayMetrics();
        getWindowManager().getDefaultDisplay().getMetrics(metrics);
        Utils.setDisplayMetrics(metrics.widthPixels, metrics.heightPixels);

        // The map style follows the current skin: 2 for the dark skin, 1 otherwise.
        SDKInitializer.initialize(this.getApplicationContext());
        MapStyleLoader.loadMapStyle(this, ThemeManager.getInstance().isDarkSkin() ? 2 : 1);

        // Views must be bound first, because both setup calls use the grids looked up there.
        bindViews();
        setupProjectList();
        setupFavoriteCharts();
    }

    private void bindViews() {
        tipNoProject = (LinearLayout) findViewById(R.id.tip_no_project);
        tipNoFavoriteChart = (LinearLayout) findViewById(R.id.tip_no_favorite_chart);
        projectScrollView = (PullToRefreshScrollView) findViewById(R.id.pull_to_refresh_scrollview);
        projectGridView = (GridView) findViewById(R.id.project_list_grid_view);
        favoriteGridView = (GridView) findViewById(R.id.favorite_charts_grid_view);
        statusTipBar = (StatusTipBarWidget) findViewById(R.id.main_page_status_tip_bar);
        projectRotateArrow = (ImageView) findViewById(R.id.project_rotate_arrow);

        projectTitleLayout = (RelativeLayout) findViewById(R.id.project_title_rl);

        // showProjects disables this layout when there are no projects, so the toggle only works
        // on a non-empty list.
        projectTitleLayout.setOnClickListener(new ExpandToggleClickListener(this));

        // Backgrounds.
        ViewSkinUtils.applyBackground(projectScrollView.getRefreshableView(), R.color.main_page_bg_color);
        ViewSkinUtils.applyTextColor(projectScrollView.getUDHeaderLayout(), R.color.pull_refresh_header_text_color);

        favoriteTitleView = findViewById(R.id.ll_favorite_title);

        memberBlockView = findViewById(R.id.rl_member_block);
        TextView memberBlockLearnMoreTextView = (TextView) findViewById(R.id.member_block_learn_more);
        memberBlockLearnMoreTextView.setOnClickListener(new MemberIntroClickListener(this));

        projectScrollView.setOnRefreshListener(new MainRefreshListener(this));

        // The alert button is looked up only after this call, since it belongs to the action bar
        // layout set here.
        setActionBarLayout(R.layout.activity_main_page_alert);
        alertImage = (ImageView) findViewById(R.id.main_alert_image_button);
        alertImage.setOnClickListener(new MainActionClickListener(this));
        actionBar.setRightActionImageRes(R.drawable.main_activity_header_search);
        actionBar.setRightActionListener(new SearchClickListener(this));

        // Needs alertImage and the action bar's right image, which are set up just above.
        updateVipUi();

        actionBar.setLeftActionImagePaddingLeft((int) Utils.convertDpToPixel(16));
        actionBar.setLeftActionListener(new MenuClickListener(this));

        actionBar.setRootClickListener(new ScrollTopCallback(this));

        favoriteEditImage = (ImageView) findViewById(R.id.favorite_list_edit_image);
        favoriteEditImage.setOnClickListener(new FavoriteEditClickListener(this));

        statusTipBar.setOnRetryListener(new MainReloadCallback(this), true);
    }

    final void updateVipUi() {
        // VIP users see both the alert button and the search action, and other users have both
        // removed with GONE. The left logo switches to a variant with a tip when the user has an
        // activity.
        UserModel user = appSettings.getUserModel();
        // This assumes UserSession always returns a non-null user.
        if (user.isVip()) {
            alertImage.setVisibility(View.VISIBLE);
            actionBar.setRightActionImageVisitility(View.VISIBLE);
        } else {
            alertImage.setVisibility(View.GONE);
            actionBar.setRightActionImageVisitility(View.GONE);
        }

        if (user.hasActivity()) {
            actionBar.setLeftActionImageRes(R.drawable.ico_main_bdp_logo_with_tip);
        } else {
            actionBar.setLeftActionImageRes(R.drawable.ico_main_bdp_logo);
        }

    }

    final void openNotificationHub() {
        // The badge is hidden before the hub opens, because the hub shows the notifications the
        // badge pointed to.
        hideNotificationBadge();
        startActivity(new Intent(MainActivity.this, NotificationHubActivity.class));
        this.overridePendingTransition(R.anim.in_from_right, R.anim.out_from_left);
    }

    void updateNotificationBadge(int remainingCount) {
        // TODO: Set number to circle and display.
        if (remainingCount > 0) {
            showNotificationBadge(remainingCount);
        } else {
            hideNotificationBadge();
        }
    }

    private void showNotificationBadge(int remainingCount) {
        TextView circleNumber = (TextView) findViewById(R.id.notification_circle_number);
        // The badge circle is shown with empty text, so only its presence signals new items.
        circleNumber.setText("");
        circleNumber.setVisibility(View.VISIBLE);

    }

    private void hideNotificationBadge() {
        TextView circleNumber = (TextView) findViewById(R.id.notification_circle_number);
        circleNumber.setText("");
        circleNumber.setVisibility(View.GONE);
    }

    protected void setupProjectList() {
        // The adapter starts with an empty list so the grid can render at once; the cache task
        // posted next supplies the projects.
        projectAdapter = new ProjectAdapter(this, new ArrayList<ProjectModel>());
        projectGridView.setAdapter(projectAdapter);

        dataManager.postTask(new MainProjectListCallback(this));

        projectGridView.setOnItemClickListener(new ProjectItemClickListener(this));
    }

    void reportProjectClick(ProjectModel project) {
        try {
            if (analytics != null) {
                JSONObject json = new JSONObject();
                json.put("CurrentPage", "\u6211\u7684BDP");
                json.put("Description", "\u6587\u4ef6\u5939");
                // project must not be null. A null would throw inside the try and be reported to
                // CrashReporter instead of crashing.
                json.put("CurrentValue", project.getProjectTitle());
                analytics.track("ProjectClick", json);
            }
        } catch (Exception e) {
            e.printStackTrace();
            CrashReporter.getInstance().reportEvent(e, "ProjectClick");
        }
    }


    /**
     * Show projects in the GridView with {@code projectAdapter}.
     *
     * @param projects The projects to show.
     */
    void showProjects(ArrayList<ProjectModel> projects) {
        if (showEmptyTips) {
            // A null or empty list hides the arrow, disables the title toggle and shows the
            // no-project tip in place of the grid.
            if (projects == null || projects.size() == 0) {
                projectRotateArrow.setVisibility(View.GONE);
                projectTitleLayout.setEnabled(false);
                tipNoProject.setVisibility(View.VISIBLE);
                projectGridView.setVisibility(View.GONE);
            } else {
                projectRotateArrow.setVisibility(View.VISIBLE);
                projectTitleLayout.setEnabled(true);
                tipNoProject.setVisibility(View.GONE);
                projectGridView.setVisibility(View.VISIBLE);
            }
        }

        // The adapter is updated on every call, even with null or empty input, and its shared ids
        // are reloaded afterwards.
        projectAdapter.setProjects(projects);
        projectAdapter.reloadSharedIds();
    }

    /**
     * Requests the project list from the server.
     *
     * @param isFullRefresh boolean
     */
    protected void requestProjects(boolean isFullRefresh) {
        // onActivityResult calls this with true after request 1004 returns result 1005.
        apiClient.getProjectList(new ProjectLoadCallback(this, isFullRefresh));
    }

    protected void setupFavoriteCharts() {
        favoriteAdapter = new FavoriteChartListAdapter(this);
        favoriteGridView.setAdapter(favoriteAdapter);
        favoriteGridView.setOnItemClickListener(new ChartItemClickListener(this));
        // The favorites come from the cache asynchronously, so the grid is empty until
        // ChartListLoadCallback answers.
        loadFavoriteCharts();
    }

    void reportChartClick(ChartModel chartModel) {
        try {
            if (analytics != null) {
                JSONObject json = new JSONObject();
                json.put("CurrentPage", "\u6211\u7684BDP");
                json.put("Description", "\u56fe\u8868");

                ProjectModel project = ProjectDataCache.getInstance(this).getProjectByKey(chartModel.getProjectId(), chartModel.getType());
                DashboardModel dashboardModel = ProjectDataCache.getInstance(this).getDashboard(
                        chartModel.getProjectId(), chartModel.getDashboardId(), chartModel.getType());
                // ParentName is added only when both the project and the dashboard are in the
                // cache, as "project/dashboard", for example "Sales/Weekly".
                if (project != null && dashboardModel != null) {
                    json.put("ParentName", project.getProjectTitle() + "/" + dashboardModel.getDashboardTitle());
                }

                json.put("CurrentValue", chartModel.getChartTitle());
                json.put("ChartType", chartModel.getChartTypeId());
                analytics.track("FavoriteChartClick", json);
            }
        } catch (Exception e) {
            e.printStackTrace();
            CrashReporter.getInstance().reportEvent(e, "FavoriteChartClick");
        }
    }

    private void loadFavoriteCharts() {
        dataManager.loadChartsAsync(new ChartListLoadCallback(this));
    }

    void showFavoriteCharts(ArrayList<ChartModel> chartModels) {
        this.favoriteCharts = chartModels;
        // For non-VIP users with showMemberBlock set, the member block replaces the favorites. The
        // scroll view gets a bottom margin equal to the block's height so the block does not cover
        // the end of the list.
        if (!appSettings.getUserModel().isVip() && showMemberBlock) {
            favoriteTitleView.setVisibility(View.GONE);
            tipNoFavoriteChart.setVisibility(View.GONE);
            favoriteGridView.setVisibility(View.GONE);
            memberBlockView.setVisibility(View.VISIBLE);
            RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) projectScrollView.getLayoutParams();
            params.setMargins(0, 0, 0, getResources().getDimensionPixelSize(R.dimen.member_block_height));
            projectScrollView.setLayoutParams(params);
        } else {
            favoriteTitleView.setVisibility(View.VISIBLE);
            favoriteGridView.setVisibility(View.VISIBLE);
            memberBlockView.setVisibility(View.GONE);

            if (chartModels == null || chartModels.size() == 0) {
                // INVISIBLE keeps the edit icon's space, so the title row keeps its layout while
                // there is nothing to edit.
                favoriteEditImage.setVisibility(View.INVISIBLE);
                tipNoFavoriteChart.setVisibility(View.VISIBLE);
            } else {
                favoriteEditImage.setVisibility(View.VISIBLE);
                tipNoFavoriteChart.setVisibility(View.GONE);
            }

            favoriteAdapter.setChartModels(chartModels);

            // The bottom margin is reset to 0 because the member block is hidden in this branch.
            RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) projectScrollView.getLayoutParams();
            params.setMargins(0, 0, 0, 0);
            projectScrollView.setLayoutParams(params);
        }
    }

    final void loadVipState() {
        // Requests the favorite list from the server, and ChartListApiCallback receives the reply.
        apiClient.getFavoriteList(new ChartListApiCallback(this));
    }

    public void refreshFavorites() {
        // Redraws with the adapter's current data without loading anything.
        favoriteAdapter.notifyDataSetChanged();
    }

    final void refreshData() {
        // false asks for a normal refresh, and forceRefreshData below passes true for a full one.
        new RefreshTask(this, false).execute();
    }

    final void forceRefreshData() {
        new RefreshTask(this, true).execute();
    }

    @Override
    protected void onResume() {
        super.onResume();

        // onPause nulled the client, so it is fetched again before anything else needs it.
        apiClient = getApiClient();
        registerReceiver(notificationReceiver, new IntentFilter("com.pelvara.mc.notification"));
        registerReceiver(refreshReceiver, new IntentFilter("com.pelvara.mc.refresh"));
        registerReceiver(chartUpdateReceiver, new IntentFilter("updateChartData"));
        registerReceiver(connectivityReceiver, new IntentFilter(ConnectivityManager.CONNECTIVITY_ACTION));

        updateStatusTip();

        // The stored flag is cleared right after the forced refresh, so the next resume does a
        // normal refresh unless something sets it again.
        shouldRefreshAll = AppSettings.needToRefreshFavoriteList(this);
        if (shouldRefreshAll) {
            forceRefreshData();
            AppSettings.setNeedToRefreshFavoriteList(this, false);
        } else {
            refreshData();
        }

        drawerHelper.refreshCellphone();
        drawerHelper.refreshGesture();

        // Reloading shared ids on each resume lets marks written while the screen was away show
        // up.
        if (projectAdapter != null) {
            projectAdapter.reloadSharedIds();
        }
    }

    @Override
    protected void onPause() {
        super.onPause();

        if (apiClient != null) {
            // The client is configured with this activity and dropped, and later users reacquire
            // it through getApiClient.
            apiClient.configure(this, true);
            apiClient = null;
        }

        // These calls must stay paired with the registrations in onResume, because Android throws
        // IllegalArgumentException when unregistering a receiver that is not registered.
        unregisterReceiver(notificationReceiver);
        unregisterReceiver(refreshReceiver);
        unregisterReceiver(chartUpdateReceiver);
        unregisterReceiver(connectivityReceiver);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // From here on, NotificationReceiver skips posting system notifications until a new
        // MainActivity is created.
        isVisible = false;
    }

    @Override
    public void onBackPressed() {
        // Back never finishes this screen; the whole task goes to the background instead.
        moveToBackground();
    }

    /**
     * Move the app to background instead of quit.
     */
    private void moveToBackground() {
        this.moveTaskToBack(true);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // The client may have been nulled by onPause while the other screen was open.
        apiClient = getApiClient();
        // A 1004 request returning 1005 reloads the projects with a full refresh. Request 1 sends
        // the cache's favorite ids to the server.
        if (requestCode == 1004
                && resultCode == 1005) {
            requestProjects(true);
        } else if (requestCode == 1) {
            apiClient.commitFavorites(dataManager.getFavoriteIds(), new ChartRefreshCallback(this));
        }
    }

    void refreshUpdatedCharts(ArrayList<String> updatedChartIds) {
        ArrayList<String> loadedUpdateChartIds = new ArrayList<String>();
        // Intersects the pushed ids with the favorites in the adapter. For example, pushed ids a
        // and c against favorites a and b match a, so the tip bar is shown. Ids that are not
        // favorites are ignored.
        for (int i = 0; i < favoriteAdapter.getCount(); ++i) {
            ChartModel model = favoriteAdapter.getChartModel(i);
            String id = model.getChartId();
            if (updatedChartIds.contains(id)) {
                loadedUpdateChartIds.add(id);
            }
        }

        if (loadedUpdateChartIds.size() > 0) {
            statusTipBar.show(true);
        }
    }

    final void updateStatusTip() {
        // When offline, the bar shows the time of the last main page refresh.
        if (NetworkUtils.isNetworkAvailable(this)) {
            statusTipBar.hideNoNetwork();
        } else {
            statusTipBar.showNoNetwork(dataManager.getMainPageRefreshTime());
        }
    }

    /**
     * Saves the project JSON from the server if it changed.
     *
     * @param json Project JSON from the server.
     * @return true if the value changed and was saved.
     */
    boolean selectProject(String json) {
        String lastProjectJson = dataManager.getProjectJson();
        // json must not be null, since equals is called on it. If it matches the cached text,
        // nothing is saved and the method returns false.
        if (json.equals(lastProjectJson)) {
            return false;
        } else {
            dataManager.saveProjectJson(json);
            return true;
        }
    }

    /**
     * Rotate the arrow.
     *
     * @param arrowImage ImageView
     * @param from       int, start angle.
     * @param to         int, end angle.
     */
    public void rotateArrow(ImageView arrowImage, int from, int to) {
        // Pivots on the image's center. setFillAfter keeps the final angle, so rotating from 0 to
        // 180 leaves the arrow flipped after the 300 ms animation.
        RotateAnimation rotateAnimation = new RotateAnimation(from, to,
                Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f);
        rotateAnimation.setFillAfter(true);
        rotateAnimation.setDuration(300);
        arrowImage.startAnimation(rotateAnimation);
    }
}
