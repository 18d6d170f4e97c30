package com.brivovex.mobile.android.gameday.mlbtv.models;

import java.io.Serializable;

/**
 * The game part of a feed's media data: the teams playing.
 */
public class MediaDataGameModel implements Serializable {

    private static final long serialVersionUID = 1L;

    public String homeTeamId;
    public String awayTeamId;
}
