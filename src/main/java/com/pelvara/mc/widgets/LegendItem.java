/*
 * Holds one legend entry's color and label, drawn by its owning MCLegendsView.
 */
package com.pelvara.mc.widgets;

public class LegendItem {
    public LegendItem(MCLegendsView owner, int color, String text) {
        this.owner = owner;
        this.color = color;
        this.text = text;
    }

    public int color;
    final MCLegendsView owner;
    public String text;
}
