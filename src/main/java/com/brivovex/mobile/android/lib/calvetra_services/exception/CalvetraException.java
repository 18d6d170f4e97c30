/*
 * Checked exception extended by the auth, fulfillment and identity exceptions; besides the detail
 * message it can carry a separate user error text, which is set only by the two-string constructor
 * and is null otherwise.
 */
package com.brivovex.mobile.android.lib.calvetra_services.exception;

public class CalvetraException extends Exception {
	private static final long serialVersionUID = 1L;

	private String userErrorMessage;

	public CalvetraException() {

	}

	public CalvetraException(String detailMessage) {
		super(detailMessage);
	}

	public CalvetraException(String detailMessage, String userError) {
		this(detailMessage);
		this.userErrorMessage = userError;

	}

	public CalvetraException(String detailMessage, Throwable throwable) {
		super(detailMessage, throwable);
	}

	public String getUserErrorMessage() {
		return userErrorMessage;
	}
}
