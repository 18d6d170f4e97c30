package com.brivovex.mobile.android.lib.calvetra_services.data;

/**
 * Where the data of a response came from.
 */
public enum SourceType {
	/** fetched from the service */
	NETWORK,
	/** taken from the in-memory cache */
	CACHE,
	/** read from a file of the application or its raw resources */
	LOCAL
}
