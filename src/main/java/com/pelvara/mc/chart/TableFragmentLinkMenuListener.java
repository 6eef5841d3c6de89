/*
 * Acts on the link popup's choice: the open item starts a view intent for the stored link address
 * through the table fragment, and any other item does nothing.
 */
package com.pelvara.mc.chart;

import android.content.Intent;
import android.net.Uri;
import android.view.MenuItem;
import android.widget.PopupMenu;

import com.pelvara.me.R;

class TableFragmentLinkMenuListener implements PopupMenu.OnMenuItemClickListener {

    final TableFragmentLinkLongClickListener linkListener;

    TableFragmentLinkMenuListener(TableFragmentLinkLongClickListener linkListener) {
        this.linkListener = linkListener;
    }

    @Override
    public boolean onMenuItemClick(MenuItem item) {
        switch (item.getItemId()) {
            case R.id.table_link_open:
                Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(linkListener.linkUrl));
                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                linkListener.chartFragment.startActivity(intent);
                break;
        }
        // True is returned for every item, unmatched ones included, so each menu click counts as
        // handled.
        return true;
    }
}
