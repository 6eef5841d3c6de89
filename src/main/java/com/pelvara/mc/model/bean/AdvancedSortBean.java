/*
 * Holds one sort setting: a display name, a field id, a direction, a unique id and an axis. The
 * direction is stored twice, as the text in type and the boolean descFlag. The constructor and
 * each of the two setters update both, so they stay in step. Equality and hashing use only fid,
 * uniqId and axis, so two beans that differ only in name, direction or deleted count as equal.
 */
package com.pelvara.mc.model.bean;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class AdvancedSortBean implements Serializable {
    /**
     * Public and mutable, and left out of equals, hashCode and toString, so changing it does not
     * change a bean's identity in sets or maps.
     */
    public boolean deleted = false;

    private String name = "";

    private String fid = "";

    private boolean descFlag = false;

    //唯一标识
    @SerializedName("uniq_id")
    private Long uniqId = 0L;

    private String axis = "";

    private String type = "asc";

    public AdvancedSortBean() {
    }

    public AdvancedSortBean(String name, String fid, String type, Long uniqId, String axis) {
        this.name = name;
        this.fid = fid;
        this.type = type;
        // The match ignores case, so "DESC" or "Desc" gives true and any other string gives false;
        // a null type throws NullPointerException here.
        this.descFlag = type.equalsIgnoreCase("desc") ? true : false;
        this.uniqId = uniqId;
        this.axis = axis;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getFid() {
        return fid;
    }

    public void setFid(String fid) {
        this.fid = fid;
    }

    public boolean isDescFlag() {
        return descFlag;
    }

    public void setDescFlag(boolean descFlag) {
        this.descFlag = descFlag;
        // Writes back lowercase text, so a type set earlier as "DESC" reads "desc" after this
        // call.
        this.type = descFlag ? "desc" : "asc";
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
        this.descFlag = type.equalsIgnoreCase("desc") ? true : false;
    }

    public Long getUniqId() {
        return uniqId;
    }

    public void setUniqId(Long uniqId) {
        this.uniqId = uniqId;
    }

    public String getAxis() {
        return axis;
    }

    public void setAxis(String axis) {
        this.axis = axis;
    }

    @Override
    public String toString() {
        return "AdvancedSortBean{" +
                "name='" + name + '\'' +
                ", fid='" + fid + '\'' +
                ", uniqId=" + uniqId +
                '}';
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) {
            return true;
        } else if (o instanceof AdvancedSortBean) {
            AdvancedSortBean that = (AdvancedSortBean) o;
            // Each field is compared null-safely, so two beans whose fid is null both match on
            // that field.
            return (getFid() == null ? that.getFid() == null : getFid().equals(that.getFid()))
                    && (getUniqId() == null ? that.getUniqId() == null : getUniqId().equals(that.getUniqId()))
                    && (getAxis() == null ? that.getAxis() == null : getAxis().equals(that.getAxis()));
        } else {
            return false;
        }
    }

    @Override
    public int hashCode() {
        // Hashes the same three fields that equals compares, so equal beans get equal hashes; a
        // null field adds 0.
        int result = getFid() != null ? getFid().hashCode() : 0;
        result = 31 * result + (getUniqId() != null ? getUniqId().hashCode() : 0);
        result = 31 * result + (getAxis() != null ? getAxis().hashCode() : 0);
        return result;
    }
}
