/*
 * Turns a BaseTreeNode tree into nested vertical LinearLayouts inside one ScrollView, with a fresh
 * adapter per node supplying its row view. Most settings are read while rows are created, so they
 * take effect for rows built after they are set; the click listener is read at tap time.
 * childContainers links each built node to the layout for its children, which toggleNode fills on
 * the first expand and then shows or hides. Expanded state lives on the node and is mirrored into
 * ExpandedProjectStore by id.
 */
package com.pelvara.mc.widgets.mcTreeView;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ScrollView;

import com.pelvara.mc.adapter.SimpleTreeAdapter;
import com.pelvara.mc.color.ExpandedProjectStore;
import com.pelvara.mc.model.BaseTreeNode;
import com.pelvara.mc.model.BaseTreeNode.BaseTreeAdapter;
import com.pelvara.mc.model.bean.ProjectTreeNodeBean;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

/**
 * Builds a scrollable view of a BaseTreeNode tree. Each node is its adapter's view followed by
 * its children, which show while the node is expanded. Nodes are known by the store key of their
 * ProjectTreeNodeBean value: the selected id marks one node, and with auto-expand the nodes whose
 * ids are in the expanded ids start expanded. Expanding or collapsing a node is remembered in
 * ExpandedProjectStore. A tap on a node goes to the click listener, or toggles the node when there
 * is none.
 */
public class TreeViewBuilder {

    private final Context context;
    private final BaseTreeNode root;
    private boolean autoExpand;
    private int nodeStyle;
    private Class<? extends BaseTreeAdapter> adapterClass = SimpleTreeAdapter.class;
    private BaseTreeNode.TreeNodeClickListener nodeClickListener;
    private boolean showRoot = true;
    private String selectedId;
    /**
     * Read only when autoExpand is on; starts empty, so nothing auto-expands until ids are given.
     */
    private ArrayList<String> expandedIds = new ArrayList<String>();
    /**
     * Holds an entry only for nodes whose row was created; toggleNode does nothing for any other
     * node.
     */
    private final Map<BaseTreeNode, ViewGroup> childContainers = new HashMap<BaseTreeNode, ViewGroup>();

    public TreeViewBuilder(Context context, BaseTreeNode root) {
        this.context = context;
        this.root = root;
    }

    public void setAutoExpand(boolean autoExpand) {
        this.autoExpand = autoExpand;
    }

    public void setNodeStyle(int styleRes) {
        this.nodeStyle = styleRes;
    }

    public void setAdapterClass(Class<? extends BaseTreeAdapter> adapterClass) {
        this.adapterClass = adapterClass;
    }

    public void setNodeClickListener(BaseTreeNode.TreeNodeClickListener listener) {
        this.nodeClickListener = listener;
    }

    public void setShowRoot(boolean showRoot) {
        this.showRoot = showRoot;
    }

    public void setSelectedId(String selectedId) {
        this.selectedId = selectedId;
    }

    public void setExpandedIds(ArrayList<String> expandedIds) {
        this.expandedIds = expandedIds;
    }

    public View build() {
        ScrollView scrollView = new ScrollView(context);
        LinearLayout content = new LinearLayout(context);
        content.setOrientation(LinearLayout.VERTICAL);
        scrollView.addView(content, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT));
        // A null root yields an empty scroll view.
        if (root != null) {
            if (showRoot) {
                content.addView(createNode(root));
            } else {
                // A hidden root is marked expanded so its children appear as top-level rows; it
                // gets no container, so toggleNode ignores it.
                root.setExpanded(true);
                addChildren(root, content);
            }
        }
        return scrollView;
    }

    /** Shows or hides the node's children. */
    public void toggleNode(BaseTreeNode node) {
        ViewGroup container = childContainers.get(node);
        // Leaves and unbuilt nodes are left alone, so the store is not touched for them.
        if (container == null || node.isLeaf()) {
            return;
        }
        boolean expand = !node.isExpanded();
        node.setExpanded(expand);
        // Child rows are built once, on the first expand; later expands only make the same views
        // visible again.
        if (expand && container.getChildCount() == 0) {
            addChildren(node, container);
        }
        container.setVisibility(expand ? View.VISIBLE : View.GONE);
        // Nodes whose value is not a ProjectTreeNodeBean still toggle, but nothing is remembered
        // for them.
        String id = idOf(node);
        if (id != null) {
            if (expand) {
                ExpandedProjectStore.markExpanded(context, id);
            } else {
                ExpandedProjectStore.unmarkExpanded(context, id);
            }
        }
    }

    private void addChildren(BaseTreeNode node, ViewGroup container) {
        for (BaseTreeNode child : node.getChildren()) {
            container.addView(createNode(child));
        }
    }

    private View createNode(final BaseTreeNode node) {
        LinearLayout nodeLayout = new LinearLayout(context);
        nodeLayout.setOrientation(LinearLayout.VERTICAL);

        final BaseTreeAdapter adapter = newAdapter();
        adapter.tView = this;
        // A nodeStyle of 0 means no style resource, so the plain constructor is used.
        LinearLayout itemLayout = nodeStyle != 0 ? new LinearLayout(context, null, 0, nodeStyle) : new LinearLayout(context);
        @SuppressWarnings("unchecked")
        View itemView = adapter.createNodeView(node, node.getValue());
        itemLayout.addView(itemView, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT));
        String id = idOf(node);
        // Selection is fixed when the row is built; a null selectedId selects nothing, since
        // equals(null) is false.
        adapter.toggleSelected(id != null && id.equals(selectedId));
        itemLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                adapter.handleView(node);
                // With a listener set, a tap never toggles; the listener must call toggleNode
                // itself if it wants that.
                if (nodeClickListener != null) {
                    nodeClickListener.onClick(node, node.getValue());
                } else {
                    toggleNode(node);
                }
            }
        });
        nodeLayout.addView(itemLayout);

        LinearLayout childLayout = new LinearLayout(context);
        childLayout.setOrientation(LinearLayout.VERTICAL);
        // Registered even when collapsed, so a later toggle can find and fill this layout.
        childContainers.put(node, childLayout);
        nodeLayout.addView(childLayout);
        // Example: autoExpand on, node id "a" in expandedIds, node has children → expanded and its
        // children built now, each checked by the same rule; otherwise the layout stays empty and
        // GONE. Expanding here does not write to the store.
        boolean expand = !node.isLeaf() && autoExpand && id != null && expandedIds.contains(id);
        node.setExpanded(expand);
        if (expand) {
            addChildren(node, childLayout);
        } else {
            childLayout.setVisibility(View.GONE);
        }
        return nodeLayout;
    }

    private BaseTreeAdapter newAdapter() {
        try {
            // The adapter class needs a public constructor taking only a Context; any failure
            // becomes an IllegalStateException carrying the cause.
            return adapterClass.getConstructor(Context.class).newInstance(context);
        } catch (Exception e) {
            throw new IllegalStateException("Could not create " + adapterClass.getName(), e);
        }
    }

    private static String idOf(BaseTreeNode node) {
        Object value = node.getValue();
        // Any other value type yields null, which disables selection, auto-expand and storing for
        // that node.
        return value instanceof ProjectTreeNodeBean ? ((ProjectTreeNodeBean) value).getProjectStoreKey() : null;
    }
}
