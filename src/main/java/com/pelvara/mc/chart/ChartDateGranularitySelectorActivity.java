/*
 * Lists the date categories of a chart and lets the user pick a date granularity for each one.
 * initData loads the chart model from the intent extras and reads its category list and the option
 * labels; initViews then binds that list to the page and installs the package's listener classes.
 * Those listeners call back through the static entry points to open the per-category single-choice
 * dialog or to send the change event. The chart model, the category list, the option labels and
 * the open dialog are kept in fields that these steps share.
 */
package com.pelvara.mc.chart;

import android.content.Context;
import android.content.res.Configuration;
import android.os.Bundle;
import android.view.View;
import android.widget.ListView;

import com.pelvara.mc.color.ChartUtils;
import com.pelvara.mc.adapter.DateGranularityAdapter;
import com.pelvara.mc.adapter.FilterSingleSelectAdapter;
import com.pelvara.mc.main.BaseActivity;
import com.pelvara.mc.model.ChartModel;
import com.pelvara.mc.model.bean.DateGranularityBean;
import com.pelvara.mc.report.CrashReporter;
import com.pelvara.mc.widgets.datetimefilter.ButtonMode;
import com.pelvara.mc.widgets.datetimefilter.ChartFilterDialog;
import com.pelvara.mc.widgets.datetimefilter.UniformAlertDialog;
import com.pelvara.me.R;

import java.util.ArrayList;
import java.util.Arrays;

import org.json.JSONObject;

public class ChartDateGranularitySelectorActivity extends BaseActivity {

    /**
     * Holds the activity itself, and it is passed as the context to the dialog and to both
     * adapters.
     */
    private Context context;
    /**
     * Holds the dialog most recently built by showGranularityDialog; it stays null until the first
     * one is shown, and onConfigurationChanged resizes it.
     */
    UniformAlertDialog dialog;
    ChartModel chartModel;
    DateGranularityAdapter adapter;
    /**
     * Replaced in initData by the model's own list, and the page adapter is given that same
     * reference.
     */
    ArrayList<DateGranularityBean> granularities = new ArrayList<>();
    /**
     * Option labels shown in the dialog; a label's position is the index that checkSelectedItem
     * marks from the bean's select index.
     */
    private ArrayList<String> granularityNames = new ArrayList<>();

    // Entry points used by the listener classes of this package.
    static void trackGranularityChange(ChartDateGranularitySelectorActivity activity, ChartModel model, ArrayList list) {
        // Forwards to the instance method so that listener classes in this package can trigger
        // tracking without holding other references.
        activity.sendChangeEvent(model, list);
    }

    static void openGranularityDialog(ChartDateGranularitySelectorActivity activity, DateGranularityBean bean) {
        activity.showGranularityDialog(bean);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.filter_main_page);
        // initData must run first, because initViews builds the adapter from the granularities it
        // loads.
        initData();
        initViews();
    }

    private void initData() {
        // Landscape hides the status bar through the fullscreen flag; onConfigurationChanged
        // repeats this test when the device rotates.
        boolean isPortrait = getResources().getConfiguration().orientation == Configuration.ORIENTATION_PORTRAIT;
        if (isPortrait) {
            findViewById(R.id.chart_filter_listview).setSystemUiVisibility(View.STATUS_BAR_VISIBLE);
        } else {
            findViewById(R.id.chart_filter_listview).setSystemUiVisibility(View.SYSTEM_UI_FLAG_FULLSCREEN);
        }
        context = ChartDateGranularitySelectorActivity.this;
        Bundle extras = getIntent().getExtras();
        // The category list below comes from this model, so a failed load leaves nothing to list.
        chartModel = ChartUtils.loadChartModelByDrill(context, extras);
        granularities = chartModel.getCategoryDateGranularityArray();
        granularityNames.addAll(Arrays.asList(getResources().getStringArray(R.array.chart_date_granularity_item_list)));
    }

    private void initViews() {
        actionBar.setTitle(R.string.date_granularity);
        // The left action resets and the right action confirms; both listeners get the activity to
        // call back into.
        actionBar.setLeftActionListener(new DateGranularityResetListener(ChartDateGranularitySelectorActivity.this));
        actionBar.setRightActionImageRes(R.drawable.icon_ok);
        actionBar.setRightActionListener(new DateGranularityConfirmListener(ChartDateGranularitySelectorActivity.this));
        adapter = new DateGranularityAdapter(context, granularities);
        ListView listView = (ListView) findViewById(R.id.chart_filter_listview);
        listView.setAdapter(adapter);
        listView.setOnItemClickListener(new DateGranularityItemClickListener(ChartDateGranularitySelectorActivity.this));
    }

    void sendChangeEvent(ChartModel chartModel, ArrayList<DateGranularityBean> granularities) {
        try {
            // Tracking is skipped entirely when no analytics instance is present.
            if (analytics != null) {
                JSONObject properties = new JSONObject();
                properties.put("CurrentPage", "图表");
                properties.put("Description", "日期粒度修改");
                properties.put("ParentName", chartModel.getChartTitle());
                StringBuilder sb = new StringBuilder();
                // Joins one entry per bean, e.g. names A and B with granularities x and y give "A
                // (x);B (y)".
                for (int i = 0; i < granularities.size(); i++) {
                    DateGranularityBean bean = granularities.get(i);
                    if (granularities != null) {
                        sb.append(formatGranularity(bean));
                    }
                    // The separator goes only between entries, so there is no trailing ";" and an
                    // empty list yields an empty string.
                    if (i != granularities.size()-1) {
                        sb.append(";");
                    }
                }
                properties.put("CurrentValue", sb.toString());
                properties.put("ChartType", chartModel.getChartTypeId());
                analytics.track("DateGranularityChanged", properties);
            }
        } catch (Exception e) {
            // Failures are printed and reported under the event name but not rethrown, so a
            // tracking error never interrupts the user.
            e.printStackTrace();
            CrashReporter.getInstance().reportEvent(e, "DateGranularityChanged");
        }
    }

    public static String formatGranularity(DateGranularityBean bean) {
        return bean.getCategoryName() + " (" + bean.getCategoryGranularity() + ")";
    }

    void showGranularityDialog(DateGranularityBean item) {
        // A new dialog is built on each call and replaces the field, so only the latest one is
        // resized on rotation.
        dialog = new ChartFilterDialog(context, ButtonMode.NO_BUTTON);
        dialog.setTitleText(item.getCategoryName());
        ListView listView = dialog.getListView();
        listView.setAdapter(new FilterSingleSelectAdapter(context, listView, granularityNames, ""));
        listView.setChoiceMode(ListView.CHOICE_MODE_SINGLE);
        // Runs after single-choice mode is set, because ListView ignores setItemChecked while its
        // choice mode is none.
        checkSelectedItem(listView, item);
        listView.setOnItemClickListener(new GranularityOptionClickListener(ChartDateGranularitySelectorActivity.this, item));
        dialog.show();
    }

    private void checkSelectedItem(ListView listView, DateGranularityBean item) {
        // Clears any previous check so that only the bean's current index is shown as selected.
        listView.clearChoices();
        listView.setItemChecked(item.getSelectIndex(), true);
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        boolean isPortrait = newConfig.orientation == Configuration.ORIENTATION_PORTRAIT;
        if (isPortrait) {
            findViewById(R.id.chart_filter_listview).setSystemUiVisibility(View.STATUS_BAR_VISIBLE);
        } else {
            findViewById(R.id.chart_filter_listview).setSystemUiVisibility(View.SYSTEM_UI_FLAG_FULLSCREEN);
        }
        // Every dialog is resized; only a ChartFilterDialog also gets its bottom border updated.
        if (dialog != null) dialog.applyWindowSize();
        if (dialog instanceof ChartFilterDialog) {
            ((ChartFilterDialog)dialog).updateBottomBorder();
        }
        reportLayoutOrientation(chartModel, ChartDateGranularitySelectorActivity.class.getSimpleName(), newConfig.orientation);
    }
}
