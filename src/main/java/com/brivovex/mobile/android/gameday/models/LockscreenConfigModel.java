/*
 * Reads lockscreen settings from a JSON object on top of AbstractExtrasModel. The expiry defaults
 * to 3600 seconds and the minimum OS value to 17 unless the JSON gives expireTimeInSeconds or
 * minOS.
 */
package com.brivovex.mobile.android.gameday.models;

import org.json.JSONObject;

public class LockscreenConfigModel extends AbstractExtrasModel {

    private int expireTimeInSeconds = 0;
    private int minOS;

    public LockscreenConfigModel (JSONObject data) {
        super(data);
        expireTimeInSeconds = data.optInt("expireTimeInSeconds", 3600);
        minOS = data.optInt("minOS", 17);
    }

    public int getExpireTimeInSeconds() {
        return expireTimeInSeconds;
    }

    public int getMinOS() {
        return minOS;
    }

    public void setExpireTimeInSeconds(int expireTimeInSeconds) {
        this.expireTimeInSeconds = expireTimeInSeconds;
    }

    public void setMinOS(int minOS) {
        this.minOS = minOS;
    }
}
