/*
 * Frame layout that adds a full-size overlay view with a pressed-state selector background. Every
 * touch event goes to that overlay and to this layout's own onTouchEvent before normal dispatch.
 * Small finger movements keep the press and larger ones clear it. Click listeners are set on the
 * overlay rather than on the layout.
 */
package com.pelvara.mc.widgets;

import android.content.Context;
import android.graphics.PointF;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.pelvara.me.R;

public class MCFrameLayout extends FrameLayout {
	View overlayView;
	boolean isClick;
	private PointF downPoint = new PointF();

	public MCFrameLayout(Context context) {
		super(context);
		initOverlay();
	}

	public MCFrameLayout(Context context, AttributeSet attrs) {
		super(context, attrs);
		initOverlay();
	}

	public MCFrameLayout(Context context, AttributeSet attrs, int defStyleAttr) {
		super(context, attrs, defStyleAttr);
		initOverlay();
	}

	private void initOverlay() {
		overlayView = new View(getContext());
		overlayView.setBackground(getContext().getResources().getDrawable(R.drawable.pressed_selector_bg));
		// Added in the constructor before subclasses inflate their content, so the overlay is the
		// first child and children added later draw above it.
		addView(overlayView, new ViewGroup.LayoutParams(-1, -1));
	}

	@Override
	public boolean dispatchTouchEvent(MotionEvent ev) {
		overlayView.onTouchEvent(ev);
		// Called here as well as through normal dispatch, so this layout sees every event even
		// when a child consumes it.
		onTouchEvent(ev);
		return super.dispatchTouchEvent(ev);
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		switch (event.getAction()) {
			case MotionEvent.ACTION_DOWN:
				//手指按下时，记录点下的位置
				downPoint.x = event.getX();
				downPoint.y = event.getY();
				break;
			case MotionEvent.ACTION_MOVE:
				//手指移动了一小段距离，那么继续保持点击事件，而不做移动处理
				boolean xIsMove = Math.abs(event.getX() - downPoint.x) > 3;
				boolean yIsMove = Math.abs(event.getY() - downPoint.y) > 3;
				isClick = !xIsMove && !yIsMove;
				if (isClick) {
					//点击时有一个延时的背景显示过程
					//如果不用PostDelay应该在手指按下时就应该显示点击效果的背景
					postDelayed(new PressedStateRunnable(this), 100);
				} else {
					//如果是移动，手指移动过程中就应该让点击效果消失
					overlayView.setPressed(false);
				}
				break;
			// ACTION_UP and ACTION_CANCEL also land here, so lifting the finger clears the pressed
			// look.
			default:
				//意外的状态直接复位
				isClick = false;
				overlayView.setPressed(false);
				break;
		}
		//调取父类touch处理
		super.onTouchEvent(event);
		// Always returns true, claiming the gesture so that later events in it keep arriving.
		return true;
	}

	@Override
	public void setOnClickListener(OnClickListener listener) {
		// Overridden so that listeners go to the overlay, whose selector background shows the
		// pressed state.
		overlayView.setOnClickListener(listener);
	}

}
