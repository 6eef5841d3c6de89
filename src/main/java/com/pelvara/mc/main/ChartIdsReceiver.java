package com.pelvara.mc.main;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import java.util.ArrayList;

/**
 * Unpacks the "chartIds" string list extra and hands it to subclasses.
 */
public abstract class ChartIdsReceiver extends BroadcastReceiver {

  @Override
  public void onReceive(Context context, Intent intent) {
    // Null when the broadcast carries no "chartIds" extra; subclasses receive that null as is.
    final ArrayList<String> chartIds = intent.getStringArrayListExtra("chartIds");

    onChartIdsReceived(chartIds);
  }

  abstract public void onChartIdsReceived(ArrayList<String> chartIds);
}
