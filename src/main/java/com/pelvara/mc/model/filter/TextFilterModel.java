/*
 * Models a plain text filter whose display labels are the range values themselves, with the
 * generic all-items string for show-all.
 */
package com.pelvara.mc.model.filter;

import com.google.gson.JsonObject;
import com.pelvara.mc.type.FilterType;
import com.pelvara.me.R;

public class TextFilterModel extends FilterModel {

    @Override
    public void setSourceData(JsonObject jobj) {
        super.setSourceData(jobj);
        this.filterType = FilterType.FILTER_TYPE_TEXT;
    }

    @Override
    protected int getShowAllStringRes() {
        return R.string.filter_all;
    }

    @Override
    protected void genFormattedRange() {
        mFormattedRange.clear();
        mFormattedRange.addAll(mRange);
    }
}
