/*
 * Runs the service's stop and cleanup as a Runnable. Unlike the stop-and-notify runnable, it sends
 * no change notification afterwards.
 */
package com.brivovex.mobile.android.lib.media.service;

import com.brivovex.mobile.android.lib.calvetra_services.util.LogHelper;

class AudioMediaServiceImplStopRunnable implements Runnable {
    final AudioMediaServiceImpl service;

    AudioMediaServiceImplStopRunnable(AudioMediaServiceImpl service) {
        this.service = service;
    }

    /*
     * (non-Javadoc)
     * 
     * @see java.lang.Runnable#run()
     */
    @Override
    public void run() {
        // Exceptions from stopPlayerAndCleanup are logged and swallowed, so a failed cleanup ends
        // quietly without reaching the calling thread.
        try {
            service.stopPlayerAndCleanup();
        } catch (Exception e) {
            LogHelper.e("AudioMediaServiceImpl", "error while stopAndReleasePlayer:", e);
        }
    }
}
