package com.brivovex.mobile.android.lib.calvetra_services.exception.service;

import com.brivovex.mobile.android.lib.calvetra_services.exception.CalvetraException;

/**
 * A Calvetra service could not be reached or answered in a way that can't be used.
 */
public class ServiceException extends CalvetraException {
	private static final long serialVersionUID = 1L;

	public ServiceException() {
		super();
	}

	public ServiceException(String detailMessage) {
		super(detailMessage);
	}

	/**
	 * The user error is passed to CalvetraException beside the detail message, as a separate
	 * value.
	 */
	public ServiceException(String detailMessage, String userError) {
		super(detailMessage, userError);
	}

	/**
	 * Keeps the underlying failure as the cause, so its stack trace stays reachable.
	 */
	public ServiceException(String detailMessage, Throwable throwable) {
		super(detailMessage, throwable);
	}
}
