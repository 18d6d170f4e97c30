/*
 * Runnable that starts an extras fetch only while the application is in the foreground; in the
 * background a run does nothing and schedules no further attempt.
 */
package com.brivovex.mobile.android.gameday.util;

import com.brivovex.mobile.android.gameday.GamedayApplication;
import com.brivovex.mobile.android.lib.calvetra_services.util.LogHelper;

final class ExtrasHelperLazyLoadRunnable implements Runnable {
	
	@Override
	public void run() {
		LogHelper.d(ExtrasHelper.TAG, "Loading extras....");
		if (GamedayApplication.getInstance().isAppForeground()){
			LogHelper.d(ExtrasHelper.TAG, "making network call....");
	        ExtrasHelper.fetchExtras();
		}
	}
}
