package com.brivovex.mobile.android.gameday.wallpapers.view;

import com.brivovex.mobile.android.gameday.wallpapers.model.BaseWallpaper;

import java.util.List;

/**
 * The wallpaper list of a league, as the wallpaper presenter drives it.
 */
public interface WallpaperListView {

    void showLoadingView();

    void hideLoadingView();

    void showContentView();

    void showNoDataView();

    void showErrorView();

    /**
     * The presenter calls this before choosing showContentView or showNoDataView.
     */
    void updateUIData(List<BaseWallpaper> wallpapers);

    /**
     * Sets the wallpaper whose images were saved.
     */
    void handleSetWallpaper(BaseWallpaper wallpaper);

    void showMessage(String message);

    /**
     * Lets the presenter build messages from string resources without holding a Context.
     */
    String getString(int resId);
}
