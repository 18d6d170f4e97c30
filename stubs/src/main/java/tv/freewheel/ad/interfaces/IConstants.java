// Stand-in for FreeWheel's tv.freewheel.ad.interfaces.IConstants (not served): the names of events and
// the codes of id types, asset kinds, time position classes and video and activity states.
package tv.freewheel.ad.interfaces;

public interface IConstants {

    String EVENT_REQUEST_COMPLETE();

    String EVENT_SLOT_ENDED();

    int ID_TYPE_CUSTOM();

    int TIME_POSITION_CLASS_PREROLL();

    int VIDEO_ASSET_AUTO_PLAY_TYPE_ATTENDED();

    int VIDEO_ASSET_DURATION_TYPE_EXACT();

    int VIDEO_STATE_PLAYING();

    int VIDEO_STATE_PAUSED();

    int VIDEO_STATE_STOPPED();

    int VIDEO_STATE_COMPLETED();

    int ACTIVITY_STATE_CREATE();

    int ACTIVITY_STATE_START();

    int ACTIVITY_STATE_RESTART();

    int ACTIVITY_STATE_RESUME();

    int ACTIVITY_STATE_PAUSE();

    int ACTIVITY_STATE_STOP();
}
