/*
 * Wraps service.playAudio(false) in a Runnable so playback can be started from another thread or
 * executor.
 */
package com.brivovex.mobile.android.lib.media.service;

import com.brivovex.mobile.android.lib.calvetra_services.util.LogHelper;

class AudioMediaServiceImplPlayAudioRunnable implements Runnable {
    final AudioMediaServiceImpl service;
    AudioMediaServiceImplPlayAudioRunnable(AudioMediaServiceImpl service) {
        this.service = service;
    }

    /*
     * (non-Javadoc)
     * 
     * @see java.lang.Runnable#run()
     */
    @Override
    public void run() {
        // Any exception from playAudio is logged and swallowed, so a failed start does not
        // propagate out of run to the thread running it.
        try {
            service.playAudio(false);
        } catch (Exception e) {
            LogHelper.e("AudioMediaServiceImpl", "Error while playing audio:", e);
        }

    }

}
