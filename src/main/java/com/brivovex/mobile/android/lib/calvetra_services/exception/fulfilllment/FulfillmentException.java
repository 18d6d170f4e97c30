/*
 * CalvetraException subtype and parent of ExcessiveRedemptionFulfillmentException, taking an
 * optional detail message and holding no state of its own.
 */
package com.brivovex.mobile.android.lib.calvetra_services.exception.fulfilllment;

import com.brivovex.mobile.android.lib.calvetra_services.exception.CalvetraException;

public class FulfillmentException extends CalvetraException {
	private static final long serialVersionUID = 1L;

	public FulfillmentException() {
		super();
	}

	public FulfillmentException(String detailMessage) {
		super(detailMessage);
	}
}
