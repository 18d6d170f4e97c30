/*
 * Builds a fragment-scoped graph for WallpaperListFragment from WallpaperModule, taking any other
 * dependency only from ApplicationComponent's getters.
 */
package com.brivovex.mobile.android.gameday.dagger.components;

import com.brivovex.mobile.android.gameday.dagger.FragmentScope;
import com.brivovex.mobile.android.gameday.dagger.modules.WallpaperModule;
import com.brivovex.mobile.android.gameday.wallpapers.view.WallpaperListFragment;

import dagger.Component;

@FragmentScope
@Component(
        modules = {WallpaperModule.class},
        dependencies = {ApplicationComponent.class})
public interface WallpaperComponent {
    void inject(WallpaperListFragment fragment);
}
