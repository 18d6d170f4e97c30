package com.brivovex.mobile.android.gameday.controllers;

import android.app.Activity;
import android.os.Handler;

/**
 * Controllers will handle major controls that need to get initialized and be destroyed when activities are created or destroyed.
 */
public interface Controller {
	/**
	 * Called once the activity exists; the handler carries work onto that activity's thread.
	 */
	void onCreate(Activity activity, Handler handler);
	/**
	 * Should release what onCreate acquired; the activity and handler are not used afterwards.
	 */
	void onDestroy();
}
