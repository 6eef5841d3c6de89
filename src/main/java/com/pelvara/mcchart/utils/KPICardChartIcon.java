/*
 * A small custom View that draws a single filled SVG-path icon, chosen by shape type, in a given
 * colour. Every constructor calls init, which sets up an anti-aliased fill paint and scales the
 * base SVG factor by screen density. setShapeType then multiplies the SVG scale and the fixed size
 * by a caller factor and requests a redraw. onDraw loads the asset for the current shape and
 * paints its first path.
 */
package com.pelvara.mcchart.utils;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Path;
import android.util.AttributeSet;
import android.view.View;

import com.pelvara.mcchart.map.AssetHelper;

public class KPICardChartIcon extends View {
	private Context context;
	private Paint mPaint;

	private int color = 0xffff0000;

	private KPICardChartShapeType shapeType = KPICardChartShapeType.ARROW_UP;
	private float scaleSvg = 0.019f;

	private int width = (int) Utils.convertDpToPixel(12);
	private int height = (int) Utils.convertDpToPixel(12);

	public KPICardChartIcon(Context context, AttributeSet attrs, int defStyleAttr) {
		super(context, attrs, defStyleAttr);
		this.context = context;
		init();
	}

	public KPICardChartIcon(Context context, AttributeSet attrs) {
		super(context, attrs);
		this.context = context;
		init();
	}

	public KPICardChartIcon(Context context) {
		super(context);
		this.context = context;
		init();
	}

	private void init() {

		this.mPaint = new Paint(1);
		this.mPaint.setStyle(Paint.Style.FILL);

		// densityDpi / 160 gives the factor over the baseline density; for example, 480 dpi gives
		// 3.0, so the scale becomes 0.057.
		this.scaleSvg = (this.scaleSvg * (context.getResources().getDisplayMetrics().densityDpi / 160.0f));
	}

	public void setShapeType(KPICardChartShapeType shapeType, int color, float scale) {
		this.shapeType = shapeType;
		this.color = color;
		// Scaling is cumulative: each call multiplies the current values, so two calls with 2 give
		// four times the original size.
		this.scaleSvg = (this.scaleSvg * scale);
		width = (int) (width * scale);
		height = (int) (height * scale);

		invalidate();
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		// Ignores the measure specs and always reports the fixed width and height.
		setMeasuredDimension(width, height);

	}

	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);
		canvas.save();
		canvas.scale(this.scaleSvg, this.scaleSvg);

		String url = getSvgUrl();
		// For DEFAULT, getSvgUrl keeps its initial value, so no path is drawn.
		if (!"".equals(url)) {
			Path localPath = (Path) AssetHelper.getSvgInstance(getContext(), url).getPaths().get(0);
			this.mPaint.setColor(this.color);
			canvas.drawPath(localPath, this.mPaint);
		}
		canvas.restore();
	}

	private String getSvgUrl() {
		String url = "";
		switch (shapeType) {
			case ARROW_DOWN:
				url = "icons_svg/kpi_card_chart_arrow_down.svg";
				break;
			case ARROW_UP:
				url = "icons_svg/kpi_card_chart_arrow_up.svg";
				break;
			case ARROW_EQUAL:
				url = "icons_svg/kpi_card_chart_arrow_equal.svg";
				break;
			case OK:
				url = "icons_svg/kpi_card_chart_ok.svg";
				break;
			case REMOVE:
				url = "icons_svg/kpi_card_chart_remove.svg";
				break;
			case ATTENTION:
				url = "icons_svg/kpi_card_chart_attention.svg";
				break;
			default:
				break;
		}
		return url;
	}

}
