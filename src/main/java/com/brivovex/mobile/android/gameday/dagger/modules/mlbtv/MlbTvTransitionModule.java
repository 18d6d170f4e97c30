/*
 * Wires the MlbTv transition screen's presenter for one activity-scoped component. The caller
 * hands in the view and an AtBatLocationProvider when creating the module. The view is exposed as
 * a binding, while the location provider goes straight into the presenter without being bound in
 * the graph.
 */
package com.brivovex.mobile.android.gameday.dagger.modules.mlbtv;

import com.brivovex.mobile.android.gameday.dagger.ActivityScope;
import com.brivovex.mobile.android.gameday.features.FeatureManager;
import com.brivovex.mobile.android.gameday.interfaces.AtBatLocationProvider;
import com.brivovex.mobile.android.gameday.mlbtv.interactors.transition.MlbTvTransitionInteractor;
import com.brivovex.mobile.android.gameday.mlbtv.presenters.transition.MlbTvTransitionPresenter;
import com.brivovex.mobile.android.gameday.mlbtv.presenters.transition.MlbTvTransitionPresenterImpl;
import com.brivovex.mobile.android.gameday.mlbtv.views.transition.MlbTvTransitionView;

import dagger.Module;
import dagger.Provides;

@Module
public class MlbTvTransitionModule {

    private MlbTvTransitionView transitionView;
    private AtBatLocationProvider atBatLocationProvider;


    public MlbTvTransitionModule(MlbTvTransitionView transitionView, AtBatLocationProvider atBatLocationProvider){
        this.transitionView = transitionView;
        this.atBatLocationProvider = atBatLocationProvider;
    }

    @Provides @ActivityScope
    public MlbTvTransitionPresenter provideMlbTvTransitionPresenter(MlbTvTransitionView view, MlbTvTransitionInteractor interactor, FeatureManager featureManager){
        // The view argument comes from provideMlbTvTransitionView, so the presenter and the rest
        // of the component share the same caller-supplied view; ActivityScope keeps one presenter
        // per component.
        return new MlbTvTransitionPresenterImpl(view, interactor, featureManager, atBatLocationProvider);
    }

    @Provides @ActivityScope
    public MlbTvTransitionView provideMlbTvTransitionView(){
        return transitionView;
    }
}
