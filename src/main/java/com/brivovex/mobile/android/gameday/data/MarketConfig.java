package com.brivovex.mobile.android.gameday.data;

import com.brivovex.mobile.android.lib.calvetra_services.data.json.EZJSONObject;

import java.io.Serializable;
import java.util.Collections;
import java.util.HashMap;
import java.util.Map;
import java.util.Set;

import org.json.JSONArray;

public class MarketConfig implements Serializable {

	private static final long serialVersionUID = 1L;

	private Map<String, Product> keyToProducts;

	private Map<String, Product> skuToProducts;

	public MarketConfig() {
	}
	
	/**
	 * Builds the key and SKU lookups from the "product" array of the payload.
	 */
	public MarketConfig(EZJSONObject marketConfigPayload) {
		JSONArray productArray = marketConfigPayload.pathArray("product");

		// Without a "product" array, both lookups are immutable and empty. Objects made with the
		// no-arg constructor have null maps instead.
		if (productArray == null) {
			keyToProducts = Collections.emptyMap();
			skuToProducts = Collections.emptyMap();
		} else {
			keyToProducts = new HashMap<String, Product>();
			skuToProducts = new HashMap<String, Product>();

			for (int i = 0; i < productArray.length(); i++) {
				Product product = new Product(productArray.optJSONObject(i));
				// If two products share a key or a SKU, the later one replaces the earlier in that
				// map only. The two maps can then hold different products.
				keyToProducts.put(product.getKey(), product);
				skuToProducts.put(product.getSku(), product);
			}
		}
	}

	/**
	 * This is the map's own key set, not a copy.
	 */
	public Set<String> getKeys() {
		return keyToProducts.keySet();
	}

	/**
	 * Returns the parent SKU of the product stored under the given key, or null.
	 */
	public String getParentSku(final String sku) {
		final Product product = keyToProducts.get(sku);
		
		if (product == null) {
			return null;
		} else {
			return product.getParentSku();
		}
	}
	
	/**
	 * Returns the SKU for whatever key is passed in, or null.
	 */
	public String getSku(final String key) {
		final Product product = keyToProducts.get(key);
		
		if (product == null) {
			return null;
		} else {
			return product.getSku();
		}
	}

	/**
	 * Each SKU appears once. If SKUs repeat, it belongs to the last product parsed with that SKU.
	 */
	public Set<String> getSkus() {
		return skuToProducts.keySet();
	}

}
