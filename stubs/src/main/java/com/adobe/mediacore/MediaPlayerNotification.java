// Stand-in for Adobe Primetime's com.adobe.mediacore.MediaPlayerNotification (not served): what a player
// says along with a change of state, e.g. why it went into ERROR.
package com.adobe.mediacore;

public class MediaPlayerNotification {

    private final String description;

    public MediaPlayerNotification(String description) {
        this.description = description;
    }

    @Override
    public String toString() {
        return description;
    }
}
