package com.pelvara.mc.model.bean;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

/**
 * One parent folder on the path of a search result.
 */
public class SearchParentsPathBean implements Serializable {

    @SerializedName("name")
    private String name;

    public String getName() {
        return name;
    }
}
