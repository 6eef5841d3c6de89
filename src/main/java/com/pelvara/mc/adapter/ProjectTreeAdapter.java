/*
 * Builds the row views for a project tree. Each node gets a folder row with text, an expand arrow,
 * a shared marker and, from level 2 down, a strip of indent-line images. The arrow click listener
 * and a layout listener are attached per row, and both read this adapter's tvValue and arrow
 * fields, which hold the views of the most recently created row. handleView passes the node to
 * hideShareTip, which removes the node's shared id and then any ids on its path that SharedIdStore
 * reports as available.
 */
package com.pelvara.mc.adapter;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.pelvara.mc.color.ExpandedProjectStore;
import com.pelvara.mc.color.ProjectDataCache;
import com.pelvara.mc.color.SharedIdStore;
import com.pelvara.mc.color.ViewSkinUtils;
import com.pelvara.mc.model.BaseTreeNode;
import com.pelvara.mc.model.BaseTreeNode.BaseTreeAdapter;
import com.pelvara.mc.model.bean.ProjectTreeNodeBean;
import com.pelvara.mc.model.common.ProjectModel;
import com.pelvara.mcchart.utils.Utils;
import com.pelvara.me.R;

import java.util.ArrayList;

public class ProjectTreeAdapter extends BaseTreeAdapter<ProjectTreeNodeBean> {
    /**
     * Right padding in pixels for the indent images: 8 dp, converted once when the class loads.
     */
    private static final int PADDING_RIGHT = Math.round(Utils.convertDpToPixel(8f));

    /**
     * Overwritten by every createNodeView call. ArrowClickListener, LineCountLayoutListener and
     * toggleSelected read these fields from here.
     */
    TextView tvValue;
    ImageView arrow;

    private ArrayList<String> sharedProjIds;
    private ArrayList<String> sharedDshIds;

    /**
     * Also overwritten per created row, and hidden by hideShareTip.
     */
    private View sharedTip;

    public ProjectTreeAdapter(Context context) {
        super(context);
        this.sharedProjIds = SharedIdStore.getProjectIds(context);
        this.sharedDshIds = SharedIdStore.getDashboardIds(context);
    }

    @Override
    public View createNodeView(BaseTreeNode context, ProjectTreeNodeBean value) {
        View view = View.inflate(this.context, R.layout.layout_folder_item, null);

        View ico = view.findViewById(R.id.icon);
        sharedTip = view.findViewById(R.id.node_shared_tip);
        tvValue = (TextView) view.findViewById(R.id.node_value);
        tvValue.setText(value.text);
        arrow = (ImageView) view.findViewById(R.id.node_arrow);

        // The first arrow direction comes from the stored set of expanded project keys, not from
        // the node's current expanded flag.
        if(ExpandedProjectStore.getExpandedProjects(this.context).contains(value.getProjectStoreKey()))
            ViewSkinUtils.applySrc(arrow, R.drawable.ico_arrow_up_selector);
        else
            ViewSkinUtils.applySrc(arrow, R.drawable.ico_arrow_down_selector);

        arrow.setVisibility(context.isLeaf() ? View.GONE : View.VISIBLE);
        arrow.setOnClickListener(new ArrowClickListener(this, context));

        // There is no else branch, so a node that is not shared keeps whatever marker visibility
        // the layout declares.
        if (SharedIdStore.containsKey(sharedProjIds, value.getProjectStoreKey())) {
            sharedTip.setVisibility(View.VISIBLE);
        }

        LinearLayout linearLayout = (LinearLayout) view.findViewById(R.id.line_container);

        // Levels 0 and 1 get no indent lines and show the icon only when the bean has one (icon !=
        // -1). Deeper nodes hide the icon and get level - 1 line images.
        if (context.getLevel() < 2) {
            linearLayout.setVisibility(View.GONE);
            if (value.icon != -1) {
                ico.setVisibility(View.VISIBLE);
            } else {
                ico.setVisibility(View.INVISIBLE);
            }
        } else {
            ico.setVisibility(View.INVISIBLE);
            linearLayout.setVisibility(View.VISIBLE);

            // For example, level 3 adds two images. Every image except the last gets PADDING_RIGHT
            // on its right.
            for (int i = 1; i < context.getLevel(); i++) {
                View imageView = genSpaceView();
                if (i != context.getLevel() - 1)
                    imageView.setPadding(0, 0, PADDING_RIGHT, 0);
                linearLayout.addView(imageView);
            }
        }

        // The line images can only be sized once the text is laid out and its line count is known,
        // so sizing waits for a global layout callback.
        tvValue.getViewTreeObserver().addOnGlobalLayoutListener(new LineCountLayoutListener(this, linearLayout));

        return view;
    }

    private View genSpaceView() {
        ImageView imageView = new ImageView(context, null, R.style.SpaceLineStyle);
        ViewSkinUtils.applySrc(imageView, R.drawable.folder_placeholder_line);
        imageView.setScaleType(ImageView.ScaleType.FIT_XY);

        return imageView;
    }

    /**
     * Colors tvValue, which is the text view of the last created row, with the highlight or the
     * normal color.
     */
    @Override
    public void toggleSelected(boolean selected) {
        ViewSkinUtils.applyTextColor(tvValue, selected ? R.color.sidemenu_language_highlight_text_color : R.color.dashboard_indicator_text_color);
    }

    @Override
    public void handleView(final BaseTreeNode node) {
        hideShareTip(node);
    }

    private void hideShareTip(BaseTreeNode node) {
        ProjectTreeNodeBean bean = (ProjectTreeNodeBean) node.getValue();
        String key = bean.getProjectStoreKey();
        // Nothing changes unless the key is shared and SharedIdStore.isProjectAvailable accepts
        // the project that getProjectOrEmpty returns for that key.
        if (sharedProjIds.contains(key)) {
            ProjectModel project = ProjectDataCache.getInstance(context).getProjectOrEmpty(key);

            boolean canRemove = SharedIdStore.isProjectAvailable(sharedProjIds, sharedDshIds, project);
            if (key != null && canRemove) {
                sharedProjIds.remove(key);
                SharedIdStore.removeProjectId(context, key);
                sharedTip.setVisibility(View.GONE);

                // 来自上级的共享, 一并删除.
                ArrayList<String> idFullPath = bean.getIdFullPath();
                // Walks the id path from its last entry to its first. Each removal changes
                // sharedProjIds before the next isProjectAvailable check, so the order affects
                // which ids above are removed.
                for (int i = idFullPath.size() - 1; i >= 0; i--) {
                    String curKey = idFullPath.get(i);
                    if (SharedIdStore.isProjectAvailable(sharedProjIds, sharedDshIds,
                            ProjectDataCache.getInstance(context).getProjectOrEmpty(curKey))) {
                        sharedProjIds.remove(curKey);
                        SharedIdStore.removeProjectId(context, curKey);
                    }
                }
            }
        }
    }
}
