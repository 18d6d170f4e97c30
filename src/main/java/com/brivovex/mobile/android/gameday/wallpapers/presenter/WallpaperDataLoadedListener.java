package com.brivovex.mobile.android.gameday.wallpapers.presenter;

import com.brivovex.mobile.android.gameday.wallpapers.model.BaseWallpaper;

import java.util.List;

/**
 * Told of the wallpapers of a league once they are known.
 */
public interface WallpaperDataLoadedListener {
    /**
     * The list may be empty. The presenter then shows the no-data view instead of the content
     * view.
     */
    void onWallpaperDataLoaded(List<BaseWallpaper> wallpapers);
}
