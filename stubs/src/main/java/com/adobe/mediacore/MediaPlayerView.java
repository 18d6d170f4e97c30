// Stand-in for Adobe Primetime's com.adobe.mediacore.MediaPlayerView (not served): the view a player
// hands out for its picture. The stand-in player draws nothing into it.
package com.adobe.mediacore;

import android.content.Context;
import android.widget.FrameLayout;

public class MediaPlayerView extends FrameLayout {

    public MediaPlayerView(Context context) {
        super(context);
        setFocusable(true);
    }
}
