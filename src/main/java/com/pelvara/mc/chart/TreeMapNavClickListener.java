/*
 * Breadcrumb click handler that climbs from the root saved with the breadcrumb to the ancestor at
 * the tapped level, then asks the fragment to drill up to it.
 */
package com.pelvara.mc.chart;

import android.view.View;

import com.pelvara.mcchart.data.TreeNodeEntry;

import java.util.ArrayList;

class TreeMapNavClickListener implements View.OnClickListener {

    final TreeMapChartFragment chartFragment;
    final ArrayList pathNodes;
    final TreeNodeEntry node;

    TreeMapNavClickListener(TreeMapChartFragment chartFragment, ArrayList pathNodes,
                            TreeNodeEntry node) {
        this.chartFragment = chartFragment;
        this.pathNodes = pathNodes;
        this.node = node;
    }

    @Override
    public void onClick(View view) {
        // Six saved strings and a tag of 1 give count 3, climbing two parents.
        int count = pathNodes.size() / 2;
        Integer level = (Integer) view.getTag();
        TreeNodeEntry e = node;
        while (count > level) {
            e = e.getParent();
            count--;
        }
        chartFragment.drillUp(e);
    }
}
