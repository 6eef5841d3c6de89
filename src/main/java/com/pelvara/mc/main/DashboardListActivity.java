package com.pelvara.mc.main;

import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.pelvara.mc.adapter.FolderListAdapter;
import com.pelvara.mc.adapter.SpacingItemDecoration;
import com.pelvara.mc.color.ProjectDataCache;
import com.pelvara.mc.color.SharedIdStore;
import com.pelvara.mc.color.ViewSkinUtils;
import com.pelvara.mc.model.common.DashboardModel;
import com.pelvara.mc.model.common.ProjectModel;
import com.pelvara.mc.sharesdk.DashboardShareInfoActivity;
import com.pelvara.mc.widgets.TreePopupWindow;
import com.pelvara.mcchart.utils.Utils;
import com.pelvara.me.R;
import com.viewpagerindicator.TabPageIndicator;

import java.util.ArrayList;

/**
 * The dashboards of one project as tabs (a DashboardFragment each), with its sub-folders in a
 * strip above them. The title arrow opens the folder tree of all projects; picking a folder opens
 * it instead of this one, picking the main page goes home. Extras: PROJECT, type and PROJECT_IDPATH find the
 * project; from search, action "SearchActivity" and dash_index pick the first tab.
 */
public class DashboardListActivity extends BaseActivity {

    Context context;
    TreePopupWindow popupWindow;
    FrameLayout maskLayout;
    Animation fadeInAnimation;
    RelativeLayout pagerContainer;
    ProjectModel currentProject;
    ProjectDataCache projectManager;
    ArrayList<DashboardModel> dashboards = new ArrayList<DashboardModel>();
    /** Store keys of the dashboards shared with the user and not yet opened. */
    ArrayList<String> sortOptions = new ArrayList<String>();
    /** Sub-folders of the current project. */
    ArrayList<ProjectModel> projects = new ArrayList<ProjectModel>();
    boolean needRefresh;
    long lastClickTime;
    DashboardModel selectedDashboard;
    ImageView shareImageButton;
    TextView shareCircleNumber;

    private ViewPager viewPager;
    private TabPageIndicator indicator;
    private DashboardPagerAdapter pagerAdapter;
    private RecyclerView folderList;
    private View folderLayout;
    private View emptyTip;
    private final ActivityMessageHandler messageHandler = new ActivityMessageHandler(this);
    private final SdoIdReceiver sdoIdReceiver = new SdoIdReceiver(this);

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        context = this;
        setContentView(R.layout.activity_dashboard_fragments);
        projectManager = ProjectDataCache.getInstance(getApplicationContext());

        Intent intent = getIntent();
        currentProject = projectManager.getProjectByKey(intent.getStringExtra("PROJECT"), intent.getIntExtra("type", 0));
        if (currentProject.isEmpty()) {
            ArrayList<String> idPath = intent.getStringArrayListExtra("PROJECT_IDPATH");
            currentProject = idPath == null || idPath.isEmpty() ? null : findProjectByPath(idPath);
        }
        if (currentProject == null) {
            Toast.makeText(this, R.string.loading_project_data_error, Toast.LENGTH_SHORT).show();
            finish();
            return;
        }

        fadeInAnimation = new AlphaAnimation(0f, 1f);
        fadeInAnimation.setDuration(300);

        actionBar.setLeftActionImageRes(R.drawable.icon_close_black);
        actionBar.setLeftActionListener(new CloseClickListener(this));
        actionBar.showTitleArrow();
        ViewSkinUtils.applySrc(actionBar.getTitleArrow(), R.drawable.ico_arrow_down_selector);
        actionBar.setTitleBodyClickListener(new TitleArrowClickListener(this));

        shareImageButton = (ImageView) findViewById(R.id.dashboard_share_image_button);
        shareImageButton.setOnClickListener(new DebounceClickListener(this));
        shareCircleNumber = (TextView) findViewById(R.id.share_circle_number);

        folderLayout = findViewById(R.id.folder_ll);
        folderList = (RecyclerView) findViewById(R.id.folder_lv);
        folderList.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.HORIZONTAL, false));
        emptyTip = findViewById(R.id.tip_folder_empty);

        View updateVip = findViewById(R.id.dashboard_update_vip);
        updateVip.setVisibility(appSettings.getUserModel().isVip() ? View.GONE : View.VISIBLE);
        updateVip.setOnClickListener(new MemberIntroductionClickListener(this));

        viewPager = (ViewPager) findViewById(R.id.pager);
        pagerAdapter = new DashboardPagerAdapter(this, getSupportFragmentManager());
        viewPager.setAdapter(pagerAdapter);
        indicator = (TabPageIndicator) findViewById(R.id.indicator);
        indicator.setViewPager(viewPager);
        indicator.setTabViewIconHandler(new TabIconHandler(this));

        registerReceiver(sdoIdReceiver, new IntentFilter("generate_sdoid_success"));

        showProject(intent.getStringExtra("action"), intent.getIntExtra("dash_index", 0));
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (currentProject != null) {
            unregisterReceiver(sdoIdReceiver);
        }
        messageHandler.removeCallbacksAndMessages(null);
        if (popupWindow != null && popupWindow.isShowing()) {
            popupWindow.dismiss();
        }
    }

    /** Reads the current project's dashboards and sub-folders again and shows them. */
    final void loadData() {
        showProject(null, viewPager.getCurrentItem());
    }

    private void showProject(String source, int dashboardIndex) {
        actionBar.setTitle(currentProject.getProjectTitle());
        dashboards.clear();
        if (currentProject.getDashboardArray() != null) {
            dashboards.addAll(currentProject.getDashboardArray());
        }
        projects = new ArrayList<ProjectModel>();
        if (currentProject.getProjArray() != null) {
            projects.addAll(currentProject.getProjArray());
        }
        sortOptions = SharedIdStore.getDashboardIds(context);

        folderLayout.setVisibility(projects.isEmpty() ? View.GONE : View.VISIBLE);
        FolderListAdapter folderAdapter = new FolderListAdapter(this, projects);
        folderAdapter.setOnItemClickListener(new FolderItemClickListener(this));
        if (folderList.getItemDecorationCount() == 0) {
            folderList.addItemDecoration(new SpacingItemDecoration(folderAdapter, Utils.convertDpToPixel(8)));
        }
        folderList.setAdapter(folderAdapter);
        emptyTip.setVisibility(dashboards.isEmpty() ? View.VISIBLE : View.GONE);
        shareImageButton.setVisibility(dashboards.isEmpty() ? View.GONE : View.VISIBLE);
        if (dashboards.isEmpty()) {
            shareCircleNumber.setVisibility(View.GONE);
        }

        pagerAdapter.notifyDataSetChanged();
        indicator.notifyDataSetChanged();
        int index = Math.max(0, Math.min(dashboardIndex, dashboards.size() - 1));
        if (!dashboards.isEmpty()) {
            setupTabIndicator(viewPager, indicator, source, index, true);
        }
    }

    final void showPopupTree() {
        new FolderTreeLoadTask(this).execute();
        maskLayout.setVisibility(View.INVISIBLE);
        popupWindow.showAsDropDown(actionBar);
        // The mask fades in once the tree has slid down.
        messageHandler.sendEmptyMessageDelayed(0, 300);
    }

    final void hidePopupTree() {
        messageHandler.removeMessages(0);
        if (maskLayout != null) {
            maskLayout.clearAnimation();
            maskLayout.setVisibility(View.GONE);
        }
        messageHandler.sendEmptyMessage(1);
    }

    /** Back to the main screen. */
    final void goHome() {
        Intent intent = new Intent(this, MainActivity.class);
        intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);
        startActivity(intent);
        finish();
        overridePendingTransition(R.anim.in_from_left, R.anim.out_from_right);
    }

    /** The project at the end of a path of store keys, starting at a top-level project; null if none. */
    final ProjectModel findProjectByPath(ArrayList<String> idFullPath) {
        ProjectModel project = projectManager.findProjectByKey(idFullPath.get(0));
        for (int i = 1; project != null && i < idFullPath.size(); i++) {
            project = projectManager.findProjectRecursive(idFullPath.get(i), project.getProjArray());
        }
        return project;
    }

    /** A folder picked in the tree: its dashboards replace this screen. */
    final void openProject(ProjectModel project) {
        startActivity(projectIntent(project));
        finish();
        overridePendingTransition(R.anim.in_from_right, R.anim.out_from_left);
    }

    /** A sub-folder picked in the strip: its dashboards open above this screen. */
    final void selectProject(ProjectModel project) {
        startActivity(projectIntent(project));
        overridePendingTransition(R.anim.in_from_right, R.anim.out_from_left);
    }

    private Intent projectIntent(ProjectModel project) {
        Intent intent = new Intent(this, DashboardListActivity.class);
        intent.putExtra("PROJECT", project.getProjectId());
        intent.putExtra("PROJECT_RULE_ID", project.getProjectRuleId());
        intent.putExtra("PROJECT_NAME", project.getProjectTitle());
        intent.putExtra("PROJECT_IDPATH", project.getIdFullPath());
        intent.putExtra("type", project.getType());
        return intent;
    }

    /** Opens the share sheet of the dashboard shown. */
    final void shareCurrentDashboard() {
        if (dashboards.isEmpty()) {
            return;
        }
        selectedDashboard = dashboards.get(viewPager.getCurrentItem());
        Intent intent = new Intent(this, DashboardShareInfoActivity.class);
        intent.putExtra("dashboard_name", selectedDashboard.getDashboardTitle());
        intent.putExtra("dashboard_id", selectedDashboard.getDashboardId());
        intent.putExtra("sdo_id", selectedDashboard.getDashboardSdoId());
        intent.putExtra("dashboard_share_unread_com_count", selectedDashboard.getDashboardUnreadComCount());
        startActivityForResult(intent, 1001);
    }

    /** The share sheet's outcome: 1002 the link was deleted, 1003 its comments were opened; 1001 changes nothing. */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (selectedDashboard == null || (resultCode != 1002 && resultCode != 1003)) {
            return;
        }
        if (resultCode == 1002) {
            selectedDashboard.setDashboardSdoId(null);
            ViewSkinUtils.applyBackground(shareImageButton, R.drawable.icon_share_grey);
        }
        selectedDashboard.setDashboardUnreadComCount(0);
        shareCircleNumber.setVisibility(View.GONE);
    }
}
