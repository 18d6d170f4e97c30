// Stand-in for Adobe Primetime's com.adobe.mediacore.MediaPlayer (not served): the player interface
// with the states, event kinds, caption visibility and playback listener that the app uses.
package com.adobe.mediacore;

import com.adobe.mediacore.metadata.TimedMetadata;
import com.adobe.mediacore.utils.TimeRange;

public interface MediaPlayer {

    enum PlayerState {
        IDLE,
        INITIALIZED,
        PREPARED,
        PLAYING,
        PAUSED,
        RELEASED,
        ERROR
    }

    enum Event {
        PLAYBACK
    }

    enum Visibility {
        VISIBLE,
        INVISIBLE
    }

    interface PlaybackEventListener {
        void onPrepared();

        void onUpdated();

        void onPlayStart();

        void onPlayComplete();

        void onSizeAvailable(long height, long width);

        void onStateChanged(PlayerState state, MediaPlayerNotification notification);

        void onReplaceMediaPlayerItem();

        void onTimelineUpdated();

        void onTimedMetadata(TimedMetadata timedMetadata);

        void onProfileChanged(long profile, long time);

        void onRateSelected(float rate);

        void onRatePlaying(float rate);
    }

    void addEventListener(Event event, PlaybackEventListener listener);

    MediaPlayerView getView();

    PlayerState getStatus();

    void replaceCurrentItem(MediaResource resource);

    void prepareToPlay();

    void play();

    void pause();

    void release();

    void seek(long position);

    void seekToLocalTime(long position);

    long getCurrentTime();

    TimeRange getPlaybackRange();

    void setCCVisibility(Visibility visibility);

    void setABRControlParameters(ABRControlParameters parameters);
}
