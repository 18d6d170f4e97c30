/*
 * Contract implemented by DaggerNewsDetailComponent, which is built from an ApplicationComponent
 * and a NewsDetailModule. It hands out the scoped AppIndexDispatcher and injects
 * NewsDetailActivity, caching the module's scoped bindings once per component instance.
 */
package com.brivovex.mobile.android.gameday.dagger.components.news;

import com.brivovex.mobile.android.gameday.dagger.ActivityScope;
import com.brivovex.mobile.android.gameday.dagger.components.ApplicationComponent;
import com.brivovex.mobile.android.gameday.dagger.modules.news.NewsDetailModule;
import com.brivovex.mobile.android.gameday.deeplink.AppIndexDispatcher;
import com.brivovex.mobile.android.gameday.news.viewcontrollers.activities.NewsDetailActivity;

import dagger.Component;

@ActivityScope
@Component(dependencies = {ApplicationComponent.class}, modules = {NewsDetailModule.class})
public interface NewsDetailComponent {
    AppIndexDispatcher getAppIndexDispatcher();

    void inject(NewsDetailActivity newsDetailActivity);
}
