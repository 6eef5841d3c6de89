/*
 * Tracks the time granularity chosen for one date category and keeps the value it was built with
 * so that it can be restored. setCategoryGranularity marks the bean as changed.
 * recoveryCategoryGranularity reverts to the original only if such a set has happened.
 * getSelectIndex turns the current granularity into a position in a fixed list, and
 * getGranularityByIndex turns a position back into text.
 */
package com.pelvara.mc.model.bean;

public class DateGranularityBean {
    /**
     * Ordered from coarsest to finest; a value's position here, 0 to 7, is the index exchanged by
     * getSelectIndex and getGranularityByIndex.
     */
    private static final String[] GRANULARITY_ARRAY = {"year", "quarter", "month", "week", "day", "hour", "minute", "second"};

    private int index;
    /**
     * Set once by the setter and never cleared, so every later recovery still restores the
     * original.
     */
    private boolean categoryGranularityChanged = false;
    private String categoryName;
    private String categoryFid;
    private String categoryGranularity;
    private String originalCategoryGranularity;

    public DateGranularityBean(String categoryName, String categoryFid, String categoryGranularity) {
        this.categoryName = categoryName;
        this.categoryFid = categoryFid;
        this.categoryGranularity = categoryGranularity;
        this.originalCategoryGranularity = categoryGranularity;
    }

    public DateGranularityBean(int index, String categoryName, String categoryFid, String categoryGranularity) {
        this(categoryName,categoryFid,categoryGranularity);
        // Set after delegating, so the three-argument constructor leaves index at 0.
        this.index = index;
    }

    public String getCategoryName() {
        return categoryName;
    }

    public void setCategoryName(String categoryName) {
        this.categoryName = categoryName;
    }

    public String getCategoryFid() {
        return categoryFid;
    }

    public void setCategoryFid(String categoryFid) {
        this.categoryFid = categoryFid;
    }

    public String getCategoryGranularity() {
        return categoryGranularity;
    }

    public void setCategoryGranularity(String categoryGranularity) {
        this.categoryGranularity = categoryGranularity;
        this.categoryGranularityChanged = true;
    }

    public int getIndex() {
        return index;
    }

    public void recoveryCategoryGranularity() {
        if (categoryGranularityChanged) {
            categoryGranularity = originalCategoryGranularity;
        }
    }

    /**
     * Scans the whole list; "week" gives 3, an unknown value falls back to 0 ("year"), and a null
     * granularity throws NullPointerException.
     */
    public int getSelectIndex() {
        int index = 0;
        for (int i = 0; i < GRANULARITY_ARRAY.length; i++) {
            if (categoryGranularity.equals(GRANULARITY_ARRAY[i])) {
                index = i;
            }
        }
        return index;
    }

    /**
     * Any index outside 0 to 7 throws ArrayIndexOutOfBoundsException.
     */
    public static String getGranularityByIndex(int index) {
        return GRANULARITY_ARRAY[index];
    }

    /**
     * The copy takes the current granularity as its own original and starts unchanged, so
     * recovering on the copy does not return to this bean's original.
     */
    public DateGranularityBean copy() {
        return new DateGranularityBean(this.getIndex(), this.getCategoryName(),this.getCategoryFid(),this.getCategoryGranularity());
    }
}
