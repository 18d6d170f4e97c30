/*
 * Wires one wallpaper list screen. The module is constructed with that screen's view, returns it
 * as a binding, and pairs it with a WallpaperInteractor to build the presenter. Because the view
 * is fixed at construction, each screen needs its own module instance.
 */
package com.brivovex.mobile.android.gameday.dagger.modules;

import com.brivovex.mobile.android.gameday.wallpapers.interactor.WallpaperInteractor;
import com.brivovex.mobile.android.gameday.wallpapers.presenter.WallpaperPresenter;
import com.brivovex.mobile.android.gameday.wallpapers.presenter.WallpaperPresenterImpl;
import com.brivovex.mobile.android.gameday.wallpapers.view.WallpaperListView;

import dagger.Module;
import dagger.Provides;

@Module
@SuppressWarnings("unused")
public class WallpaperModule {

    private WallpaperListView wallpaperListView;

    public WallpaperModule(WallpaperListView wallpaperListView) {
        this.wallpaperListView = wallpaperListView;
    }

    @Provides
    public WallpaperListView provideWallpaperListView() {
        return wallpaperListView;
    }

    /**
     * Unscoped, so each injection creates a new presenter around the same view.
     */
    @Provides
    public WallpaperPresenter provideWallpaperPresenter(WallpaperListView view, WallpaperInteractor wallpaperInteractor) {
        return new WallpaperPresenterImpl(view, wallpaperInteractor);
    }
}
