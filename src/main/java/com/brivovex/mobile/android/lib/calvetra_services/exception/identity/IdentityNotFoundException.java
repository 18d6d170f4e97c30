/*
 * IdentityException subtype with no extra state, constructed with or without a detail message.
 */
package com.brivovex.mobile.android.lib.calvetra_services.exception.identity;

public class IdentityNotFoundException extends IdentityException {
	private static final long serialVersionUID = 1L;

	public IdentityNotFoundException() {
		super();
	}
	
	public IdentityNotFoundException(String detailMessage) {
		super(detailMessage);
	}
}
