/*
 * Builds a one-column list page from the classic config: each listed platform that canShare
 * accepts, then each custom share item, then a cancel row. A tap on a platform goes to
 * performShare, and a tap on an item runs its click listener. After either, the page closes unless
 * isAutoClose() is false; cancel always closes it.
 */
package com.pelvara.mc.sharesdk.style.classic;

import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import cn.sharesdk.framework.Platform;

import com.pelvara.mc.sharesdk.ShareConfig;
import com.pelvara.mc.sharesdk.ShareFakeActivity;
import com.pelvara.mc.sharesdk.ShareItem;
import com.pelvara.me.R;

import java.util.ArrayList;

/**
 * Lists the platforms that can take the share, then the custom items, then a cancel row.
 */
class PlatformListPage extends ShareFakeActivity implements AdapterView.OnItemClickListener {
    /**
     * Holds one Platform or ShareItem per list row, in display order. The labels list matches it
     * index for index and adds one cancel label, so rows.size() is the cancel row's position.
     */
    private final ArrayList<Object> rows = new ArrayList<>();

    PlatformListPage(ShareConfig config) {
        super(config);
    }

    @Override
    public void onCreate() {
        ArrayList<String> labels = new ArrayList<>();
        // PLATFORMS and PLATFORM_LABELS are read at the same index, so both arrays must keep the
        // same length and order.
        for (int i = 0; i < ClassicShareConfig.PLATFORMS.length; i++) {
            Platform platform = new Platform(ClassicShareConfig.PLATFORMS[i]);
            if (canShare(platform)) {
                rows.add(platform);
                labels.add(activity.getString(ClassicShareConfig.PLATFORM_LABELS[i]));
            }
        }
        for (ShareItem item : getShareItems()) {
            rows.add(item);
            labels.add(item.title);
        }
        labels.add(activity.getString(R.string.ssdk_oks_cancel));
        ListView listView = new ListView(activity);
        listView.setAdapter(new ArrayAdapter<>(activity, android.R.layout.simple_list_item_1, labels));
        listView.setOnItemClickListener(this);
        activity.setContentView(listView);
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // The last row is cancel and only closes the page.
        if (position < rows.size()) {
            Object row = rows.get(position);
            if (row instanceof Platform) {
                performShare((Platform) row);
            } else if (((ShareItem) row).clickListener != null) {
                ((ShareItem) row).clickListener.onClick(view);
            }
            if (!isAutoClose()) {
                return;
            }
        }
        finish();
    }
}
