/*
 * Stops the player and cleans up on the service, then sends a change notification with code 16, as
 * one runnable for background execution.
 */
package com.brivovex.mobile.android.lib.media.service;

import com.brivovex.mobile.android.lib.calvetra_services.util.LogHelper;

class AudioMediaServiceImplStopAndNotifyRunnable implements Runnable {
    final AudioMediaServiceImpl service;

    AudioMediaServiceImplStopAndNotifyRunnable(AudioMediaServiceImpl service) {
        this.service = service;
    }

    /*
     * (non-Javadoc)
     * 
     * @see java.lang.Runnable#run()
     */
    @Override
    public void run() {
        try {
            service.stopPlayerAndCleanup();
            // The notification is sent only if cleanup returns normally. When stopPlayerAndCleanup
            // throws, the exception is logged and code 16 is never sent.
            service.notifyChange(16, false);
        } catch (Exception e) {
            LogHelper.e("AudioMediaServiceImpl", "error while _stopAndReleasePlayerNotifyRunnable:", e);
        }
    }

}
