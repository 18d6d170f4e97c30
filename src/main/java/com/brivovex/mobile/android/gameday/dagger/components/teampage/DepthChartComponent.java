/*
 * Declares a fragment-scoped Dagger component that takes bindings from DepthChartModule and from
 * the ApplicationComponent it depends on, and uses them to fill injected fields in four depth
 * chart classes: the presenter, the interactor, the fragment and the unavailable adapter. Callers
 * build it with an ApplicationComponent and then pass each object to the matching inject method.
 */
package com.brivovex.mobile.android.gameday.dagger.components.teampage;

import com.brivovex.mobile.android.gameday.dagger.FragmentScope;
import com.brivovex.mobile.android.gameday.dagger.components.ApplicationComponent;
import com.brivovex.mobile.android.gameday.dagger.modules.teampage.DepthChartModule;
import com.brivovex.mobile.android.gameday.teampage.adapters.DepthChartUnavailableAdapter;
import com.brivovex.mobile.android.gameday.teampage.fragments.DepthChartFragment;
import com.brivovex.mobile.android.gameday.teampage.interactors.DepthChartInteractorImpl;
import com.brivovex.mobile.android.gameday.teampage.presenters.DepthChartPresenterImpl;

import dagger.Component;

/**
 * this component defines what modules to use in the depth chart component
 * and what classes to inject.
 */
@FragmentScope
@Component(
        modules = DepthChartModule.class,
        dependencies = ApplicationComponent.class
)
public interface DepthChartComponent {

    /**
     * Each overload only fills the injected members of an instance the caller already holds; it
     * creates nothing, so the object must exist before it is passed in.
     */
    void inject(DepthChartPresenterImpl depthChartPresenter);
    void inject(DepthChartInteractorImpl depthChartInteractor);

    void inject(DepthChartFragment depthChartFragment);
    void inject(DepthChartUnavailableAdapter depthChartUnavailableAdapter);
}
