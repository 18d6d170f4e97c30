package com.brivovex.mobile.android.pushservice.v2.exception;

import com.brivovex.mobile.android.lib.calvetra_services.exception.CalvetraException;

/**
 * Thrown when Google Play services, which push registration needs, are missing or out of date on the device.
 */
public class GooglePlayServiceUnavailableException extends CalvetraException {
	private static final long serialVersionUID = 1L;

	/**
	 * The message carries the Play services availability code, as PushRegistration builds it. No
	 * cause is attached there.
	 */
	public GooglePlayServiceUnavailableException(String detailMessage) {
		super(detailMessage);
	}

	public GooglePlayServiceUnavailableException(String detailMessage, Throwable throwable) {
		super(detailMessage, throwable);
	}
}
