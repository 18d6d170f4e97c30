/*
 * AuthenticationException subtype with no extra state, built with or without a detail message.
 */
package com.brivovex.mobile.android.lib.calvetra_services.exception.auth;

public class SecurityCredentialsException extends AuthenticationException {
	private static final long serialVersionUID = 1L;
	
	public SecurityCredentialsException() {
		super();
	}
	
	public SecurityCredentialsException(String detailMessage) {
		super(detailMessage);
	}
}
