/*
 * Shows the service's current toast text as a long toast, using the service as the Context.
 */
package com.brivovex.mobile.android.lib.media.service;

import android.widget.Toast;

class AudioMediaServiceImplMakeToastRunnable implements Runnable {
    final AudioMediaServiceImpl service;

    AudioMediaServiceImplMakeToastRunnable(AudioMediaServiceImpl service) {
        this.service = service;
    }

    /*
     * (non-Javadoc)
     * 
     * @see java.lang.Runnable#run()
     */
    @Override
    public void run() {
        // _toastText is read when run executes, not when the runnable is created.
        Toast.makeText(service, service._toastText, Toast.LENGTH_LONG).show();
    }
}
