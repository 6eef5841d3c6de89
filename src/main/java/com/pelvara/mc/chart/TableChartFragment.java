/*
 * Renders a TableChartModel as Android TableLayouts in two panes: a main McTableView and a second
 * one shown only while columns are frozen, each with header, body and footer tables. initData
 * casts the model, and setupChartView looks up both panes and links their scroll views.
 * refreshChartState copies the model's sizes, colours, markers and alignments into fields and sets
 * the frozen mode. showChartContent then calls openAdvancedSort, which rebuilds header rows and
 * fills the bodies; the builders read the cached fields, so they rely on refreshChartState having
 * run. One-time tip overlays are shown during setup.
 */
package com.pelvara.mc.chart;

import android.content.Intent;
import android.content.res.Configuration;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.LayerDrawable;
import android.graphics.drawable.PaintDrawable;
import android.net.Uri;
import android.text.TextPaint;
import android.text.util.Linkify;
import android.util.Log;
import android.view.Gravity;
import android.view.MenuItem;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TableLayout;
import android.widget.TableRow;
import android.widget.TextView;
import android.widget.Toast;

import com.pelvara.mc.color.AppSettings;
import com.pelvara.mc.color.LanguageUtils;
import com.pelvara.mc.color.OverlayView;
import com.pelvara.mc.color.ViewSkinUtils;
import com.pelvara.mc.model.ChartModel;
import com.pelvara.mc.model.TableChartModel;
import com.pelvara.mc.model.TableChartModel.TableCell;
import com.pelvara.mc.report.MarginSide;
import com.pelvara.mc.report.ViewUtils;
import com.pelvara.mc.type.ValueType;
import com.pelvara.mcchart.utils.Utils;
import com.pelvara.me.R;
import cn.skin.core.manager.loader.ThemeManager;

import java.util.ArrayList;

public class TableChartFragment extends ChartFragment {
	/**
	 * Tip type codes for showTip: TIP_ORDER shows the advanced-order tip, and any other value
	 * shows the freeze tip, with the split message for TIP_SPLIT and the merge message otherwise.
	 */
	static int TIP_SPLIT = 1;
	private static int TIP_MERGE = 2;
	static int TIP_ORDER = 3;
	private boolean hasColumnSummary = false;
	/**
	 * Set by refreshChartState when the model has more than 20 rows; LoadMoreClickListener checks
	 * it before scheduling a refresh.
	 */
	boolean canLoadMore = false;
	/**
	 * Base padding in pixels, from 8 dp; applyCellPadding uses it on the sides and 1.5 times it on
	 * top and bottom.
	 */
	private int cellPadding = (int) Utils.convertDpToPixel(8);
	private int headerRowSize;
	private int rowSize;
	private int categorySize;
	private int seriesSize;
	/**
	 * Number of category columns plus series columns, taken from the combined fid list in
	 * refreshChartState.
	 */
	private int columnCount;
	private int yOptionalSize;

	/**
	 * Freeze split index: enableFrozen stores the given index, disableFrozen resets it to
	 * columnCount - 1, and requestChartData fills the second pane from frozenColumn + 1 up to
	 * columnCount.
	 */
	private int frozenColumn;
	/**
	 * Row offset for body filling: openAdvancedSort resets it to 0, and each requestChartData call
	 * advances it by 20.
	 */
	private int drawOffset;

	private ArrayList<String> categoryAndSeriesFids;
	private ArrayList<Long> seriesUniqIds;
	private ArrayList<String> columnSummary;
	private ArrayList<ArrayList<Integer>> cellBgColors;
	private ArrayList<ArrayList<Integer>> cellTextColors;
	private ArrayList<ValueType> categoryValueTypes;
	private boolean[] warnHeaderMarkers;
	private int[] sortHeaderMarkers;
	private ArrayList<Integer> alignmentMethods;
	private TableChartModel chartModel2;

	/**
	 * Main pane. In this class tableViewSecond is made visible only by enableFrozen, and is hidden
	 * by disableFrozen and showEmptyState.
	 */
	McTableView tableView;
	McTableView tableViewSecond;
	McScrollView scrollView;
	McScrollView scrollViewSecond;
	private TableLayout headerTable;
	private TableLayout bodyTable;
	private TableLayout footerTable;
	private TableLayout headerTableSecond;
	private TableLayout bodyTableSecond;
	private TableLayout footerTableSecond;
	private View splitShadow;
	private TextView noDataTv;
	private TextView loadMoreTv;
	private boolean frozen;
	/**
	 * When false, refreshChartState unfreezes the table; when true and frozen, it re-freezes at
	 * frozenColumn. It is cleared after every refresh.
	 */
	private boolean pendingInit;

	/**
	 * Created in initData; showTip and openDescription return early while it holds no view.
	 */
	OverlayView tipViewManager;

	/**
	 * Schedules a ScrollToBottomTask for this fragment and the given scroll view on that view's
	 * message queue, 50 ms later.
	 */
	void postScrollReset(ScrollView view) {
		view.postDelayed(new ScrollToBottomTask(this, view), 50);
	}

	@Override
	protected void initData() {
		super.initData();
		// Fails with ClassCastException if the base class holds another model type; setupChartView
		// and every row builder read chartModel2.
		chartModel2 = (TableChartModel) chartModel;
		tipViewManager = new OverlayView(activity);
	}

	@Override
	protected void setupChartView() {
		super.setupChartView();
		tableView = (McTableView) rootView
				.findViewById(R.id.chart_body_scrolling_table);
		tableViewSecond = (McTableView) rootView
				.findViewById(R.id.chart_body_scrolling_table_second);
		// Without both panes the activity is finished and setup stops here, so none of the other
		// view fields are bound.
		if (null == tableView || null == tableViewSecond) {
			Toast.makeText(context.getApplicationContext(),
					getString(R.string.activity_forced_finish),
					Toast.LENGTH_SHORT).show();
			getActivity().finish();
			return;
		}
		View tableBody = tableView.findViewById(R.id.TableContainer);
		View tableBodySecond = tableViewSecond.findViewById(R.id.TableContainer);
		ViewSkinUtils.applyBackground(tableBody,
				R.drawable.table_container_left_bottom_border);
		ViewSkinUtils.applyBackground(tableBodySecond,
				R.drawable.table_container_left_bottom_border);
		scrollView = (McScrollView) tableView.findViewById(R.id.bodyScrollView);
		scrollViewSecond = (McScrollView) tableViewSecond
				.findViewById(R.id.bodyScrollView);
		splitShadow = rootView
				.findViewById(R.id.chart_body_table_split_shadow);

		// Both scroll views get the same two-element array, so each holds a reference to itself
		// and to its partner; they also share one touch listener.
		ScrollView[] scrollViews = new ScrollView[] { scrollView,
				scrollViewSecond };
		scrollView.setScrollViews(scrollViews);
		scrollViewSecond.setScrollViews(scrollViews);
		scrollView.setOnTouchListener(scrollTouchListener);
		scrollViewSecond.setOnTouchListener(scrollTouchListener);

		headerTable = (TableLayout) tableView.findViewById(R.id.HeaderTable);
		bodyTable = (TableLayout) tableView.findViewById(R.id.BodyTable);
		footerTable = (TableLayout) tableView.findViewById(R.id.FooterTable);

		headerTableSecond = (TableLayout) tableViewSecond
				.findViewById(R.id.HeaderTable);
		bodyTableSecond = (TableLayout) tableViewSecond
				.findViewById(R.id.BodyTable);
		footerTableSecond = (TableLayout) tableViewSecond
				.findViewById(R.id.FooterTable);
		// With the column summary placed at the top, both footer fields point at TopFooterTable
		// instead of FooterTable.
		if (!chartModel2.shouldColSummaryPositionBottom()) {
			footerTable = (TableLayout) tableView
					.findViewById(R.id.TopFooterTable);
			footerTableSecond = (TableLayout) tableViewSecond
					.findViewById(R.id.TopFooterTable);
		}

		loadMoreTv = (TextView) rootView.findViewById(R.id.load_more_tv);
		loadMoreTv.setText(Utils.getResources().getString(
				R.string.table_load_more));
		loadMoreTv.setOnClickListener(loadMoreClickListener);
		loadMoreTv.setVisibility(View.GONE);

		noDataTv = (TextView) rootView.findViewById(R.id.no_data_tv);

		bindRightAction();
	}

	/**
	 * Field initializers run during construction, so these listeners already exist when
	 * setupChartView attaches them.
	 */
	private View.OnTouchListener scrollTouchListener = new ScrollTouchListener(this);
	private View.OnClickListener loadMoreClickListener = new LoadMoreClickListener(this);

	/**
	 * Shows at most one tip per call: the split tip while its flag is unset, otherwise the order
	 * tip while that flag is unset. Each flag is set before its tip is shown, so the next call
	 * skips that tip.
	 */
	private void bindRightAction() {
		if (!AppSettings.hasTableSplitTip(activity)) {
			AppSettings.setHasTableSplitTip(activity, true);
			tipViewManager.show(R.layout.fragment_table_tip_table);
			showTip(TIP_SPLIT);
			openDescription();
		} else {
			updateOrderPopup();
		}
	}

	private void updateOrderPopup() {
		if (!AppSettings.hasAdvancedOrderTip(activity)) {
			AppSettings.setHasAdvancedOrderTip(activity, true);
			tipViewManager.show(R.layout.fragment_table_tip_table);
			showTip(TIP_ORDER);
			openDescription();
		}
	}

	/**
	 * Fills the tip overlay for the given type; the whole overlay forwards clicks to a
	 * TabClickListener that carries the type.
	 */
	final void showTip(int type) {
		View parentOfTipView = tipViewManager.getView();
		if (parentOfTipView == null) {
			return;
		}

		parentOfTipView.setOnClickListener(new TabClickListener(this, type));
		LinearLayout tipView = (LinearLayout) parentOfTipView
				.findViewById(R.id.ll_table_tip);
		RelativeLayout advancedOrderTipView = (RelativeLayout) parentOfTipView
				.findViewById(R.id.rl_table_tip);

		// The order tip uses the RelativeLayout and hides the LinearLayout freeze tip; its confirm
		// button gets a ChartButtonClickListener.
		if (type == TIP_ORDER) {
			AppSettings.setHasAdvancedOrderTip(activity, true);
			tipView.setVisibility(View.GONE);
			advancedOrderTipView.setVisibility(View.VISIBLE);
			View confirm = parentOfTipView
					.findViewById(R.id.table_order_tip_confirm);
			confirm.setOnClickListener(new ChartButtonClickListener(this));
		} else {
			tipView.setVisibility(View.VISIBLE);
			advancedOrderTipView.setVisibility(View.GONE);

			TextView tipVeiw = (TextView) parentOfTipView
					.findViewById(R.id.table_tip_operation_tip);
			// Only TIP_SPLIT selects the split text; any other non-order type gets the merge text.
			tipVeiw.setText(type == TIP_SPLIT ? R.string.table_freeze_split_bootstrap
					: R.string.table_freeze_merge_bootstrap);
			View confirm = parentOfTipView.findViewById(R.id.table_tip_confirm);
			confirm.setOnClickListener(new ChartTabClickListener(this, type));
		}
	}

	/**
	 * Pushes the tip header down by the action bar height in portrait and keeps it at the top in
	 * landscape; onConfigurationChanged calls this again so the margin follows rotation.
	 */
	final void openDescription() {
		View parent = tipViewManager.getView();
		if (parent == null) {
			return;
		}

		View description = parent
				.findViewById(R.id.table_tip_split_header);
		int topMargin;
		if (isPortrait()) {
			topMargin = getResources().getDimensionPixelSize(
					R.dimen.action_bar_height);
		} else {
			topMargin = 0;
		}

		ViewUtils.setMargin(description, MarginSide.TOP, topMargin);
	}

	@Override
	protected void refreshChartState() {
		super.refreshChartState();
		// Caches the model's sizes and arrays; the row builders read many of these fields instead
		// of asking the model.
		categorySize = chartModel2.getCategorySize();
		seriesSize = chartModel2.getSeriesSize();
		headerRowSize = chartModel2.getHeaderRowSize();
		rowSize = chartModel2.getRowSize();
		// More than 20 rows enables load more, matching the step of 20 in requestChartData:
		// rowSize 21 gives true, and 20 gives false.
		canLoadMore = rowSize > 20;
		// A fresh list on each refresh: category fids first, then series fids, so indexes below
		// categorySize are category columns, as buildFooterCell assumes.
		categoryAndSeriesFids = new ArrayList<String>();
		categoryAndSeriesFids.addAll(chartModel2.getCategoryFidArray());
		categoryAndSeriesFids.addAll(chartModel2.getSeriesFidArray());
		columnCount = categoryAndSeriesFids.size();
		yOptionalSize = chartModel2.getyOptionalSize();
		seriesUniqIds = new ArrayList<Long>();
		seriesUniqIds.addAll(chartModel2.getSeriesUniqIdArray());
		columnSummary = chartModel2.getColumnSummary();
		hasColumnSummary = chartModel2.hasColumnSummary();
		cellBgColors = chartModel2.getCellBgColorArray();
		cellTextColors = chartModel2.getCellTextColorArray();
		warnHeaderMarkers = chartModel2.getWarnHeaderMarkers();
		sortHeaderMarkers = chartModel2.getSortHeaderMarkers();
		alignmentMethods = chartModel2.getAlignmentMethods();
		categoryValueTypes = chartModel2.getmCategoryValueTypeArray();

		// disableFrozen resets frozenColumn from columnCount, so this step must come after the
		// line that computes it.
		if (!pendingInit) {
			disableFrozen(2);
		} else if (frozen) {
			// Re-freezes at the saved frozenColumn with main-pane scroll mode 3, where unfreezing
			// uses mode 2.
			enableFrozen(frozenColumn, 3);
		}
		pendingInit = false;
	}

	@Override
	protected void bindDetailViews() {
	}

	@Override
	protected void updateDetail(int pointIndex) {
	}

	@Override
	protected void updateDrillIcon() {
	}

	/**
	 * Rebuilds the table from scratch: resets the fill offset and the zoom of both panes, rebuilds
	 * the header rows, then refills the bodies with concatRows false and logs the elapsed
	 * milliseconds.
	 */
	private void openAdvancedSort() {
		long begin = System.currentTimeMillis();
		drawOffset = 0;
		tableView.resetZoom();
		tableViewSecond.resetZoom();
		updateFilterLabel();
		requestChartData(false);
		Log.i("Table Chart", "draw data: "
				+ (System.currentTimeMillis() - begin) + " ms");
	}

	private void updateFilterLabel() {
		// Clearing both header tables first keeps rows from stacking up on each rebuild.
		headerTable.removeAllViews();
		headerTableSecond.removeAllViews();

		updateDateGranularityLabel();
	}

	private void updateDateGranularityLabel() {
		// With no categories nothing is added, even when series exist.
		if (categorySize < 1) {
			return;
		}
		// One header row per category; while frozen, the second pane gets its own rows, because a
		// view can have only one parent.
		for (int i = 0; i < categorySize; i++) {
			TableRow row1 = buildHeaderRow(i, true);
			if (null != row1) {
				headerTable.addView(row1);
			}
			if (frozen) {
				TableRow row2 = buildHeaderRow(i, true);
				if (null != row2) {
					headerTableSecond.addView(row2);
				}
			}
		}
		// Adds series row 0, built without head style and with zero height: it takes no space, but
		// its cells still count when TableLayout measures column widths.
		if (seriesSize > 0) {
			TableRow row1 = buildBodyRow(0, false);
			TableRow.LayoutParams layoutParams = onFilterResult();
			layoutParams.height = 0;
			row1.setLayoutParams(layoutParams);
			headerTable.addView(row1);
		}
	}

	/**
	 * Builds header row j: the title cell, the column summary when placed at the top, one cell per
	 * dimension value, then the column summary when placed at the bottom.
	 */
	private TableRow buildHeaderRow(int j, boolean headStyle) {
		TableRow.LayoutParams layoutParams;
		TableRow row = new TableRow(context);
		ViewSkinUtils.applyBackground(row,
                R.drawable.table_header_cell_split_line);
		ArrayList<TableCell> dimensionNames = chartModel2
				.genFlipHeaderDimensionNameData().get(j);
		TableCell dimensionName = dimensionNames.get(0);

		// The sort marker is stored as the title cell's tag.
		int value = sortHeaderMarkers[j];
		TextView view = buildHeaderTitleCell(dimensionName.content, j,
				dimensionName.colCount, value, headStyle);
		ViewSkinUtils.applyBackground(view,
                R.drawable.table_header_cell_split_line_right);
		layoutParams = (TableRow.LayoutParams) view.getLayoutParams();
		row.addView(view, layoutParams);
		if (hasColumnSummary && !chartModel2.shouldColSummaryPositionBottom()) {
			TextView colSummaryItem = buildFooterCell(columnSummary.get(j), j,
					headStyle);
			applyCellPadding(colSummaryItem);
			row.addView(colSummaryItem);
		}

		// Running start column of each value cell: spans 2, 3 and 1 give left indexes 0, 2 and 5,
		// which are passed on for drill clicks.
		int left = 0;

		ArrayList<TableCell> dimensionValues = chartModel2
				.genFlipHeaderDimensionValueData().get(j);
		for (int k = 0; k < dimensionValues.size(); k++) {
			TableCell dimensionValue = dimensionValues.get(k);

			ValueType valueType = categoryValueTypes.get(j);
			TextView header = buildHeaderCell(dimensionValue.content,
					valueType, j, left, dimensionValue.colCount, 0, headStyle);
			row.addView(header, header.getLayoutParams());
			// drill
            left += dimensionValue.colCount;
		}

		if (hasColumnSummary && chartModel2.shouldColSummaryPositionBottom()) {
			TextView colSummaryItem = buildFooterCell(columnSummary.get(j), j,
					headStyle);
			applyCellPadding(colSummaryItem);
			row.addView(colSummaryItem, colSummaryItem.getLayoutParams());
		}

		return row;
	}

	/**
	 * Builds one dimension-value header cell; rowIndex selects the alignment entry and decides
	 * whether drilling applies.
	 */
	private TextView buildHeaderCell(String dimensionValue,
			ValueType valueType, int rowIndex, int leftIndex, int span,
			int value, boolean headStyle) {
		TextView header = new TextView(context);
		header.setTextSize(13f);
		TextPaint paint = header.getPaint();
		paint.setFakeBoldText(true);
		paint.setFlags(paint.getFlags() | Paint.ANTI_ALIAS_FLAG);

		if (headStyle) {
			ViewSkinUtils.applyTextColor(header,
                    R.color.table_chart_header_text_color);
		} else {
			ViewSkinUtils.applyTextColor(header,
                    R.color.table_chart_header_bg_color);
		}

		// Alignment 0 means automatic: string dimensions align left and others align right. Any
		// other value is ORed into the gravity as a horizontal Gravity flag.
		if (alignmentMethods.get(rowIndex) == 0) {
			if (valueType == ValueType.VALUE_TYPE_STRING) {
				header.setGravity(Gravity.CENTER_VERTICAL | Gravity.LEFT);
			} else {
				header.setGravity(Gravity.CENTER_VERTICAL | Gravity.RIGHT);
			}
		} else {
			header.setGravity(Gravity.CENTER_VERTICAL
					| alignmentMethods.get(rowIndex));
		}

		header.setSingleLine(true);
		applyCellPadding(header);
		TableRow.LayoutParams layoutParams = onFilterResult();
		layoutParams.span = span;
		header.setLayoutParams(layoutParams);

		// The subtotal marker is replaced by localized text, centered and tagged as a subtotal.
		if (dimensionValue.contentEquals("[__subtotal__]")) {
			header.setText(R.string.table_subtotal);
			header.setTag(R.id.textview_issubtotal, true);
			header.setGravity(Gravity.CENTER);
			header.setTextSize(13f);
			ViewSkinUtils.applyBackground(header,
                    R.drawable.table_footer_cell_split_line_right_top);
		} else {
			// An empty value is also tagged as a subtotal, with a bottom split-line background.
			if (dimensionValue.contentEquals("")) {
				header.setText(dimensionValue);
				header.setTag(R.id.textview_issubtotal, true);
				ViewSkinUtils.applyBackground(header,
                        R.drawable.table_footer_cell_split_line_bottom);
			} else {
				header.setText(dimensionValue);
				ViewSkinUtils.applyBackground(header,
                        R.drawable.table_header_cell_split_line);
			}
		}
		// Cells built without head style get zero height and serve only for column-width
		// measurement.
		if (!headStyle) {
			header.setHeight(0);
		}
		// URL values get link detection and a long-click listener that holds the raw text.
		if (Utils.isValidURL(dimensionValue)) {
			header.setAutoLinkMask(Linkify.WEB_URLS);
			header.setOnLongClickListener(new TableLinkLongClickListener(
					this, header, dimensionValue));
		}


        // A missing tag means a regular cell.
        boolean isSubtotal;
        if (header.getTag(R.id.textview_issubtotal) != null) {
            isSubtotal = (Boolean) header.getTag(R.id.textview_issubtotal);
        } else {
            isSubtotal = false;
        }
		// Only row-0 cells of a drillable chart that are not subtotals become clickable, each
		// passing its start column to IndexClickListener.
		if (chartModel2.isCanDrill() && rowIndex == 0 && !isSubtotal) {
			header.getPaint().setFlags(Paint.UNDERLINE_TEXT_FLAG);
			header.getPaint().setFakeBoldText(true);
			header.setOnClickListener(new IndexClickListener(this, leftIndex));
		}

		return header;
	}

	/**
	 * Title cell for a header row; value becomes its tag, and its height is set to zero when
	 * headerStyle is false.
	 */
	private TextView buildHeaderTitleCell(String caption, int j, int span,
			int value, boolean headerStyle) {
		TextView columnHeader = new TextView(context);
		columnHeader.setText(caption);
		columnHeader.setTextSize(13f);
		TextPaint paint = columnHeader.getPaint();
		paint.setFakeBoldText(true);
		paint.setFlags(paint.getFlags() | Paint.ANTI_ALIAS_FLAG);
		if (headerStyle) {
			ViewSkinUtils.applyTextColor(columnHeader,
                    R.color.table_chart_header_text_color);
		} else {
			ViewSkinUtils.applyTextColor(columnHeader,
                    R.color.table_chart_header_bg_color);
		}
		columnHeader.setSingleLine(true);

		ViewSkinUtils.applyBackground(columnHeader,
                R.drawable.table_header_cell_split_line);
		applyCellPadding(columnHeader);
		TableRow.LayoutParams layoutParams = onFilterResult();
		layoutParams.span = span;
		columnHeader.setLayoutParams(layoutParams);
		columnHeader.setTag(value);
		if (!headerStyle) {
			columnHeader.setHeight(0);
		}
		return columnHeader;
	}

	/**
	 * concatRows false clears both bodies first, and true keeps the existing rows. The second pane
	 * is filled only while frozen, with the columns after frozenColumn.
	 */
	void requestChartData(boolean concatRows) {

		if (!concatRows) {
			bodyTable.removeAllViews();
			bodyTableSecond.removeAllViews();
		}

		fillBodyTable(bodyTable, drawOffset, 0, rowSize, concatRows);

		if (frozen) {
			fillBodyTable(bodyTableSecond, drawOffset, frozenColumn + 1, columnCount,
					concatRows);
		}

		// Advances by one page of 20 rows per call.
		drawOffset += 20;
	}

	/**
	 * Adds a zero-height copy of the last category header row for column widths, then one body row
	 * per entry in the model's series name list.
	 */
	private void fillBodyTable(TableLayout targetTabble, int i, int left,
			int right, boolean append) {
		if (categorySize > 0) {
			TableRow row = buildHeaderRow(categorySize - 1, false);
			if (null != row) {
				targetTabble.addView(row);
			}
		}
		for (int k = 0, length = chartModel2.getSeriesNameArray().size(); k < length; k++) {
			targetTabble.addView(buildBodyRow(k, true));
		}

	}

	/**
	 * Builds body row k: the label cells, the column summary if placed at the top, the formatted
	 * values, then the column summary if placed at the bottom.
	 */
	private TableRow buildBodyRow(int k, boolean headerStyle) {
		int idx;
		ArrayList<String> seriesNameArray = chartModel2.getSeriesNameArray();
		ArrayList<ArrayList<String>> compareNamesArray = chartModel2
				.getCompareNamesArray();

		boolean rowSummaryPositionRight = chartModel2
				.shouldRowSummaryPositionRight();

		// Index of the row-summary row: with the summary on the right it is columnCount -
		// yOptionalSize - categorySize, e.g. 8 - 2 - 2 = 4; otherwise it is row 0.
		if (rowSummaryPositionRight) {
			idx = columnCount - yOptionalSize - categorySize;
		} else {
			idx = 0;
		}

		TableRow newTableRowSeries = new TableRow(context);
		ViewSkinUtils.applyBackground(newTableRowSeries,
                R.drawable.table_header_cell_split_line);
		// A single header row gives one label cell from the series name; otherwise there is one
		// cell per compare-name level.
		if (headerRowSize == 1) {

			String rowHeader = seriesNameArray.get(k);
			boolean isHit = warnHeaderMarkers[k];

			newTableRowSeries.addView(buildBodyCell(rowHeader, 0, k,
					sortHeaderMarkers[categorySize + k], isHit, headerStyle));
		} else {
			for (int tr = 0; tr < compareNamesArray.size(); tr++) {
				ArrayList<String> rows = compareNamesArray.get(tr);

				// In the summary row only level 0 shows text; deeper levels get the "!$" marker,
				// which buildBodyCell renders empty and without an alarm icon.
				boolean isSummary = chartModel2.hasRowSummary() ? k == idx
						: false;

				String value;
				if (isSummary) {
					// total
					if ((tr > 0)) {
						value = "!$";
					} else {
						value = rows.get(k);
					}
				} else {
					value = rows.get(k);
				}

				// Sort markers for rows follow the category entries, hence the categorySize
				// offset.
				int sortIndex = sortHeaderMarkers[categorySize + k];
				TextView rowNode = buildBodyCell(value, tr, k, sortIndex,
						warnHeaderMarkers[k], headerStyle);

				newTableRowSeries.addView(rowNode);
			}
		}

		ArrayList<String> rows = chartModel2
				.getFormattedSeriesValueArray().get(k);

		if (hasColumnSummary && !chartModel2.shouldColSummaryPositionBottom()) {
			TextView colSummaryItem = buildFooterCell(
					columnSummary.get(categorySize + k), categorySize + k,
					headerStyle);
			applyCellPadding(colSummaryItem);
			newTableRowSeries.addView(colSummaryItem);
		}

		// Warn flags are read only while the warn switch is on; otherwise no cell is marked.
		ArrayList<ArrayList<Boolean>> hitRows = chartModel2
				.getSeriesValueWarnArray();
		for (int r = 0; r < rows.size(); r++) {
			boolean hitValue;
			if (chartModel2.getWarnSwitch()) {
				hitValue = hitRows.get(k).get(r);
			} else {
				hitValue = false;
			}

			TextView rowNode = buildWarnCell(rows.get(r), hitValue, k, r,
					headerStyle);

			// Colour arrays are indexed like the fid list, so row k sits at categorySize + k.
			// MIN_VALUE means no override, MAX_VALUE selects the subtotal theme colour, and any
			// other value is an ARGB fill.
			if (!cellBgColors.get(categorySize + k).get(r)
                    .equals(Integer.MIN_VALUE)) {
                if (cellBgColors.get(categorySize + k).get(r).equals(Integer.MAX_VALUE)) {
                    ViewSkinUtils.applyBackground(rowNode,
                            R.color.table_chart_subtotal_footer_bg_color);
                } else {
                    rowNode.setBackground(createBgDrawable(cellBgColors.get(
                            categorySize + k).get(r)));
                }
			}

            // The subtotal test reads the background entry, so a subtotal cell takes the theme
            // text colour unless its text entry is MIN_VALUE.
            if (!cellTextColors.get(categorySize + k).get(r)
                    .equals(Integer.MIN_VALUE)) {
                if (cellBgColors.get(categorySize + k).get(r).equals(Integer.MAX_VALUE)) {
                    ViewSkinUtils.applyTextColor(rowNode,
                            R.color.table_chart_subtotal_footer_text_color);
                } else {
                    rowNode.setTextColor(cellTextColors.get(categorySize + k)
                            .get(r));
                }
			}

			applyCellPadding(rowNode);
			newTableRowSeries.addView(rowNode);
		}

		if (hasColumnSummary && chartModel2.shouldColSummaryPositionBottom()) {
			TextView colSummaryItem = buildFooterCell(
					columnSummary.get(categorySize + k), categorySize + k,
					headerStyle);
			applyCellPadding(colSummaryItem);
			newTableRowSeries.addView(colSummaryItem);
		}
		return newTableRowSeries;
	}

	/**
	 * Row-label cell: centered, single line, tagged with its sort index, with an alarm icon on the
	 * left when isHit is set.
	 */
	private TextView buildBodyCell(String value, int x, int y, int sortIndex,
			boolean isHit, boolean headerStyle) {
		TextView rowNode = new TextView(context);

		// The "!$" marker renders as an empty cell with a right split line.
		if (value.contentEquals("!$")) {
			rowNode.setText("");
			ViewSkinUtils.applyBackground(rowNode,
                    R.drawable.table_cell_split_line_right);
		} else {
			rowNode.setText(value);
			ViewSkinUtils.applyBackground(rowNode,
                    R.drawable.table_cell_split_line);
		}

		rowNode.setTextSize(13f);
		ViewSkinUtils.applyTextColor(rowNode,
                R.color.table_chart_body_text_color);
		rowNode.setSingleLine(true);
		rowNode.setLayoutParams(onFilterResult());

		rowNode.setGravity(Gravity.CENTER_VERTICAL | Gravity.CENTER_HORIZONTAL);
		applyCellPadding(rowNode);
		rowNode.setTag(sortIndex);

		Drawable d = null;
		if (isHit) {
			d = context.getResources().getDrawable(R.drawable.table_alarm_on);
		}

		if (!value.contentEquals("!$")) {
			rowNode.setCompoundDrawablesWithIntrinsicBounds(d, null, null, null);
		}
		if (!headerStyle) {
			rowNode.setHeight(0);
		}
		return rowNode;
	}

	/**
	 * Value cell; here x is the series row and y is the value column, so alignment and striping
	 * vary by row.
	 */
	private TextView buildWarnCell(String value, boolean isHit, int x, int y,
			boolean headerStyle) {
		TextView rowNode = new TextView(context);
		rowNode.setText(value);
		rowNode.setTextSize(13f);
		if (isHit) {
			rowNode.setTextColor(Color.RED);
		} else {
			ViewSkinUtils.applyTextColor(rowNode,
                    R.color.table_chart_body_text_color);
		}
		rowNode.setLayoutParams(onFilterResult());

		// Alignment 0 means right-aligned; any other value is ORed into the gravity.
		if (alignmentMethods.get(categorySize + x) == 0) {
			rowNode.setGravity(Gravity.RIGHT | Gravity.CENTER_VERTICAL);
		} else {
			rowNode.setGravity(Gravity.CENTER_VERTICAL
					| alignmentMethods.get(categorySize + x));
		}

		// Even rows use the light background and odd rows the dark one.
		if (x % 2 == 0) {
			ViewSkinUtils.applyBackground(rowNode,
                    R.drawable.table_cell_split_line);
		} else {
			ViewSkinUtils.applyBackground(rowNode,
                    R.drawable.table_cell_split_line_dark);
		}
		applyCellPadding(rowNode);
		if (!headerStyle) {
			rowNode.setHeight(0);
		}
		return rowNode;
	}

	/**
	 * Two layers: the border colour fills the bounds, and the cell colour is inset 1 dp from the
	 * top and right, leaving a 1 dp line on those edges.
	 */
	private Drawable createBgDrawable(int color) {
		int borderColor = ThemeManager.getInstance().getColor(R.color.table_chart_split_color);
		Drawable[] ds = new Drawable[2];
		ds[0] = new PaintDrawable(borderColor);
		ds[1] = new PaintDrawable(color);
		int borderWidth = (int) Utils.convertDpToPixel(1);
		LayerDrawable lds = new LayerDrawable(ds);
		lds.setLayerInset(0, 0, 0, 0, 0);
		lds.setLayerInset(1, 0, borderWidth, borderWidth, 0);
		return lds;
	}

	/**
	 * Column-summary cell for column j, counted in the combined category-then-series order.
	 */
	private TextView buildFooterCell(String txt, int j, boolean headerStyle) {
		TextView columnSummaryItem = new TextView(context);
		columnSummaryItem.setText(txt);
		if (j < categorySize) {
			columnSummaryItem.setTextSize(13f);
		} else {
			columnSummaryItem.setTextSize(13f);
		}

		TextPaint paint3 = columnSummaryItem.getPaint();
		paint3.setFakeBoldText(true);
		paint3.setFlags(paint3.getFlags() | Paint.ANTI_ALIAS_FLAG);
		ViewSkinUtils.applyTextColor(columnSummaryItem,
                R.color.table_chart_subtotal_footer_text_color);
		columnSummaryItem.setLayoutParams(onFilterResult());

		// Dividers follow the summary placement, top lines when it is at the top and bottom lines
		// when it is at the bottom, with the right-edge variant from the last category column on.
		// With categorySize 2, j 0 gets the plain line and j 1 or more gets the right variant.
		if (!chartModel2.shouldColSummaryPositionBottom()) {
			if (j >= categorySize - 1) {
				ViewSkinUtils.applyBackground(columnSummaryItem,
                        R.drawable.table_footer_cell_split_line_right_top);
			} else {
				ViewSkinUtils.applyBackground(columnSummaryItem,
                        R.drawable.table_footer_cell_split_line_top);
			}
		} else if (j >= categorySize - 1) {
			ViewSkinUtils.applyBackground(columnSummaryItem,
                    R.drawable.table_footer_cell_split_line_right_bottom);

		} else {
			ViewSkinUtils.applyBackground(columnSummaryItem,
                    R.drawable.table_footer_cell_split_line_bottom);
		}
		applyCellPadding(columnSummaryItem);
		// Automatic alignment: category columns align by value type, treated as string (left) when
		// the type list is missing or too short; series columns align right.
		if (alignmentMethods.get(j) == 0) {
			if (j < categorySize) {
				ValueType valueType;
				if (categoryValueTypes != null && j < categoryValueTypes.size()) {
					valueType = categoryValueTypes.get(j);
				} else {
					valueType = ValueType.VALUE_TYPE_STRING;
				}
				if (valueType == ValueType.VALUE_TYPE_STRING) {
					columnSummaryItem.setGravity(Gravity.CENTER_VERTICAL
							| Gravity.LEFT);
				} else {
					columnSummaryItem.setGravity(Gravity.CENTER_VERTICAL
							| Gravity.RIGHT);
				}
			} else {
				columnSummaryItem.setGravity(Gravity.CENTER_VERTICAL
						| Gravity.RIGHT);
			}
		} else {
			columnSummaryItem.setGravity(Gravity.CENTER_VERTICAL
					| alignmentMethods.get(j));
		}

		if (!headerStyle) {
			columnSummaryItem.setHeight(0);
		}
		return columnSummaryItem;
	}

	/**
	 * Freezes at index: shows the second pane in scroll mode 2, gives the main pane the requested
	 * mode, hides its vertical scroll bar and shows the split shadow.
	 */
	private void enableFrozen(int index, int positioningReference) {
		frozenColumn = index;
		frozen = true;
		tableView.setScrollMode(positioningReference);
		tableViewSecond.setScrollMode(2);
		tableViewSecond.setVisibility(View.VISIBLE);
		scrollView.setVerticalScrollBarEnabled(false);
		splitShadow.setVisibility(View.VISIBLE);
	}

	/**
	 * Unfreezes: frozenColumn becomes the last column, the second pane is hidden in scroll mode 0,
	 * and the main pane's width is reset to MATCH_PARENT 50 ms later.
	 */
	private void disableFrozen(int positioningReference) {
		frozenColumn = columnCount - 1;
		frozen = false;
		tableView.setScrollMode(positioningReference);
		tableViewSecond.setScrollMode(0);
		tableViewSecond.setVisibility(View.GONE);
		scrollView.setVerticalScrollBarEnabled(true);
		splitShadow.setVisibility(View.GONE);

		tableView.postDelayed(new ResetWidthRunnable(this), 50);
	}

	@Override
	public boolean onContextItemSelected(MenuItem item) {
		// Item id 0 is treated as a link, and its title is parsed as the URI to view; other ids go
		// to the base class.
		switch (item.getItemId()) {
		case 0:
			Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(item
					.getTitle().toString()));
			intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
			startActivity(intent);
			return true;
		}

		return super.onContextItemSelected(item);
	}

	/**
	 * At density 2, cellPadding is 16 px, which gives 16 px on the sides and 24 px on top and
	 * bottom.
	 */
	private void applyCellPadding(TextView view) {
		view.setPadding(cellPadding, (int) (cellPadding * 1.5), cellPadding,
				(int) (cellPadding * 1.5));
	}

	/**
	 * Returns a new WRAP_CONTENT instance on each call; this matters because callers change span
	 * or height on it.
	 */
	private TableRow.LayoutParams onFilterResult() {
		return new TableRow.LayoutParams(
				LinearLayout.LayoutParams.WRAP_CONTENT,
				LinearLayout.LayoutParams.WRAP_CONTENT);
	}

	@Override
	protected void showEmptyState() {
		// Shows the no-data label and hides both panes and the shadow.
		noDataTv.setVisibility(View.VISIBLE);
		tableView.setVisibility(View.GONE);
		tableViewSecond.setVisibility(View.GONE);
		splitShadow.setVisibility(View.GONE);
	}

	@Override
	protected void showChartContent() {
		// Shows only the main pane, leaving the second pane's visibility as the frozen state set
		// it, then rebuilds the rows.
		noDataTv.setVisibility(View.GONE);
		tableView.setVisibility(View.VISIBLE);
		openAdvancedSort();
	}

	@Override
	protected void onChartUpdated(ChartModel model) {
		// Updated before delegating, so anything the base class runs reads the new model.
		chartModel2 = (TableChartModel) model;
		super.onChartUpdated(model);
	}

	@Override
	public void onConfigurationChanged(Configuration newConfig) {
		// Restores the language before rebuildView runs; openDescription then reapplies the
		// orientation-dependent tip margin before checkChartLoading is called.
		LanguageUtils.restoreLanguage(context);
		rebuildView(newConfig);
		openDescription();
		checkChartLoading();
	}
}
