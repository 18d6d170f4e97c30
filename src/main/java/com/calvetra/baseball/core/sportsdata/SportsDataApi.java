/*
 * Declares the schedule HTTP calls that Retrofit turns into RxJava Observables of
 * ScheduleResponse. Each SportsDataDateParam argument is sent as a query value through its
 * toString.
 */
package com.calvetra.baseball.core.sportsdata;

import com.calvetra.baseball.core.sportsdata.models.ScheduleResponse;

import retrofit2.http.GET;
import retrofit2.http.Query;

import rx.Observable;

public interface SportsDataApi {

    @GET("schedule")
    Observable<ScheduleResponse> getSchedule(
        @Query("sportId") int sportId,
        @Query("startdate") SportsDataDateParam startDate,
        @Query("endate") SportsDataDateParam endate);

    /**
     * Calls the same endpoint for a single date, with hydrate=decisions fixed in the path.
     */
    @GET("schedule?hydrate=decisions")
    Observable<ScheduleResponse> getScoreboard(
            @Query("sportId") int sportId,
            @Query("date") SportsDataDateParam date);
}
