/*
 * Draws a treemap whose blocks are the root's children and, when present, their children, and lets
 * a touch select one block. setRootNode stores the tree, marks it changed and collects the
 * selectable nodes into levelNodes. The next non-empty onLayout then weights two levels by node
 * sums and passes the root and mContentRect to TreeProcessor. drawData, the label methods and
 * drawHighlights then paint from each node's getRectF. Touch handling maps a point to a position
 * in levelNodes, which highlightTouch and drawHighlights read back. prepare copies the label flags
 * from mCurrentData, which must be a TreeNodeData.
 */
package com.pelvara.mcchart.charts;

import android.content.Context;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.util.Log;

import com.pelvara.mcchart.data.Entry;
import com.pelvara.mcchart.data.TreeNodeData;
import com.pelvara.mcchart.data.TreeNodeEntry;
import com.pelvara.mcchart.treemap.TreeProcessor;
import com.pelvara.mcchart.utils.Highlight;
import com.pelvara.mcchart.utils.Utils;

import java.util.ArrayList;

/**
 * tree map chart, display data in multi-level subtree
 *
 */
public class TreeMapChart extends GridBasedChart {
    private static final String TAG = TreeMapChart.class.getSimpleName();

    /**
     * Inset in dp that init converts to pixels for the top, right and bottom content offsets.
     */
    private static final float SPACE = 16f;
    /**
     * Label sizes in sp: the larger one is for a top-level block's own label, the smaller one for
     * its children.
     */
    private static final int PARENT_LABEL_TEXT_SIZE = 13;
    private static final int PERCENTAGE_LABEL_TEXT_COLOR = Color.parseColor("#B2FFFFFF");
    private static final int CHILD_LABEL_TEXT_SIZE = 11;
    private static final int DIMEN_LABEL_TEXT_COLOR = Color.WHITE;
    private static final int PARENT_DIVIDER_COLOR = Color.WHITE;
    private static final int CHILD_DIVIDER_COLOR = Color.parseColor("#33FFFFFF");
    private static final int HIGHLIGHT_COLOR = Color.argb(51, 255, 255, 255);

    /**
     * Stays null until setRootNode, and onLayout and drawData do nothing while it is null.
     */
    private TreeNodeEntry rootNode;
    private boolean showPercentageValue = false;
    private boolean showDataLabels = false;
    /**
     * Depth the nodes in levelNodes were taken from, set to the root's level plus 2 or plus 1 by
     * prepareLevelData.
     */
    private int level = -1;
    // values should display at this level
    private ArrayList<TreeNodeEntry> levelNodes;
    // true when new data set
    private boolean rootNodeChanged = false;

    /**
     * Each constructor runs init after the superclass constructor, so the offsets and value paint
     * set there replace the inherited defaults.
     */
    public TreeMapChart(Context context) {
        super(context);
        init();
    }

    public TreeMapChart(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public TreeMapChart(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init();
    }

    @Override
    protected void init() {
        super.init();

        // A zero left offset lets the content rect start at the view's left edge, while the other
        // three sides keep the SPACE inset.
        mOffsetLeft = (int) Utils.convertDpToPixel(0f);
        mOffsetTop = (int) Utils.convertDpToPixel(SPACE);
        mOffsetRight = (int) Utils.convertDpToPixel(SPACE);
        mOffsetBottom = (int) Utils.convertDpToPixel(SPACE);

        // for value display, dimension label
        mValuePaint.setColor(DIMEN_LABEL_TEXT_COLOR);
        // Left alignment makes the x passed to drawText the text's left edge, which the centring
        // and right-edge maths in both label methods depend on.
        mValuePaint.setTextAlign(Paint.Align.LEFT);
    }

    /**
     * The root must not be null, because prepareLevelData reads its level and children right away
     * and would throw.
     */
    public void setRootNode(TreeNodeEntry root) {
        rootNode = root;
        rootNodeChanged = true;
        prepareLevelData();
    }

    /**
     * prepare values from subtree to display in quadrilateral blocks according to the level
     */
    private void prepareLevelData() {
        // Each call builds a new list, so nodes from an earlier tree never remain selectable.
        levelNodes = new ArrayList<TreeNodeEntry>();
        // use the grandchildren when the tree is deep enough, otherwise the direct children
        if (rootNode.getLevel() + 2 < rootNode.getHeight()) {
            level = rootNode.getLevel() + 2;
            for (TreeNodeEntry node1 : rootNode.getChildList()) {
                Log.d(TAG + " prepareLevelData", "weight: " + node1.getWeight() +
                        ", value: " + node1.getVal());
                for (TreeNodeEntry node2 : node1.getChildList()) {
                    levelNodes.add(node2);
                    Log.d(TAG + " prepareLevelData", "weight: " + node2.getWeight() +
                            ", value: " + node2.getVal());
                }
            }
        } else {
            level = rootNode.getLevel() + 1;
            for (TreeNodeEntry node : rootNode.getChildList()) {
                levelNodes.add(node);
                Log.d(TAG + " prepareLevelData", "weight: " + node.getWeight() +
                        ", value: " + node.getVal());
            }
        }

        // default first level node will be highlighted
        mIndicesToHighlight = new Highlight[]{new Highlight(
                levelNodes.isEmpty() ? 0 : levelNodes.get(0).getXIndex(), 0)};
    }

    @Override
    public void prepare() {
        // The casts throw ClassCastException if the current data is not a TreeNodeData.
        showDataLabels = ((TreeNodeData) mCurrentData).isShowDataLabels();
        showPercentageValue = ((TreeNodeData) mCurrentData).isShowPercentageValue();
    }

    /**
     * Offsets are fixed in init, so nothing is recalculated here.
     */
    @Override
    protected void calculateOffsets() { }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        super.onLayout(changed, l, t, r, b);
        Log.d(TAG + " onLayout", "left: " + l + ", top: " + t + ", right: " + r + ", bottom: "
                + b + ", area: " + (b - t)*(r-l));

        // The area check skips layout passes of zero size, where the treemap rectangles would be
        // degenerate.
        if (rootNode != null && (b - t)*(r-l) > 0) {
            if (rootNodeChanged) {
                // Weights are set from getNodeSum on two levels (children and grandchildren)
                // before the tree goes to TreeProcessor.
                if (rootNode.getChildList().size() > 0) {
                    for (TreeNodeEntry node1 : rootNode.getChildList()) {
                        node1.setWeight(node1.getNodeSum());
                        Log.d(TAG + " onLayout", "node, weight: " + node1.getWeight() + ", value: " + node1.getVal());
                        if (node1.getChildList().size() > 0) {
                            for (TreeNodeEntry node2 : node1.getChildList()) {
                                node2.setWeight(node2.getNodeSum());
                                Log.d(TAG + " onLayout", "node, weight: " + node2.getWeight() + ", value: " + node2.getVal());
                            }
                        }
                    }
                }
                // process tree data
                TreeProcessor.processTreeMap(rootNode, mContentRect);
                rootNodeChanged = true;
            }
        } else {
            Log.d(TAG, "onLayout, rootNode is null or rect area is 0");
        }
    }

    @Override
    protected void prepareContentRect() {
        // Basic mode fills the whole view. Otherwise, for a 400 x 300 px view with a 32 px inset,
        // the rect is (0, 32, 368, 268).
        if (mDrawBasicChart)
            mContentRect.set(0, 0, getRight() - getLeft(), getBottom() - getTop());
        else
            mContentRect.set(mOffsetLeft, mOffsetTop,
                    getRight() - getLeft() - mOffsetRight, getBottom() - getTop() - mOffsetBottom);
    }

    @Override
    protected void drawData() {
        // A missing tree, or one without children, draws nothing, not even an empty frame.
        if (rootNode == null || rootNode.getChildList() == null
                || rootNode.getChildList().size() == 0) {
            return;
        }
        Log.d(TAG + "drawData", "rootNode: " + rootNode.toString());
        // Each top-level child becomes one block, drawn as a frame holding its own children.
        for (TreeNodeEntry node1 : rootNode.getChildList()) {
            drawSubTree(node1);
        }

    }

    /**
     * draws the children of the node with a parent border, or the node itself when it has no children
     */
    private void drawSubTree(TreeNodeEntry head) {
        boolean deeperTreeMap = false;
        // A parent's children are filled and labelled first. The parent frame and label come last
        // so they are painted over the child fills and divider lines.
        if (head.getChildList().size() > 0) {
            for (TreeNodeEntry node2 : head.getChildList()) {
                drawNode(node2, deeperTreeMap);
                drawChildLabel(node2);
            }
            drawParentBorder(head);
            drawParentLabel(head, deeperTreeMap);
        } else {
            // no child tree
            deeperTreeMap = true;
            drawNode(head, deeperTreeMap);
            drawParentLabel(head, deeperTreeMap);
        }
    }

    private void drawParentBorder(TreeNodeEntry parentNode) {
        mBorderPaint.setColor(PARENT_DIVIDER_COLOR);
        mDrawCanvas.drawRect(parentNode.getRectF(), mBorderPaint);
    }

    private void drawNode(TreeNodeEntry node, boolean deeperTreeMap) {
        // The fill goes down before the border so the outline stays visible on top of it.
        mDrawPaint.setColor(node.getColor());

        if (deeperTreeMap)
            mBorderPaint.setColor(PARENT_DIVIDER_COLOR);
        else
            mBorderPaint.setColor(CHILD_DIVIDER_COLOR);

        Log.d(TAG + " drawNode", node.toString() + ", rect area: " + node.getRectF().width()*node.getRectF().height());
        mDrawCanvas.drawRect(node.getRectF(), mDrawPaint);
        mDrawCanvas.drawRect(node.getRectF(), mBorderPaint);
    }

    private void drawParentLabel(TreeNodeEntry node, boolean deeperTreeMap) {
        // Labels are drawn only when the data enables them.
        if (!showDataLabels)
            return;
        mValuePaint.setTextSize(Utils.convertSpToPixel(PARENT_LABEL_TEXT_SIZE));
        RectF rect = node.getRectF();
        String value = node.getFormattedCategoryValue();
        String percentage = node.getPercentageText();

        float x, y;
        // process depend on show percentage or not
        if (showPercentageValue) {
            // Width gets 8 dp of padding and height 4 dp. A block too small for the padded text
            // gets no label rather than clipped text.
            float valueWidth = Utils.calcTextWidth(mValuePaint, value) + Utils.convertDpToPixel(8);
            float valueHeight = Utils.calcTextHeight(mValuePaint, value) + Utils.convertDpToPixel(4);
            float percentageWidth = Utils.calcTextWidth(mValuePaint, percentage) + Utils.convertDpToPixel(8);
            float percentageHeight = Utils.calcTextHeight(mValuePaint, percentage) + Utils.convertDpToPixel(4);
            if (valueHeight + percentageHeight > rect.height()
                    ||valueWidth > rect.width()
                    || percentageWidth > rect.width()) {
                return;
            }
            // Leaf blocks centre the two lines, while parent blocks put them in the top-left
            // corner so they don't cover the children's bottom-right labels.
            if (deeperTreeMap) {
                x = (rect.left + rect.right - valueWidth)/2f;
                // The baseline sits half the combined height above the centre, plus one value
                // line. For top 0, bottom 200 and both heights 20, the value baseline is 100 and
                // the percentage baseline is 120.
                y = (rect.top + rect.bottom)/2f - (valueHeight + percentageHeight)/2f + valueHeight;
            }
            else {
                x = rect.left + Utils.convertDpToPixel(8);
                y = rect.top + valueHeight;
            }

            mValuePaint.setFakeBoldText(true);
            mValuePaint.setColor(DIMEN_LABEL_TEXT_COLOR);
            mDrawCanvas.drawText(value, x, y, mValuePaint);
            // Only centred labels get a new x for the percentage; in the corner layout both lines
            // share one left edge.
            if (deeperTreeMap) {
                x = (rect.left + rect.right - percentageWidth)/2f;
            }
            y += percentageHeight;
            // The percentage line is drawn plain and in its own colour, set after the bold value
            // line.
            mValuePaint.setFakeBoldText(false);
            mValuePaint.setColor(PERCENTAGE_LABEL_TEXT_COLOR);
            mDrawCanvas.drawText(percentage, x, y, mValuePaint);
        } else {
            // just value
            float valueWidth = Utils.calcTextWidth(mValuePaint, value) + Utils.convertDpToPixel(8);
            float valueHeight = Utils.calcTextHeight(mValuePaint, value) + Utils.convertDpToPixel(4);
            if (valueHeight > rect.height() || valueWidth > rect.width()) {
                return;
            }
            if (deeperTreeMap) {
                x = (rect.left + rect.right - valueWidth)/2f;
                // For top 0, bottom 100 and valueHeight 20, the baseline is 60, which puts the
                // text roughly in the vertical middle.
                y = (rect.top + rect.bottom + valueHeight)/2f;
            }
            else {
                // The corner layout insets 8 dp from the left and puts the baseline one padded
                // line height below the top.
                x = rect.left + Utils.convertDpToPixel(8);
                y = rect.top + valueHeight;
            }

            mValuePaint.setFakeBoldText(true);
            mValuePaint.setColor(DIMEN_LABEL_TEXT_COLOR);
            mDrawCanvas.drawText(value, x, y, mValuePaint);
        }

    }

    /**
     * draw data value and percentage
     */
    private void drawChildLabel(TreeNodeEntry node) {
        if (!showDataLabels)
            return;
        // Bold is turned off here because drawParentLabel may have left it on.
        mValuePaint.setTextSize(Utils.convertSpToPixel(CHILD_LABEL_TEXT_SIZE));
        mValuePaint.setFakeBoldText(false);
        if (showPercentageValue) {
            RectF rect = node.getRectF();
            String value = node.getFormattedCategoryValue();
            String percentage = node.getPercentageText();
            float valueWidth = Utils.calcTextWidth(mValuePaint, value) + Utils.convertDpToPixel(4);
            float valueHeight = Utils.calcTextHeight(mValuePaint, value) + Utils.convertDpToPixel(4);
            float percentageWidth = Utils.calcTextWidth(mValuePaint, percentage) + Utils.convertDpToPixel(4);
            float percentageHeight = Utils.calcTextHeight(mValuePaint, percentage) + Utils.convertDpToPixel(2);

            // place in right bottom corner, break if not enough space
            if (Math.max(valueWidth, percentageWidth) > rect.width()
                    || valueHeight + percentageHeight > rect.height()) {
                return;
            }
            // Subtracting the padded width from the right edge leaves the padding as a gap at the
            // block's right side.
            float valueX = rect.right - valueWidth;
            // The value baseline sits one percentage line plus 4 dp above the bottom, so the
            // percentage fits beneath it.
            float valueY = rect.bottom - percentageHeight - Utils.convertDpToPixel(4);
            float percentageX = rect.right - percentageWidth;
            float percentageY = rect.bottom - Utils.convertDpToPixel(2);
            mValuePaint.setColor(DIMEN_LABEL_TEXT_COLOR);
            mDrawCanvas.drawText(value, valueX, valueY, mValuePaint);
            mValuePaint.setColor(PERCENTAGE_LABEL_TEXT_COLOR);
            mDrawCanvas.drawText(percentage, percentageX, percentageY, mValuePaint);

        } else {
            // just value
            RectF rect = node.getRectF();
            String value = node.getFormattedCategoryValue();
            float valueWidth = Utils.calcTextWidth(mValuePaint, value) + Utils.convertDpToPixel(4);
            float valueHeight = Utils.calcTextHeight(mValuePaint, value) + Utils.convertDpToPixel(2);
            if (valueWidth > rect.width() || valueHeight > rect.height()) {
                return;
            }
            float x = rect.right - valueWidth;
            // The baseline is 4 dp above the block's bottom edge.
            float y = rect.bottom - Utils.convertDpToPixel(2)*2f;
            mValuePaint.setColor(DIMEN_LABEL_TEXT_COLOR);
            mDrawCanvas.drawText(value, x, y, mValuePaint);
        }
    }

    /**
     * Values, legend and extras need no separate pass, because drawData already paints the blocks
     * and their labels.
     */
    @Override
    protected void drawValues() { }

    @Override
    protected void drawLegend() { }

    @Override
    protected void drawAdditional() { }

    @Override
    public Highlight getHighlightByTouchPoint(float x, float y) {
        // Touches are ignored until chart data has been set.
        if (mDataNotSet || mCurrentData == null) {
            Log.e("MCChart", "Can't select by touch. No data set.");
            return null;
        } else {
            TreeNodeEntry target = null;
            // stays out of range when no node contains the point
            int index = levelNodes.size();
            for (int i = 0; i < levelNodes.size(); i++) {
                TreeNodeEntry node = levelNodes.get(i);
                // The first node in list order whose rect contains the point wins.
                if (node.getRectF().contains(x, y)) {
                    target = node;
                    index = i;
                    break;
                }
            }
            if (target != null) {
                Log.d(TAG, "touch point: (" + x   + ", " + y + ")");
                Log.d(TAG, target.toString());
            }

            // The index is a position in levelNodes. A miss returns levelNodes.size(), which
            // highlightTouch and drawHighlights reject through their bounds checks.
            return new Highlight(index, 0);
        }
    }

    @Override
    public void highlightTouch(Highlight highlight) {
        // A null highlight clears the selection.
        if (highlight == null)
            mIndicesToHighlight = null;
        else
            mIndicesToHighlight = new Highlight[]{highlight};

        // The view is redrawn so drawHighlights shows the new selection.
        invalidate();

        if (mSelectionListener != null) {
            if (!valuesToHighlight())
                mSelectionListener.onNothingSelected();
            else {
                // An out-of-range index, as returned for a touch outside all blocks, notifies no
                // listener.
                if (highlight.getXIndex() < levelNodes.size()) {
                    TreeNodeEntry node = levelNodes.get(highlight.getXIndex());
                    if (node != null) {
                        mSelectionListener.onValueSelected(node, highlight.getDataSetIndex());
                    }
                }

            }
        }
    }

    @Override
    public Entry getEntryByTouchPoint(float x, float y) {
        if (mDataNotSet || mCurrentData == null) {
            Log.e("MCChart", "Can't select by touch. No data set.");
            return null;
        } else {
            TreeNodeEntry target = null;
            int index = 0;
            // This uses the same first-match search as getHighlightByTouchPoint but returns the
            // node itself, or null when no rect contains the point.
            for (index = 0; index < levelNodes.size(); index++) {
                TreeNodeEntry node = levelNodes.get(index);
                if (node.getRectF().contains(x, y)) {
                    target = node;
                    break;
                }
            }

            return target;
        }

    }

    /**
     * Does nothing; a new tree must be passed through setRootNode to be re-laid out.
     */
    @Override
    public void notifyDataSetChanged() {
    }

    @Override
    protected void drawLimitLines() { }

    @Override
    protected void drawLimitLineLabels() { }

    @Override
    protected void drawParentXLabels() { }

    @Override
    protected void drawHighlights() {
        // Basic mode draws no selection overlay.
        if (mDrawBasicChart)
            return;
        for (int i=0; i < mIndicesToHighlight.length; i++) {
            Highlight highlight = mIndicesToHighlight[i];
            TreeNodeEntry node = null;
            // Indices beyond levelNodes, such as the miss value from touch handling, are skipped.
            if (highlight.getXIndex() < levelNodes.size()) {
                node = levelNodes.get(highlight.getXIndex());
            }
            if (node != null) {
                // The highlight colour is painted as a filled rect over the selected block.
                mDrawPaint.setColor(HIGHLIGHT_COLOR);
                Log.d("highlight node", "value: " + node.getVal() + ", rect: " + node.getRectF().toString());
                mDrawCanvas.drawRect(node.getRectF(), mDrawPaint);
            }
        }
    }

    /**
     * A treemap has no markers, axis labels or limit lines, so these passes and the ones before
     * stay empty.
     */
    @Override
    protected void drawMarkers() { }

    @Override
    protected void drawYLabels() { }

    @Override
    protected void drawXLabels() { }
}
