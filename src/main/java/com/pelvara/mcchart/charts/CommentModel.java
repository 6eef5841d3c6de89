/*
 * Holds annotations attached to chart points, each naming a category value and a y-axis field id,
 * and resolves them to category and series positions by list lookup. Setting the items at once
 * drops any whose field id is not among the model's yAxisFids.
 */
package com.pelvara.mcchart.charts;

import java.util.ArrayList;
import java.util.Iterator;

public class CommentModel {

    public CommentModel(ArrayList<String> categoryValues, ArrayList<String> yAxisFids){
        this.categoryValues = categoryValues;
        this.yAxisFids = yAxisFids;
    }

    /**
     * The list passed to setCommentItems is stored itself, so removeBadCommentItems removes from
     * the caller's own list.
     */
    private ArrayList<CommentItem> commentItems;

    public void setCommentItems(ArrayList<CommentItem> commentItems) {
        this.commentItems = commentItems;
        this.removeBadCommentItems();
    }

    public ArrayList<CommentItem> getCommentItems() {
        return commentItems;
    }

    /**
     * An inner class, so instances are created through a CommentModel, as model.new
     * CommentItem(...).
     */
    public class CommentItem {

        public CommentItem(ArrayList categoryValues, ArrayList yAxisFids, String categoryValue, String yAxisFid, String comment) {
            this.categoryValues = categoryValues;
            this.yAxisFids = yAxisFids;
            this.categoryValue = categoryValue;
            this.yAxisFid = yAxisFid;
            this.comment = comment;
        }

        public String getComment() {
            return comment;
        }

        public void setComment(String comment) {
            this.comment = comment;
        }

        public String getYAxisFid() {
            return yAxisFid;
        }

        /**
         * Returns -1 when the category value is not in the list; categories are not checked when
         * items are filtered, so surviving items can give -1.
         */
        public int getCategoryIndex() {
            return categoryValues.indexOf(categoryValue);
        }

        public int getSeriesIndex(){
            return yAxisFids.indexOf(yAxisFid);
        }

        private String categoryValue, yAxisFid, comment;
        private ArrayList<String> categoryValues, yAxisFids;
    }

    private ArrayList<String> categoryValues;
    private ArrayList<String> yAxisFids;

    /**
     * Requires commentItems to be set; removal goes through the iterator so the list can shrink
     * while it is walked.
     */
    public void removeBadCommentItems(){
        Iterator<CommentItem> iterator = commentItems.iterator();
        while (iterator.hasNext()){
            CommentItem item = iterator.next();
            String yAxisFid = item.getYAxisFid();
            if (!yAxisFids.contains(yAxisFid)){
                iterator.remove();
            }
        }
    }
}
