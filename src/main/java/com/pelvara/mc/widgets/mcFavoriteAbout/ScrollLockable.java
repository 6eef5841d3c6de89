package com.pelvara.mc.widgets.mcFavoriteAbout;

/**
 * While disabled, ListViewOrder drops every touch except ACTION_UP and ACTION_CANCEL, which clear the
 * flag again.
 */
public interface ScrollLockable {
	public void setDisableScrolling(boolean disable);
}
