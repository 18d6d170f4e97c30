package com.brivovex.mobile.android.lib.calvetra_services.flows.operations;

import com.brivovex.mobile.android.lib.calvetra_services.exception.CalvetraException;
import com.brivovex.mobile.android.lib.calvetra_services.flows.IOperationListener;

/**
 * One step of a {@link com.brivovex.mobile.android.lib.calvetra_services.flows.Flow}: works on its
 * data and tells its listener how it exited.
 *
 * @param <T> the data the operation works on
 */
public abstract class Operation<T> {

	private final T operationData;
	private IOperationListener<? super T> operationListener;
	/**
	 * False by default, so a failure stops the flow unless this is set.
	 */
	private boolean continueOnException = false;

	protected Operation(T operationData) {
		this.operationData = operationData;
	}

	/**
	 * Does the work of the operation.
	 *
	 * @throws CalvetraException if the operation failed
	 */
	protected abstract void execute(T operationData) throws CalvetraException;

	/**
	 * @return the state the operation reports to its listener when it exits
	 */
	protected abstract String getState();

	public T getOperationData() {
		return operationData;
	}

	/**
	 * @return true if the flow goes on with its next operation when this one fails
	 */
	public boolean isContinueOnException() {
		return continueOnException;
	}

	public void setContinueOnException(boolean continueOnException) {
		this.continueOnException = continueOnException;
	}

	public void setOperationListener(IOperationListener<? super T> operationListener) {
		this.operationListener = operationListener;
	}

	/**
	 * Executes the operation and notifies the listener of its exit.
	 *
	 * @throws CalvetraException the exception the operation failed with
	 */
	public void operate() throws CalvetraException {
		try {
			execute(operationData);
		} catch (CalvetraException e) {
			// The listener hears of the failure before it is rethrown to the caller.
			exit(e);
			throw e;
		}
		// Outside the try, so an exception thrown by the listener on success is not reported as a
		// failure of the operation.
		exit(null);
	}

	private void exit(Exception exception) {
		if (operationListener != null) {
			operationListener.onExit(getState(), operationData, exception);
		}
	}
}
