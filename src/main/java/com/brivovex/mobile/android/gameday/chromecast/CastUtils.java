/*
 * Static helpers for casting: one fetches the media info playing on the cast device and lets a
 * populator fill in its metadata, and one shows a long toast.
 */
package com.brivovex.mobile.android.gameday.chromecast;

import android.content.Context;
import android.widget.Toast;

import com.google.android.gms.cast.MediaInfo;
import com.google.android.libraries.cast.companionlibrary.cast.VideoCastManager;
import com.google.android.libraries.cast.companionlibrary.cast.exceptions.NoConnectionException;
import com.google.android.libraries.cast.companionlibrary.cast.exceptions.TransientNetworkDisconnectionException;

public class CastUtils {

    public static MediaInfo getRemoteMediaInformation(VideoCastManager castManager, MLBMetaDataPopulator populator) throws TransientNetworkDisconnectionException,
            NoConnectionException {
        MediaInfo info = castManager.getRemoteMediaInformation();
        // The populator runs only when both it and the remote info are present. A null info is
        // still returned, and connection exceptions pass straight to the caller.
        if(populator != null && info != null) {
            populator.populateMediaMetaData(info);
        }
        return info;
    }

    public static void showToast(Context context, String message) {
        Toast.makeText(context, message, Toast.LENGTH_LONG).show();
    }
}
