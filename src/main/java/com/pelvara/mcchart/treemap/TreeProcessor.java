/*
 * Lays out a treemap recursively. The root gets the given rectangle, and each processed node's
 * children are squarified into a copy of that node's rectangle. Recursion continues only while a
 * node's level is below the root's level plus two, and only into children whose isLegal check
 * passes.
 */
package com.pelvara.mcchart.treemap;

import android.graphics.RectF;

import com.pelvara.mcchart.data.TreeNodeEntry;

import java.util.List;

public class TreeProcessor {
	/**
	 * Static shared state: processTreeMap must write it before process reads it.
	 */
	public static int rootLevel = -1;
	public static final int X_PADDING = 5;
	public static final int Y_PADDING = 5;

	public static TreeNodeEntry processTreeMap(TreeNodeEntry rootData, RectF rect) {
		rootData.setRectF(rect);
		rootLevel = rootData.getLevel();
		process(rootData);
		return rootData;
	}

	private static void process(TreeNodeEntry node) {
		List<TreeNodeEntry> data = node.getChildList();
		SquarifiedTreeMap treeMap = new SquarifiedTreeMap(getSubArea(node.getRectF()), data);
		node.setChildList(treeMap.squarify());
		if (node.getLevel() < rootLevel +2) {
			for (TreeNodeEntry rootNode : node.getChildList()) {
				if (rootNode.isLegal()) {
					process(rootNode);
				}
			}
		}

	}

	private static RectF getSubArea(RectF parentArea) {
		RectF rectf = new RectF();
		rectf.set(parentArea);
		return rectf;
	}
}
