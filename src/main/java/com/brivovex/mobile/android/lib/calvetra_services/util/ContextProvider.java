package com.brivovex.mobile.android.lib.calvetra_services.util;

import android.content.Context;

/**
 * Holds the application context (and the application's version name) for the parts of the
 * services framework that are not handed a context by their callers.
 */
public class ContextProvider {

	/**
	 * Null until setContext is called; every helper here that reads it before then gets null back.
	 */
	private static Context _context;
	private static String _version;

	public static Context getContext() {
		return _context;
	}

	/**
	 * Sets the context handed out by {@link #getContext()}; the application sets itself when it is created.
	 */
	public static void setContext(Context context) {
		_context = context;
	}

	/**
	 * @return the application's version name, or null if the application has not set it
	 */
	public static String getVersion() {
		return _version;
	}

	/**
	 * Unless the application calls this, EnvironmentConfiguration.getVersion falls back to the
	 * installed version name.
	 */
	public static void setVersion(String version) {
		_version = version;
	}
}
