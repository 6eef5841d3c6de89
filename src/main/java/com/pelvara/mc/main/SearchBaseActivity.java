/*
 * Base activity for search screens; it turns a tapped search result into a network request and
 * then a screen change. Each open method shows a blocking loading dialog and sends a request
 * through ApiClient with a callback that later dismisses the dialog. Chart results go straight to
 * a chart screen, while dashboard and project results first refetch the project list so access can
 * be checked. It also builds click analytics events and the slash-separated parent path shown
 * under results.
 */
package com.pelvara.mc.main;

import android.content.Context;
import android.os.Bundle;

import com.pelvara.mc.color.ProjectDataCache;
import com.pelvara.mc.model.ChartModel;
import com.pelvara.mc.model.bean.SearchChartBean;
import com.pelvara.mc.model.bean.SearchDashBean;
import com.pelvara.mc.model.bean.SearchParentsPathBean;
import com.pelvara.mc.model.bean.SearchProjectBean;
import com.pelvara.mc.net.ApiClient;
import com.pelvara.mc.report.CrashReporter;
import com.pelvara.mc.widgets.datetimefilter.LoadingUtils;

import java.util.ArrayList;

import org.json.JSONObject;

public class SearchBaseActivity extends BaseActivity {

    /**
     * Set in onCreate and cleared in onDestroy; the open methods rely on it being set between
     * those two calls.
     */
    protected ApiClient requestManager;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        requestManager = ApiClient.getInstance(this);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();

        if (requestManager != null) {
            // The client is reconfigured with this activity and a true flag before the reference
            // is dropped.
            requestManager.configure(this, true);
            requestManager = null;
        }
    }

    /**
     * Joins a rule id and a type into one comparison key: rule d12 with type 2 gives d12###2, and
     * a null rule gives null###2.
     */
    String buildRuleKey(String rule, int type) {
        return rule + "###" + type;
    }

    /**
     * 点击结果图表，跳转到详情页
     */
    protected void openChartDetail(Context _context, SearchChartBean bean) {
        LoadingUtils.show(this, false, false);
        requestManager.getChartData(bean.getCtId(),
                bean.getRuleId(), new SearchChartLoadCallback(this, bean, _context));
    }

    /**
     * 点击结果Dashboard，跳转到详情页
     */
    protected void openDashboardDetail(Context _context, SearchDashBean bean) {
        //这里做个权限处理
        ProjectDataCache modelStore = ProjectDataCache.getInstance(_context);
        //根据projectID 告诉访问权限
        final String ruleId = bean.getRuleId() == null ? "" : bean.getRuleId();
        final int type = bean.getType();

        // The rule id passed on here was normalised, so a null becomes an empty string;
        // DashboardLoadCallback dismisses the dialog shown here.
        LoadingUtils.show(this, false, false);
        requestManager.getProjectList(new DashboardLoadCallback(this, modelStore, bean, type, _context, ruleId));
    }

    /**
     * 点击结果项目，跳转到详情页
     */
    protected void openProjectDetail(Context _context, SearchProjectBean bean) {

        LoadingUtils.show(this, false, false);
        requestManager.getProjectList(new SearchProjectLoadCallback(this, _context, bean));
    }

    /**
     * Sends a SearchResultClick event only when analytics is set. The page label depends on
     * whether the click came from SearchActivity, and any exception while building or sending is
     * printed and reported rather than thrown.
     */
    void reportProjectClick(Context context, SearchProjectBean bean) {
        try {
            if (analytics != null) {
                JSONObject data = new JSONObject();
                if (context instanceof SearchActivity) {
                    data.put("CurrentPage", "结果页");
                } else {
                    data.put("CurrentPage", "更多页");
                }
                data.put("Description", "文件夹");//项目
                data.put("ParentName", "");
                data.put("CurrentValue", bean.getProjName());
                analytics.track("SearchResultClick", data);
            }
        } catch (Exception e) {
            e.printStackTrace();
            CrashReporter.getInstance().reportEvent(e, "SearchResultClick");
        }
    }

    void reportDashboardClick(Context context, SearchDashBean bean) {
        try {
            if (analytics != null) {
                JSONObject data = new JSONObject();
                if (context instanceof SearchActivity) {
                    data.put("CurrentPage", "结果页");
                } else {
                    data.put("CurrentPage", "更多页");
                }
                data.put("Description", "仪表盘");
                data.put("ParentName", bean.getProjName());
                data.put("CurrentValue", bean.getDshName());
                analytics.track("SearchResultClick", data);
            }
        } catch (Exception e) {
            e.printStackTrace();
            CrashReporter.getInstance().reportEvent(e, "SearchResultClick");
        }
    }

    /**
     * Same as the other click reports, except that the parent name joins the project and dashboard
     * names with a slash, and the chart type id from the loaded model is added.
     */
    void reportChartClick(ChartModel model, Context context, SearchChartBean bean) {
        try {
            if (analytics != null) {
                JSONObject data = new JSONObject();
                if (context instanceof SearchActivity) {
                    data.put("CurrentPage", "结果页");
                } else {
                    data.put("CurrentPage", "更多页");
                }
                data.put("Description", "图表");
                data.put("ParentName", bean.getProjName() + "/" + bean.getDshName());
                data.put("CurrentValue", bean.getCtName());
                data.put("ChartType", model.getChartTypeId());
                analytics.track("SearchResultClick", data);
            }
        } catch (Exception e) {
            e.printStackTrace();
            CrashReporter.getInstance().reportEvent(e, "SearchResultClick");
        }
    }

    /**
     * parent path
     */
    public StringBuilder buildParentsPath(ArrayList<SearchParentsPathBean> parents) {
        // Each parent name is followed by ' / ', so parents A and B give 'A / B / ', ready for the
        // caller to append more; null or empty input gives an empty builder.
        StringBuilder parentsPath = new StringBuilder();

        //横向父路径
        if (parents != null && parents.size() > 0) {
            for (SearchParentsPathBean parentsPathBean : parents) {
                parentsPath.append(parentsPathBean.getName()).append(" / ");
            }
        }
        return parentsPath;
    }

}
