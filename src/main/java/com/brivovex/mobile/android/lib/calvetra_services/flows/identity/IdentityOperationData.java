package com.brivovex.mobile.android.lib.calvetra_services.flows.identity;

import com.brivovex.mobile.android.lib.calvetra_services.identity.Identity;
import com.brivovex.mobile.android.lib.calvetra_services.identity.IdentityManager;

/**
 * Data of a {@link FetchIdentityOperation}: the manager to take the identity from, whether the
 * identity is refreshed with the identity service, and the identity that was fetched.
 */
public class IdentityOperationData {

	private final IdentityManager identityManager;
	/**
	 * False unless set, so by default the identity is used as stored, without the identity
	 * service.
	 */
	private boolean refreshIdentity;
	/**
	 * Null until a FetchIdentityOperation succeeds.
	 */
	private Identity identity;

	public IdentityOperationData(IdentityManager identityManager) {
		this.identityManager = identityManager;
	}

	public IdentityManager getIdentityManager() {
		return identityManager;
	}

	public boolean isRefreshIdentity() {
		return refreshIdentity;
	}

	public void setRefreshIdentity(boolean refreshIdentity) {
		this.refreshIdentity = refreshIdentity;
	}

	public Identity getIdentity() {
		return identity;
	}

	public void setIdentity(Identity identity) {
		this.identity = identity;
	}
}
