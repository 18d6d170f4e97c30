package com.brivovex.mobile.android.gameday.mlbtv.models;

import java.io.Serializable;

/**
 * The status part of a feed's media data ("1" for a feed that is on).
 */
public class MediaDataStatusModel implements Serializable {

    private static final long serialVersionUID = 1L;

    public String status;
}
