package com.brivovex.mobile.android.gameday.wallpapers.model;

import org.json.JSONObject;

/**
 * A wallpaper the extras name (MLB's or a team's): its name, league, image URLs and whether it is premium.
 */
public class ExtrasWallpaper extends BaseWallpaper {
    private final String name;
    private final String league;
    private final String thumbnailUrl;
    private final String foregroundUrl;
    private final String backgroundUrl;
    private final boolean premium;

    /**
     * Missing keys read as empty strings through optString, and premium defaults to false. A
     * partial entry still builds, and an empty URL is then handed to the image loader as it is.
     */
    public ExtrasWallpaper(JSONObject wallpaper) {
        name = wallpaper.optString("name");
        league = wallpaper.optString("league");
        thumbnailUrl = wallpaper.optString("thumbnail");
        foregroundUrl = wallpaper.optString("foreground");
        backgroundUrl = wallpaper.optString("background");
        premium = wallpaper.optBoolean("premium", false);
    }

    @Override
    public String getName() {
        return name;
    }

    /**
     * @return the league of the wallpaper's team ("american" or "national"), empty for an MLB wallpaper
     */
    public String getLeague() {
        return league;
    }

    @Override
    public Object getThumbnailImage() {
        return thumbnailUrl;
    }

    @Override
    public Object getForegroundImage() {
        return foregroundUrl;
    }

    @Override
    public Object getBackgroundImage() {
        return backgroundUrl;
    }

    @Override
    public boolean isPremium() {
        return premium;
    }
}
