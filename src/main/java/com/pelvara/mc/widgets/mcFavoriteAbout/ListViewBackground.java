/*
 * FrameLayout that paints a bitmap copy of a header view behind its children. showSnapshot records
 * the header's top and height, renders the header into an ARGB_8888 bitmap and turns on drawing.
 * onDraw paints that bitmap at the recorded top, stretched to this layout's width, and
 * hideSnapshot turns drawing off again.
 */
package com.pelvara.mc.widgets.mcFavoriteAbout;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;

/**
 * 描述：显示快照
 */
public class ListViewBackground extends FrameLayout {

	private boolean snapshotActive = false;
	private int snapshotTop;
	private int snapshotHeight;
	private Bitmap snapshot;
	private Drawable snapshotDrawable;
	private boolean needsRedraw = false;

	public ListViewBackground(Context context) {
		super(context);
	}

	public ListViewBackground(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public ListViewBackground(Context context, AttributeSet attrs, int defStyleAttr) {
		super(context, attrs, defStyleAttr);
	}

	public void showSnapshot(View header) {
		// FrameLayout skips onDraw by default, so this flag must be cleared or the snapshot is
		// never painted.
		setWillNotDraw(false);
		snapshotTop = header.getTop();
		snapshotHeight = header.getHeight();
		snapshotActive = true;
		needsRedraw = true;
		snapshot = createSnapshot(header);
	}

	/**
	 * 描述：对某一个View进行截屏
	 */
	public Bitmap createSnapshot(View header) {
		int headerWidth = header.getWidth();
		int headerHeight = header.getHeight();
		// A header with zero width or height makes createBitmap throw IllegalArgumentException.
		Bitmap snapshot = Bitmap.createBitmap(headerWidth, headerHeight, Bitmap.Config.ARGB_8888);
		Canvas snapshotCanvas = new Canvas(snapshot);
		header.layout(header.getLeft(), header.getTop(),
				header.getRight(), header.getBottom());
		header.draw(snapshotCanvas);
		return snapshot;
	}

	public void hideSnapshot() {
		setWillNotDraw(true);
		snapshotActive = false;
	}

	@Override
	protected void onDraw(Canvas canvas) {
		if (snapshotActive) {
			if (needsRedraw) {
				snapshotDrawable = new BitmapDrawable(getResources(), snapshot);
				snapshotDrawable.setBounds(0, 0, getWidth(), snapshotHeight);
			}
			canvas.save();
			// The drawable's bounds start at 0, so translating by the recorded top places the copy
			// where the header was.
			canvas.translate(0, snapshotTop);
			snapshotDrawable.draw(canvas);
			canvas.restore();
		}
	}
}
