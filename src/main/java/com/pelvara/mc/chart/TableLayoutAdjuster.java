package com.pelvara.mc.chart;

import android.util.Log;
import android.view.View;
import android.widget.TableLayout;
import android.widget.TableRow;

import com.pelvara.me.R;

import java.util.LinkedList;
import java.util.List;

/**
 * Aligns the header and footer columns with the body columns. It reads the actual widths of the
 * cells in the last body row and writes them into the header and footer cell layout params, then
 * requests a new layout. The widths come from getWidth, so this is useful only after the body has
 * been laid out. With an empty body, nothing changes.
 */
class TableLayoutAdjuster implements Runnable {
    final McTableView table;

    TableLayoutAdjuster(McTableView table) {
        this.table = table;
    }

    @Override
    public void run() {
        TableLayout headerTable = (TableLayout)table.findViewById(R.id.HeaderTable);
        TableLayout bodyTable = (TableLayout)table.findViewById(R.id.BodyTable);
        TableLayout footerTable = (TableLayout)table.findViewById(R.id.FooterTable);
        // When the bottom footer is hidden, the top footer table is aligned instead.
        if (footerTable.getVisibility() == View.GONE) {
            footerTable = (TableLayout)table.findViewById(R.id.TopFooterTable);
        }
        List<Integer> widthList = new LinkedList<>();
        long startTime = System.currentTimeMillis();

        TableRow row = (TableRow) bodyTable.getChildAt(bodyTable.getChildCount() - 1);
        if (row != null) {
            for (int i = 0; i < row.getChildCount(); i++) {
                widthList.add(row.getChildAt(i).getWidth());
            }

            // Each header cell gets the sum of the widths of the columns it spans, and k walks the
            // body columns across the row. For example, widths [100, 80, 60] and spans 2 and 1
            // give 180 and 60. Columns past the list add nothing but still advance k.
            for (int i = 0; i < headerTable.getChildCount(); i++) {
                TableRow tr = (TableRow)headerTable.getChildAt(i);
                int k = 0;
                for (int j = 0; j < tr.getChildCount(); j++) {
                    TableRow.LayoutParams lp = (TableRow.LayoutParams) tr.getChildAt(j).getLayoutParams();
                    lp.width = 0;
                    for (int l = 0; l < lp.span; l++) {
                        if (k < widthList.size()) {
                            lp.width += widthList.get(k);
                        }
                        k++;
                    }
                }
            }
            // Footer cells are matched to body columns one by one. Spans are ignored, and cells
            // past the list keep their width.
            for (int i = 0; i < footerTable.getChildCount(); i++) {
                TableRow tr = (TableRow)footerTable.getChildAt(i);
                for (int j = 0; j < tr.getChildCount(); j++) {
                    TableRow.LayoutParams lp = (TableRow.LayoutParams) tr.getChildAt(j).getLayoutParams();
                    if (j < widthList.size()) {
                        lp.width = widthList.get(j);
                    }
                }
            }

            headerTable.requestLayout();
            bodyTable.requestLayout();
            footerTable.requestLayout();
            Log.i("TableChartFragment", "adjust table layout: " + (System.currentTimeMillis() - startTime) + " ms");
        }
    }
}
