package com.brivovex.mobile.android.gameday.wallpapers.model;

import com.brivovex.mobile.android.gameday.R;

/**
 * The MLB wallpaper that comes with the app, offered when the extras name no wallpapers.
 */
public class DefaultWallpaper extends BaseWallpaper {
    static final String NAME = "MLB";

    @Override
    public String getName() {
        return NAME;
    }

    @Override
    public Object getThumbnailImage() {
        // These are drawable resource ids, not URLs, so the adapter loads them as resources.
        return R.drawable.mlb_logo_preview;
    }

    @Override
    public Object getForegroundImage() {
        // The foreground reuses the thumbnail drawable. Only the background differs from it.
        return R.drawable.mlb_logo_preview;
    }

    @Override
    public Object getBackgroundImage() {
        return R.drawable.wallpaper_national;
    }

    @Override
    public boolean isPremium() {
        return false;
    }
}
