/*
 * Fetches per-day game counts for a range of dates from the content API and hands them to a
 * GameCountPresenter. fetchGameCounts runs the request on an IO thread and delivers the result on
 * the Android main thread. The observer passes the list to presenter.setDays and any failure to
 * presenter.setError. The latest subscription is kept so destroy can unsubscribe it and stop
 * callbacks to a torn-down screen.
 */
package com.brivovex.mobile.android.gameday.dialog.scoreboarddatepicker.interactors;

import com.brivovex.mobile.android.gameday.core.content.IContentApi;
import com.brivovex.mobile.android.gameday.dialog.scoreboarddatepicker.presenters.GameCountPresenter;
import com.brivovex.mobile.android.gameday.models.GameCountDay;

import java.util.List;

import javax.inject.Inject;

import rx.Observable;
import rx.Observer;
import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Func0;
import rx.schedulers.Schedulers;

public class GameCountInteractorImpl implements GameCountInteractor {

    private IContentApi contentApi;
    /**
     * Subscription from the latest fetchGameCounts call; it stays null until the first fetch.
     */
    private Subscription gameCountObserver;

    @Inject
    public GameCountInteractorImpl(final IContentApi contentApi) {
        this.contentApi = contentApi;
    }

    /**
     * The observer holds the presenter it was built with, so results always go back to the caller
     * of that fetch. onCompleted does nothing because the list arrives through onNext.
     */
    public Observer<List<GameCountDay>> createGameCountsSubscriber(final GameCountPresenter presenter) {
        return new Observer<List<GameCountDay>>() {
            @Override
            public void onCompleted() {}

            @Override
            public void onError(final Throwable e) {
                presenter.setError(e);
            }

            @Override
            public void onNext(final List<GameCountDay> integers) {
                presenter.setDays(integers);
            }
        };
    }

    @Override
    public void destroy() {
        // destroy can run before any fetch, when there is no subscription yet.
        if (gameCountObserver != null) {
            gameCountObserver.unsubscribe();
        }
    }

    @Override
    public void fetchGameCounts(final int year,
                                final int startDate,
                                final int endDate,
                                final GameCountPresenter presenter) {
        // subscribeOn moves the deferred API call onto the IO scheduler, and observeOn moves the
        // presenter callbacks to the main thread so they can update views.
        gameCountObserver = getScheduleGameCounts(year, startDate, endDate)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(createGameCountsSubscriber(presenter));
    }

    public Observable<List<GameCountDay>> getScheduleGameCounts(final int year,
                                                                final int startDate,
                                                                final int endDate) {
        // defer waits until subscription to call contentApi, so the request runs on the
        // subscribing scheduler, and calling this method alone makes no request.
        return Observable.defer(new Func0<Observable<List<GameCountDay>>>() {
            @Override
            public Observable<List<GameCountDay>> call() {
                return contentApi.getScheduleGameCounts(year, startDate, endDate);
            }
        });
    }
}
