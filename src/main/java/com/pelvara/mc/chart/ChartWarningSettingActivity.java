/*
 * Edits the warning rules of one chart and saves them only when they differ from what was passed
 * in. The chart id, rule id, share flag and warning list come from the intent. The list is shown
 * through WarningListAdapter, and a snapshot of the entries is taken at start for comparison. On
 * save, unchanged lists just close the screen; changed lists are split by switch state, serialized
 * with Gson and sent to the server while a loading indicator shows.
 */
package com.pelvara.mc.chart;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.widget.ListView;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.pelvara.mc.main.BaseActivity;
import com.pelvara.mc.model.bean.ChartWarningBean;
import com.pelvara.mc.net.ApiClient;
import com.pelvara.mc.widgets.datetimefilter.LoadingUtils;
import com.pelvara.me.R;

import java.util.ArrayList;
import java.util.List;

/**
 * 图表预警设置界面
 */
public class ChartWarningSettingActivity extends BaseActivity {

    public static final String TAG = ChartWarningSettingActivity.class.getSimpleName();

    Context context;

    private ApiClient chartService;
    private String chartId;
    private String ruleId;
    /**
     * A non-zero value marks a shared chart; getWarningTypeText reads it.
     */
    private int shareFlag;

    private ArrayList<ChartWarningBean> originalWarnings = new ArrayList<>(); //保存初始的预警数据
    /**
     * Entries edited by the list adapter. This field is replaced by the extras list in initData.
     */
    ArrayList<ChartWarningBean> warningList = new ArrayList<>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_chart_warning_setting);

        initData();
        initViews();
    }

    private void initData() {
        chartService = ApiClient.getInstance(this);
        context = this;

        Intent intent = getIntent();
        Bundle arguments = intent.getExtras();
        chartId = arguments.getString("chart_id");
        ruleId = arguments.getString("rule_id");
        shareFlag = arguments.getInt("share");
        // The extras must contain "warning_data"; copyOriginalWarnings calls size() on it right
        // away.
        warningList = (ArrayList<ChartWarningBean>) arguments.getSerializable("warning_data");

        copyOriginalWarnings();
    }

    private void initViews() {
        actionBar.setTitle(R.string.chart_warning_setting);

        actionBar.setRightActionImageRes(R.drawable.icon_ok);
        actionBar.setRightActionListener(new WarningSettingSaveClickListener(this));

        ListView lvWarning = (ListView) findViewById(R.id.lv_warning);
        lvWarning.setAdapter(new WarningListAdapter(this));
    }

    final void saveWarnings() {
        boolean changed = hasWarningChanged();
        // Unchanged settings close the screen without a network call.
        if (!changed) {
            finishWithAnimation();
        } else {
            //保存数据
            List<ChartWarningBean> passedItems = new ArrayList<ChartWarningBean>();
            List<ChartWarningBean> unPassedItems = new ArrayList<ChartWarningBean>();
            for (int i = 0; i < warningList.size(); i++) {
                ChartWarningBean warning = warningList.get(i);
                // Switched-on warnings go to the first JSON array and switched-off ones to the
                // second. Every entry lands in exactly one of the two.
                if (warning.getWarningSwitchStatus()) {
                    passedItems.add(warning);
                } else {
                    unPassedItems.add(warning);
                }
            }

            // The exclusion strategy controls which bean fields appear in the JSON sent to the
            // server.
            Gson gson = new GsonBuilder()
                    .setExclusionStrategies(new WarningFieldExclusionStrategy(this))
                    .create();
            String passedJson = gson.toJson(passedItems);
            String unPassedJson = gson.toJson(unPassedItems);

            LoadingUtils.show(this, false, false);
            chartService.switchWarn(chartId, passedJson, unPassedJson, ruleId,
                    new WarningSettingCallback(this));
        }
    }

    final void finishWithAnimation() {
        finish();
        overridePendingTransition(R.anim.in_from_left, R.anim.out_from_right);
    }

    /**
     * Builds a new bean from each entry's fields, so hasWarningChanged compares against objects
     * separate from the ones being edited.
     */
    private void copyOriginalWarnings() {
        int warnings = warningList.size();
        for (int i = 0; i < warnings; i++) {
            ChartWarningBean b = warningList.get(i);
            ChartWarningBean copy = new ChartWarningBean(b.getWarningId(),
                    b.getWarningName(),
                    b.getWarningType(),
                    b.getWarningSwitch(),
                    b.getWarnFidArray(),
                    b.getWarnValueArray());
            originalWarnings.add(copy);
        }
    }

    private boolean hasWarningChanged() {
        // A size difference counts as a change. With equal sizes the lists are compared pairwise
        // in order with equals, so the same warnings in a different order also count as changed.
        boolean changed = true;
        if (originalWarnings.size() == warningList.size()) {
            changed = false;
            for (int i = 0; i < warningList.size(); i++) {
                if (!originalWarnings.get(i).equals(warningList.get(i))) {
                    changed = true;
                    break;
                }
            }
        }
        return changed;
    }

    /**
     * 共享图表中类型为0的预警显示为管理员预警，其余显示为自定义预警
     */
    String getWarningTypeText(ChartWarningBean bean) {
        String type1 = getResources().getString(R.string.chart_warning_type_administrator);
        String type2 = getResources().getString(R.string.chart_warning_type_myself);
        // For example, shareFlag=1 with type 0 gives the administrator text, while shareFlag=0
        // gives the custom text whatever the type.
        String text = type2;

        int warningType = bean.getWarningType();
        if (shareFlag != 0 && warningType == 0) {
            text = type1;
        }
        return text;
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (chartService != null) {
            chartService.configure(this, true);
            chartService = null;
        }
    }
}
