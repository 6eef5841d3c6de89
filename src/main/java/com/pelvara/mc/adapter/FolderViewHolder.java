/*
 * Wraps a folder row and looks up its icon, shared-tip marker and title once when the row is
 * created, so binding and click handling in FolderListAdapter reach them without further lookups.
 */
package com.pelvara.mc.adapter;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.pelvara.me.R;

public class FolderViewHolder extends RecyclerView.ViewHolder {

    final FolderListAdapter adapter;

    ImageView iconView;
    ImageView sharedTipView;
    TextView titleView;

    public FolderViewHolder(FolderListAdapter adapter, View view) {
        super(view);

        this.adapter = adapter;

        iconView = (ImageView) view.findViewById(R.id.folder_item_icon);
        sharedTipView = (ImageView) view.findViewById(R.id.folder_shared_tip);
        titleView = (TextView) view.findViewById(R.id.folder_item_title);
    }

}
