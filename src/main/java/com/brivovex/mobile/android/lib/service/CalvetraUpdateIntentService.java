/*
 * Runs update intents on an IntentService worker thread while a partial wake lock keeps the CPU
 * awake. runIntentInService acquires one shared static wake lock before starting the named
 * service. onHandleIntent releases it after each intent, whether the subclass's onMessage succeeds
 * or onError is called.
 */
package com.brivovex.mobile.android.lib.service;

import android.app.IntentService;
import android.content.Context;
import android.content.Intent;
import android.os.PowerManager;
import android.util.Log;

import com.brivovex.mobile.android.lib.calvetra_services.util.LogHelper;

public abstract class CalvetraUpdateIntentService extends IntentService {

    private static final String TAG = "AtBatUpdateService";
    private static final String WAKELOCK_KEY = "BRIVOVEX_UPDATE_SERVICE";

    /**
     * Static, so it is shared by every subclass; it is created on the first runIntentInService
     * call and never reset to null.
     */
    private static PowerManager.WakeLock sWakeLock;

    public CalvetraUpdateIntentService() {
        super("CalvetraUpdateService");
    }

    public CalvetraUpdateIntentService(String name){
        super(name);
    }

    public static void runIntentInService(Context context, Intent intent, String intentServiceClassName) {

        if(sWakeLock == null) {

            // Create a new wake lock...

            PowerManager mgr = (PowerManager) context.getSystemService(Context.POWER_SERVICE);
            sWakeLock = mgr.newWakeLock(PowerManager.PARTIAL_WAKE_LOCK, WAKELOCK_KEY);
        }

        // Ensure that the device does not go back into standby mode
        Log.v(TAG, "Acquiring wakelock");
        // Each call acquires once; under the default reference counting, the CPU stays awake until
        // onHandleIntent has released once for each started intent.
        sWakeLock.acquire();

        // Retargets the incoming intent object itself at the given class name, resolved within the
        // caller's package.
        intent.setClassName(context, intentServiceClassName);
        context.startService(intent);
    }

    @Override
    protected void onHandleIntent(Intent intent)
    {
        LogHelper.d(TAG,"inside handleIntent()");
        Context context = getApplicationContext();
        try {
            LogHelper.d(TAG,"inside try()");
            onMessage(context, intent);
        } catch (Exception e) {
            LogHelper.e(TAG, "error:",e);
            // The message passed on may be null when the exception carries none.
            onError(context, intent, e.getMessage());
        }
        finally {
            // Runs after both outcomes, so the acquire made for this intent is balanced.
            if (sWakeLock != null && sWakeLock.isHeld()) {
                Log.v(TAG, "Releasing wakelock");
                sWakeLock.release();
            }
            else {
                Log.e(TAG, "Wakelock reference is null");
            }
        }
    }

    protected abstract void onMessage(Context context, Intent intent);

    protected abstract void onError(Context context, Intent intent, String errorMessage);

}
