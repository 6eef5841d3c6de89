/*
 * Backs a reorderable, swipe-to-delete list of sort items. getView binds each row's name,
 * direction icon and undo state from the bean's deleted flag. removeItem saves the visible rows'
 * tops, removes the item and lets ReorderPreDrawListener animate the remaining rows into place.
 * Item ids map each bean's toString to its starting index, so they stay stable as items are
 * removed. The listener classes share the drag helper, list view and background through
 * package-private fields.
 */
package com.pelvara.mc.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.pelvara.mc.chart.ViewActionCallback;
import com.pelvara.mc.color.ViewSkinUtils;
import com.pelvara.mc.model.bean.AdvancedSortBean;
import com.pelvara.mc.widgets.mcFavoriteAbout.ButtonBottomView;
import com.pelvara.mc.widgets.mcFavoriteAbout.CustomListItem;
import com.pelvara.mc.widgets.mcFavoriteAbout.DragTouchHelper;
import com.pelvara.mc.widgets.mcFavoriteAbout.DraggableAdapter;
import com.pelvara.mc.widgets.mcFavoriteAbout.ListViewBackground;
import com.pelvara.mc.widgets.mcFavoriteAbout.ListViewOrder;
import com.pelvara.me.R;

import java.util.HashMap;
import java.util.List;

public class SortOrderEditAdapter extends ArrayAdapter<AdvancedSortBean> implements DraggableAdapter {

	/**
	 * Last row view pressed, set by ItemTouchListener and returned by getDragView.
	 */
	View touchedView;
	private List<AdvancedSortBean> items;

	/**
	 * Tags that find the sliding front view and the undo layer inside a row. UndoClickListener
	 * repeats "TopView" as a literal.
	 */
	private final String topTag = "TopView";
	private final String bottomTag = "BottomView";
	private Context context;
	ViewActionCallback actionCallback;

	private final int invalidPosition = -1;

	ListViewOrder listView;
	DragTouchHelper headerRef;
	ListViewBackground listBackground;

	/**
	 * Built once in the constructor from toString. Duplicate strings keep the last index, and
	 * beans added later get no entry.
	 */
	private HashMap<String, Integer> idByName = new HashMap<String, Integer>();
	/**
	 * Row tops saved by removeItem, then read and cleared by ReorderPreDrawListener.
	 */
	HashMap<Long, Integer> topByItemId = new HashMap<Long, Integer>();

	public SortOrderEditAdapter (Context context, int resource, List<AdvancedSortBean> items, DragTouchHelper headerRef, ListViewOrder listView, ViewActionCallback actionCallback) {
		super(context, resource, items);
		this.items = items;
		this.context = context;
		this.headerRef = headerRef;
		this.actionCallback = actionCallback;
		this.listView = listView;
		// The list must sit directly inside a ListViewBackground, or this cast throws.
		this.listBackground = (ListViewBackground) listView.getParent();
		for (int i = 0; i < items.size(); i++) {
			idByName.put(items.get(i).toString(), i);
		}

	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		AdvancedSortBean item = this.items.get(position);
		View row = convertView;

		// The row is inflated with no parent only when nothing is recycled, and every field is
		// rebound below either way.
		if (row == null) {
			LayoutInflater inflater = (LayoutInflater)context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
			row = inflater.inflate(R.layout.table_order_edit_item, null);
		}

		((CustomListItem)row).setJBHeaderRef(this.headerRef);

		//将列的内容与行绑定在一起
		row.setTag(item);

		View topView = row.findViewWithTag(topTag);
		View bottomView = row.findViewWithTag(bottomTag);

		TextView nameTextView = (TextView)row.findViewById(R.id.edit_item_name_text_view);
		nameTextView.setText(item.getName());

		//检测触摸事件
		topView.setOnTouchListener(touchListener);

		//排序方向
		ImageView imgDirection = (ImageView) row.findViewById(R.id.edit_item_right_image_view);
		ViewSkinUtils.applySrc(imgDirection,
				item.isDescFlag() ? R.drawable.ico_desc : R.drawable.ico_asc);
		imgDirection.setOnClickListener(new SortDirectionClickListener(this, item));

		// A deleted row keeps its front view slid one width to the right and its undo layer shown.
		// Other rows reset both, because a recycled row may carry the deleted state.
		if(item.deleted){
			topView.setX(topView.getWidth());
			bottomView.setAlpha(1);
		} else {
			topView.setX(0);
			bottomView.setAlpha(0);
		}
		ButtonBottomView undoButton = (ButtonBottomView) row.findViewById(R.id.btnUndo);
		undoButton.setPressed(false);

		updateUndoButton(item, undoButton);

		return row;
	}

	public void updateUndoButton(AdvancedSortBean item, ButtonBottomView undoButton){
		// Only deleted rows react to undo. Other rows ignore touches and drop the listener, so a
		// recycled row cannot undo a live item.
		if(item.deleted){
			undoButton.setIgnoreMotionEvents(false);
			undoButton.setOnClickListener(undoClickListener);
		} else {
			undoButton.setIgnoreMotionEvents(true);
			undoButton.setOnClickListener(null);
		}
	}

	private View.OnClickListener undoClickListener = new UndoClickListener(this);

	/**
	 * 获取绑定的行对象
	 */
	final View getRowFromChild(View childView){
		// Assumes the undo button sits exactly three parents below the row view.
		return (View) childView.getParent().getParent().getParent();
	}

	public void removeItem(View itemView){
		int position = listView.getPositionForView(itemView);

		// When the removed row is the last visible one, the snapshot is hidden; otherwise the
		// removed view is shown as a snapshot.
		if(position == listView.getLastVisiblePosition()){
			listBackground.hideSnapshot();
		} else {
			listBackground.showSnapshot(itemView);
		}

		int firstVisiblePosition = listView.getFirstVisiblePosition();
		// Before the data changes, tops are saved for every other visible row, keyed by their
		// stable ids.
		for(int i=0; i<listView.getChildCount(); ++i) {
			View child = listView.getChildAt(i);
			if(child != itemView) {
				long itemId = getItemId(firstVisiblePosition+i);
				topByItemId.put(itemId, child.getTop());
			}
		}

		// The listener registered next runs before the following draw, after the list has laid out
		// the remaining rows.
		remove(getItem(position));

		final ViewTreeObserver observer = listView.getViewTreeObserver();
		observer.addOnPreDrawListener(new ReorderPreDrawListener(this, observer));
	}

	@Override
	public View getDragView() {
		return touchedView;
	}

	@Override
	public int getCount() {
		return super.getCount();
	}

	/**
	 * Stable ids let the pre-draw listener match rows before and after a removal.
	 */
	public boolean hasStableIds(){
		return true;
	}

	public long getItemId(int i) {
		// Gives -1 for out-of-range positions. Example: items A, B and C get ids 0, 1 and 2; after
		// B is removed, C at position 1 still has id 2.
		long id = -1;
		if((i >= 0) && (i < items.size())){
			AdvancedSortBean item = this.items.get(i);
			id = idByName.get(item.toString());
		}
		return id;
	}

	/**
	 * One listener instance is shared by all rows and created as the adapter is constructed.
	 */
	private View.OnTouchListener touchListener = new ItemTouchListener(this);
}
