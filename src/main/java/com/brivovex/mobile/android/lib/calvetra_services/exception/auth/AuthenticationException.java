/*
 * Common parent of the auth exceptions, passing an optional detail message and, in the two-string
 * form, a user error text up to CalvetraException.
 */
package com.brivovex.mobile.android.lib.calvetra_services.exception.auth;

import com.brivovex.mobile.android.lib.calvetra_services.exception.CalvetraException;

public class AuthenticationException extends CalvetraException {
	private static final long serialVersionUID = 1L;
	
	public AuthenticationException() {
		super();
	}
	
	public AuthenticationException(String detailMessage) {
		super(detailMessage);
	}
	
	public AuthenticationException(String detailMessage, String userError) {
		super(detailMessage, userError);
	}
}
