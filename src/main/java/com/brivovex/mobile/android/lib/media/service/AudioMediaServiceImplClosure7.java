package com.brivovex.mobile.android.lib.media.service;

import android.media.MediaPlayer;

import com.brivovex.mobile.android.lib.calvetra_services.util.LogHelper;

class AudioMediaServiceImplClosure7 implements MediaPlayer.OnInfoListener {
    final AudioMediaServiceImpl service;

    AudioMediaServiceImplClosure7(AudioMediaServiceImpl service) {
        this.service = service;
    }

    @Override
    public boolean onInfo(MediaPlayer mp, int what, int extra) {
        LogHelper.d("AudioMediaServiceImpl", "on Info : what:" + what + " and extra:" + extra);
        return true;
    }
}
