package com.brivovex.mobile.android.lib.calvetra_services.exception.optin;

import com.brivovex.mobile.android.lib.calvetra_services.exception.CalvetraException;

/**
 * The subscription service refused to subscribe a user to the opt-ins the user chose.
 */
public class OptInSubscribeException extends CalvetraException {
	private static final long serialVersionUID = 1L;

	/**
	 * The message goes to CalvetraException unchanged. No cause or user error is set.
	 */
	public OptInSubscribeException(String detailMessage) {
		super(detailMessage);
	}
}
