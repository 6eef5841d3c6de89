/*
 * Checked exception for device errors, built from a message or a cause.
 */
package com.pelvara.sdk.device.core.exception;

public class DeviceException extends Exception {
	public DeviceException(String detailMessage) {
		super(detailMessage);
	}

	public DeviceException(Throwable throwable) {
		super(throwable);
	}
}
