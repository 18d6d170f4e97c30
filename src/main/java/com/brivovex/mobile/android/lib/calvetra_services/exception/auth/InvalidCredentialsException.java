/*
 * AuthenticationException subtype with no state of its own, built with or without a detail
 * message.
 */
package com.brivovex.mobile.android.lib.calvetra_services.exception.auth;

public class InvalidCredentialsException extends AuthenticationException {
	private static final long serialVersionUID = 1L;
	
	public InvalidCredentialsException() {
		super();
	}
	
	public InvalidCredentialsException(String detailMessage) {
		super(detailMessage);
	}
}
