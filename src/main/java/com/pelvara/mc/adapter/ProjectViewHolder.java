/*
 * Caches the name, count text, shared marker and icon views of a project row so ProjectAdapter can
 * rebind recycled rows.
 */
package com.pelvara.mc.adapter;

import android.widget.ImageView;
import android.widget.TextView;

class ProjectViewHolder {
    final ProjectAdapter owner;
    TextView nameView;
    TextView dashboardsView;
    ImageView sharedTipView;
    ImageView iconView;

    ProjectViewHolder(ProjectAdapter projectAdapter) {
        owner = projectAdapter;
    }
}
