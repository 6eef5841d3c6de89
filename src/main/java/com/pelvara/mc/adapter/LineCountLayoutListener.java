/*
 * One-shot layout listener for a tree row. After the row's text has been laid out, it sets every
 * child of the indent-line container to the full height of the text when the text wraps onto more
 * than one line.
 */
package com.pelvara.mc.adapter;

import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

class LineCountLayoutListener implements ViewTreeObserver.OnGlobalLayoutListener {
    final ProjectTreeAdapter owner;
    final LinearLayout layout;

    LineCountLayoutListener(ProjectTreeAdapter projectTreeAdapter, LinearLayout linearLayout1) {
        owner = projectTreeAdapter;
        layout = linearLayout1;
    }

    @Override
    public void onGlobalLayout() {
        // Removed first so it runs only once. The height changes below cause another layout pass,
        // which would otherwise call it again.
        owner.tvValue.getViewTreeObserver().removeOnGlobalLayoutListener(this);

        int lineCount = owner.tvValue.getLineCount();
        if (lineCount > 1) {
            int lineHeight = owner.tvValue.getLineHeight();
            int childCount = layout.getChildCount();
            for (int j = 0; j < childCount; j++) {
                RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) owner.tvValue.getLayoutParams();
                int verticalMargin = params.topMargin + params.bottomMargin;
                View child = layout.getChildAt(j);
                ViewGroup.LayoutParams params1 = child.getLayoutParams();
                // Height is the line count times the line height, plus the text view's top and
                // bottom margins. For example, 3 lines of 40 px with 8 px margins gives 120 + 16 =
                // 136 px.
                params1.height = verticalMargin + lineHeight * lineCount;
                child.setLayoutParams(params1);
            }
        }
    }
}
