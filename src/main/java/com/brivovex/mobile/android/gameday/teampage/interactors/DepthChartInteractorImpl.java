/*
 * fetchDepthChart cancels any earlier subscription, loads the chart on the io scheduler and
 * delivers it on the Android main thread. The observer splits the players three ways and hands
 * each result to the presenter, or passes the error to it instead. destroy cancels the single
 * stored subscription, so each instance has at most one fetch in flight. The two row lookups read
 * the first entry of a map from group to players.
 */
package com.brivovex.mobile.android.gameday.teampage.interactors;

import com.brivovex.mobile.android.gameday.core.content.IContentApi;
import com.brivovex.mobile.android.gameday.models.DepthChartModel;
import com.brivovex.mobile.android.gameday.models.DepthChartResponse;
import com.brivovex.mobile.android.gameday.teampage.models.DepthChartPosition;
import com.brivovex.mobile.android.gameday.teampage.presenters.DepthChartPresenter;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import javax.inject.Inject;

import rx.Observable;
import rx.Observer;
import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Func0;
import rx.schedulers.Schedulers;

/**
 * Fetches a team's depth chart and sorts its players: the available ones into their groups, in the order the
 * feed lists groups and players; the unavailable ones apart; and, apart again, the players with notes.
 */
public class DepthChartInteractorImpl implements DepthChartInteractor {

    private final IContentApi contentApi;
    /**
     * The latest fetch. It is replaced on each fetch and cancelled by destroy.
     */
    private Subscription depthChartSubscription;

    @Inject
    public DepthChartInteractorImpl(IContentApi contentApi) {
        this.contentApi = contentApi;
    }

    @Override
    public void destroy() {
        if (depthChartSubscription != null) {
            depthChartSubscription.unsubscribe();
        }
    }

    @Override
    public void fetchDepthChart(final String teamId, final DepthChartPresenter presenter) {
        // Cancels an earlier fetch so its result can't reach a presenter after the new fetch
        // starts.
        destroy();
        depthChartSubscription = getDepthChart(teamId)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(createDepthChartSubscriber(presenter));
    }

    Observable<DepthChartResponse> getDepthChart(final String teamId) {
        // defer postpones the API call until subscription, so with subscribeOn it runs on the io
        // scheduler instead of on the caller's thread.
        return Observable.defer(new Func0<Observable<DepthChartResponse>>() {
            @Override
            public Observable<DepthChartResponse> call() {
                try {
                    DepthChartResponse response = contentApi.getTeamDepthChart(teamId);
                    // A null response becomes an error, so onNext always gets a non-null response.
                    if (response == null) {
                        return Observable.error(new IllegalStateException("No depth chart for team " + teamId));
                    }
                    return Observable.just(response);
                } catch (Exception e) {
                    // A thrown exception is turned into an error emission instead of escaping from
                    // defer.
                    return Observable.error(e);
                }
            }
        });
    }

    Observer<DepthChartResponse> createDepthChartSubscriber(final DepthChartPresenter presenter) {
        return new Observer<DepthChartResponse>() {
            @Override
            public void onCompleted() {
            }

            @Override
            public void onError(Throwable e) {
                presenter.setError(e);
            }

            @Override
            public void onNext(DepthChartResponse response) {
                List<DepthChartModel> players = response.getDepthChart();
                // The presenter gets three calls in this order: the groups, then the unavailable
                // players, then the players with notes.
                presenter.setGrouped(group(players));
                presenter.setUnavailable(getUnavailable(players));
                presenter.setNotes(getNotes(players));
            }
        };
    }

    static List<DepthChartPosition> group(List<DepthChartModel> players) {
        // LinkedHashMap keeps groups in the order their first player appears. Available players at
        // C, 1B, C give a C group with two players, then a 1B group with one.
        Map<String, DepthChartPosition> positions = new LinkedHashMap<>();
        for (DepthChartModel player : players) {
            // Unavailable players join no group; getUnavailable collects them instead.
            if (!player.isAvailable()) {
                continue;
            }
            DepthChartPosition position = positions.get(player.getPosition());
            if (position == null) {
                position = new DepthChartPosition(player.getPosition());
                positions.put(player.getPosition(), position);
            }
            position.addPlayer(player);
        }
        return new ArrayList<>(positions.values());
    }

    static List<DepthChartModel> getUnavailable(List<DepthChartModel> players) {
        List<DepthChartModel> unavailable = new ArrayList<>();
        for (DepthChartModel player : players) {
            if (!player.isAvailable()) {
                unavailable.add(player);
            }
        }
        return unavailable;
    }

    /**
     * Unlike the other two lists, this one ignores availability, so an unavailable player with a
     * note appears here as well as in the unavailable list.
     */
    static List<DepthChartModel> getNotes(List<DepthChartModel> players) {
        List<DepthChartModel> notes = new ArrayList<>();
        for (DepthChartModel player : players) {
            if (player.hasNote()) {
                notes.add(player);
            }
        }
        return notes;
    }

    @Override
    public DepthChartModel getDepthChartModel(Map<DepthChartPosition, List<DepthChartModel>> row, int flatPosition) {
        if (row == null || row.isEmpty()) {
            return null;
        }
        // Reads the first entry's players and returns the first of them. A list that is null or
        // empty, as for a group's own row, gives null.
        List<DepthChartModel> players = row.values().iterator().next();
        return players == null || players.isEmpty() ? null : players.get(0);
    }

    @Override
    public DepthChartPosition getDepthChartPosition(Map<DepthChartPosition, List<DepthChartModel>> row, int flatPosition) {
        if (row == null || row.isEmpty()) {
            return null;
        }
        // The first key of the row map is its group. A null or empty map gives null.
        return row.keySet().iterator().next();
    }
}
