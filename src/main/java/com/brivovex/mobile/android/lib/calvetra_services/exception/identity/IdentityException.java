/*
 * CalvetraException subtype and parent of IdentityNotFoundException, holding no state beyond an
 * optional detail message.
 */
package com.brivovex.mobile.android.lib.calvetra_services.exception.identity;

import com.brivovex.mobile.android.lib.calvetra_services.exception.CalvetraException;

public class IdentityException extends CalvetraException {
	private static final long serialVersionUID = 1L;

	public IdentityException() {
		super();
	}
	
	public IdentityException(String detailMessage) {
		super(detailMessage);
	}
}
