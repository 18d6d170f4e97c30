/*
 * Turns broadcast-based paywall data into typed callbacks for fragment subclasses. In onCreate it
 * registers two receivers on the host activity and then broadcasts two request actions. Replies
 * come back as broadcasts whose extras are unpacked and handed to the three abstract product
 * callbacks or to onInAppStatus. The receivers stay registered until onDestroy, so onCreate and
 * onDestroy must stay paired on the same activity. The requests are broadcast again once the
 * activity is created, and every reply goes through the same callbacks.
 */
package com.brivovex.mobile.android.gameday.fragments;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.support.v4.app.Fragment;

import com.brivovex.mobile.android.lib.calvetra_services.inapp.CalvetraIAPProduct;
import com.brivovex.mobile.android.lib.inapp.Constants;

/**
 * 
 * convenience class to request a status update for the paywall data. subclasses implement onAtBat(),
 * onMonthlyAtBat(), onMonthlyMlbTv() and optionally override onInAppStatus() instead of writing
 * boilerplate broadcastReceivers each time
 */
public abstract class BasePaywallFragment extends Fragment {

	protected abstract void onAtBat(CalvetraIAPProduct atBatProduct);

	protected abstract void onMonthlyAtBat(CalvetraIAPProduct iapProduct);

	protected abstract void onMonthlyMlbTv(final CalvetraIAPProduct iapProduct);

	/**
	 * The default does nothing, so subclasses that ignore availability need not override it. The
	 * four flags come from the status broadcast and are false whenever their extra is absent,
	 * since Bundle.getBoolean defaults to false.
	 */
	protected void onInAppStatus(final boolean showAtBat, final boolean showMonthlyAtBat,
			final boolean showMonthlyMlbTv, final boolean showRestoreNowOption) {
		;
	}

	protected abstract void handleIntent(final Intent paywallIntent);

	protected abstract void configureRestoreNowLink();

	protected abstract void handleConfiguration();

	/**
	 * Asks for product data first, then availability. A reply reaches this fragment only if its
	 * receivers are already registered.
	 */
	private void requestUpdates() {
		Intent stockInfoReqIntent = new Intent();
		stockInfoReqIntent.setAction("com.brivovex.mobile.android.gameday.data.paywall.ATBAT_REQUEST");
		getActivity().sendBroadcast(stockInfoReqIntent);

		Intent availableReqIntent = new Intent();
		availableReqIntent.setAction("com.brivovex.mobile.android.gameday.data.paywall.IN_APP_PURCHASE_STATUS_REQUEST");
		getActivity().sendBroadcast(availableReqIntent);
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		requestUpdates();
	}

	@Override
	public void onResume() {
		super.onResume();
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		// Both receivers are registered before requestUpdates runs, so a reply to the first
		// requests has a receiver waiting.
		getActivity().registerReceiver(atBatReceiver,
				new IntentFilter("com.brivovex.mobile.android.gameday.data.paywall.ATBAT"));
		getActivity().registerReceiver(inAppStatusReceiver,
				new IntentFilter("com.brivovex.mobile.android.gameday.data.paywall.IN_APP_PURCHASE_STATUS"));
		requestUpdates();
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		// Unregisters the two receivers added in onCreate; Android throws IllegalArgumentException
		// for a receiver that is not registered.
		getActivity().unregisterReceiver(atBatReceiver);
		getActivity().unregisterReceiver(inAppStatusReceiver);
	}

	private BroadcastReceiver atBatReceiver = new BroadcastReceiver() {
		@Override
		public void onReceive(Context context, Intent intent) {
			Bundle b = intent.getExtras();
			// Each product is looked up on its own, and a missing extra gives null and skips that
			// callback. One broadcast can therefore trigger anywhere from zero to three callbacks.
			CalvetraIAPProduct atBat = (CalvetraIAPProduct) b.get(Constants.IN_APP_PURCHASE_ATBAT);
			CalvetraIAPProduct monthly = (CalvetraIAPProduct) b.get(Constants.IN_APP_PURCHASE_MONTHLY);
			CalvetraIAPProduct monthlyMlbTV = (CalvetraIAPProduct) b.get(Constants.IN_APP_PURCHASE_MONTHLY_MULTI);

			if (atBat != null)
				onAtBat(atBat);
			if (monthly != null)
				onMonthlyAtBat(monthly);
			if (monthlyMlbTV != null)
				onMonthlyMlbTv(monthlyMlbTV);
		}
	};

	private BroadcastReceiver inAppStatusReceiver = new BroadcastReceiver() {
		@Override
		public void onReceive(Context context, Intent intent) {
			Bundle b = intent.getExtras();
			boolean showAtBat = b.getBoolean(Constants.IN_APP_PURCHASE_STATUS_ATBAT_AVAILABLE);
			boolean showMonthly = b.getBoolean(Constants.IN_APP_PURCHASE_STATUS_MONTHLY_AVAILABLE);
			boolean showMlbTV = b.getBoolean(Constants.IN_APP_PURCHASE_STATUS_MULTI_AVAILABLE);
			boolean showRestore = b.getBoolean(Constants.IN_APP_PURCHASE_STATUS_RESTORE_AVAILABLE);

			onInAppStatus(showAtBat, showMonthly, showMlbTV, showRestore);
		}
	};
}
