package com.pelvara.mc.adapter;

/**
 * One row of the search result list: its view type (0 header, 1 chart, 2 dashboard, 3 project),
 * the bean it shows, and the key of the full result bean in SearchActivity.resultBeans (empty for
 * a header).
 */
public class SearchResultItem {

    public final int viewType;
    public final Object data;
    public final String key;

    public SearchResultItem(int viewType, Object data, String key) {
        this.viewType = viewType;
        this.data = data;
        this.key = key;
    }
}
