/*
 * ListView whose rows are reordered by dragging a descendant tagged "DragIcon". ACTION_DOWN on
 * that icon turns the row into a tinted floating drawable, hides the row and records its id and
 * its neighbours' ids. ACTION_MOVE moves the drawable with the finger, calls swapIfNeeded to swap
 * chartList entries when a neighbour is passed, and auto-scrolls near the edges. ACTION_UP, or
 * losing the drag pointer, animates the copy back into the row's slot through
 * DragAnimatorListener. Swaps call notifyDataSetChanged on the adapter cast to BaseAdapter, so the
 * adapter has to read from chartList for a swap to show.
 */
package com.pelvara.mc.widgets.mcFavoriteAbout;

import android.animation.ObjectAnimator;
import android.animation.TypeEvaluator;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.drawable.BitmapDrawable;
import android.os.Build;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.ListAdapter;
import android.widget.ListView;

import cn.skin.core.manager.loader.ThemeManager;

import com.pelvara.me.R;

import java.util.ArrayList;

/**
 * 描述：列表排序容器View
 */
public class ListViewOrder<T, A extends DraggableAdapter> extends ListView implements ScrollLockable {

	private final String logTag = "PersonListVewOrder";
	private final String dragIconTag = "DragIcon";
	private final String topViewTag = "TopView";
	/**
	 * Floating copy of the dragged row, painted over the children in dispatchDraw; null when no
	 * drag is shown.
	 */
	BitmapDrawable dragDrawable;
	private boolean scrollingDisabled;
	private final int scrollThresholdDp = 15;
	private final int animationDuration = 150;
	private int currentY = -1;
	private int downY = -1;
	private int downX = -1;
	private Rect originRect;
	private Rect dragRect;
	/**
	 * Offset added to the floating row's top after each swap, so the row stays under the finger
	 * once downY is reset; ScrollPreDrawListener adds to it.
	 */
	int scrollOffset = 0;
	boolean dragging = false;
	boolean autoScrolling = false;
	private int autoScrollStep = 0;
	private final int noPosition = -1;
	/**
	 * Adapter ids of the rows above the dragged row, of the dragged row itself, and below it; -1
	 * means none.
	 */
	long aboveItemId = -1;
	long dragItemId = -1;
	long belowItemId = -1;
	private final int invalidPointerId = -1;
	private int activePointerId = -1;
	private Rect hitRect;
	private static final TypeEvaluator<Rect> RECT_EVALUATOR = new RectEvaluator();
	private UndoCallback verticalScrollCallback;
	/**
	 * endDrag only marks the drop as pending while runningAnimations is non-zero; a later endDrag
	 * call then finishes it.
	 */
	boolean dragEndPending = false;
	int runningAnimations = 0;
	private AbsListView.OnScrollListener scrollListener = new ListScrollListener(this);
	/**
	 * Backing list whose entries swapIfNeeded exchanges; it is set through setChartList.
	 */
	public ArrayList<T> chartList;

	public ListViewOrder(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		init(context);
	}

	public ListViewOrder(Context context, AttributeSet attrs) {
		super(context, attrs);
		init(context);
	}

	public ListViewOrder(Context context) {
		super(context);
		init(context);
	}

	public void init(Context context) {
		setOnScrollListener(scrollListener);
		// Converts the dp step to pixels: for example, 15 dp at density 2.0 gives 30 px per
		// auto-scroll.
		autoScrollStep = (int) (scrollThresholdDp * context.getResources().getDisplayMetrics().density);
	}

	/**
	 * 拖拽创建位图
	 * @param selectedView 选择的View
	 */
	private BitmapDrawable createDragDrawable(View selectedView) {
		int w = selectedView.getWidth();
		int h = selectedView.getHeight();
		int top = selectedView.getTop();
		int left = selectedView.getLeft();
		Bitmap b = createHighlightBitmap(selectedView);
		BitmapDrawable drawable = new BitmapDrawable(getResources(), b);
		// originRect keeps the row's starting bounds in list coordinates, and dragRect is a copy
		// moved during the drag; the move handler, swapIfNeeded and endDrag all share both.
		originRect = new Rect(left, top, left + w, top + h);
		dragRect = new Rect(originRect);
		drawable.setBounds(dragRect);
		return drawable;
	}

	/**
	 * 创建高亮的位图
	 */
	private Bitmap createHighlightBitmap(View selectedView) {
		Bitmap b = captureView(selectedView);
		Canvas c = new Canvas(b);
		Paint p = new Paint();
		p.setStyle(Paint.Style.STROKE);
		p.setStyle(Paint.Style.FILL);
		p.setColor(ThemeManager.getInstance().getColor(R.color.favorite_chart_item_bg_select_color));
		// The theme colour is filled over the whole captured row, so its alpha decides how much of
		// the row shows through.
		c.drawRect(0, 0, b.getWidth(), b.getHeight(), p);
		return b;
	}

	/**
	 * 描述：将View绘制到位图
	 */
	private Bitmap captureView(View selectedView) {
		// The view must have a size: zero width or height makes createBitmap throw.
		Bitmap b = Bitmap.createBitmap(selectedView.getWidth(), selectedView.getHeight(), Bitmap.Config.ARGB_8888);
		selectedView.draw(new Canvas(b));
		return b;
	}

	/**
	 * 更新相邻项的ID
	 */
	private void updateNeighborIds(long itemId) {
		// The position is found among visible children only. Neighbours are then taken by
		// position, so dragging position 4 records the adapter ids at 3 and 5.
		int position = getPositionForItemId(itemId);
		ListAdapter adapter = getAdapter();
		aboveItemId = adapter.getItemId(position - 1);
		belowItemId = adapter.getItemId(position + 1);
	}

	/**
	 * 根据项的ID查找对应的View
	 */
	public View findViewByItemId(long itemId) {
		int firstVisiblePosition = getFirstVisiblePosition();
		ListAdapter adapter = getAdapter();
		// Child i is matched against the adapter id at firstVisiblePosition + i, so a row scrolled
		// off screen gives null.
		for (int i = 0; i < getChildCount(); ++i) {
			View v = getChildAt(i);
			int pos = firstVisiblePosition + i;
			long id = adapter.getItemId(pos);
			if (id == itemId) {
				return v;
			}
		}
		return null;
	}

	public int getPositionForItemId(long itemId) {
		// Gives -1 when the row is not on screen.
		View v = findViewByItemId(itemId);
		if (v != null) {
			return getPositionForView(v);
		}
		return -1;
	}

	@Override
	protected void dispatchDraw(Canvas canvas) {
		// The copy is drawn after the children so it appears on top of them.
		super.dispatchDraw(canvas);
		if (dragDrawable != null) {
			dragDrawable.draw(canvas);
		}
	}

	/**
	 * 描述：查找View
	 */
	private View findViewAt(View root, final int x, final int y, String tag) {
		// Depth-first search by raw screen coordinates, with edges inclusive. It returns a
		// descendant under the point whose tag equals tag, checked as the recursion unwinds;
		// otherwise it returns the last hit child at this level.
		View foundView = null;

		if (root instanceof ViewGroup) {
			ViewGroup viewGroup = (ViewGroup) root;
			for (int i = 0; i < viewGroup.getChildCount(); ++i) {
				View child = viewGroup.getChildAt(i);
				int[] location = new int[2];
				child.getLocationOnScreen(location);
				if (x >= location[0] && x <= location[0] + child.getWidth() &&
						y >= location[1] && y <= location[1] + child.getHeight()) {
					View view = findViewAt(child, x, y, tag);
					if (view != null && view.getTag() != null && view.getTag().equals(tag)) {
						return view;
					}
					// 子View中没有匹配时，返回最后一个命中的子View
					foundView = child;
				}
			}
		}

		return foundView;
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		boolean handled = false;
		int action = event.getAction();
		int actionMasked = action & MotionEvent.ACTION_MASK;
		// While scrolling is disabled every event except ACTION_UP and ACTION_CANCEL is swallowed,
		// so the UP or CANCEL can still end the drag and clear the flag.
		if (scrollingDisabled && actionMasked != MotionEvent.ACTION_UP
				&& actionMasked != MotionEvent.ACTION_CANCEL) {
			return true;
		}

		switch (actionMasked) {
			case MotionEvent.ACTION_DOWN: {
				downX = (int) event.getX();
				downY = (int) event.getY();
				// Only this pointer drives the drag; MOVE and POINTER_UP look it up again by id.
				activePointerId = event.getPointerId(0);
				// A drag starts only when the view found under the raw touch point carries the
				// DragIcon tag.
				View selectedView = findViewAt(getRootView(), (int) event.getRawX(),
						(int) event.getRawY(), dragIconTag);
				if (selectedView != null && selectedView.getTag() != null
						&& selectedView.getTag().equals(dragIconTag)) {
					scrollOffset = 0;
					// pointToPosition also counts INVISIBLE children. The child index is the
					// adapter position minus the first visible position; for example, position 7
					// with first visible 5 is child 2.
					int position = pointToPosition(downX, downY);
					int itemNum = position - getFirstVisiblePosition();
					View selectedChild = getChildAt(itemNum);
					// A miss gives a negative index and a null child; the DOWN is then marked
					// handled, so ListView never receives it.
					if (selectedChild == null) {
						handled = true;
						break;
					}
					dragItemId = getAdapter().getItemId(position);
					dragDrawable = createDragDrawable(selectedChild);
					// The real row is hidden while its copy follows the finger; endDrag or
					// resetDrag shows it again.
					selectedChild.setVisibility(INVISIBLE);
					dragging = true;
					updateNeighborIds(dragItemId);
				}
			}
			// handled stays false even when a drag starts, so ListView also receives this DOWN.
			break;

			case MotionEvent.ACTION_POINTER_UP:
				// Decodes which pointer went up; only losing the drag pointer ends the drag.
				if (event.getPointerId((action & MotionEvent.ACTION_POINTER_INDEX_MASK)
						>> MotionEvent.ACTION_POINTER_INDEX_SHIFT) == activePointerId) {
					endDrag();
				}
				break;

			case MotionEvent.ACTION_UP:
				// endDrag runs first. If scrolling was disabled, the adapter's drag view is
				// un-pressed and the UP is consumed without reaching ListView.
				endDrag();
				if (scrollingDisabled) {
					DraggableAdapter adapter = (DraggableAdapter) getAdapter();
					scrollingDisabled = false;
					View view = adapter.getDragView();
					if (view != null) {
						view.setPressed(false);
					}
					handled = true;
					break;
				}
				scrollingDisabled = false;
				break;

			case MotionEvent.ACTION_CANCEL:
				// A cancel drops the drag at once, with no settle animation.
				scrollingDisabled = false;
				resetDrag();
				break;

			case MotionEvent.ACTION_MOVE: {
				if (activePointerId != invalidPointerId) {
					// Reads the Y of the drag pointer, not of pointer 0.
					currentY = (int) event.getY(event.findPointerIndex(activePointerId));
					int deltaY = (int) (currentY - downY);
					if (dragging && dragRect != null && dragDrawable != null) {
						// Copy top = start top + finger travel + scrollOffset. For example,
						// originRect.top 200, downY 300, currentY 340 and scrollOffset 0 place it
						// at 240.
						dragRect.offsetTo(originRect.left, originRect.top + deltaY + scrollOffset);
						dragDrawable.setBounds(dragRect);
						invalidate();
						swapIfNeeded();
						// autoScrolling is recomputed on every move, and returning false keeps
						// ListView from scrolling during a drag.
						autoScrolling = false;
						updateAutoScroll();
						return false;
					}
					// A vertical move with no drag in progress asks the callback to undo a pending
					// delete.
					if (Math.abs(deltaY) > 0) {
						if (verticalScrollCallback != null) {
							verticalScrollCallback.undoPendingDelete();
						}
					}
					break;
				}
			}
			break;

			default:
				break;
		}

		if (!handled) {
			handled = super.onTouchEvent(event);
		}

		return handled;
	}

	@Override
	public int pointToPosition(int x, int y) {
		// Unlike ListView's lookup, INVISIBLE children also count, so the hidden dragged row can
		// still be hit. Children are scanned last to first, and the Rect is reused between calls.
		Rect frame = hitRect;
		if (frame == null) {
			hitRect = new Rect();
			frame = hitRect;
		}

		final int count = getChildCount();
		for (int i = count - 1; i >= 0; i--) {
			final View child = getChildAt(i);
			if (child.getVisibility() == View.VISIBLE || child.getVisibility() == INVISIBLE) {
				child.getHitRect(frame);
				if (frame.contains(x, y)) {
					return getFirstVisiblePosition() + i;
				}
			}
		}
		return INVALID_POSITION;
	}

	public void setVerticalScrollCallback(UndoCallback callback) {
		verticalScrollCallback = callback;
	}

	@Override
	public void setDisableScrolling(boolean disable) {
		scrollingDisabled = disable;
	}

	/**
	 * 如果需要就转换
	 */
	final void swapIfNeeded() {
		int deltaY = currentY - downY;
		// Uses the same top as the move handler: originRect.top 200, scrollOffset 0 and deltaY 70
		// give 270, which passes a row below whose top is 260.
		int top = originRect.top + scrollOffset + deltaY;
		boolean isBelow = false;
		boolean isAbove = false;

		View belowView = findViewByItemId(belowItemId);
		View mobileView = findViewByItemId(dragItemId);
		View aboveView = findViewByItemId(aboveItemId);

		// Only an on-screen neighbour can trigger a swap, and only once the copy is strictly past
		// that neighbour's top.
		isBelow = (belowView != null && top > belowView.getTop());
		isAbove = (aboveView != null && top < aboveView.getTop());

		if (isBelow || isAbove) {
			long switchItemId = isBelow ? belowItemId : aboveItemId;
			View switchView = isBelow ? belowView : aboveView;
			int originalItem = getPositionForView(mobileView);

			if (switchView == null) {
				updateNeighborIds(dragItemId);
				return;
			}

			int switchItem = getPositionForView(switchView);
			// Swaps the entries at the two adapter positions and refreshes, so the dragged id
			// moves to the neighbour's position.
			swapItems(chartList, originalItem, switchItem);
			((BaseAdapter) getAdapter()).notifyDataSetChanged();
			// deltaY restarts at 0 here. ScrollPreDrawListener adds the old deltaY to
			// scrollOffset, which leaves the floating row's top unchanged.
			downY = currentY;
			// Read before relayout, so the swapped row's slide can start from where it was.
			int switchViewStartTop = switchView.getTop();
			// Only on API 19 and below, the hidden state moves here from the dragged row's current
			// view to the neighbour's view.
			if (Build.VERSION.SDK_INT <= Build.VERSION_CODES.KITKAT) {
				mobileView.setVisibility(View.VISIBLE);
				switchView.setVisibility(View.INVISIBLE);
			}
			// Neighbours are recomputed for the dragged id at its new position.
			updateNeighborIds(dragItemId);

			final ViewTreeObserver observer = getViewTreeObserver();
			// Runs after the list lays out the swapped data and before that frame is drawn.
			observer.addOnPreDrawListener(
					new ScrollPreDrawListener(this, observer, switchItemId, deltaY, switchViewStartTop));
		}
	}

	/**
	 * 交换元素项
	 */
	private void swapItems(ArrayList array, int a, int b) {
		// Swaps two entries in place, using adapter positions directly as list indexes.
		Object t = array.get(a);
		array.set(a, array.get(b));
		array.set(b, t);
	}

	/**
	 * 拖动结束
	 */
	final void endDrag() {
		// The row view is looked up before any state is cleared, while dragItemId is still set.
		View mobileView = findViewByItemId(dragItemId);
		if (dragging || dragEndPending) {
			dragging = false;
			dragEndPending = false;
			autoScrolling = false;
			activePointerId = -1;

			if (runningAnimations != 0) {
				dragEndPending = true;
			} else {
				if (mobileView != null) {
					// The target is the dragged row's current slot, so the copy slides from the
					// finger's position into place.
					dragRect.offsetTo(originRect.left, mobileView.getTop());
					// The "bounds" property drives Drawable.setBounds with Rects from
					// RectEvaluator. With one end value given, the start is read from getBounds(),
					// which is where the copy is now.
					ObjectAnimator animator = ObjectAnimator.ofObject(dragDrawable, "bounds",
							RECT_EVALUATOR, dragRect);
					animator.addUpdateListener(new InvalidateUpdateListener(this));
					animator.addListener(new DragAnimatorListener(this, mobileView));
					animator.start();
				} else {
					// The row is off screen, so there is no view to settle into; the state is
					// cleared and every hidden child is shown at once.
					aboveItemId = -1;
					dragItemId = -1;
					belowItemId = -1;
					showAllChildren();
					dragDrawable = null;
					invalidate();
				}
			}
		} else {
			// With no drag active, only the pointer and scroll flags are cleared.
			resetDrag();
		}
	}

	/**
	 * 显示所有View
	 */
	final void showAllChildren() {
		int childCount = getChildCount();
		for (int i = 0; i < childCount; ++i) {
			View currentChild = getChildAt(i);
			// Only INVISIBLE children are restored; GONE children stay as they are.
			if (currentChild != null && currentChild.getVisibility() == View.INVISIBLE) {
				currentChild.setVisibility(VISIBLE);
			}
		}
	}

	/**
	 * 重置拖动
	 */
	private void resetDrag() {
		View mobileView = findViewByItemId(dragItemId);

		if (dragging) {
			aboveItemId = -1;
			dragItemId = -1;
			belowItemId = -1;
			dragging = false;

			// When the dragged row is not on screen its view cannot be found by id, so every
			// hidden child is shown instead.
			if (mobileView != null) {
				mobileView.setVisibility(VISIBLE);
			} else {
				showAllChildren();
			}
			dragDrawable = null;
			invalidate();
		}
		dragging = false;
		autoScrolling = false;
		activePointerId = -1;
	}

	/**
	 * 更新自动滚动
	 */
	final void updateAutoScroll() {
		boolean newIsAutoscrolling = scrollIfNearEdge(dragRect);
		autoScrolling = newIsAutoscrolling;
	}

	/**
	 * 如果接近边界就滚动
	 */
	public boolean scrollIfNearEdge(Rect rect) {
		boolean isScrolling = false;
		int offset = computeVerticalScrollOffset();
		int height = getHeight();
		int extent = computeVerticalScrollExtent();
		int range = computeVerticalScrollRange();
		int hoverViewTop = rect.top;
		int hoverHeight = rect.height();

		// Scrolls up when the copy touches the list top and content is scrolled. Scrolls down when
		// its bottom reaches the list height and content remains below; for example, height 800
		// with copy top 760 and height 60 gives 820 ≥ 800.
		if (hoverViewTop <= 0 && offset > 0) {
			smoothScrollBy(-autoScrollStep, 0);
			isScrolling = true;
		} else if (hoverViewTop + hoverHeight >= height && (offset + extent) < range) {
			smoothScrollBy(autoScrollStep, 0);
			isScrolling = true;
		}

		return isScrolling;
	}

	/**
	 * Entries swapped during a drag are written to this list.
	 */
	public void setChartList(ArrayList<T> chartList) {
		this.chartList = chartList;
	}
}
