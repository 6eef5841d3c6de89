package com.pelvara.mc.widgets.mcFavoriteAbout;

import android.animation.ObjectAnimator;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewParent;

/**
 * Swipe-to-delete for the rows of an editable list. A row (CustomListItem) reports the press that
 * lands on it through onItemTouch; the screen hands every touch to handleTouchEvent. Dragging the
 * row's "TopView" layer sideways moves it to the right; let go past a third of its width it slides
 * out (the row is "up": its bottom layer with the undo button shows), otherwise it slides back
 * ("down"). While a row is swiped its list does not scroll. The state listener hears of each
 * change when the slide ends.
 */
public class DragTouchHelper {

    private static final String TOP_VIEW_TAG = "TopView";
    private static final int DURATION_MS = 200;

    final HeaderStateListener stateListener;
    ObjectAnimator itemAnimator;
    boolean animating;
    boolean cancelRequested;
    /** Whether the state listener is told when the running slide ends. */
    boolean notifyStateChange;
    /** The state the running slide ends in: true when the top layer covers the row again. */
    boolean itemDown = true;

    private View item;
    private View topView;
    private float downX;
    private float downY;
    private float startX;
    private boolean swiping;

    public DragTouchHelper(HeaderStateListener stateListener) {
        this.stateListener = stateListener;
    }

    /** A press on a row: it becomes the row that a sideways move swipes. */
    public void onItemTouch(View view, MotionEvent event) {
        if (event.getActionMasked() == MotionEvent.ACTION_DOWN && !animating) {
            item = view;
            topView = view.findViewWithTag(TOP_VIEW_TAG);
            downX = event.getRawX();
            downY = event.getRawY();
            startX = topView != null ? topView.getX() : 0;
            swiping = false;
        }
    }

    public void handleTouchEvent(MotionEvent event) {
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                if (animating) {
                    cancelRequested = true;
                    itemAnimator.cancel();
                }
                item = null;
                topView = null;
                swiping = false;
                break;
            case MotionEvent.ACTION_MOVE:
                if (topView == null) {
                    break;
                }
                float dx = event.getRawX() - downX;
                float dy = event.getRawY() - downY;
                int slop = ViewConfiguration.get(topView.getContext()).getScaledTouchSlop();
                if (!swiping && Math.abs(dx) > slop && Math.abs(dx) > Math.abs(dy)) {
                    swiping = true;
                    lockList(true);
                }
                if (swiping) {
                    float x = Math.max(0, Math.min(topView.getWidth(), startX + dx));
                    topView.setX(x);
                    topView.setAlpha(1 - 0.5f * x / Math.max(1, topView.getWidth()));
                }
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                if (swiping && topView != null) {
                    boolean wasDown = startX < topView.getWidth();
                    boolean down = topView.getX() < topView.getWidth() / 3f;
                    slide(topView, down, down != wasDown);
                }
                swiping = false;
                item = null;
                topView = null;
                break;
            default:
                break;
        }
    }

    /** Slides the top layer back over the row (undo) and tells the state listener. */
    public void restoreView(View topView) {
        slide(topView, true, true);
    }

    private void slide(View view, boolean down, boolean notify) {
        itemDown = down;
        notifyStateChange = notify;
        animating = true;
        itemAnimator = ObjectAnimator.ofFloat(view, "x", view.getX(), down ? 0 : view.getWidth());
        itemAnimator.setDuration(DURATION_MS);
        itemAnimator.addListener(new HeaderAnimatorListener(this));
        itemAnimator.start();
    }

    private void lockList(boolean lock) {
        for (ViewParent parent = item.getParent(); parent != null; parent = parent.getParent()) {
            if (parent instanceof ScrollLockable) {
                ((ScrollLockable) parent).setDisableScrolling(lock);
                return;
            }
        }
    }
}
