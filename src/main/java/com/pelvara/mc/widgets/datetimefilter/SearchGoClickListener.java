/*
 * Sends the search box's current text to the dialog's filter listener on click; with no listener
 * set, the click does nothing.
 */
package com.pelvara.mc.widgets.datetimefilter;

import android.view.View;

class SearchGoClickListener implements View.OnClickListener {

    final ChartFilterDialog popup;

    SearchGoClickListener(ChartFilterDialog popup) {
        this.popup = popup;
    }

    @Override
    public void onClick(View v) {
        if (popup.filterListener != null) {
            String text = popup.searchEdit.getText().toString();
            popup.filterListener.onSearch(text);
        }
    }
}
