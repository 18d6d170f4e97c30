// Stand-in for FreeWheel's constants object (not served): the event names and codes an ad context uses.
package tv.freewheel.ad;

import tv.freewheel.ad.interfaces.IConstants;

/**
 * Fixed codes for the stub context. The event-name methods return the same strings AdContext
 * dispatches under, so a listener added with EVENT_REQUEST_COMPLETE() receives the
 * request-complete event.
 */
final class Constants implements IConstants {

    static final String EVENT_REQUEST_COMPLETE = "requestComplete";
    static final String EVENT_SLOT_ENDED = "slotEnded";

    @Override
    public String EVENT_REQUEST_COMPLETE() {
        return EVENT_REQUEST_COMPLETE;
    }

    @Override
    public String EVENT_SLOT_ENDED() {
        return EVENT_SLOT_ENDED;
    }

    @Override
    public int ID_TYPE_CUSTOM() {
        return 1;
    }

    @Override
    public int TIME_POSITION_CLASS_PREROLL() {
        return 1;
    }

    @Override
    public int VIDEO_ASSET_AUTO_PLAY_TYPE_ATTENDED() {
        return 1;
    }

    @Override
    public int VIDEO_ASSET_DURATION_TYPE_EXACT() {
        return 1;
    }

    @Override
    public int VIDEO_STATE_PLAYING() {
        return 1;
    }

    @Override
    public int VIDEO_STATE_PAUSED() {
        return 2;
    }

    @Override
    public int VIDEO_STATE_STOPPED() {
        return 3;
    }

    @Override
    public int VIDEO_STATE_COMPLETED() {
        return 4;
    }

    @Override
    public int ACTIVITY_STATE_CREATE() {
        return 1;
    }

    @Override
    public int ACTIVITY_STATE_START() {
        return 2;
    }

    @Override
    public int ACTIVITY_STATE_RESTART() {
        return 3;
    }

    @Override
    public int ACTIVITY_STATE_RESUME() {
        return 4;
    }

    @Override
    public int ACTIVITY_STATE_PAUSE() {
        return 5;
    }

    @Override
    public int ACTIVITY_STATE_STOP() {
        return 6;
    }
}
