/*
 * Forwards a click on a section's "more" link to the adapter's OnSearchItemClickListener, with the
 * header bean that was fixed when the row was bound.
 */
package com.pelvara.mc.adapter;

import android.view.View;

import com.pelvara.mc.model.bean.SearchBaseBean;

class SectionMoreClickListener implements View.OnClickListener {

	final SearchResultAdapter owner;
	final SearchBaseBean bean;

	SectionMoreClickListener( SearchResultAdapter owner, SearchBaseBean bean ) {
		this.owner = owner;
		this.bean = bean;
	}


	@Override
	public void onClick(View view) {
		owner.listener.onItemClick(bean);
	}
}
