/*
 * Receives Bluetooth connection, adapter-state and boot broadcasts, and starts or stops
 * FordSyncLinkService in response. It starts the service when a device whose name contains "SYNC"
 * connects, or at boot while Bluetooth is enabled. It stops the service when such a device
 * disconnects or the adapter starts turning off, but only while the service's static instance is
 * set. Each service intent carries a copy of the broadcast's extras.
 */
package com.brivovex.mobile.android.gameday.sync;

import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.brivovex.mobile.android.lib.calvetra_services.util.LogHelper;

public class FordSyncAppLinkReceiver extends BroadcastReceiver {

	/**
	 * TAG to use for logging
	 */
	private static final String TAG = "SYNC_AppLinkReceiver";
	/**
	 * Assigned only in the boot branch; the other branches never read it.
	 */
	private BluetoothAdapter mBtAdapter;

	public FordSyncAppLinkReceiver() {
		super();
	}

	@Override
	public void onReceive(Context context, Intent intent) {
		if (null == intent) {
			return;
		}

		// Get the Bluetooth device from the intent
		BluetoothDevice bt = intent.getParcelableExtra(BluetoothDevice.EXTRA_DEVICE);
		LogHelper.d(TAG, "R intent Event: " + intent.getAction());

		if (intent.getAction() == null) {
			return;
		}

		if (intent.getAction().compareTo(BluetoothDevice.ACTION_ACL_CONNECTED) == 0) {
			// Case-sensitive substring match, so "My SYNC" passes but "My Sync" is ignored.
			if (bt.getName() == null || !bt.getName().contains("SYNC")) {
				return;
			}
			final Intent intentService = new Intent(context, FordSyncLinkService.class);
			intentService.putExtras(intent);
			context.startService(intentService);
		}
		else if ( intent.getAction().equals(BluetoothDevice.ACTION_ACL_DISCONNECTED) ) {
			if (bt.getName() == null || !bt.getName().contains("SYNC")) {
				return;
			}
			// Stops only between the service's onCreate, which sets the static instance, and its
			// onDestroy, which clears it.
			if(FordSyncLinkService.getInstance() != null) {
				final Intent intentService = new Intent(context, FordSyncLinkService.class);
				intentService.putExtras(intent);
				context.stopService(intentService);
			}
		}
		else if ( intent.getAction().equals(BluetoothAdapter.ACTION_STATE_CHANGED) ) {
			// Defaults to -1 when the extra is absent, which matches no adapter state, so nothing
			// happens.
			int btState = intent.getIntExtra(BluetoothAdapter.EXTRA_STATE, -1);

			// Only the turning-off transition acts; STATE_OFF and the other states are ignored.
			if (btState == BluetoothAdapter.STATE_TURNING_OFF) {
				if(FordSyncLinkService.getInstance() != null) {
					final Intent intentService = new Intent(context, FordSyncLinkService.class);
					intentService.putExtras(intent);
					context.stopService(intentService);
				}
			}
		} else  if (intent.getAction().equals("android.intent.action.BOOT_COMPLETED")) {
			mBtAdapter = BluetoothAdapter.getDefaultAdapter();
			if (mBtAdapter != null) {
				if (mBtAdapter.isEnabled()) {
					final Intent intentService = new Intent(context, FordSyncLinkService.class);
					intentService.putExtras(intent);
					context.startService(intentService);
				}
			}
		}
		else  if (intent.getAction().equals("android.media.AUDIO_BECOMING_NOISY")) {

		}
	}
}
