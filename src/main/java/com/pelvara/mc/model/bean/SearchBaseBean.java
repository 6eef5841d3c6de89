package com.pelvara.mc.model.bean;

import java.io.Serializable;

/**
 * A search result as the list shows it: a title and a detail line (for a section header the
 * detail is its result count). The chart, dashboard and project results extend it.
 */
public class SearchBaseBean implements Serializable {

    private String title;
    private String detail;

    public SearchBaseBean() {
    }

    public SearchBaseBean(String title, String detail) {
        this.title = title;
        this.detail = detail;
    }

    public String getTitle() {
        return title;
    }

    public String getDetail() {
        return detail;
    }
}
