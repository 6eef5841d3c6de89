/*
 * Popup menu handler that opens the held link URL in an outside viewer when the open item is
 * chosen.
 */
package com.pelvara.mc.chart;

import android.content.Intent;
import android.net.Uri;
import android.view.MenuItem;
import android.widget.PopupMenu;

import com.pelvara.me.R;

class TableLinkMenuListener implements PopupMenu.OnMenuItemClickListener {

    final TableLinkLongClickListener linkHolder;

    TableLinkMenuListener(TableLinkLongClickListener linkHolder) {
        this.linkHolder = linkHolder;
    }

    @Override
    public boolean onMenuItemClick(MenuItem item) {
        switch (item.getItemId()) {
            case R.id.table_link_open:
                // The URL string is parsed as given and sent as a VIEW intent;
                // FLAG_ACTIVITY_NEW_TASK starts the viewer in its own task.
                Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(linkHolder.linkUrl));
                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                linkHolder.chart.startActivity(intent);
                break;
        }
        // Every item is reported as handled, including ids other than the open item.
        return true;
    }
}
