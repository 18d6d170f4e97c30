/*
 * ServiceException subtype whose three constructors forward nothing, a detail message, or a detail
 * message together with a user error text.
 */
package com.brivovex.mobile.android.lib.calvetra_services.exception.service;

public class ServiceUnknownStatusException extends ServiceException {
	private static final long serialVersionUID = 1L;
	private static final String EXCEPTION_PREFIX = "Unknown status code returned by service. Code is:";

	public ServiceUnknownStatusException() {
		super();
	}

	public ServiceUnknownStatusException(String detailMessage) {
		super(detailMessage);
	}

	public ServiceUnknownStatusException(String detailMessage, String userError) {
		super(detailMessage, userError);
	}
}
