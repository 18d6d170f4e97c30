package com.brivovex.mobile.android.lib.inapp;

import java.io.Serializable;

/**
 * A purchase as the store records it: the sku bought, the store's receipt and the store's signature of the
 * receipt (null for stores that do not sign their receipts).
 */
public class Purchase implements Serializable {
	/**
	 * Kept fixed so serialized purchases stay readable while the fields stay the same.
	 */
	private static final long serialVersionUID = 1L;

	private final String sku;
	private final String data;
	private final String signature;

	public Purchase(String sku, String data, String signature) {
		this.sku = sku;
		this.data = data;
		// Only signature is expected to be null; sku and data are not checked here.
		this.signature = signature;
	}

	public String getSku() {
		return sku;
	}

	public String getData() {
		return data;
	}

	public String getSignature() {
		return signature;
	}
}
