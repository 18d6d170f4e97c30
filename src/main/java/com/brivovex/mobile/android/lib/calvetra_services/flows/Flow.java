package com.brivovex.mobile.android.lib.calvetra_services.flows;

import com.brivovex.mobile.android.lib.calvetra_services.exception.CalvetraException;
import com.brivovex.mobile.android.lib.calvetra_services.flows.operations.Operation;

import java.util.ArrayList;
import java.util.List;

public abstract class Flow {
	private List<Operation> _operations = new ArrayList<Operation>();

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
}
