package com.brivovex.mobile.android.lib.inapp;

/**
 * Keys of the in-app purchase extras: the products on sale (by their key in the market configuration) and
 * whether each of them can be bought.
 */
public final class Constants {

	/**
	 * Product keys. Each one has a matching status key below.
	 */
	public static final String IN_APP_PURCHASE_ATBAT = "atbat";
	public static final String IN_APP_PURCHASE_MONTHLY = "atbatsub";
	public static final String IN_APP_PURCHASE_MONTHLY_MULTI = "mlbtvsub";

	/**
	 * Each status key is its product key plus "Available". The restore key is the one exception.
	 */
	public static final String IN_APP_PURCHASE_STATUS_ATBAT_AVAILABLE = "atbatAvailable";
	public static final String IN_APP_PURCHASE_STATUS_MONTHLY_AVAILABLE = "atbatsubAvailable";
	public static final String IN_APP_PURCHASE_STATUS_MULTI_AVAILABLE = "mlbtvsubAvailable";
	public static final String IN_APP_PURCHASE_STATUS_RESTORE_AVAILABLE = "restoreAvailable";

	private Constants() {
	}
}
