/*
 * Extends the library's identity refresh task so that, after the base class has handled the
 * refreshed identity, a broadcast built by AtBatUpdateReceiver with the "feature_update" key is
 * sent on the application context. Both constructors pass straight to the superclass, and the
 * second also hands over an IAPIdentityManager.
 */
package com.brivovex.mobile.android.gameday.tasks;

import android.content.Context;
import android.content.Intent;

import com.brivovex.mobile.android.gameday.paywall.models.IAPIdentityManager;
import com.brivovex.mobile.android.gameday.update.AtBatUpdateReceiver;
import com.brivovex.mobile.android.lib.calvetra_services.data.OnResponse;
import com.brivovex.mobile.android.lib.calvetra_services.identity.Identity;
import com.brivovex.mobile.android.lib.calvetra_services.tasks.RefreshIdentityFeaturesTask;
import com.brivovex.mobile.android.lib.calvetra_services.util.ContextProvider;

public class AtBatRefreshIdentityFeaturesTask extends RefreshIdentityFeaturesTask{
	
	/** TAG name for debugging */
	private static final String TAG = AtBatRefreshIdentityFeaturesTask.class.getSimpleName();
	
	/**
	 * Class constructor
	 * 
	 * @param onResponse {@link com.brivovex.mobile.android.lib.calvetra_services.data.OnResponse} callback to be notified of success
	 */
	public AtBatRefreshIdentityFeaturesTask(OnResponse onResponse) {
		super(onResponse);
	}
	
	public AtBatRefreshIdentityFeaturesTask(OnResponse onResponse, IAPIdentityManager iapIdentityManager) {
		super(onResponse, iapIdentityManager);
	}
	
	@Override
	protected void onPostExecute(Identity result) {
		
		// Calling the superclass first keeps its handling of the result ahead of the broadcast.
		// The broadcast goes out whatever the result's value, as nothing here checks it.
		super.onPostExecute(result);

		// Identity refreshed, notify the landing page through the update broadcast.
		Context context = ContextProvider.getContext();
		Intent updateBroadcast = AtBatUpdateReceiver.getUpdateServiceBroadcastIntent("feature_update");
		context.sendBroadcast(updateBroadcast);
	}
}
