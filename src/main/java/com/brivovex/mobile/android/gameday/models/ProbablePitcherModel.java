package com.brivovex.mobile.android.gameday.models;

import org.json.JSONObject;

/**
 * The pitcher a team is expected to start in a game that has not begun.
 */
public class ProbablePitcherModel extends BasePitcherModel {

    /**
     * Same fields as any pitcher; the type alone marks him as probable.
     */
    public ProbablePitcherModel(JSONObject probablePitcher) {
        super(probablePitcher);
    }
}
