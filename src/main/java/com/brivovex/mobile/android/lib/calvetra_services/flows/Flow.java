package com.brivovex.mobile.android.lib.calvetra_services.flows;

import com.brivovex.mobile.android.lib.calvetra_services.exception.CalvetraException;
import com.brivovex.mobile.android.lib.calvetra_services.flows.operations.Operation;
import com.brivovex.mobile.android.lib.calvetra_services.util.LogHelper;

import java.util.ArrayList;
import java.util.List;

/**
 * Runs its operations in the order they were added. Adding the same operation twice runs it twice.
 */
public abstract class Flow {
	private static final String TAG = "Flow";

	private List<Operation> _operations = new ArrayList<Operation>();
	private int _passedOperations = 0;

	/**
	 * Stops at the first CalvetraException unless that operation continues on exceptions, in which
	 * case the error is dropped and the next operation runs. Unchecked exceptions always
	 * propagate.
	 */
	public void processFlow() throws CalvetraException {
		for (Operation operation : _operations) {
			try {
				operation.operate();
			} catch (CalvetraException e) {
				if (!operation.isContinueOnException()) {
					throw e;
				}
			}
		}
	}

	public void setOperation(Operation operation) {
		_operations.add(operation);
	}

	/**
	 * Marks that the current operation succeeded and the flow moves on to the next one.
	 */
	protected void enterNext() {
		// The count is used here only in log messages.
		_passedOperations++;
		LogHelper.d(TAG, getClass().getSimpleName() + " passed " + _passedOperations + " of " + _operations.size() + " operations");
	}

	/**
	 * Reports that the flow fails with the error of its current operation.
	 */
	protected void enterFail(CalvetraException error) {
		LogHelper.w(TAG, getClass().getSimpleName() + " failed after " + _passedOperations + " operations", error);
	}
}
