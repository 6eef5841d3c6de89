package com.pelvara.mc.adapter;

import android.graphics.Rect;
import android.support.v7.widget.RecyclerView;
import android.view.View;

/**
 * Adds spacing on the right of every item, and on the left only where
 * parent.getChildAdapterPosition(view) is 0.
 */
public class SpacingItemDecoration extends RecyclerView.ItemDecoration {
    final FolderListAdapter owner;
    private int spacing;

    public SpacingItemDecoration(FolderListAdapter folderListAdapter, float space) {
        super();
        owner = folderListAdapter;
        // Rounded to whole pixels; e.g. a space of 7.6 gives 8.
        spacing = Math.round(space);
    }

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        outRect.right = spacing;

        if (parent.getChildAdapterPosition(view) == 0) {
            outRect.left = spacing;
        }
    }
}
