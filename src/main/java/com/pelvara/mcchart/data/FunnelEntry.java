/*
 * Holds one funnel-chart point: a y-value and x-index from the base entry, plus a conversion rate
 * and an arrival rate that are fixed at construction and only read afterwards.
 */
package com.pelvara.mcchart.data;

public class FunnelEntry extends Entry {

    private float conversionRate;
    private float arrivalRate;

    /**
     * With this constructor both rates keep the float default of 0.
     */
    public FunnelEntry(float val, int xIndex) {
        super(val, xIndex);
    }

    public FunnelEntry(float val, float conversionRate, float arrivalRate, int xIndex) {
        super(val, xIndex);
        this.conversionRate = conversionRate;
        this.arrivalRate = arrivalRate;
    }

    @Override
    public FunnelEntry copy() {
        // Builds an independent entry with the same value, both rates and x-index.
        FunnelEntry copied = new FunnelEntry(getVal(), getConversionRate(), getArrivalRate(), getXIndex());
        return copied;
    }

    public float getConversionRate() {
        return conversionRate;
    }

    public float getArrivalRate() {
        return arrivalRate;
    }
}
