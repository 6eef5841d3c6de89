/*
 * Describes one warning line on a chart: an id, a name, a type, an on/off switch, lists of field
 * ids and values, and the side of the axis it belongs to. The switch is kept as an int and read as
 * a boolean through getWarningSwitchStatus. Equality and hashing use only type, switch, id and
 * name. The fid list, the value list and the axis side do not take part in them.
 */
package com.pelvara.mc.model.bean;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.ArrayList;

public class ChartWarningBean implements Serializable {
    public static final int WARNINGSWITCHON = 1;//警报开关->开启
    public static final int WARNINGSWITCHOFF = 0;//警报开关->关闭
    public static final int WARNING_AXISTYPE_LEFT = 0;//左轴
    public static final int WARNING_AXISTYPE_RIGHT = 1;//右轴

    @SerializedName("warn_id")
    private String warningId;//警报id标识
    private String warningName;//警报名称
    @SerializedName("type")
    private int warningType;//警报类型
    private int warningSwitch;//整条警报线的开关
    /**
     * Both lists start empty, so a bean built with the no-arg constructor never returns null from
     * their getters until a setter passes null.
     */
    private ArrayList<String> warnFidArray = new ArrayList<>();
    /**
     * The six-argument constructor and the setters store the caller's list reference itself, so
     * later changes to that list show through this bean.
     */
    private ArrayList<Float> warnValueArray = new ArrayList<>();
    /**
     * Neither constructor sets this, so it stays 0, which equals WARNING_AXISTYPE_LEFT, until
     * setWarningAxisType is called.
     */
    private int warningAxisType;//在左轴还是右轴

    public ChartWarningBean(){}

    public ChartWarningBean(String warningId, String warningName, int warningType, int warningSwitch, ArrayList<String> warnFidArray, ArrayList<Float> warnValueArray) {
        this.warningId = warningId;
        this.warningName = warningName;
        this.warningType = warningType;
        this.warningSwitch = warningSwitch;
        this.warnFidArray = warnFidArray;
        this.warnValueArray = warnValueArray;
    }

    public String getWarningId() {
        return warningId;
    }

    public void setWarningId(String warningId) {
        this.warningId = warningId;
    }

    public String getWarningName() {
        return warningName;
    }

    public void setWarningName(String warningName) {
        this.warningName = warningName;
    }

    public int getWarningType() {
        return warningType;
    }

    public void setWarningType(int warningType) {
        this.warningType = warningType;
    }

    public int getWarningSwitch() {
        return warningSwitch;
    }

    public void setWarningSwitch(int warningSwitch) {
        this.warningSwitch = warningSwitch;
    }

    public ArrayList<String> getWarnFidArray() {
        return warnFidArray;
    }

    public void setWarnFidArray(ArrayList<String> warnFidArray) {
        this.warnFidArray = warnFidArray;
    }

    public ArrayList<Float> getWarnValueArray() {
        return warnValueArray;
    }

    public void setWarnValueArray(ArrayList<Float> warnValueArray) {
        this.warnValueArray = warnValueArray;
    }

    public int getWarningAxisType() {
        return warningAxisType;
    }

    public void setWarningAxisType(int warningAxisType) {
        this.warningAxisType = warningAxisType;
    }

    /**
     * Only the exact value 1 counts as on; 0 and any other number read as off.
     */
    public boolean getWarningSwitchStatus() {
        return warningSwitch == WARNINGSWITCHON;
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) {
            return true;
        } else if (o instanceof ChartWarningBean && getWarningType() == ((ChartWarningBean) o).getWarningType() && getWarningSwitch() == ((ChartWarningBean) o).getWarningSwitch() && getWarningId().equals(((ChartWarningBean) o).getWarningId()) && getWarningName().equals(((ChartWarningBean) o).getWarningName())) {
            return true;
        } else {
            return false;
        }
    }

    @Override
    public int hashCode() {
        // Mixes the same four fields equals uses, so a bean with a null id or name throws here
        // too.
        int result = getWarningId().hashCode();
        result = 31 * result + getWarningName().hashCode();
        result = 31 * result + getWarningType();
        result = 31 * result + getWarningSwitch();
        return result;
    }
}
