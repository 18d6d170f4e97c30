package com.brivovex.mobile.android.gameday.models;

import org.json.JSONObject;

/**
 * A pitcher of a game under way or over: the one pitching now, or the winning, losing or saving pitcher.
 */
public class PitcherModel extends BasePitcherModel {

    /**
     * Adds nothing to the base class; the type alone marks the pitcher's role.
     */
    public PitcherModel(JSONObject pitcher) {
        super(pitcher);
    }
}
