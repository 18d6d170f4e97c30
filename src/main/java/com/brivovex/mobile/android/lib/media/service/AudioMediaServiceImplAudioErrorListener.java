/*
 * Handles media player errors by logging the what and extra codes, clearing dontkill and queueing
 * the same network check and retry runnable that completion uses, if the executor is still live.
 */
package com.brivovex.mobile.android.lib.media.service;

import android.media.MediaPlayer;

import com.brivovex.mobile.android.lib.calvetra_services.util.LogHelper;

class AudioMediaServiceImplAudioErrorListener implements MediaPlayer.OnErrorListener {
    final AudioMediaServiceImpl service;

    AudioMediaServiceImplAudioErrorListener(AudioMediaServiceImpl service) {
        this.service = service;
    }

    /*
     * (non-Javadoc)
     * 
     * @see
     * android.media.MediaPlayer.OnErrorListener#onError(android.media.MediaPlayer
     * , int, int)
     */
    @Override
    public boolean onError(MediaPlayer mp, int what, int extra) {
        LogHelper.e("AudioMediaServiceImpl", "error while creating media player :" + what + " with extras "
                + extra);
        service.dontkill = false;
        // Unlike the completion listener, nothing here clears a notification when the executor is
        // null or shut down.
        if (service._playerExecutor != null && !service._playerExecutor.isShutdown()) {
            service._playerExecutor.execute(service._checkNetworkStatusAndplayRetryAudioRunnable);
        }
        // Returning true marks the error as handled, so MediaPlayer does not go on to call its
        // OnCompletionListener for this error.
        return true;
    }
}
