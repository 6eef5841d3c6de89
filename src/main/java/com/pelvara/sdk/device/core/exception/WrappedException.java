/*
 * Checked exception that carries another throwable as its cause.
 */
package com.pelvara.sdk.device.core.exception;

public class WrappedException extends Exception {
	public WrappedException(Throwable cantBeThrown) {
		super(cantBeThrown);
	}
}
