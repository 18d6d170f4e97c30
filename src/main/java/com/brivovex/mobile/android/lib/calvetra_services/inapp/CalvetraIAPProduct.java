package com.brivovex.mobile.android.lib.calvetra_services.inapp;

import java.io.Serializable;

/**
 * An in-app product as a store offers it: its sku, its title and its price in the store's
 * currency, as the store formats it. Products travel as extras between the purchase components.
 */
public class CalvetraIAPProduct implements Serializable {
	/**
	 * Fixed so products passed through extras still read back while the fields stay the same.
	 */
	private static final long serialVersionUID = 1L;

	private final String sku;
	private final String title;
	/**
	 * Display text as the store formats it. It is never parsed into a number here.
	 */
	private final String price;

	public CalvetraIAPProduct(String sku, String title, String price) {
		this.sku = sku;
		this.title = title;
		this.price = price;
	}

	public String getSku() {
		return sku;
	}

	public String getTitle() {
		return title;
	}

	public String getPrice() {
		return price;
	}
}
