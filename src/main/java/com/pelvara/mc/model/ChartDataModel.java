package com.pelvara.mc.model;

import com.pelvara.mcchart.data.ChartData;

/**
 * @ClassName: ChartDataModel
 * @Description: 定义了getChartData()方法
 */
public interface ChartDataModel {

  ChartData getChartData();//返回直接作用于chart的ChartData对象
}
