// Stand-in for the pull-to-refresh library's over-scroll helper, which cannot be had. When a fling
// of the refreshable view runs past its start or end, the wrapper shows the same amount of its
// header or footer for a moment (at most the label's height) and then springs back.
package com.handmark.pulltorefresh.library;

public final class OverscrollHelper {
    private static final long SPRING_BACK_DELAY_MS = 200;

    private OverscrollHelper() {
    }

    public static void overScrollBy(final PullToRefreshBase<?> view, int deltaX, int scrollX, int deltaY,
                                    int scrollY, boolean isTouchEvent) {
        // Drags are the wrapper's own pull; only flings that hit an edge bounce here.
        if (isTouchEvent || deltaY == 0 || view.isRefreshing()) {
            return;
        }
        PullToRefreshBase.Mode mode = view.getMode();
        boolean atStart = deltaY < 0 && mode.permitsPullFromStart();
        boolean atEnd = deltaY > 0 && mode.permitsPullFromEnd();
        if (!atStart && !atEnd) {
            return;
        }
        int max = view.getLabelHeight();
        view.scrollTo(0, Math.max(-max, Math.min(max, deltaY)));
        view.postDelayed(new Runnable() {
            @Override
            public void run() {
                if (!view.isRefreshing()) {
                    view.scrollTo(0, 0);
                }
            }
        }, SPRING_BACK_DELAY_MS);
    }
}
