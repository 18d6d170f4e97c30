/*
 * Runnable that asks the config manager to refresh extras. It reports to an
 * ExtrasHelperOverloadResponse built once in the constructor and reused on every run. Any
 * exception from the call is logged and swallowed, so none escapes run.
 */
package com.brivovex.mobile.android.gameday.util;

import android.os.Handler;

import com.brivovex.mobile.android.gameday.GamedayApplication;
import com.brivovex.mobile.android.lib.calvetra_services.data.OnResponse;
import com.brivovex.mobile.android.lib.calvetra_services.util.LogHelper;

final class ExtrasHelperOverloadRunnable implements Runnable {
	final String overloadedUrlFromFactory;
	final Handler handler;
	OnResponse overloadDataOnResponse;
	
	ExtrasHelperOverloadRunnable (Handler h, String o) {
		this.handler = h;
		this.overloadedUrlFromFactory = o;
		overloadDataOnResponse = new ExtrasHelperOverloadResponse(this);
		}

	@Override
	public void run() {
		try {
			GamedayApplication.getInstance().getConfigManager().refreshExtras(overloadDataOnResponse, true, true);
		}
		catch (Exception e) {
			LogHelper.e(ExtrasHelper.TAG, "Error trying to get extras", e);
		}
	}
}
