package com.brivovex.mobile.android.lib.calvetra_services.flows;

/**
 * Notified when an operation of a flow exits.
 *
 * @param <T> the data the operation works on
 */
public interface IOperationListener<T> {

	/**
	 * @param state the state the operation exits, see the operation's STATE
	 * @param operationData the data the operation worked on
	 * @param exception the exception the operation failed with, null if it succeeded
	 */
	void onExit(String state, T operationData, Exception exception);
}
