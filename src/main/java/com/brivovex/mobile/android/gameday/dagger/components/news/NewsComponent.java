/*
 * Dagger component for the news activity that takes app-wide objects from ApplicationComponent and
 * screen bindings from NewsModule. Callers either fetch its AppIndexDispatcher or have it fill a
 * NewsActivity's injected fields.
 */
package com.brivovex.mobile.android.gameday.dagger.components.news;

import com.brivovex.mobile.android.gameday.dagger.ActivityScope;
import com.brivovex.mobile.android.gameday.dagger.components.ApplicationComponent;
import com.brivovex.mobile.android.gameday.dagger.modules.news.NewsModule;
import com.brivovex.mobile.android.gameday.deeplink.AppIndexDispatcher;
import com.brivovex.mobile.android.gameday.news.viewcontrollers.activities.NewsActivity;

import dagger.Component;

@ActivityScope
@Component(dependencies = {ApplicationComponent.class}, modules = {NewsModule.class})
public interface NewsComponent {
    AppIndexDispatcher getAppIndexDispatcher();

    void inject(NewsActivity newsActivity);
}
