/*
 * Supplies a fragment-scoped video-list presenter, its view and an ActionProvider. The view is
 * captured when the module is built, while the presenter and action provider are concrete classes
 * Dagger supplies, returned here under their interfaces.
 */
package com.brivovex.mobile.android.gameday.dagger.modules.mlbtv;

import com.brivovex.mobile.android.gameday.dagger.FragmentScope;
import com.brivovex.mobile.android.gameday.deeplink.actions.ActionProvider;
import com.brivovex.mobile.android.gameday.deeplink.actions.MlbTvActionProvider;
import com.brivovex.mobile.android.gameday.mlbtv.presenters.videolist.MlbTvVideoListPresenter;
import com.brivovex.mobile.android.gameday.mlbtv.presenters.videolist.MlbTvVideoListPresenterImpl;
import com.brivovex.mobile.android.gameday.mlbtv.views.videolist.MlbTvVideoListView;

import dagger.Module;
import dagger.Provides;

@Module
public class MlbTvVideoListModule {

    private MlbTvVideoListView videoListView;

    public MlbTvVideoListModule(MlbTvVideoListView videoListView){
        this.videoListView = videoListView;
    }

    @Provides @FragmentScope
    public MlbTvVideoListPresenter provideMlbTvVideoListPresenter(MlbTvVideoListPresenterImpl videoListPresenter){
        return videoListPresenter;
    }

    @Provides @FragmentScope
    public MlbTvVideoListView provideMlbTvVideoListView(){
        return videoListView;
    }

    @Provides @FragmentScope
    public ActionProvider providerActionProvider(MlbTvActionProvider mlbTvActionProvider){
        return mlbTvActionProvider;
    }
}
