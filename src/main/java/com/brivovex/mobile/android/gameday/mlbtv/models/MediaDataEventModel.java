package com.brivovex.mobile.android.gameday.mlbtv.models;

import java.io.Serializable;

/**
 * The event part of a feed's media data: the calendar event the feed belongs to.
 */
public class MediaDataEventModel implements Serializable {

    private static final long serialVersionUID = 1L;

    public String calendarEventId;
}
