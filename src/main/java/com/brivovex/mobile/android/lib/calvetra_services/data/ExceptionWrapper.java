package com.brivovex.mobile.android.lib.calvetra_services.data;

/**
 * Carries the exception a data request failed with.
 */
public class ExceptionWrapper {

	private final Exception thrownException;

	/**
	 * The exception is kept as given. Null is not rejected.
	 */
	public ExceptionWrapper(Exception thrownException) {
		this.thrownException = thrownException;
	}

	public Exception getThrownExcpetion() {
		return thrownException;
	}
}
