/*
 * Listener told, with no data, that an operation has finished.
 */
package com.pelvara.mc.color;

public interface Callback {
	void onComplete();
}
