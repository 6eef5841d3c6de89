package com.pelvara.mcchart.treemap;

import android.graphics.RectF;

import com.pelvara.mcchart.data.TreeNodeEntry;

import java.util.ArrayList;
import java.util.LinkedList;
import java.util.List;

/**
 * Lays out weighted nodes as rectangles inside a container. It groups the nodes into rows so that
 * each rectangle's aspect ratio stays as close to 1 as the order allows.
 */
public class SquarifiedTreeMap {

	/** Container area */
	private RectF container = null;

	/** Available area */
	private RectF availableArea = null;

	/** Elements to be processed */
	private LinkedList<TreeNodeEntry> elements = null;

	/** Each node in the current row */
	private List<TreeNodeEntry> currentRow = null;

	/** Indicates the drawing algorithm direction that will follow the nodes */
	private Direction drawingDir;

	/** Store all the nodes processed by the algorithm */
	private ArrayList<TreeNodeEntry> squarifiedNodes = null;

	/** Position of the last (x, y) */
	private float lastX = 0;

	private float lastY = 0;

	/**
	 * Constructor.
	 * 
	 * @param container
	 *            main container where we are going to draw the treeMap
	 * @param elements
	 *            list of elements required by the algorithm
	 */
	public SquarifiedTreeMap(RectF container, List<TreeNodeEntry> elements) {
		// The list is copied because layout removes entries from it. The node objects themselves
		// are shared, and their weights and rectangles are overwritten.
		this.elements = new LinkedList<TreeNodeEntry>();
		this.elements.addAll(elements);
		this.container = container;
	}

	/**
	 * initializeArea must run before prepareData, because the weights are rescaled to the area of
	 * availableArea. The working list is emptied by the layout, so a second call returns an empty
	 * list.
	 */
	public ArrayList<TreeNodeEntry> squarify() {
		initializeArea();
		prepareData(elements);
		List<TreeNodeEntry> input = new ArrayList<TreeNodeEntry>();
		float x = getPrincipalSide();
		squarify(elements, input, x);
		return getSquarifiedNodes();
	}

	/**
	 * Squarified treeMap algorithm
	 * 
	 * @param elements
	 *            input elements
	 * @param currentRow
	 *            the base row of elements
	 * @param w
	 *            the width used to create the row
	 */
	private void squarify(LinkedList<TreeNodeEntry> elements,
			List<TreeNodeEntry> currentRow, float w) {

		// Recursion depth grows with the number of elements, one frame per element plus one per
		// finished row.
		if (elements.isEmpty() && currentRow.isEmpty()) {
			return;
		}
		if (elements.isEmpty()) {
			finalizeRow(currentRow);
			return;
		}

		// A row always starts with one element, without any ratio comparison.
		if (currentRow.isEmpty()) {
			currentRow.add(elements.getFirst());
			elements.removeFirst();
			squarify(elements, currentRow, w);

		}

		else {

			List<TreeNodeEntry> withoutFirst = new ArrayList<TreeNodeEntry>(
					currentRow);
			List<TreeNodeEntry> withFirst = new ArrayList<TreeNodeEntry>(
					currentRow);
			withFirst.add(elements.getFirst());

			// bestAspectRatio returns the largest ratio in the row, so both values are worst
			// cases.
			double worst = bestAspectRatio(currentRow, w);
			double worstWithFirst = bestAspectRatio(withFirst, w);

			// The next element joins the row only if the worst ratio moves closer to 1. Otherwise
			// the row is laid out as it stands, and a new row starts against the reduced area.
			if (willImprove(worst, worstWithFirst)) {
				elements.removeFirst();
				squarify(elements, withFirst, w);
			} else {
				// finalise row
				finalizeRow(withoutFirst);
				// Read after finalizeRow, so this uses the shrunk area and its recomputed
				// direction.
				squarify(elements, new ArrayList<TreeNodeEntry>(),
						getPrincipalSide());
			}
		}
	}

	public ArrayList<TreeNodeEntry> getSquarifiedNodes() {
		return squarifiedNodes;
	}

	/**
	 * Initializes container {@link RectF} that will hold the {@link TreeNodeEntry}s.
	 */
	private void initializeArea() {
		availableArea = new RectF(container);
		lastX = container.left;
		lastY = container.top;
		squarifiedNodes = new ArrayList<TreeNodeEntry>();
		currentRow = new ArrayList<TreeNodeEntry>();
		updateDirection();

	}

	/**
	 * Updates the drawing direction.
	 */
	private void updateDirection() {
		// A wider area gets TOP_BOTTOM, so rows run along the shorter side. Equal sides give
		// LEFT_RIGHT.
		drawingDir = availableArea.width() > availableArea.height() ? Direction.TOP_BOTTOM
				: Direction.LEFT_RIGHT;
	}

	/**
	 * Inverts drawing direction.
	 */
	private void invertDirection() {
		drawingDir = drawingDir == Direction.LEFT_RIGHT ? Direction.TOP_BOTTOM
				: Direction.LEFT_RIGHT;
	}

	/**
	 * Adds a new row and recalculates the available area
	 * 
	 * @param row
	 *            Current row of {@link TreeNodeEntry}s
	 */
	private void finalizeRow(List<TreeNodeEntry> row) {
		if (row == null || row.isEmpty()) {
			return;
		}
		// The row's total area. Each node's share of the principal side is its weight divided by
		// this total.
		float a = getSum(row);
		double widthR = bestAspectRatio(row, getPrincipalSide());
		double heightR = bestAspectRatio(row, getSecondarySide());

		// If measuring along the other side gives a worst ratio closer to 1, the direction flips
		// before any rectangle of this row is created.
		if (willImprove(widthR, heightR)) {
			invertDirection();
		}
		for (TreeNodeEntry node : row) {
			RectF r = createRectangle(a, node.getWeight());
			node.setRectF(r);
			updateXY(r);
			this.currentRow.add(node);
		}
		// Must run before newRow, which replaces currentRow, because the reduction reads
		// currentRow's first rectangle.
		reduceAvailableArea();
		newRow();
	}

	/**
	 * Determines whether the new aspect ratios will be better or worse
	 * 
	 * @param oldRatio
	 *            old aspect ratio
	 * @param newRatio
	 *            new aspect ratio
	 * @return boolean
	 */
	private boolean willImprove(double oldRatio, double newRatio) {
		// A ratio of 0 counts as no ratio yet: an old value of 0 always improves, and a new value
		// of 0 never does.
		if (oldRatio == 0) {
			return true;
		} else {
			if (newRatio == 0) {
				return false;
			} else {
				return Math.abs(oldRatio - 1) > Math.abs(newRatio - 1);
			}
		}

	}

	/**
	 * Creates a {@link RectF} for a node whose share of the principal side is
	 * wi / a. The sides are swapped if the given direction is TOP_BOTTOM.
	 * 
	 * @param a
	 *            total weight of the row
	 * @param wi
	 *            weight of the node
	 * @return {@link RectF}
	 */
	private RectF createRectangle(Float a, Float wi) {
		RectF r = null;
		float width, length;
		float x = getPrincipalSide();
		// A NaN weight, total or side, such as one from 0/0, gives a zero-size rectangle at the
		// cursor. Checking a also avoids dividing by a zero total.
		if (validate(wi) == 0 || validate(a) == 0 || validate(x) == 0) {
			r = new RectF(lastX, lastY, lastX, lastY);
		} else {
			// Example: side 200, row total 4000, weight 1000. That gives 50 along the side and
			// 1000 / 50 = 20 across, and 20 is the row's depth (4000 / 200).
			if (drawingDir == Direction.TOP_BOTTOM) {
				length = x * (wi / a);
				width = wi / length;
			} else {
				width = wi / a * x;
				length = wi / width;
			}
			r = new RectF(lastX, lastY, width + lastX, length + lastY);
		}
		return r;
	}

	/**
	 * Validates the given double. Sometimes it happens that a {@link Double}# is
	 * {@link Double}.NaN, in this case this is not percievable and should be
	 * converted to 0.
	 * 
	 * @param d
	 *            the double to validate
	 * @return double
	 */
	private double validate(double d) {
		// Only NaN is mapped to 0. Infinities pass through unchanged.
		if (Double.isNaN(d)) {
			return 0;
		} else {
			return d;
		}
	}

	/**
	 * Returns the principal side among the height or width
	 * 
	 * @return float
	 */
	private float getPrincipalSide() {
		return drawingDir == Direction.LEFT_RIGHT ? availableArea.width()
				: availableArea.height();
	}

	/**
	 * Returns the secondary side among the height or width
	 * 
	 * @return float
	 */
	private float getSecondarySide() {
		return drawingDir == Direction.LEFT_RIGHT ? availableArea.height()
				: availableArea.width();
	}

	private float getSum(List<TreeNodeEntry> nodes) {
		float total = 0;
		for (TreeNodeEntry node : nodes) {
			total += node.getWeight();
		}
		return total;
	}

	/**
	 * Updates x-y current placement
	 * 
	 * @param rectangle
	 *            {@link RectF}
	 */
	private void updateXY(RectF rectangle) {
		// The cursor only advances along the principal side; the row's cross position stays fixed.
		if (drawingDir == Direction.LEFT_RIGHT)
			lastX += rectangle.width();
		else
			lastY += rectangle.height();
	}

	/**
	 * Initializes the x-y placement
	 * 
	 * @param rect
	 *            {@link RectF}
	 */
	private void initializeXY(RectF rect) {
		this.lastX = rect.left;
		this.lastY = rect.top;
	}

	/**
	 * Reduces the available working area once the current row has been finished
	 */
	private void reduceAvailableArea() {
		RectF reduced = null;
		if (drawingDir == Direction.LEFT_RIGHT) {
			// LEFT_RIGHT rows form a strip along the top. lastY is still the row's top, so the
			// remaining area starts one rectangle height below it.
			float newBottom = lastY + currentRow.get(0).getRectF().height();
			float newrLeft = currentRow.get(0).getRectF().left;
			reduced = new RectF(newrLeft, newBottom, availableArea.right,
					availableArea.bottom);
		} else {
			float newTop = currentRow.get(0).getRectF().top;
			// TOP_BOTTOM rows form a column on the left. lastX is still the column's left, so the
			// remaining area starts one rectangle width to its right.
			float newRight = this.lastX + currentRow.get(0).getRectF().width();
			reduced = new RectF(newRight, newTop, availableArea.right,
					availableArea.bottom);
		}
		availableArea.set(reduced);
		// Direction and cursor are reset to fit the new area before the next row is built.
		updateDirection();
		initializeXY(availableArea);
	}

	/**
	 * Adds the current row to the list of {@link TreeNodeEntry}s and creates a new
	 * row object
	 */
	private void newRow() {
		this.squarifiedNodes.addAll(currentRow);
		this.currentRow = new ArrayList<TreeNodeEntry>();
	}

	/**
	 * Calculates the worst aspect ration on the current row supposing that it
	 * has the given width
	 * 
	 * @param row
	 *            current row
	 * @param width
	 *            given width
	 * @return float
	 */
	private float bestAspectRatio(List<TreeNodeEntry> row, float width) {
		// An empty row returns Float.MAX_VALUE so that it never looks better than any real row.
		if (row == null || row.isEmpty()) {
			return Float.MAX_VALUE;
		}

		float result = 0;
		float s = getSum(row);
		for (TreeNodeEntry r : row) {
			// Example: side 200, total 4000, weight 1000. This gives 40000 * 1000 / 16e6 = 2.5 and
			// its inverse 0.4, so the ratio is 2.5, matching a 50 x 20 rectangle. A zero weight
			// makes h infinite.
			final float w = (float) (Math.pow(width, 2) * r.getWeight() / Math
					.pow(s, 2));
			final float h = (float) (Math.pow(s, 2) / (Math.pow(width, 2) * r
					.getWeight()));
			float localResult = Math.max(w, h);
			if (localResult > result) {
				result = localResult;
			}
		}

		return result;
	}

	/**
	 * Adjusts the {@link TreeNodeEntry}s to the treemap size
	 * 
	 * @param nodes
	 *            input nodes
	 */
	private void prepareData(List<TreeNodeEntry> nodes) {
		if (nodes == null || nodes.isEmpty()) {
			return;
		}
		TreeNodeEntry.sort(nodes);
		// Scaling turns weights into pixel areas. For example, weights 1 and 3 in a 100 x 40 area
		// become 1000 and 3000. A zero total makes the weights NaN or infinite.
		float area = (float) ((availableArea.width()) * (availableArea.height()));
		// Area proportional coverage.
		float totalSize = getSum(nodes);
		for (TreeNodeEntry node : nodes) {
			node.setWeight(node.getWeight() / totalSize * area);
		}
	}

}
