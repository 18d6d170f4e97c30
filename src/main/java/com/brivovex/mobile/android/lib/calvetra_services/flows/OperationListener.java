package com.brivovex.mobile.android.lib.calvetra_services.flows;

import com.brivovex.mobile.android.lib.calvetra_services.exception.CalvetraException;

/**
 * Listener that is told only whether an operation succeeded or with which error it failed.
 */
public abstract class OperationListener implements IOperationListener<Object> {

	public abstract void error(CalvetraException error);

	public abstract void success();

	/**
	 * The state and the operation data are ignored here.
	 */
	@Override
	public void onExit(String state, Object operationData, Exception exception) {
		if (exception == null) {
			success();
		} else if (exception instanceof CalvetraException) {
			error((CalvetraException) exception);
		} else {
			error(new CalvetraException(exception.getMessage(), exception));
		}
	}
}
