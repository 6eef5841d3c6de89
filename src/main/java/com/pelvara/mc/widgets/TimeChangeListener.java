package com.pelvara.mc.widgets;

/**
 * Each call carries the hour, minute and second together, so an implementation need not track
 * which one changed.
 */
public interface TimeChangeListener {

    /**
     * Called when the time of the picker changes.
     *
     * @param timePicker
     *            The TimePicker view whose counters have changed.
     * @param hourOfDay
     *            The current hour.
     * @param minute
     *            The current minute.
     * @param secondOfMinute
     *            The current second.
     */
    void onTimeChanged(BDPTimePicker timePicker, int hourOfDay, int minute, int secondOfMinute);
}
