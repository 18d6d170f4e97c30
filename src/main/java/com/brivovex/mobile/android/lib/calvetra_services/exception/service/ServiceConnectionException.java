/*
 * ServiceException subtype with no state of its own; its constructors forward an optional message
 * and, in the third form, an underlying cause.
 */
package com.brivovex.mobile.android.lib.calvetra_services.exception.service;

public class ServiceConnectionException extends ServiceException {
	private static final long serialVersionUID = 1L;

	public ServiceConnectionException() {
		super();
	}

	public ServiceConnectionException(String message) {
		super(message);
	}

	public ServiceConnectionException(String message, Throwable cause) {
		super(message, cause);
	}
}
