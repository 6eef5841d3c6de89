/*
 * Backs an editable, reorderable chart list in which each row has a top layer that slides aside to
 * show a bottom layer with an undo button when its model is marked deleted. getView binds each
 * model to a recycled row, ChartUndoClickListener reverses a deletion, and TouchTrackingListener
 * records the touched top layer so getDragView can hand it to the drag code. Removal goes through
 * removeWithAnimation, which saves the on-screen tops of the other rows in savedTops before
 * removing the model. PreDrawAnimationListener then reads those tops to slide rows from their old
 * places.
 */
package com.pelvara.mc.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import com.pelvara.mc.main.ViewClickCallback;
import com.pelvara.mc.model.ChartModel;
import com.pelvara.mc.widgets.mcFavoriteAbout.ButtonBottomView;
import com.pelvara.mc.widgets.mcFavoriteAbout.CustomListItem;
import com.pelvara.mc.widgets.mcFavoriteAbout.DragTouchHelper;
import com.pelvara.mc.widgets.mcFavoriteAbout.DraggableAdapter;
import com.pelvara.mc.widgets.mcFavoriteAbout.ListViewBackground;
import com.pelvara.mc.widgets.mcFavoriteAbout.ListViewOrder;
import com.pelvara.me.R;

import java.util.HashMap;
import java.util.List;

public class ChartEditAdapter extends ArrayAdapter<ChartModel> implements DraggableAdapter {

    /**
     * Row parts are found by these tags. ChartUndoClickListener looks up "TopView" by the same
     * literal, so the two must match.
     */
    private final String topTag = "TopView";
    private final String bottomTag = "BottomView";
    /**
     * The same list handed to ArrayAdapter, whose remove edits it in place, so indexes here match
     * the adapter's positions.
     */
    private List<ChartModel> chartModels;
    private Context context;
    ListViewOrder listView;
    private final int invalidPosition = -1;

    DragTouchHelper headerRef;
    /**
     * Set on each touch down by TouchTrackingListener and returned from getDragView; null until
     * the first touch.
     */
    View pressedView;
    /**
     * Filled by removeWithAnimation with the pixel top of each surviving row, keyed by item id,
     * and emptied by PreDrawAnimationListener once it has used them.
     */
    HashMap<Long, Integer> savedTops;

    ViewClickCallback selectionHandler;

    //undo button listener to update model and view states upon clicking
    private android.view.View.OnClickListener undoListener = new ChartUndoClickListener(this);

    /**
     * Maps each model's toString value to its index at construction, so models with equal toString
     * values share the later index.
     */
    private HashMap<String, Integer> positionsByKey = new HashMap<String, Integer>();

    ListViewBackground listBackground;

    public ChartEditAdapter(Context context, int textViewResourceId,
                            List<ChartModel> chartModels, DragTouchHelper dragTouchHelperRef, ListViewOrder listView,
                            ViewClickCallback handlerRef) {
        super(context, textViewResourceId, chartModels);

        this.chartModels = chartModels;
        this.context = context;
        this.headerRef = dragTouchHelperRef;
        this.savedTops = new HashMap<>();
        this.selectionHandler = handlerRef;
        this.listView = listView;
        // The list must sit directly inside a ListViewBackground, which shows the removal
        // snapshot.
        listBackground = (ListViewBackground) listView.getParent();

        for (int index = 0; index < chartModels.size(); index = index + 1) {
            positionsByKey.put(chartModels.get(index).toString(), index);
        }
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ChartModel model = chartModels.get(position);

        View rowView = convertView;
        if (rowView == null) {
            LayoutInflater inflater = (LayoutInflater) context
                    .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            rowView = inflater.inflate(R.layout.chart_edit_item, null);
        }

        ((CustomListItem) rowView).setJBHeaderRef(headerRef);
        // The undo listener reads the model back from this tag.
        rowView.setTag(model);

        View topView = rowView.findViewWithTag(topTag);
        View bottomView = rowView.findViewWithTag(bottomTag);

        TextView chartNameLabel = (TextView) rowView.findViewById(R.id.chart_edit_item_text_view);
        chartNameLabel.setText(model.getChartTitle());

        topView.setOnTouchListener(touchListener);

        // Recycled rows may carry another model's state, so both branches set position and
        // opacity: a deleted row shifts its top layer right by its own width and shows the bottom
        // layer, while any other row puts the top layer back at zero and hides the bottom one.
        if (model.deleted) {
            topView.setX(topView.getWidth());
            bottomView.setAlpha(1.0f);
        } else {
            topView.setX(0);
            bottomView.setAlpha(0.0f);
        }

        ButtonBottomView undoButton = (ButtonBottomView) rowView.findViewById(R.id.btnUndo);
        // A recycled button may still show as pressed from an earlier click.
        undoButton.setPressed(false);

        bindUndo(model, undoButton);

        return rowView;
    }

    //undo button reacts to clicks only while the model is deleted
    public void bindUndo(ChartModel model, ButtonBottomView undoButton) {
        if (model.deleted) {
            undoButton.setIgnoreMotionEvents(false);
            undoButton.setOnClickListener(undoListener);
        } else {
            undoButton.setIgnoreMotionEvents(true);
            undoButton.setOnClickListener(null);
        }
    }

    /**
     * The undo button sits three parent levels below its row view, so changing the row layout's
     * nesting changes what this returns.
     */
    final View rowOf(View button) {
        return ((View) button.getParent().getParent().getParent());
    }

    public void removeItem(View remove) {
        int removePosition = listView.getPositionForView(remove);
        remove(getItem(removePosition));
    }

    public void removeWithAnimation(final View remove) {
        int removePosition = listView.getPositionForView(remove);

        // When the removed row is the last visible one the snapshot is hidden; otherwise the
        // background shows a snapshot of it while the other rows move.
        if (removePosition == listView.getLastVisiblePosition()) {
            listBackground.hideSnapshot();
        } else {
            listBackground.showSnapshot(remove);
        }

        // Tops are recorded before removal, while first visible position plus child index still
        // gives each child's adapter position; the ids stay valid afterwards because they do not
        // depend on position.
        int firstVisible = listView.getFirstVisiblePosition();
        for (int index = 0; index < listView.getChildCount(); index = index + 1) {

            View otherChild = listView.getChildAt(index);
            if (otherChild != remove) {
                long itemId = getItemId(firstVisible + index);
                savedTops.put(itemId, otherChild.getTop());
            }
        }

        remove(getItem(removePosition));

        final ViewTreeObserver observer = listView.getViewTreeObserver();

        // The listener runs before the next draw, after the list has laid out the shorter data,
        // and animates from the saved tops.
        observer.addOnPreDrawListener(new PreDrawAnimationListener(this, observer));
    }

    @Override
    public View getDragView() {
        return pressedView;
    }

    private View.OnTouchListener touchListener = new TouchTrackingListener(this);

    @Override
    public int getCount() {
        return super.getCount();
    }

    @Override
    public long getItemId(int index) {
        // Out-of-range positions get -1 instead of throwing.
        if (index < 0 || index >= chartModels.size()) {
            return -1;
        }
        ChartModel item = chartModels.get(index);
        // Each model must have been in the list when the adapter was built; for example, the model
        // first at index 4 keeps id 4 after rows above it are removed.
        int position = positionsByKey.get(item.toString());
        return position;
    }

    @Override
    public boolean hasStableIds() {
        // Declared stable because ids come from construction-time indexes, not current positions.
        return true;
    }
}
