/*
 * Dagger component for the news list fragment that joins ApplicationComponent's app-wide objects
 * with NewsListModule's bindings. Its single entry point, inject, fills a NewsListFragment's
 * injected fields.
 */
package com.brivovex.mobile.android.gameday.dagger.components.news;

import com.brivovex.mobile.android.gameday.dagger.FragmentScope;
import com.brivovex.mobile.android.gameday.dagger.components.ApplicationComponent;
import com.brivovex.mobile.android.gameday.dagger.modules.news.NewsListModule;
import com.brivovex.mobile.android.gameday.news.viewcontrollers.fragments.NewsListFragment;

import dagger.Component;

@FragmentScope
@Component(dependencies = {ApplicationComponent.class}, modules = {NewsListModule.class})
public interface NewsListComponent {
    void inject(NewsListFragment newsListFragment);
}
