/*
 * Caches the label and check box of one multi-select filter row, so getView can rebind a recycled
 * view without searching it again.
 */
package com.pelvara.mc.adapter;

import android.widget.CheckBox;
import android.widget.TextView;

class FilterItemHolder {

	final MultiSelectFilterAdapter parent;

	TextView label;
	CheckBox checkBox;

	FilterItemHolder( MultiSelectFilterAdapter parent ) {
		this.parent = parent;
	}

}
