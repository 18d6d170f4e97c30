package com.brivovex.mobile.android.gameday.data;

import java.io.Serializable;

import org.json.JSONObject;

/**
 * A product of a market's configuration: the key the app knows it by, its SKU in the store and the SKU of the
 * product it belongs to.
 */
public class Product implements Serializable {

	/**
	 * Kept fixed so stored instances still read back after compatible changes to the class.
	 */
	private static final long serialVersionUID = 1L;

	private final String key;
	private final String sku;
	private final String parentSku;

	public Product(JSONObject productJson) {
		// A field missing from the JSON stays null, not empty.
		key = productJson.optString("key", null);
		sku = productJson.optString("sku", null);
		parentSku = productJson.optString("parentSku", null);
	}

	public String getKey() {
		return key;
	}

	public String getParentSku() {
		return parentSku;
	}

	public String getSku() {
		return sku;
	}
}
