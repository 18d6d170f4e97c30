/*
 * Handles the end of playback by clearing dontkill and then either queueing a network check and
 * retry on the service's executor or clearing the alert notification. removeNotification is called
 * on both paths.
 */
package com.brivovex.mobile.android.lib.media.service;

import android.media.MediaPlayer;

import com.brivovex.mobile.android.lib.calvetra_services.util.LogHelper;

class AudioMediaServiceImplAudioCompletedListener implements MediaPlayer.OnCompletionListener {
    final AudioMediaServiceImpl service;

    AudioMediaServiceImplAudioCompletedListener(AudioMediaServiceImpl service) {
        this.service = service;
    }

    /*
     * (non-Javadoc)
     * 
     * @see android.media.MediaPlayer.OnCompletionListener#onCompletion(android.media
     * .MediaPlayer)
     */
    @Override
    public void onCompletion(MediaPlayer mp) {
        LogHelper.d("AudioMediaServiceImpl", "audio onCompletion called");
        service.dontkill = false;
        // The retry is queued only while the executor exists and is not shut down. Otherwise the
        // alert notification is cleared, because no retry will follow.
        if (service._playerExecutor != null && !service._playerExecutor.isShutdown()) {
            service._playerExecutor.execute(service._checkNetworkStatusAndplayRetryAudioRunnable);
        } else {
            service.clearAlertNotification();
        }
        service.removeNotification();
    }
}
