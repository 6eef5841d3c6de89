/*
 * Callback through which SearchResultAdapter's "more" links hand back the clicked section's bean.
 */
package com.pelvara.mc.adapter;

import com.pelvara.mc.model.bean.SearchBaseBean;

public interface OnSearchItemClickListener {
    void onItemClick(SearchBaseBean categoryItem);
}
