/*
 * Dagger component for the news filter list fragment that combines ApplicationComponent's app-wide
 * objects with NewsFilterModule's bindings. Its only entry point, inject, fills a
 * NewsFilterListFragment's injected fields.
 */
package com.brivovex.mobile.android.gameday.dagger.components.news;

import com.brivovex.mobile.android.gameday.dagger.FragmentScope;
import com.brivovex.mobile.android.gameday.dagger.components.ApplicationComponent;
import com.brivovex.mobile.android.gameday.dagger.modules.news.NewsFilterModule;
import com.brivovex.mobile.android.gameday.news.viewcontrollers.fragments.NewsFilterListFragment;

import dagger.Component;

@FragmentScope
@Component(dependencies = {ApplicationComponent.class}, modules = {NewsFilterModule.class})
public interface NewsFilterComponent {
    void inject(NewsFilterListFragment newsFilterListFragment);
}
