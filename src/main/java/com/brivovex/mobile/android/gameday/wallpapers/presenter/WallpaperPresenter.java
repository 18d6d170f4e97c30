package com.brivovex.mobile.android.gameday.wallpapers.presenter;

import com.brivovex.mobile.android.gameday.parsers.TeamsParser.League;
import com.brivovex.mobile.android.gameday.wallpapers.model.BaseWallpaper;

/**
 * Shows the wallpapers of a league in the wallpaper list and sets the one the user picks.
 */
public interface WallpaperPresenter {

    /**
     * The loading view shows at once. The list arrives later through the data loaded listener.
     */
    void fetchAndDisplayWallpaperData(League league);

    /**
     * The view hears of the wallpaper only after its images were saved.
     */
    void setWallpaper(BaseWallpaper wallpaper);

    /**
     * Stops what is under way; nothing is reported to the view afterwards.
     */
    void onCleanUp();
}
