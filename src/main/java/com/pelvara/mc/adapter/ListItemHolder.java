/*
 * Caches the label and check box of one FilterMultiSelectAdapter row, together with a reference
 * back to that adapter.
 */
package com.pelvara.mc.adapter;

import android.widget.CheckBox;
import android.widget.TextView;

class ListItemHolder {

	final FilterMultiSelectAdapter parent;

	TextView label;
	CheckBox checkBox;

	ListItemHolder( FilterMultiSelectAdapter parent ) {
		this.parent = parent;
	}
}
