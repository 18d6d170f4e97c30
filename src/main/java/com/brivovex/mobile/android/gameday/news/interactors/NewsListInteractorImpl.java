/*
 * Loads the news index for a filter id on an IO thread with a 30-second timeout and delivers it to
 * a listener on the scheduler the caller supplies. With auto-refresh on, the same load runs at
 * once and then every five minutes, through an interval that re-subscribes to the stored request.
 * Fetch and forced refresh differ only in the force flag passed to the news utility. After the
 * first error the listener is cleared, so later results are dropped until a new fetch sets it, and
 * cancel unsubscribes and clears it as well.
 */
package com.brivovex.mobile.android.gameday.news.interactors;

import android.content.Context;
import android.net.ConnectivityManager;
import android.util.Log;

import com.brivovex.mobile.android.gameday.core.content.IContentApi;
import com.brivovex.mobile.android.gameday.news.models.NewsList;
import com.brivovex.mobile.android.gameday.news.presenters.NewsListDataLoadedListener;
import com.brivovex.mobile.android.gameday.news.utils.NewsUtils;

import java.net.SocketTimeoutException;
import java.util.concurrent.TimeUnit;

import rx.Observable;
import rx.Observer;
import rx.Scheduler;
import rx.Subscriber;
import rx.Subscription;
import rx.functions.Func1;
import rx.schedulers.Schedulers;

public class NewsListInteractorImpl implements NewsListInteractor {
    private static final String TAG = NewsListInteractorImpl.class.getSimpleName();
    /**
     * Five minutes, that is 300000 ms between auto-refresh ticks.
     */
    private static final long DEFAULT_NEWS_INDEX_REFRESH_RATE_IN_MILLIS = TimeUnit.MINUTES.toMillis(5);

    private Context context;
    private ConnectivityManager connectivityManager;
    private IContentApi contentApi;
    private Scheduler rxObservationScheduler;
    private NewsListDataLoadedListener listener;
    private long refreshRateMillis = DEFAULT_NEWS_INDEX_REFRESH_RATE_IN_MILLIS;

    private Observable<NewsList> newsListObservable;
    private Subscription newsListSubscription;
    private boolean withAutoRefresh;

    public NewsListInteractorImpl(Context context, ConnectivityManager connectivityManager, IContentApi contentApi, Scheduler rxObservationScheduler, boolean withAutoRefresh) {
        this.context = context;
        this.connectivityManager = connectivityManager;
        this.contentApi = contentApi;
        this.rxObservationScheduler = rxObservationScheduler;
        this.withAutoRefresh = withAutoRefresh;
    }

    private void buildNewsListObservable(String filterId, boolean isForceRefresh) {
        // Rebuilt on every fetch so the stored request captures the current filter id and force
        // flag.
        newsListObservable = getNewsListObservable(filterId, isForceRefresh, 30, TimeUnit.SECONDS);
    }

    private void fetchNewsListData(final String filterId, final boolean forceRefresh) {
        buildNewsListObservable(filterId, forceRefresh);

        Observable<NewsList> observable = newsListObservable;

        if (withAutoRefresh) {
            // An initial delay of 0 makes the first load immediate; each tick subscribes to the
            // field's value at that moment, and an error from any load ends the whole interval
            // stream.
            observable = Observable.interval(0, refreshRateMillis, TimeUnit.MILLISECONDS)
                    .flatMap(new Func1<Long, Observable<NewsList>>() {
                        @Override
                        public Observable<NewsList> call(Long tick) {
                            return newsListObservable;
                        }
                    });
        }

        // The subscription is kept so onCancelFetchNewsData can stop both the single load and the
        // interval.
        newsListSubscription = observable.subscribe(getNewsListObserver());
    }

    private Observable<NewsList> getNewsListObservable(final String filterId, final boolean isForceRefresh, long timeoutPeriod, TimeUnit timeUnit) {
        return Observable.create(new Observable.OnSubscribe<NewsList>() {
            @Override
            public void call(Subscriber<? super NewsList> subscriber) {
                NewsList newsList = null;
                try {
                    newsList = NewsUtils.getNewsIndex(contentApi, filterId, isForceRefresh);
                    subscriber.onNext(newsList);
                    // onCompleted is only signalled after a successful load; an exception goes to
                    // onError instead.
                    subscriber.onCompleted();
                } catch (Exception e) {
                    subscriber.onError(e);
                }
            }
        })
                .timeout(timeoutPeriod, timeUnit)
                .subscribeOn(Schedulers.io())
                .observeOn(rxObservationScheduler);
    }

    /**
     * The observer reads the shared listener field on each event, so replacing or clearing that
     * field changes where this subscription delivers.
     */
    private Observer getNewsListObserver() {
        return new Subscriber<NewsList>() {

            @Override
            public void onCompleted() {
            }

            @Override
            public void onError(Throwable error) {
                Log.e(TAG, "Failed to fetch news list", error);

                if (listener == null) {
                    return;
                }

                // Only a SocketTimeoutException gets the timeout callback; every other error is
                // reported as a fetch failure.
                if (error instanceof SocketTimeoutException) {
                    // network request timed out
                    listener.onNewsConnectionTimedout();
                } else {
                    listener.onNewsFetchFailed();
                }

                // Dropping the listener after one error means results from later ticks are not
                // delivered.
                listener = null;
            }

            @Override
            public void onNext(NewsList news) {
                if (listener != null) {
                    listener.onNewsListLoaded(news);
                }
            }
        };
    }

    public NewsListDataLoadedListener getListener() {
        return this.listener;
    }

    @Override
    public void onFetchNewsListData(NewsListDataLoadedListener listener, String filterId) {
        this.listener = listener;
        this.fetchNewsListData(filterId, false);
    }

    @Override
    public void onForceRefreshNewsListData(NewsListDataLoadedListener listener, String filterId) {
        this.listener = listener;
        this.fetchNewsListData(filterId, true);
    }

    @Override
    public void onCancelFetchNewsData() {
        // Unsubscribing stops pending loads and any further auto-refresh ticks.
        if (newsListSubscription != null) {
            newsListSubscription.unsubscribe();
        }

        if (listener != null) {
            listener = null;
        }
    }
}
