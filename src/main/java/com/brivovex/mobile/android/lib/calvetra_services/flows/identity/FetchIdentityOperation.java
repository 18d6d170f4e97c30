package com.brivovex.mobile.android.lib.calvetra_services.flows.identity;

import com.brivovex.mobile.android.lib.calvetra_services.exception.identity.IdentityNotFoundException;
import com.brivovex.mobile.android.lib.calvetra_services.flows.operations.Operation;
import com.brivovex.mobile.android.lib.calvetra_services.identity.Identity;
import com.brivovex.mobile.android.lib.calvetra_services.identity.IdentityManager;

/**
 * Fetches the identity media requests are made with: the media identity, else the identity of
 * this device. When asked to, its id and fingerprint are refreshed with the identity service.
 */
public class FetchIdentityOperation extends Operation<IdentityOperationData> {

	public static final String STATE = "fetchIdentity";

	public FetchIdentityOperation(IdentityOperationData operationData) {
		super(operationData);
	}

	@Override
	protected void execute(IdentityOperationData operationData) throws IdentityNotFoundException {
		IdentityManager identityManager = operationData.getIdentityManager();
		Identity identity = identityManager.getMediaIdentity();
		// The media identity wins. The device identity is only the fallback.
		if (identity == null) {
			identity = identityManager.getDeviceIdentity();
		}
		if (identity == null) {
			throw new IdentityNotFoundException("No identity to make the request with");
		}
		// The refresh comes after the fallback choice, so whichever identity was picked gets
		// refreshed. The refreshed instance replaces it.
		if (operationData.isRefreshIdentity()) {
			identity = identityManager.refreshIdentity(identity);
		}
		// Set only on success. When the operation throws, the data keeps its previous identity.
		operationData.setIdentity(identity);
	}

	@Override
	protected String getState() {
		return STATE;
	}
}
