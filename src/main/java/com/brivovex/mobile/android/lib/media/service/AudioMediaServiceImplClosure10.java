package com.brivovex.mobile.android.lib.media.service;

import com.brivovex.mobile.android.lib.calvetra_services.util.LogHelper;

class AudioMediaServiceImplClosure10 implements Runnable {
    final AudioMediaServiceImpl service;

    AudioMediaServiceImplClosure10(AudioMediaServiceImpl service) {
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
        } catch (Exception e) {
            LogHelper.e("AudioMediaServiceImpl", "error while stopAndReleasePlayer:", e);
        }
    }
}
