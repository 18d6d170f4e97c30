/*
 * FulfillmentException subtype adding no state, so handlers that catch FulfillmentException also
 * receive it; an optional detail message is forwarded.
 */
package com.brivovex.mobile.android.lib.calvetra_services.exception.fulfilllment;

public class ExcessiveRedemptionFulfillmentException extends
		FulfillmentException {
	private static final long serialVersionUID = 1L;

	public ExcessiveRedemptionFulfillmentException() {
		super();
	}

	public ExcessiveRedemptionFulfillmentException(String detailMessage) {
		super(detailMessage);
	}
}
