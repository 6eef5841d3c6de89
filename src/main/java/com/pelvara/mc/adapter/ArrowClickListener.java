/*
 * Click handler for a tree row's expand arrow. It toggles the node through the owning adapter's
 * tree view, then sets the arrow image and rotation on the adapter's arrow field to match the
 * node's new state.
 */
package com.pelvara.mc.adapter;

import android.view.View;

import com.pelvara.mc.color.ViewSkinUtils;
import com.pelvara.mc.model.BaseTreeNode;
import com.pelvara.mc.report.ViewUtils;
import com.pelvara.me.R;

class ArrowClickListener implements View.OnClickListener {

    final ProjectTreeAdapter owner;
    final BaseTreeNode node;

    ArrowClickListener(ProjectTreeAdapter projectTreeAdapter, BaseTreeNode node) {
        this.owner = projectTreeAdapter;
        this.node = node;

    }

    @Override
    public void onClick(View view) {
        owner.tView.toggleNode(this.node);
        // This check runs after toggleNode, so it sees the state the toggle just produced.
        // Expanded gets the up arrow and collapsed gets the down arrow, and the two branches
        // rotate in opposite directions.
        if (node.isExpanded()) {
            ViewSkinUtils.applySrc(owner.arrow, R.drawable.ico_arrow_up_selector);
            ViewUtils.rotateImage(owner.arrow, 180, 0);
        } else {
            ViewSkinUtils.applySrc(owner.arrow, R.drawable.ico_arrow_down_selector);
            ViewUtils.rotateImage(owner.arrow, -180, 0);
        }
    }
}
