/*
 * Builds the team filters for the news screen and, when the postseason index is enabled, also
 * loads postseason series filters in the background. Both fetch and refresh store the listener,
 * start the postseason request on an IO thread, and then hand the listener the team-only filters
 * with null series. If the background call later yields series that have news feeds, the listener
 * receives a second delivery on the main thread, built from those series. Refresh reloads
 * favourites through the team helper first, and cancel drops the listener and unsubscribes the
 * pending request.
 */
package com.brivovex.mobile.android.gameday.news.interactors;

import android.content.Context;

import com.calvetra.config.strings.OverrideStrings;
import com.brivovex.mobile.android.gameday.core.content.IContentApi;
import com.brivovex.mobile.android.gameday.models.TeamModel;
import com.brivovex.mobile.android.gameday.news.models.SeriesModel;
import com.brivovex.mobile.android.gameday.news.presenters.NewsFilterDataLoadedListener;
import com.brivovex.mobile.android.gameday.news.utils.NewsUtils;
import com.brivovex.mobile.android.gameday.util.ExtrasHelper;
import com.brivovex.mobile.android.gameday.util.TeamHelper;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import rx.Observable;
import rx.Observer;
import rx.Subscriber;
import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

public class NewsFilterInteractorImpl implements NewsFilterInteractor {
    private OverrideStrings overrideStrings;
    private final TeamHelper teamHelper;
    private Context context;
    private IContentApi contentApi;
    private NewsFilterDataLoadedListener dataLoadedListener;
    private List<TeamModel> teamModels;

    private Observable<List<SeriesModel>> postseasonFiltersObservable;
    private Subscription postseasonFiltersSubscription;

    public NewsFilterInteractorImpl(Context context, OverrideStrings overrideStrings, TeamHelper teamHelper, IContentApi contentApi) {
        this.context = context;
        this.overrideStrings = overrideStrings;
        this.teamHelper = teamHelper;
        this.contentApi = contentApi;
    }

    /**
     * Emits the parsed postseason filters at most once and emits nothing when the flag is off;
     * failures from the content call or from parsing are sent to onError.
     */
    private Observable<List<SeriesModel>> createObservable() {

        return Observable.create(new Observable.OnSubscribe<List<SeriesModel>>() {
            @Override
            public void call(final Subscriber<? super List<SeriesModel>> subscriber) {

                try {
                    if (ExtrasHelper.shouldShowPostseasonNewsIndex()) {
                        List<SeriesModel> postseasonFilters = NewsUtils.createSeriesModelFromJsonResponse(contentApi.getPostseasonNewsFilters());

                        subscriber.onNext(postseasonFilters);

                    }
                } catch (Exception e) {
                    subscriber.onError(e);
                }
                subscriber.onCompleted();
            }
        })
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread());
    }

    /**
     * Keeps only series whose news feed list is non-empty; for example, three series where one has
     * no feeds produce a delivery of the other two, and if none remain nothing is delivered.
     */
    private Observer<List<SeriesModel>> createSubscriber() {
        return new Subscriber<List<SeriesModel>>() {

            @Override
            public void onCompleted() {
            }

            @Override
            public void onError(Throwable error) {
                // postseason filters are optional; the team filters have already been delivered
            }

            @Override
            public void onNext(List<SeriesModel> seriesModels) {
                if (seriesModels != null && !seriesModels.isEmpty()) {
                    List<SeriesModel> filters = new ArrayList<>();

                    for (SeriesModel series : seriesModels) {
                        if (series.getNewsFeeds() != null && !series.getNewsFeeds().isEmpty()) {
                            filters.add(series);
                        }
                    }

                    if (!filters.isEmpty()) {
                        // The team filters are rebuilt from the kept series so the listener
                        // receives the matching team models and series together.
                        dataLoadedListener.onNewsFilterDataLoaded(NewsUtils.getNewsFilterTeamModels(context, filters, overrideStrings, teamHelper), filters);
                    }
                }
            }
        };
    }

    private void fetchAndUpdateNewsFilterData() {
        // This only starts the request, and its result reaches the listener later through the
        // subscriber, separate from the team-only delivery below.
        fetchPostseasonFilters();

        // A null series list yields the regular team filters.
        teamModels = NewsUtils.getNewsFilterTeamModels(context, null, overrideStrings, teamHelper);

        dataLoadedListener.onNewsFilterDataLoaded(teamModels, null);
    }

    private void fetchPostseasonFilters() {
        if (!ExtrasHelper.shouldShowPostseasonNewsIndex()) {
            return;
        }

        postseasonFiltersObservable = createObservable();
        postseasonFiltersSubscription = postseasonFiltersObservable.subscribe(createSubscriber());
    }

    NewsFilterDataLoadedListener getDataLoadedListener() {
        return this.dataLoadedListener;
    }

    @Override
    public void onFetchNewsFilterData(NewsFilterDataLoadedListener dataLoadedListener) {
        this.dataLoadedListener = dataLoadedListener;

        fetchAndUpdateNewsFilterData();
    }

    @Override
    public void onRefreshNewsFilterData(NewsFilterDataLoadedListener dataLoadedListener) {
        this.dataLoadedListener = dataLoadedListener;
        // Favourites are reloaded before the filters are rebuilt so the list reflects the current
        // choices.
        this.teamHelper.refreshFavoriteSet();

        fetchAndUpdateNewsFilterData();
    }

    @Override
    public void onCancel() {
        // Clearing the listener before unsubscribing means a fetch must be called again to set
        // one.
        this.dataLoadedListener = null;

        if (postseasonFiltersSubscription != null) {
            postseasonFiltersSubscription.unsubscribe();
        }
    }
}
