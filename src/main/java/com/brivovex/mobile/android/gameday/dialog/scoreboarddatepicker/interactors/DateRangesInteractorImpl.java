/*
 * Loads the scoreboard date ranges on an I/O thread and delivers them on the main thread to a
 * presenter. The deferred source first fetches the "ranges" data request over the network, tagged
 * with the app's version name. On any failure it reads the same request locally, and the presenter
 * gets the error only if that read fails too. The JSON becomes core calendar ranges, which are
 * sorted and then converted to the calendar pager's DateRange type. The subscription is kept so
 * destroy can cancel delivery.
 */
package com.brivovex.mobile.android.gameday.dialog.scoreboarddatepicker.interactors;

import android.content.Context;
import android.content.pm.PackageManager;

import com.calvetra.baseball.core.calendar.DateRangeList;
import com.brivovex.mobile.android.gameday.dialog.scoreboarddatepicker.presenters.DateRangesPresenter;
import com.brivovex.mobile.android.lib.calvetra_services.data.DataRequestBuilder;
import com.brivovex.mobile.android.lib.calvetra_services.util.ContextProvider;
import com.brivovex.mobile.android.lib.calvetra_services.util.LogHelper;
import com.brivovex.mobile.android.uicomponents.calendarpager.DateRange;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

import rx.Observable;
import rx.Observer;
import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Func0;
import rx.schedulers.Schedulers;

/**
 * Fetches the ranges of days that have scoreboards (the "ranges" source the scoreboard calendar
 * reads), for the months of the date picker; without a connection, the ranges saved last.
 */
public class DateRangesInteractorImpl implements DateRangesInteractor {

    private static final String TAG = DateRangesInteractorImpl.class.getSimpleName();
    private static final String WARNING_SKIPPED_RANGE = "Skipping date range at %d: %s";

    /**
     * Subscription of the latest fetch, kept for destroy.
     */
    private Subscription dateRangesObserver;

    /**
     * onCompleted does nothing; a result arrives as one onNext going to setDateRanges, and a
     * failure goes to setError.
     */
    public Observer<List<DateRange>> createDateRangesSubscriber(final DateRangesPresenter presenter) {
        return new Observer<List<DateRange>>() {
            @Override
            public void onCompleted() {}

            @Override
            public void onError(final Throwable e) {
                presenter.setError(e);
            }

            @Override
            public void onNext(final List<DateRange> dateRanges) {
                presenter.setDateRanges(dateRanges);
            }
        };
    }

    @Override
    public void destroy() {
        // The field is null until the first fetch, so calling destroy before any fetch does
        // nothing.
        if (dateRangesObserver != null) {
            dateRangesObserver.unsubscribe();
        }
    }

    @Override
    public void fetchCalendarRanges(final DateRangesPresenter presenter) {
        // Nothing runs until subscribe; the network and file work then happens on the I/O
        // scheduler, and the presenter is called on the main thread.
        dateRangesObserver = getDateRanges()
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(createDateRangesSubscriber(presenter));
    }

    public Observable<List<DateRange>> getDateRanges() {
        // defer makes the fetch run at each subscription, not when getDateRanges is called.
        return Observable.defer(new Func0<Observable<List<DateRange>>>() {
            @Override
            public Observable<List<DateRange>> call() {
                final Context context = ContextProvider.getContext();
                JSONObject json;
                try {
                    json = (JSONObject) DataRequestBuilder.request("ranges")
                            .withUrlParam("version", getVersionName(context))
                            .fetchSync();
                } catch (Exception e) {
                    LogHelper.w(TAG, "Failed to fetch the date ranges, reading the saved ones.", e);
                    try {
                        // Same request and version parameter as above, but read locally instead of
                        // from the network.
                        json = (JSONObject) DataRequestBuilder.request("ranges")
                                .withUrlParam("version", getVersionName(context))
                                .fetchLocal(context, true);
                    } catch (Exception localException) {
                        // This error reaches the subscriber's onError, and so presenter.setError.
                        return Observable.error(localException);
                    }
                }
                return Observable.just(parseDateRanges(json));
            }
        });
    }

    /**
     * @return the ranges of the feed, {"ranges": [{"start": "yyyy/MM/dd", "end": "yyyy/MM/dd"}, ...]},
     * in order; ranges that can't be read are left out
     */
    private List<DateRange> parseDateRanges(final JSONObject json) {
        final DateRangeList ranges = new DateRangeList();
        // A missing or non-array "ranges" value gives an empty list.
        final JSONArray rawRanges = json.optJSONArray("ranges");
        if (rawRanges != null) {
            for (int i = 0; i < rawRanges.length(); i++) {
                // A non-object entry is null here; using it throws, and the catch below skips that
                // range, as it also does for a range whose dates cannot be read.
                final JSONObject range = rawRanges.optJSONObject(i);
                try {
                    ranges.add(new com.calvetra.baseball.core.calendar.DateRange(range.optString("start"), range.optString("end")));
                } catch (Exception e) {
                    LogHelper.w(TAG, String.format(WARNING_SKIPPED_RANGE, i, e.getMessage()));
                }
            }
        }
        // Sorted by the core range type's natural order; the converted list keeps that order.
        Collections.sort(ranges);
        final List<DateRange> dateRanges = new ArrayList<>();
        for (com.calvetra.baseball.core.calendar.DateRange range : ranges) {
            dateRanges.add(new DateRange(range.getStartDate(), range.getEndDate()));
        }
        return dateRanges;
    }

    private static String getVersionName(final Context context) {
        try {
            return context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionName;
        } catch (PackageManager.NameNotFoundException e) {
            LogHelper.w(TAG, "Failed to read the application version.", e);
            // The request still receives an empty version string.
            return "";
        }
    }
}
