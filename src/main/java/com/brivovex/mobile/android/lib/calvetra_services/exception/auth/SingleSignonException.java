/*
 * AuthenticationException subtype adding no fields, constructed empty or with a detail message.
 */
package com.brivovex.mobile.android.lib.calvetra_services.exception.auth;

public class SingleSignonException extends AuthenticationException {
	private static final long serialVersionUID = 1L;

	public SingleSignonException() {
		super();
	}

	public SingleSignonException(String detailMessage) {
		super(detailMessage);
	}

}
