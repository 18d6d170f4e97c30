package com.brivovex.mobile.android.lib.calvetra_services.util;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.preference.PreferenceManager;

import com.brivovex.mobile.android.lib.calvetra_services.R$string;

/**
 * Describes the environment (prod, beta, qa) the application talks to. The environment is the
 * value stored in the default preferences under the key {@code R$string.applicationENV}, which the
 * application's environment setting writes; without a stored value the environment is prod.
 */
public class EnvironmentConfiguration {

	public static final String ENV_PROD = "prod";
	public static final String ENV_BETA = "beta";
	public static final String ENV_QA = "qa";

	private final Context _context;

	public EnvironmentConfiguration(Context context) {
		_context = context;
	}

	/**
	 * @return the context given, else the application's once it is set
	 */
	private Context context() {
		// With no context at construction, ContextProvider is read on every call, so this instance
		// starts working once the application sets its context.
		return _context != null ? _context : ContextProvider.getContext();
	}

	/**
	 * @return the package whose resources (R classes) the framework reads
	 */
	public static String getPackageName(Context context) {
		return context.getPackageName();
	}

	/**
	 * @return the name of the current environment, {@link #ENV_PROD} unless another one is set
	 */
	public String getEnvironmentName() {
		Context context = context();
		// Any other stored value makes isProd, isBeta and isQA all false, which puts the
		// application in test mode.
		return PreferenceManager.getDefaultSharedPreferences(context)
				.getString(context.getString(R$string.applicationENV), ENV_PROD);
	}

	public boolean isProd() {
		return ENV_PROD.equalsIgnoreCase(getEnvironmentName());
	}

	public boolean isBeta() {
		return ENV_BETA.equalsIgnoreCase(getEnvironmentName());
	}

	public boolean isQA() {
		return ENV_QA.equalsIgnoreCase(getEnvironmentName());
	}

	/**
	 * Test mode (test settings, logging) is on outside prod and in debuggable builds.
	 */
	public boolean isTestMode() {
		// Comparisons ignore case, so a stored "QA" counts as qa. A debuggable build set to prod
		// is still in test mode.
		return !isProd() || (context().getApplicationInfo().flags & ApplicationInfo.FLAG_DEBUGGABLE) != 0;
	}

	/**
	 * @return true if the framework should log; never before a context is available
	 */
	public boolean isLogging() {
		// Checked first because isTestMode dereferences the context.
		return context() != null && isTestMode();
	}

	/**
	 * @return the application's version name as the application set it, else as installed
	 */
	public String getVersion() {
		String version = ContextProvider.getVersion();
		// A version set by the application wins. Until one is set, the installed versionName is
		// read on every call.
		if (version == null) {
			try {
				Context context = context();
				version = context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionName;
			} catch (PackageManager.NameNotFoundException e) {
				// A missing package gives an empty string rather than an exception.
				version = "";
			}
		}
		return version;
	}
}
