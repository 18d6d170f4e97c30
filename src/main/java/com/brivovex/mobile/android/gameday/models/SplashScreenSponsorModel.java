/*
 * Reads a sponsor's splash-screen settings from a JSON object once, in the constructor, and
 * exposes them read-only. Every key is optional: missing text fields come out as empty strings,
 * isEnabled as false and the delay as 3000. Implementing Serializable lets instances pass through
 * Java serialization, and toString lists every field.
 */
package com.brivovex.mobile.android.gameday.models;

import java.io.Serializable;

import org.json.JSONObject;

public class SplashScreenSponsorModel implements Serializable {
    private static final String TAG = SplashScreenSponsorModel.class.getSimpleName();
    /**
     * Fallback for delayTimeOut, used when the JSON has no imageDelayTimeout.
     */
    private static final int DISPLAY_TIME_IN_MILLIS = 3000;

    private boolean isEnabled;
    private String sponsorId;
    private String sponsorName;
    private String imageUrlRegular;
    private String imageUrl2X;
    private String imageUrl3X;
    private long delayTimeOut;

    public SplashScreenSponsorModel(JSONObject jsonObject) {

        // optBoolean yields false when isEnabled is absent or not boolean-like, so a config
        // missing the flag is treated as disabled.
        isEnabled = jsonObject.optBoolean("isEnabled");
        sponsorId = jsonObject.optString("sponsorId");
        sponsorName = jsonObject.optString("sponsorName");
        imageUrlRegular = jsonObject.optString("imageUrlRegular");
        imageUrl2X = jsonObject.optString("imageUrl2X");
        imageUrl3X = jsonObject.optString("imageUrl3X");
        // The JSON key imageDelayTimeout differs from the field name, and a non-numeric value also
        // falls back to 3000.
        delayTimeOut = jsonObject.optLong("imageDelayTimeout", DISPLAY_TIME_IN_MILLIS);
    }

    public long getDelayTimeOut() {
        return delayTimeOut;
    }

    public String getImageUrl2X() {
        return imageUrl2X;
    }

    public String getImageUrl3X() {
        return imageUrl3X;
    }

    public String getImageUrlRegular() {
        return imageUrlRegular;
    }

    public String getSponsorId() {
        return sponsorId;
    }

    public String getSponsorName() {
        return sponsorName;
    }

    public boolean isEnabled() {
        return isEnabled;
    }

    @Override
    public String toString() {
        return "SplashScreenSponsorModel{" +
                "isEnabled=" + isEnabled +
                ", sponsorId='" + sponsorId + '\'' +
                ", sponsorName='" + sponsorName + '\'' +
                ", imageUrlRegular='" + imageUrlRegular + '\'' +
                ", imageUrl2X='" + imageUrl2X + '\'' +
                ", imageUrl3X='" + imageUrl3X + '\'' +
                ", delayTimeOut=" + delayTimeOut +
                '}';
    }
}
