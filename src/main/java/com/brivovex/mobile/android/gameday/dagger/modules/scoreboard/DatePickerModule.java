/*
 * Wires the scoreboard date picker's two presenter and interactor pairs, one for date ranges and
 * one for game counts. Dagger builds each interactor first and passes it into its presenter. Only
 * the game count interactor depends on the content API. Every binding is fragment-scoped, so each
 * presenter and its interactor are created once per fragment component and shared by all
 * injections there.
 */
package com.brivovex.mobile.android.gameday.dagger.modules.scoreboard;

import com.brivovex.mobile.android.gameday.core.content.IContentApi;
import com.brivovex.mobile.android.gameday.dagger.FragmentScope;
import com.brivovex.mobile.android.gameday.dialog.scoreboarddatepicker.interactors.DateRangesInteractor;
import com.brivovex.mobile.android.gameday.dialog.scoreboarddatepicker.interactors.DateRangesInteractorImpl;
import com.brivovex.mobile.android.gameday.dialog.scoreboarddatepicker.interactors.GameCountInteractor;
import com.brivovex.mobile.android.gameday.dialog.scoreboarddatepicker.interactors.GameCountInteractorImpl;
import com.brivovex.mobile.android.gameday.dialog.scoreboarddatepicker.presenters.DateRangesPresenter;
import com.brivovex.mobile.android.gameday.dialog.scoreboarddatepicker.presenters.DateRangesPresenterImpl;
import com.brivovex.mobile.android.gameday.dialog.scoreboarddatepicker.presenters.GameCountPresenter;
import com.brivovex.mobile.android.gameday.dialog.scoreboarddatepicker.presenters.GameCountPresenterImpl;

import dagger.Module;
import dagger.Provides;

@Module
public class DatePickerModule {
    @FragmentScope
    @Provides
    DateRangesInteractor provideDatePickerInteractor() {
        return new DateRangesInteractorImpl();
    }

    @FragmentScope
    @Provides
    DateRangesPresenter provideDatePickerPresenter(DateRangesInteractor interactor) {
        return new DateRangesPresenterImpl(interactor);
    }

    @FragmentScope
    @Provides
    GameCountInteractor provideGameCountInteractor(IContentApi contentApi) {
        return new GameCountInteractorImpl(contentApi);
    }

    @FragmentScope
    @Provides
    GameCountPresenter provideGameCountPresenter(GameCountInteractor interactor) {
        return new GameCountPresenterImpl(interactor);
    }
}
