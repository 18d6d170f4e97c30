/*
 * Runnable that shows the stored message as a long toast using the application context. It must
 * run on a thread with a Looper, such as the main thread, because Toast requires one.
 */
package com.brivovex.mobile.android.gameday.util;

import android.widget.Toast;

import com.brivovex.mobile.android.gameday.GamedayApplication;

final class ExtrasHelperToastRunnable implements Runnable {
	
	final String message;
	
	ExtrasHelperToastRunnable (String m) {
	
		this.message = m;
	}
	
	@Override
	public void run() {
		Toast toast = Toast.makeText(GamedayApplication.getInstance().getApplicationContext(), this.message, Toast.LENGTH_LONG);
		toast.show();
	}
}
