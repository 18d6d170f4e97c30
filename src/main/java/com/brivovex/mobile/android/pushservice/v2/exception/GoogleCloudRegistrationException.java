package com.brivovex.mobile.android.pushservice.v2.exception;

import com.brivovex.mobile.android.lib.calvetra_services.exception.CalvetraException;

/**
 * Thrown when the device cannot be registered with Google Cloud Messaging.
 */
public class GoogleCloudRegistrationException extends CalvetraException {
	private static final long serialVersionUID = 1L;

	public GoogleCloudRegistrationException(String detailMessage) {
		super(detailMessage);
	}

	/**
	 * PushRegistration passes GCM's IOException as the cause here. The one-argument form is used
	 * for an empty id.
	 */
	public GoogleCloudRegistrationException(String detailMessage, Throwable throwable) {
		super(detailMessage, throwable);
	}
}
