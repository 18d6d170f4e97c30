/*
 * AuthenticationException subtype adding no fields, constructed either empty or with a detail
 * message.
 */
package com.brivovex.mobile.android.lib.calvetra_services.exception.auth;

public class InvalidFingerprintException extends AuthenticationException {
	private static final long serialVersionUID = 1L;
	
	public InvalidFingerprintException() {
		super();
	}
	
	public InvalidFingerprintException(String detailMessage) {
		super(detailMessage);
	}
}
