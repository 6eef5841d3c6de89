package com.pelvara.mc.chart;

import android.view.ScaleGestureDetector;

/**
 * Drives pinch zoom on the table. While a pinch runs, each event applies its incremental factor to
 * both axes. When the pinch ends, the accumulated zoom is committed through scaleTables and the
 * table's scaleX and scaleY fields are reset to 1.
 */
class McTableScaleListener extends ScaleGestureDetector.SimpleOnScaleGestureListener {
    final McTableView table;

    McTableScaleListener(McTableView table) {
        this.table = table;
    }

    @Override
    public boolean onScale(ScaleGestureDetector detector) {
        table.scaleEnabled = true;
        final float factor = detector.getScaleFactor();
        // A factor of exactly 1 means no change, so no zoom is applied.
        if (factor != 1.0) {
            table.applyZoom(factor, factor);
        }
        // Returning true makes the detector treat the event as handled and start the next factor
        // from the current span, so each factor is incremental.
        return true;
    }

    @Override
    public void onScaleEnd(ScaleGestureDetector detector) {
        table.scaleEnabled = false;
        table.scaleTables();
        table.scaleX = 1.0f;
        table.scaleY = 1.0f;
    }
}
