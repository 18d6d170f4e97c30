/*
 * Runs one FordSyncProxyListener while the cached configuration enables the feature and Bluetooth
 * is on. onCreate injects dependencies and publishes the service through a static instance, which
 * the receiver and the lock screen read. onStartCommand checks the configuration and the adapter,
 * then creates the listener on first use and starts it. onDestroy stops the listener and clears
 * the instance. The enabled flag is read again from the cached JSON on every check.
 */
package com.brivovex.mobile.android.gameday.sync;

import android.app.Service;
import android.bluetooth.BluetoothAdapter;
import android.content.Intent;
import android.os.IBinder;

import com.calvetra.config.strings.OverrideStrings;
import com.brivovex.mobile.android.gameday.dagger.modules.DaggerInjector;
import com.brivovex.mobile.android.gameday.features.FeatureManager;
import com.brivovex.mobile.android.gameday.service.LocalBinder;
import com.brivovex.mobile.android.gameday.util.ExtrasHelper;
import com.brivovex.mobile.android.gameday.util.TeamHelper;
import com.brivovex.mobile.android.lib.calvetra_services.util.LogHelper;

import javax.inject.Inject;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Service that starts a ford sync proxy listener when ford sync is enabled
 * and bluetooth is on.
 */
public class FordSyncLinkService extends Service {

	String TAG = "SYNC_AppLinkService";

	//Let track the service via static variable
	private static FordSyncLinkService instance = null;

	public int autoIncCorrId = 0;

	private FordSyncProxyListener fordSyncProxyListener;
	private BluetoothAdapter mBtAdapter;

	@Inject
	FeatureManager featureManager;
	@Inject
	OverrideStrings overrideStrings;
	@Inject
	TeamHelper teamHelper;

	public static FordSyncLinkService getInstance()
	{
		return instance;
	}

	/**
	 * Expects {"enabled": {"__text__": "true"}}; a missing key throws JSONException, which is
	 * printed and leaves the result false. Only the exact lowercase "true" enables, so "True"
	 * counts as off.
	 */
	public boolean fordSyncEnabled() {
		boolean enabled = false;

		//Read the enabled setting from the cached ford sync config
		JSONObject fordSya = ExtrasHelper.getCachedFordSync(this);
		if(fordSya != null){
			try {
				String ford_sync_enabled= fordSya.getJSONObject("enabled").getString("__text__");
				LogHelper.d(TAG, "ford sync setting enabled  = " + ford_sync_enabled);
				enabled = ford_sync_enabled.equals("true");
			} catch (JSONException e) {
				e.printStackTrace();
			}
		}
		return enabled;
	}

	/**
	 * Returns false until a listener has been created.
	 */
	public boolean getLockScreenStatus() {
		if (null != fordSyncProxyListener) {
			return fordSyncProxyListener.getLockScreenStatus();
		}
		return false;
	}

	@Override
	public IBinder onBind(Intent intent) {
		// Each bind returns a new LocalBinder wrapping this service.
		return new LocalBinder<FordSyncLinkService>(this);
	}


	@Override
	public void onCreate() {
		super.onCreate();
		DaggerInjector.getInstance().getComponent().inject(this);
		// Published after injection, so callers of getInstance see the injected fields already
		// set.
		instance = this;
		LogHelper.d(TAG, "SERVICE ONCREATE222!!!!!!");
	}

	@Override
	public void onDestroy() {
		if(fordSyncProxyListener != null){
			fordSyncProxyListener.stop();
		}

		// null out the instance
		instance = null;

		super.onDestroy();
	}


	@Override
	public int onStartCommand(Intent intent, int flags, int startId) {
		LogHelper.d(TAG, "SERVICE ONSTART222!!");
		//Check if we have an intent and if we have an enabled ford sync stored
		if(intent != null && fordSyncEnabled()) {
			mBtAdapter = BluetoothAdapter.getDefaultAdapter();
			if((null != mBtAdapter) && mBtAdapter.isEnabled()){
				LogHelper.d(TAG, "START PROXY");
				startProxy();
			}
		}

		// START_STICKY lets the system recreate the service after killing it; the restart can
		// deliver a null intent, which the check above turns into a no-op.
		return Service.START_STICKY;
	}



	public void showLockScreen() {
		// Checks the configuration again, so disabling the feature suppresses the lock screen even
		// while a listener exists.
		if (null != fordSyncProxyListener && fordSyncEnabled()) {
			fordSyncProxyListener.showLockScreen();
		}
	}

	public void startProxy() {
		// Repeats the check so that callers invoking this directly cannot start the proxy while
		// the feature is disabled.
		if (!fordSyncEnabled()) {
			return;
		}

    	// stopProxy keeps the object, so a later start reuses the same listener instead of
    	// building another.
    	if (null == fordSyncProxyListener) {
    		LogHelper.d(TAG, "start proxy: create new FordSyncProxyListener");
    		fordSyncProxyListener = new FordSyncProxyListener(this, featureManager, overrideStrings, teamHelper);
    	}
		fordSyncProxyListener.start();
    }

    public void stopProxy() {
    	LogHelper.d(TAG, "stopProxy");
    	if (fordSyncProxyListener != null) {
    		fordSyncProxyListener.stop();
    	}
    }
}
