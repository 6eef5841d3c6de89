/*
 * Shows a chart's information page as a column of name and value rows built from the intent
 * extras. loadExtras reads the update time, an optional description and a list of extra pairs, and
 * initViews adds the update time first, then the description, then each pair in order. addRow
 * skips any value that is null or empty.
 */
package com.pelvara.mc.chart;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.pelvara.mc.color.DateUtils;
import com.pelvara.mc.main.BaseActivity;
import com.pelvara.me.R;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;

public class ChartDescriptionActivity extends BaseActivity {
    private LinearLayout tableLayout;
    private LayoutInflater inflater;
    /**
     * Seconds since the epoch, converted to milliseconds before formatting.
     */
    private long updateTime;
    private String description;
    private ArrayList<String[]> descriptionList;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_chart_description);
        loadExtras();
        initViews();
    }

    private void loadExtras() {
        Intent intent = getIntent();
        // A missing extra gives 0, which is 0 ms from the epoch and displays as 1970-01-01
        // 08:00:00 in GMT+8.
        updateTime = intent.getLongExtra("tbUpdateTime", 0);
        description = intent.getStringExtra("description");
        descriptionList = (ArrayList<String[]>)intent.getSerializableExtra("descriptionList");
    }

    private void initViews() {
        actionBar.setTitle(R.string.chart_info);
        inflater = LayoutInflater.from(this);
        tableLayout = (LinearLayout) findViewById(R.id.chart_description_table_layout);
        // 图表更新时间格式化
        SimpleDateFormat sdf = DateUtils.getDateFormatWithZone("yyyy-MM-dd HH:mm:ss", "GMT+8");
        Date date = new Date(updateTime * 1000);
        addRow(getResources().getString(R.string.chart_update_time), sdf.format(date));

        // The description row is added only when the text is present and non-empty.
        if (description != null && !description.contentEquals("")) {
            addRow(getResources().getString(R.string.chart_description), description);
        }
        // Each array supplies the row name at index 0 and its value at index 1.
        for (int index = 0; index < descriptionList.size(); index++) {
            String[] item = descriptionList.get(index);
            addRow(item[0], item[1]);
        }
    }

    private void addRow(String name, String value) {
        // TextUtils.isEmpty treats null as empty, so rows without a value are left out.
        if (!TextUtils.isEmpty(value)) {
            LinearLayout itemLayout = (LinearLayout)inflater.inflate(R.layout.activity_chart_description_item, tableLayout, false);
            TextView nameTextView = (TextView) itemLayout.findViewById(R.id.chart_description_detail_name);
            TextView valueTextView = (TextView) itemLayout.findViewById(R.id.chart_description_detail_value);
            // A colon is appended to the name, and the name is drawn in fake bold to set it apart
            // from the value.
            nameTextView.setText(name + ":");
            valueTextView.setText(value);
            nameTextView.getPaint().setFakeBoldText(true);
            tableLayout.addView(itemLayout);
        }
    }
}
