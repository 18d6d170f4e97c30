package com.brivovex.mobile.android.lib.calvetra_services.util;

import android.content.Context;
import android.content.pm.PackageManager;

/**
 * Application facts used by the data request factory.
 */
public class DataFactoryHelper {

	private static final String TAG = "DataFactoryHelper";

	/**
	 * @return the versionCode of the installed application, 0 if it can't be read
	 */
	public static int getApplicationVersionCode() {
		// Requires ContextProvider's context to be set; only a missing package is turned into 0.
		Context context = ContextProvider.getContext();
		try {
			return context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionCode;
		} catch (PackageManager.NameNotFoundException e) {
			LogHelper.e(TAG, "can't read the application version code", e);
			return 0;
		}
	}
}
