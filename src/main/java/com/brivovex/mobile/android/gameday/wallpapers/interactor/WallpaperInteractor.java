/*
 * Declares two paired wallpaper operations: loading the list for a league, reported to a data
 * listener, and fetching and saving one wallpaper's images, reported to a save listener, each with
 * its own cancel call.
 */
package com.brivovex.mobile.android.gameday.wallpapers.interactor;

import com.brivovex.mobile.android.gameday.parsers.TeamsParser.League;
import com.brivovex.mobile.android.gameday.wallpapers.model.BaseWallpaper;
import com.brivovex.mobile.android.gameday.wallpapers.presenter.WallpaperDataLoadedListener;
import com.brivovex.mobile.android.gameday.wallpapers.presenter.WallpaperSaveImageListener;

public interface WallpaperInteractor {

    void onFetchWallpaperData( WallpaperDataLoadedListener listener, League league );

    void onCancelFetchWallpaperData();

    void onFetchAndSaveImage(WallpaperSaveImageListener listener, BaseWallpaper wallpaper);

    void onCancelSaveImage();
}
