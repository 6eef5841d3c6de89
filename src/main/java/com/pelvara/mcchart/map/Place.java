/*
 * Holds the data for one location: ids, names, a two-value location and a two-value index pair.
 * The array setters store their own two-element copies instead of the arrays passed in.
 */
package com.pelvara.mcchart.map;

/**
 * Info about each location
 */
class Place {

    String id;
    String name;
    String fullName;
    float[] location;
    int[] cidx;

    public Place() {
    }

    public void setId(String id) {
        this.id = id;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setFullName(String fullName) {
        this.fullName = fullName;
    }

    /**
     * Copies only the first two values. A shorter array leaves the current location unchanged.
     */
    public void setLocation(float[] arr) {
        if (arr.length >= 2) {
            location = new float[2];
            location[0] = arr[0];
            location[1] = arr[1];
        }
    }

    /**
     * Same rule as setLocation: only the first two values are copied, and an array of fewer than
     * two leaves cidx unchanged.
     */
    public void setCidx(int[] cidx) {
        if (cidx.length >= 2) {
            this.cidx = new int[2];
            this.cidx[0] = cidx[0];
            this.cidx[1] = cidx[1];
        }
    }

}
