/*
 * Logs informational events from the media player and takes no other action; the what and extra
 * codes are only written to the log.
 */
package com.brivovex.mobile.android.lib.media.service;

import android.media.MediaPlayer;

import com.brivovex.mobile.android.lib.calvetra_services.util.LogHelper;

class AudioMediaServiceImplInfoListener implements MediaPlayer.OnInfoListener {
    final AudioMediaServiceImpl service;

    AudioMediaServiceImplInfoListener(AudioMediaServiceImpl service) {
        this.service = service;
    }

    @Override
    public boolean onInfo(MediaPlayer mp, int what, int extra) {
        LogHelper.d("AudioMediaServiceImpl", "on Info : what:" + what + " and extra:" + extra);
        // Returning true reports each info event as handled.
        return true;
    }
}
