package com.pelvara.mc.model.bean;

/**
 * One entry of a chart's enum colour map: the colour key (enum value, or compare values joined
 * by "_"), the name shown in the legend and its colour.
 */
public class EnumColorBean {
    private String id;
    private String name;
    private int color;

    public EnumColorBean(String id, String name, int color) {
        this.id = id;
        this.name = name;
        this.color = color;
    }

    public String getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    public int getColor() {
        return color;
    }
}
