package com.brivovex.mobile.android.pushservice.v2;

import android.app.IntentService;
import android.content.Context;
import android.content.Intent;
import android.os.PowerManager;
import android.util.Log;

import com.brivovex.mobile.android.lib.calvetra_services.util.LogHelper;

/**
 * PushIntentService is an {@link IntentService} to handle intents sent by 
 * GCM {@link PushMessagingReceiver}.<br>
 * <strong>Note:</strong>{@link #sWakeLock} is acquired when GCM message arrives
 * to avoid the system going to sleep when the message is processed by the 
 * service. So to keep acquire and release balanced clients should call {@link #runIntentInService(Context, 
 * Intent, String)} in it's {@link BroadcastReceiver#onReceive(Context, Intent)} in only one 
 * place after all the checks and validation are done inside it.
 */
public abstract class PushIntentService extends IntentService {
	private static final String TAG = "PushIntentService";
	/**
	 * Shared by every instance and created on the first runIntentInService call. Each acquire
	 * there must be matched by exactly one release in onHandleIntent. PowerManager wake locks are
	 * reference counted by default, so an unmatched acquire keeps the CPU awake.
	 */
	private static PowerManager.WakeLock sWakeLock;
	private static final String WAKELOCK_KEY = "BRIVOVEX_GCM"; 
	/**
	 * Creates an PushIntentService. Invokes super class constructor.
	 *
	 * @param name 
	 *   Name used for the worker thread.
	 */
	public PushIntentService(String name) {
		super(name);
	}

	/**
	 * Hook for subclass implementation to handle any message. <br>
	 * (Called from a worker thread)
	 * @param context
	 *   provides context.
	 * @param intent
	 *   The intent holding the extras.
	 */
	protected abstract void onMessage(Context context, Intent intent);

	/**
	 * Called when {@link #onMessage(Context, Intent)} throws an exception.
	 * <br>
	 * (Called from a worker thread)
	 * @param context
	 *   provides context.
	 * @param errorId
	 *   message of the thrown exception.
	 */
	protected abstract void onError(Context context, String errorId);
	
	@Override
	protected void onHandleIntent(Intent intent) {
        LogHelper.d(TAG, "inside handleIntent()");
		Context context = getApplicationContext();
		try {
			LogHelper.d(TAG, "inside try()");
			onMessage(context, intent);
		} catch (Exception e) {
			LogHelper.e(TAG, "error:", e);
			// getMessage() can be null, so onError may receive a null errorId.
			onError(context, e.getMessage());
		} finally {
			// Runs in finally so the lock is released even when onMessage or onError throws. It is
			// null only if the service was started without runIntentInService.
			if (sWakeLock != null) {
				// Release the wake lock acquired in runIntentInService.
				Log.v(TAG, "Releasing wakelock");
				sWakeLock.release();
			} else {
				// should never happen during normal workflow
				Log.e(TAG, "Wakelock reference is null");
			}
		}
	}
	
	/**
	 * To be called from {@link PushMessagingReceiver#onReceive(Context, Intent)}  <br>
	 * Starts the Intent Service
	 * 
	 * @param context
	 *   provides context.
	 * @param intent
	 *   The intent holding the extras.
	 * @param GCMIntentServiceClassName
	 *   The class name of the intent service to call
	 */
	public static void runIntentInService(Context context, Intent intent, 
			String GCMIntentServiceClassName) {
		// Created once and reused. Later calls only raise the acquire count.
		if (sWakeLock == null) {
			PowerManager mgr = (PowerManager)
					context.getSystemService(Context.POWER_SERVICE);
			sWakeLock = mgr.newWakeLock(PowerManager.PARTIAL_WAKE_LOCK, WAKELOCK_KEY);
		}
		Log.v(TAG, "Acquiring wakelock");
		// Acquired before startService so the device stays awake until the worker thread has
		// handled the intent.
		sWakeLock.acquire();
		intent.setClassName(context, GCMIntentServiceClassName);
		context.startService(intent);
	}
}
