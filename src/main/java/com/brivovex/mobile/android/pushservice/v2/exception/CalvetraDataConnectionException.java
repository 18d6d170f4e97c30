package com.brivovex.mobile.android.pushservice.v2.exception;

import com.brivovex.mobile.android.lib.calvetra_services.exception.CalvetraException;

/**
 * Thrown when the push service cannot be reached or answers with something unreadable.
 */
public class CalvetraDataConnectionException extends CalvetraException {
	private static final long serialVersionUID = 1L;

	public CalvetraDataConnectionException(String detailMessage) {
		super(detailMessage);
	}

	/**
	 * Keeps the lower-level failure as the cause, so it shows in the logged stack trace.
	 */
	public CalvetraDataConnectionException(String detailMessage, Throwable throwable) {
		super(detailMessage, throwable);
	}
}
