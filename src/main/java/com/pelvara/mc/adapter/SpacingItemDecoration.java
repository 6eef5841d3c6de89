package com.pelvara.mc.adapter;

import android.graphics.Rect;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.bs;
import android.support.v7.widget.cg;
import android.view.View;

/**
 * Adds spacing on the right of every item, and on the left only where parent.c(view) is 0.
 */
public class SpacingItemDecoration extends bs {
    final FolderListAdapter owner;
    private int spacing;

    public SpacingItemDecoration(FolderListAdapter folderListAdapter, float space) {
        super();
        owner = folderListAdapter;
        // Rounded to whole pixels; e.g. a space of 7.6 gives 8.
        spacing = Math.round(space);
    }

    @Override
    public void a(Rect outRect, View view, RecyclerView parent, cg state) {
        outRect.right = spacing;

        if (parent.c(view) == 0) {
            outRect.left = spacing;
        }
    }
}
