package com.brivovex.mobile.android.gameday.wallpapers.presenter;

import com.brivovex.mobile.android.gameday.wallpapers.model.BaseWallpaper;

/**
 * Told whether the images of a wallpaper were saved to the files the live wallpaper draws.
 */
public interface WallpaperSaveImageListener {
    void onImageSaved(BaseWallpaper wallpaper);

    /**
     * Carries no reason. The presenter shows one fixed error message for every failure.
     */
    void onSaveImageFailed();
}
