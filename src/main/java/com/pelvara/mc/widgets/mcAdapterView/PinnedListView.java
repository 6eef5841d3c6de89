/*
 * Draws a separate copy of the current section's header over the list instead of moving the real
 * row. The internal scroll listener calls updatePinned on every scroll; it finds the header,
 * builds and measures a view for it from the adapter, and works out how far the next header pushes
 * it. dispatchDraw paints that copy after the rows, and dispatchTouchEvent routes taps on it. A
 * data change or a new adapter drops the copy until updatePinned builds it again.
 */
package com.pelvara.mc.widgets.mcAdapterView;

import android.content.Context;
import android.database.DataSetObserver;
import android.graphics.Canvas;
import android.graphics.drawable.GradientDrawable;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.ListAdapter;
import android.widget.ListView;

import com.pelvara.mc.widgets.SectionHeaderProvider;

/**
 * ListView that keeps the header of the section at its top pinned there while the section's rows
 * scroll under it; the next header pushes it up. The adapter names its header rows through
 * SectionHeaderProvider; any other adapter pins nothing. A tap on the pinned header clicks that
 * header's row.
 */
public class PinnedListView extends ListView {

    /**
     * The caller's scroll listener: the list's own listener slot is held by the internal one,
     * which forwards to this.
     */
    private OnScrollListener scrollListener;
    /**
     * Remembered so that its observer can be unregistered when the adapter is replaced.
     */
    private ListAdapter observedAdapter;
    private boolean shadowVisible = true;
    private final GradientDrawable shadow = new GradientDrawable(GradientDrawable.Orientation.TOP_BOTTOM,
            new int[]{0x40000000, 0x00000000});
    /**
     * Shadow height in pixels: 8 dp times the screen density, for example 16 px at density 2.
     */
    private final int shadowHeight;

    /**
     * Built from adapter.getView but never added as a child, so it is measured, laid out and drawn
     * by hand; null means nothing is pinned.
     */
    private View pinnedView;
    private int pinnedPosition = -1;
    /**
     * Zero or negative: how far the copy is drawn above the top padding while the next header
     * pushes it.
     */
    private int pinnedOffset;
    /**
     * Set when a gesture starts on the pinned header; the rest of that gesture is kept from the
     * list.
     */
    private boolean pinnedTouched;

    private final DataSetObserver dataObserver = new DataSetObserver() {
        @Override
        public void onChanged() {
            resetPinned();
        }

        @Override
        public void onInvalidated() {
            resetPinned();
        }
    };

    public PinnedListView(Context context) {
        this(context, null);
    }

    public PinnedListView(Context context, AttributeSet attrs) {
        this(context, attrs, android.R.attr.listViewStyle);
    }

    public PinnedListView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        shadowHeight = (int) (8 * getResources().getDisplayMetrics().density);
        // Installed through super so that the overridden setter below cannot replace it.
        super.setOnScrollListener(new OnScrollListener() {
            @Override
            public void onScrollStateChanged(AbsListView view, int scrollState) {
                if (scrollListener != null) {
                    scrollListener.onScrollStateChanged(view, scrollState);
                }
            }

            @Override
            public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
                if (scrollListener != null) {
                    scrollListener.onScroll(view, firstVisibleItem, visibleItemCount, totalItemCount);
                }
                updatePinned(firstVisibleItem, visibleItemCount);
            }
        });
    }

    @Override
    public void setOnScrollListener(OnScrollListener listener) {
        scrollListener = listener;
    }

    public void setShadowVisible(boolean visible) {
        shadowVisible = visible;
        invalidate();
    }

    @Override
    public void setAdapter(ListAdapter adapter) {
        if (observedAdapter != null) {
            observedAdapter.unregisterDataSetObserver(dataObserver);
        }
        observedAdapter = adapter;
        if (adapter != null) {
            adapter.registerDataSetObserver(dataObserver);
        }
        resetPinned();
        super.setAdapter(adapter);
    }

    private void resetPinned() {
        pinnedView = null;
        pinnedPosition = -1;
        invalidate();
    }

    private boolean isHeader(int position) {
        ListAdapter adapter = getAdapter();
        return adapter instanceof SectionHeaderProvider
                && ((SectionHeaderProvider) adapter).isSectionHeader(adapter.getItemViewType(position));
    }

    private void updatePinned(int firstVisibleItem, int visibleItemCount) {
        ListAdapter adapter = getAdapter();
        // An adapter without header types, an empty visible range or a position past the data all
        // clear the pin.
        if (!(adapter instanceof SectionHeaderProvider) || visibleItemCount == 0 || firstVisibleItem >= adapter.getCount()) {
            resetPinned();
            return;
        }
        int section = firstVisibleItem;
        // Walks up to the nearest header at or above the first visible row; with headers at 0 and
        // 5 and row 3 on top, section is 0.
        while (section >= 0 && !isHeader(section)) {
            section--;
        }
        // The header fully in place at the top needs no copy.
        if (section < 0 || section == firstVisibleItem && getChildAt(0).getTop() >= getPaddingTop()) {
            resetPinned();
            return;
        }
        // The view is rebuilt only when the section changes, so scrolling within one section
        // reuses it.
        if (section != pinnedPosition || pinnedView == null) {
            View view = adapter.getView(section, null, this);
            int width = getWidth() - getPaddingLeft() - getPaddingRight();
            int heightSpec = MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED);
            ViewGroup.LayoutParams params = view.getLayoutParams();
            // A fixed positive height in the header's layout params is kept exactly; otherwise the
            // header takes its natural height.
            if (params != null && params.height > 0) {
                heightSpec = MeasureSpec.makeMeasureSpec(params.height, MeasureSpec.EXACTLY);
            }
            view.measure(MeasureSpec.makeMeasureSpec(width, MeasureSpec.EXACTLY), heightSpec);
            view.layout(0, 0, view.getMeasuredWidth(), view.getMeasuredHeight());
            pinnedView = view;
            pinnedPosition = section;
        }
        // The next visible header pushes the pinned one up.
        pinnedOffset = 0;
        for (int i = 1; i < visibleItemCount; i++) {
            if (firstVisibleItem + i < adapter.getCount() && isHeader(firstVisibleItem + i)) {
                // Only the first header below the top row is checked; with a pinned height of 40
                // and that header's top 25 px below the padding, pinnedOffset is -15.
                int top = getChildAt(i).getTop() - getPaddingTop();
                if (top < pinnedView.getHeight()) {
                    pinnedOffset = top - pinnedView.getHeight();
                }
                break;
            }
        }
        invalidate();
    }

    @Override
    protected void dispatchDraw(Canvas canvas) {
        super.dispatchDraw(canvas);
        if (pinnedView == null) {
            return;
        }
        int top = getPaddingTop() + pinnedOffset;
        canvas.save();
        // The copy is drawn after the rows so it covers them, and the clip keeps a pushed-up copy
        // out of the top and side padding.
        canvas.clipRect(getPaddingLeft(), getPaddingTop(), getWidth() - getPaddingRight(), getHeight());
        canvas.translate(getPaddingLeft(), top);
        pinnedView.draw(canvas);
        if (shadowVisible) {
            shadow.setBounds(0, pinnedView.getHeight(), pinnedView.getWidth(), pinnedView.getHeight() + shadowHeight);
            shadow.draw(canvas);
        }
        canvas.restore();
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent event) {
        boolean onPinned = pinnedView != null && event.getX() >= getPaddingLeft()
                && event.getY() >= getPaddingTop() + pinnedOffset
                && event.getY() < getPaddingTop() + pinnedOffset + pinnedView.getHeight();
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                // A press on the copy is consumed, so the row beneath never sees it.
                pinnedTouched = onPinned;
                if (pinnedTouched) {
                    return true;
                }
                break;
            case MotionEvent.ACTION_UP:
                if (pinnedTouched) {
                    pinnedTouched = false;
                    // The click fires only if the finger is still on the copy when lifted, and it
                    // carries the header's own position and id.
                    if (onPinned) {
                        performItemClick(pinnedView, pinnedPosition, getAdapter().getItemId(pinnedPosition));
                    }
                    return true;
                }
                break;
            case MotionEvent.ACTION_CANCEL:
                if (pinnedTouched) {
                    pinnedTouched = false;
                    return true;
                }
                break;
            default:
                // Moves and other actions of a gesture that began on the copy are swallowed, so
                // the list does not scroll.
                if (pinnedTouched) {
                    return true;
                }
                break;
        }
        return super.dispatchTouchEvent(event);
    }
}
