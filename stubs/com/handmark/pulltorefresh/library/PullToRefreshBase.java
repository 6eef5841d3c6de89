// Stand-in for the pull-to-refresh library's base view, which cannot be had (the app used a modified
// copy of it). A vertical LinearLayout: a header label, the refreshable view, a footer label. The
// labels sit outside the visible area; pulling the refreshable view past its start (or end) scrolls
// the label in, and releasing it beyond the label's height starts a refresh: the listener is called
// and the label stays until onRefreshComplete(). setRefreshing(true) only shows the label.
// Children given in XML go into the refreshable view.
package com.handmark.pulltorefresh.library;

import android.content.Context;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

public abstract class PullToRefreshBase<T extends View> extends LinearLayout {

    public enum Mode {
        DISABLED, PULL_FROM_START, PULL_FROM_END, BOTH;

        boolean permitsPullFromStart() {
            return this == PULL_FROM_START || this == BOTH;
        }

        boolean permitsPullFromEnd() {
            return this == PULL_FROM_END || this == BOTH;
        }
    }

    public interface OnRefreshListener<V extends View> {
        void onRefresh(PullToRefreshBase<V> refreshView);
    }

    public interface OnRefreshListener2<V extends View> {
        void onPullDownToRefresh(PullToRefreshBase<V> refreshView);

        void onPullUpToRefresh(PullToRefreshBase<V> refreshView);
    }

    /** The text of one header or footer: what it says while pulled, past the threshold, refreshing. */
    public static class LoadingLayout extends TextView {
        String pullLabel = "Pull to refresh";
        String releaseLabel = "Release to refresh";
        String refreshingLabel = "Loading...";
        String lastUpdatedLabel;

        LoadingLayout(Context context) {
            super(context);
            setGravity(Gravity.CENTER);
            setText(pullLabel);
        }

        void show(String label) {
            setText(lastUpdatedLabel == null ? label : label + "\n" + lastUpdatedLabel);
        }
    }

    /** Sets a label on the header, the footer or both at once. */
    public static class LoadingLayoutProxy {
        private final LoadingLayout[] layouts;

        LoadingLayoutProxy(LoadingLayout... layouts) {
            this.layouts = layouts;
        }

        public void setPullLabel(CharSequence label) {
            for (LoadingLayout layout : layouts) {
                layout.pullLabel = String.valueOf(label);
                layout.show(layout.pullLabel);
            }
        }

        public void setReleaseLabel(CharSequence label) {
            for (LoadingLayout layout : layouts) {
                layout.releaseLabel = String.valueOf(label);
            }
        }

        public void setRefreshingLabel(CharSequence label) {
            for (LoadingLayout layout : layouts) {
                layout.refreshingLabel = String.valueOf(label);
            }
        }

        public void setLastUpdatedLabel(CharSequence label) {
            for (LoadingLayout layout : layouts) {
                layout.lastUpdatedLabel = label == null ? null : String.valueOf(label);
            }
        }
    }

    private final T refreshableView;
    protected final LoadingLayout headerLayout;
    protected final LoadingLayout footerLayout;
    private final int labelHeight;
    private final int touchSlop;
    private Mode mode = Mode.PULL_FROM_START;
    private OnRefreshListener<T> onRefreshListener;
    private OnRefreshListener2<T> onRefreshListener2;
    private boolean refreshing;
    private boolean dragging;
    private boolean pullingFromStart;
    private float downY;

    public PullToRefreshBase(Context context) {
        this(context, null);
    }

    public PullToRefreshBase(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
        labelHeight = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 60, getResources().getDisplayMetrics());
        touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
        headerLayout = new LoadingLayout(context);
        footerLayout = new LoadingLayout(context);
        refreshableView = createRefreshableView(context, attrs);
        super.addView(headerLayout, -1, new LayoutParams(LayoutParams.MATCH_PARENT, labelHeight));
        super.addView(refreshableView, -1, new LayoutParams(LayoutParams.MATCH_PARENT, 0, 1f));
        super.addView(footerLayout, -1, new LayoutParams(LayoutParams.MATCH_PARENT, labelHeight));
        setPadding(0, -labelHeight, 0, -labelHeight);
    }

    protected abstract T createRefreshableView(Context context, AttributeSet attrs);

    /** Whether the refreshable view shows its first content, so a pull down may start. */
    protected abstract boolean isReadyForPullStart();

    /** Whether the refreshable view shows its last content, so a pull up may start. */
    protected abstract boolean isReadyForPullEnd();

    public final T getRefreshableView() {
        return refreshableView;
    }

    /** Children inflated from XML belong to the refreshable view. */
    @Override
    public void addView(View child, int index, ViewGroup.LayoutParams params) {
        if (refreshableView instanceof ViewGroup) {
            ((ViewGroup) refreshableView).addView(child, index, params);
        } else {
            throw new UnsupportedOperationException("Refreshable View is not a ViewGroup so can't addView");
        }
    }

    public final void setMode(Mode mode) {
        this.mode = mode;
    }

    public final Mode getMode() {
        return mode;
    }

    public final void setOnRefreshListener(OnRefreshListener<T> listener) {
        onRefreshListener = listener;
        onRefreshListener2 = null;
    }

    public final void setOnRefreshListener(OnRefreshListener2<T> listener) {
        onRefreshListener2 = listener;
        onRefreshListener = null;
    }

    public final LoadingLayoutProxy getLoadingLayoutProxy(boolean includeStart, boolean includeEnd) {
        if (includeStart && includeEnd) {
            return new LoadingLayoutProxy(headerLayout, footerLayout);
        }
        return includeStart ? new LoadingLayoutProxy(headerLayout)
                : includeEnd ? new LoadingLayoutProxy(footerLayout) : new LoadingLayoutProxy();
    }

    public final boolean isRefreshing() {
        return refreshing;
    }

    /** Shows the refreshing label (at the start unless only pulling from the end is allowed). */
    public final void setRefreshing(boolean doScroll) {
        if (refreshing || mode == Mode.DISABLED) {
            return;
        }
        refreshing = true;
        pullingFromStart = mode.permitsPullFromStart();
        LoadingLayout layout = pullingFromStart ? headerLayout : footerLayout;
        layout.show(layout.refreshingLabel);
        if (doScroll) {
            scrollTo(0, pullingFromStart ? -labelHeight : labelHeight);
        }
    }

    public final void onRefreshComplete() {
        refreshing = false;
        dragging = false;
        headerLayout.show(headerLayout.pullLabel);
        footerLayout.show(footerLayout.pullLabel);
        scrollTo(0, 0);
    }

    /** The header label view (the one above the refreshable view). */
    public final View getUDHeaderLayout() {
        return headerLayout;
    }

    /** Shows the label on the allowed side for a moment and hides it again, as a hint to pull. */
    public final boolean demo() {
        if (refreshing || mode == Mode.DISABLED) {
            return false;
        }
        scrollTo(0, mode.permitsPullFromStart() ? -labelHeight : labelHeight);
        postDelayed(new Runnable() {
            @Override
            public void run() {
                if (!refreshing) {
                    scrollTo(0, 0);
                }
            }
        }, 500);
        return true;
    }

    /** Calls the listener for the side last pulled (or set refreshing). */
    protected final void callRefreshListener() {
        if (onRefreshListener != null) {
            onRefreshListener.onRefresh(this);
        } else if (onRefreshListener2 != null) {
            if (pullingFromStart) {
                onRefreshListener2.onPullDownToRefresh(this);
            } else {
                onRefreshListener2.onPullUpToRefresh(this);
            }
        }
    }

    final int getLabelHeight() {
        return labelHeight;
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent event) {
        if (mode == Mode.DISABLED || refreshing) {
            return false;
        }
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                downY = event.getY();
                dragging = false;
                break;
            case MotionEvent.ACTION_MOVE:
                float dy = event.getY() - downY;
                if (dy > touchSlop && mode.permitsPullFromStart() && isReadyForPullStart()) {
                    dragging = true;
                    pullingFromStart = true;
                } else if (dy < -touchSlop && mode.permitsPullFromEnd() && isReadyForPullEnd()) {
                    dragging = true;
                    pullingFromStart = false;
                }
                break;
            default:
                break;
        }
        return dragging;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (!dragging) {
            return false;
        }
        LoadingLayout layout = pullingFromStart ? headerLayout : footerLayout;
        // Half the finger's travel, on the pulled side only.
        float travel = (event.getY() - downY) / 2;
        int offset = (int) (pullingFromStart ? Math.min(0, -travel) : Math.max(0, -travel));
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_MOVE:
                scrollTo(0, offset);
                layout.show(Math.abs(offset) >= labelHeight ? layout.releaseLabel : layout.pullLabel);
                return true;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                dragging = false;
                if (event.getActionMasked() == MotionEvent.ACTION_UP && Math.abs(offset) >= labelHeight) {
                    refreshing = true;
                    layout.show(layout.refreshingLabel);
                    scrollTo(0, pullingFromStart ? -labelHeight : labelHeight);
                    callRefreshListener();
                } else {
                    scrollTo(0, 0);
                }
                return true;
            default:
                return true;
        }
    }
}
