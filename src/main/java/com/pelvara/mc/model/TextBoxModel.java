/*
 * Supplies a text box chart whose content is the chart title.
 */
package com.pelvara.mc.model;

public class TextBoxModel extends ChartModel {
    public String getTextBoxChartData(){
        return getChartTitle();
    }
}
