/*
 * Wires the team page depth chart. An interactor is built on the content API, and a presenter
 * combines that interactor with the override strings. Both bindings are fragment-scoped, so within
 * one fragment component the presenter holds the same interactor instance that any other injection
 * receives.
 */
package com.brivovex.mobile.android.gameday.dagger.modules.teampage;

import com.calvetra.config.strings.OverrideStrings;
import com.brivovex.mobile.android.gameday.core.content.IContentApi;
import com.brivovex.mobile.android.gameday.dagger.FragmentScope;
import com.brivovex.mobile.android.gameday.teampage.interactors.DepthChartInteractor;
import com.brivovex.mobile.android.gameday.teampage.interactors.DepthChartInteractorImpl;
import com.brivovex.mobile.android.gameday.teampage.presenters.DepthChartPresenter;
import com.brivovex.mobile.android.gameday.teampage.presenters.DepthChartPresenterImpl;

import dagger.Module;
import dagger.Provides;

@Module
public class DepthChartModule {
    @FragmentScope
    @Provides
    DepthChartInteractor provideDepthChartInteractor(IContentApi contentApi) {
        return new DepthChartInteractorImpl(contentApi);
    }

    @FragmentScope
    @Provides
    DepthChartPresenter provideDepthChartPresenter(DepthChartInteractor interactor, OverrideStrings strings) {
        return new DepthChartPresenterImpl(interactor, strings);
    }
}
