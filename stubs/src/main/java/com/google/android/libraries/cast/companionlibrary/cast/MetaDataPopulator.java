// Stand-in for the Cast Companion Library (not served): fills in the descriptive metadata (titles and the
// like) of a media item before VideoCastManager sends it to the receiver.
package com.google.android.libraries.cast.companionlibrary.cast;

import com.google.android.gms.cast.MediaInfo;

public interface MetaDataPopulator {
    void populateMediaMetaData(MediaInfo info);
}
