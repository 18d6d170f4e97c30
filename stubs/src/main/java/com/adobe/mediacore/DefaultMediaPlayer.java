// Stand-in for Adobe Primetime's com.adobe.mediacore.DefaultMediaPlayer (not served): a player that
// decodes and renders nothing. It keeps the item, view, listeners and settings it is given, moves
// through the states its callers drive and tells the registered playback listeners on the main thread.
package com.adobe.mediacore;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import com.adobe.mediacore.utils.TimeRange;

import java.util.ArrayList;
import java.util.EnumMap;
import java.util.List;
import java.util.Map;

public final class DefaultMediaPlayer implements MediaPlayer {

    private final MediaPlayerView view;
    private final Handler handler = new Handler(Looper.getMainLooper());
    private final Map<Event, List<PlaybackEventListener>> listeners =
            new EnumMap<Event, List<PlaybackEventListener>>(Event.class);

    private PlayerState state = PlayerState.IDLE;
    private MediaResource currentItem;
    private long currentTime;
    private boolean started;
    private Visibility ccVisibility = Visibility.INVISIBLE;
    private ABRControlParameters abrControlParameters;

    private DefaultMediaPlayer(Context context) {
        view = new MediaPlayerView(context);
    }

    public static MediaPlayer create(Context context) {
        return new DefaultMediaPlayer(context);
    }

    @Override
    public synchronized void addEventListener(Event event, PlaybackEventListener listener) {
        checkNotReleased();
        List<PlaybackEventListener> list = listeners.get(event);
        if (list == null) {
            list = new ArrayList<PlaybackEventListener>();
            listeners.put(event, list);
        }
        if (!list.contains(listener)) {
            list.add(listener);
        }
    }

    @Override
    public synchronized MediaPlayerView getView() {
        checkNotReleased();
        return view;
    }

    @Override
    public synchronized PlayerState getStatus() {
        return state;
    }

    @Override
    public synchronized void replaceCurrentItem(MediaResource resource) {
        checkNotReleased();
        currentItem = resource;
        currentTime = 0;
        started = false;
        notifyPlayback(new Notice() {
            public void tell(PlaybackEventListener listener) {
                listener.onReplaceMediaPlayerItem();
            }
        });
        moveTo(PlayerState.INITIALIZED, null);
    }

    @Override
    public synchronized void prepareToPlay() {
        checkNotReleased();
        if (state != PlayerState.INITIALIZED) {
            throw new IllegalStateException("prepareToPlay called in state " + state);
        }
        if (currentItem == null || TextUtils.isEmpty(currentItem.getUrl())) {
            moveTo(PlayerState.ERROR, new MediaPlayerNotification("The media resource has no URL."));
            return;
        }
        moveTo(PlayerState.PREPARED, null);
        notifyPlayback(new Notice() {
            public void tell(PlaybackEventListener listener) {
                listener.onPrepared();
            }
        });
    }

    @Override
    public synchronized void play() {
        checkNotReleased();
        if (state == PlayerState.PLAYING) {
            return;
        }
        if (state != PlayerState.PREPARED && state != PlayerState.PAUSED) {
            throw new IllegalStateException("play called in state " + state);
        }
        moveTo(PlayerState.PLAYING, null);
        if (!started) {
            started = true;
            notifyPlayback(new Notice() {
                public void tell(PlaybackEventListener listener) {
                    listener.onPlayStart();
                }
            });
        }
    }

    @Override
    public synchronized void pause() {
        checkNotReleased();
        if (state == PlayerState.PLAYING) {
            moveTo(PlayerState.PAUSED, null);
        }
    }

    @Override
    public synchronized void release() {
        if (state == PlayerState.RELEASED) {
            return;
        }
        moveTo(PlayerState.RELEASED, null);
        currentItem = null;
    }

    @Override
    public synchronized void seek(long position) {
        checkNotReleased();
        currentTime = position;
    }

    @Override
    public synchronized void seekToLocalTime(long position) {
        seek(position);
    }

    @Override
    public synchronized long getCurrentTime() {
        checkNotReleased();
        return currentTime;
    }

    @Override
    public synchronized TimeRange getPlaybackRange() {
        checkNotReleased();
        // Nothing is decoded, so no part of the item is known to be playable.
        return new TimeRange(0, 0);
    }

    @Override
    public synchronized void setCCVisibility(Visibility visibility) {
        checkNotReleased();
        ccVisibility = visibility;
    }

    @Override
    public synchronized void setABRControlParameters(ABRControlParameters parameters) {
        checkNotReleased();
        abrControlParameters = parameters;
    }

    private void checkNotReleased() {
        if (state == PlayerState.RELEASED) {
            throw new IllegalStateException("The media player has been released.");
        }
    }

    private void moveTo(final PlayerState newState, final MediaPlayerNotification notification) {
        state = newState;
        notifyPlayback(new Notice() {
            public void tell(PlaybackEventListener listener) {
                listener.onStateChanged(newState, notification);
            }
        });
    }

    /**
     * Posts the notice to the listeners registered at this moment. Once the player is released only
     * the notice of the release itself still reaches them.
     */
    private void notifyPlayback(final Notice notice) {
        List<PlaybackEventListener> registered = listeners.get(Event.PLAYBACK);
        if (registered == null || registered.isEmpty()) {
            return;
        }
        final List<PlaybackEventListener> targets = new ArrayList<PlaybackEventListener>(registered);
        final boolean isRelease = state == PlayerState.RELEASED;
        handler.post(new Runnable() {
            @Override
            public void run() {
                synchronized (DefaultMediaPlayer.this) {
                    if (state == PlayerState.RELEASED && !isRelease) {
                        return;
                    }
                }
                for (PlaybackEventListener listener : targets) {
                    notice.tell(listener);
                }
            }
        });
    }

    private interface Notice {
        void tell(PlaybackEventListener listener);
    }
}
