/*
 * Receives a clicked item's view together with its adapter position.
 */
package com.pelvara.mc.adapter;

import android.view.View;

public interface ItemClickListener {
    void onItemClick(View v, int position);
}
