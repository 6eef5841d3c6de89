package com.pelvara.mc.model;

import android.content.Context;
import android.view.View;

import com.pelvara.mc.widgets.mcTreeView.TreeViewBuilder;

import java.util.ArrayList;
import java.util.List;

/**
 * A node of a tree shown by TreeViewBuilder: a value, its children and whether they are shown.
 * The root is the node without a parent, at level 0.
 */
public class BaseTreeNode {

    private final Object value;
    private BaseTreeNode parent;
    private final ArrayList<BaseTreeNode> children = new ArrayList<BaseTreeNode>();
    private boolean expanded;

    public static BaseTreeNode root() {
        return new BaseTreeNode(null);
    }

    public BaseTreeNode(Object value) {
        this.value = value;
    }

    public BaseTreeNode addChild(BaseTreeNode child) {
        child.parent = this;
        children.add(child);
        return this;
    }

    public BaseTreeNode addChildren(List<BaseTreeNode> nodes) {
        for (BaseTreeNode node : nodes) {
            addChild(node);
        }
        return this;
    }

    public List<BaseTreeNode> getChildren() {
        return children;
    }

    public Object getValue() {
        return value;
    }

    /** Distance from the root: the root's children are at level 1. */
    public int getLevel() {
        int level = 0;
        for (BaseTreeNode node = parent; node != null; node = node.parent) {
            level++;
        }
        return level;
    }

    public boolean isLeaf() {
        return children.isEmpty();
    }

    public boolean isExpanded() {
        return expanded;
    }

    public void setExpanded(boolean expanded) {
        this.expanded = expanded;
    }

    /**
     * Makes the view of one node. TreeViewBuilder creates one adapter per node, through the
     * adapter class's (Context) constructor.
     */
    public abstract static class BaseTreeAdapter<E> {
        protected Context context;
        /** The tree the node belongs to. */
        public TreeViewBuilder tView;

        public BaseTreeAdapter(Context context) {
            this.context = context;
        }

        public abstract View createNodeView(BaseTreeNode node, E value);

        /** Marks the node's view as the selected node or not. */
        public void toggleSelected(boolean selected) {
        }

        /** Called when the node is tapped, before the click listener. */
        public void handleView(BaseTreeNode node) {
        }
    }

    public interface TreeNodeClickListener {
        void onClick(BaseTreeNode node, Object value);
    }
}
