package com.brivovex.mobile.android.lib.calvetra_services.util;

import android.util.Log;

/**
 * Helper class for logging. A tag prefix is applied to all log messages that
 * arise from the services framework. Logging can be controlled by the
 * configuration in {@link EnvironmentConfiguration}
 */
public class LogHelper {

	/**
	 * Every tag gets this prefix, so "IdentityUtil" is logged under
	 * "CalvetraServicesFramework-IdentityUtil".
	 */
	private static final String TAG_PREFIX = "CalvetraServicesFramework-";
	private static EnvironmentConfiguration _envConfig;

	public static void d(final String tag, final String msg) {
		if (isLoggingEnabled()) {
			Log.d(TAG_PREFIX + tag, msg);
		}
	}

	public static void e(final String tag, final String msg) {
		if (isLoggingEnabled()) {
			Log.e(TAG_PREFIX + tag, msg);
		}
	}

	public static void e(final String tag, final String msg, final Throwable tr) {
		if (isLoggingEnabled()) {
			Log.e(TAG_PREFIX + tag, msg, tr);
		}
	}

	public static void i(final String tag, final String msg) {
		if (isLoggingEnabled()) {
			Log.i(TAG_PREFIX + tag, msg);
		}
	}

	/**
	 * Logging to a file is always reported as off.
	 */
	public static boolean isLogToFile() {
		return false;
	}

	/**
	 * @return True if logging enabled, false otherwise.
	 */
	private static boolean isLoggingEnabled() {

		// The configuration is built once, on the first log call, and then reused. Logging
		// therefore needs ContextProvider to have a context by that point.
		if (_envConfig == null) {
			_envConfig = new EnvironmentConfiguration(ContextProvider.getContext());
		}

		return _envConfig.isLogging();
	}

	public static void v(final String tag, final String msg) {
		if (isLoggingEnabled()) {
			Log.v(TAG_PREFIX + tag, msg);
		}
	}

	public static void w(final String tag, final String msg) {
		if (isLoggingEnabled()) {
			Log.w(TAG_PREFIX + tag, msg);
		}
	}

	public static void w(final String tag, final String msg, final Throwable tr) {
		if (isLoggingEnabled()) {
			Log.w(TAG_PREFIX + tag, msg, tr);
		}
	}

	public static void w(final String tag, final Throwable tr) {
		if (isLoggingEnabled()) {
			Log.w(TAG_PREFIX + tag, tr);
		}
	}
}
