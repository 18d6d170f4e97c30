/*
 * Sets the service to STATE_RETRYING, then runs its network check and retry playback from whatever
 * thread executes this runnable.
 */
package com.brivovex.mobile.android.lib.media.service;

class AudioMediaServiceImplRetryAudioRunnable implements Runnable {
    final AudioMediaServiceImpl service;

    AudioMediaServiceImplRetryAudioRunnable(AudioMediaServiceImpl service) {
        this.service = service;
    }

    /*
     * (non-Javadoc)
     * 
     * @see java.lang.Runnable#run()
     */
    @Override
    public void run() {
        // The state is set before the check runs, so it already reads as retrying for the whole
        // check and retry.
        service.setMediaState(MediaState.STATE_RETRYING);
        service.checkNetworkStatusAndplayRetryAudio();
    }
}
