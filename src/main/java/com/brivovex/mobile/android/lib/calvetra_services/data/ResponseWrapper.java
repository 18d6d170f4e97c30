package com.brivovex.mobile.android.lib.calvetra_services.data;

/**
 * Carries the object a data request answered with.
 */
public class ResponseWrapper {

	private final Object responseObject;

	public ResponseWrapper(Object responseObject) {
		// Not typed or checked. Null is kept as given.
		this.responseObject = responseObject;
	}

	public Object getResponseObject() {
		return responseObject;
	}
}
