package com.pelvara.mc.model;

import com.pelvara.mc.model.bean.DateGranularityBean;

import java.util.Comparator;

/**
 * Orders granularity beans ascending by getIndex; the stored chartModel plays no part.
 */
class GranularityIndexComparator implements Comparator<DateGranularityBean>
{

  final ChartModel chartModel;

  GranularityIndexComparator(ChartModel chartmodel)
  {
    chartModel = chartmodel;
  }

  @Override
  public int compare(DateGranularityBean o1, DateGranularityBean o2)
  {
    return o1.getIndex() - o2.getIndex();
  }
}
