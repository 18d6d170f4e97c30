package com.brivovex.mobile.android.gameday.data;

import com.brivovex.mobile.android.gameday.gameday.MediaState;
import com.brivovex.mobile.android.uicomponents.controller.BaseVideoFeed;

import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.io.Serializable;

/**
 * A game's media feed as the video controller and the cast data list it: its station and team icon, and the
 * content and calendar event that play it. It is archived when its media state says so.
 */
public class AtBatVideoFeed extends BaseVideoFeed implements Serializable {

    /**
     * These four fields are written by defaultWriteObject; the superclass's state is written by
     * hand below.
     */
    private String contentId;
    private String calendarEventId;
    private String mediaState;
    private String perspective;

    public String getContentId() {
        return contentId;
    }

    public void setContentId(String contentId) {
        this.contentId = contentId;
    }

    public void setCalendarEventId(String calendarEventId) {
        this.calendarEventId = calendarEventId;
    }

    /**
     * @param mediaState the name of the feed's {@link MediaState}; MEDIA_ARCHIVE marks the feed archived
     */
    public void setMediaState(String mediaState) {
        this.mediaState = mediaState;
        // The archive mark is derived here, so mediaState and the mark stay in step only if the
        // state goes through this setter.
        setArchive(MediaState.fromString(mediaState) == MediaState.MEDIA_ARCHIVE);
    }

    public String getPerspective() {
        return perspective;
    }

    public void setPerspective(String perspective) {
        this.perspective = perspective;
    }

    /**
     * Writes the station, icon and archive mark too, which the feed's superclass does not serialize.
     */
    private void writeObject(ObjectOutputStream out) throws IOException {
        // Station, resource id and archive mark must be read back in this same order.
        out.defaultWriteObject();
        out.writeObject(getStation());
        // An Android resource id is generated at build time, so a stored one only holds for the
        // same build.
        out.writeInt(getResourceId());
        out.writeBoolean(isArchive());
    }

    private void readObject(ObjectInputStream in) throws IOException, ClassNotFoundException {
        in.defaultReadObject();
        setStation((String) in.readObject());
        setResourceId(in.readInt());
        // mediaState comes back through defaultReadObject, not its setter, so the archive mark
        // comes from the stream.
        setArchive(in.readBoolean());
    }
}
