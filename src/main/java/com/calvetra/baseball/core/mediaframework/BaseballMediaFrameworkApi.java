/*
 * Declares a single Retrofit GET endpoint for media lookups, returning the parsed MediaResponse as
 * an RxJava Observable.
 */
package com.calvetra.baseball.core.mediaframework;

import com.calvetra.mediaframework.models.MediaResponse;

import java.util.Map;

import retrofit2.http.GET;
import retrofit2.http.Header;
import retrofit2.http.Headers;
import retrofit2.http.Query;
import retrofit2.http.QueryMap;

import rx.Observable;

public interface BaseballMediaFrameworkApi {

    /**
     * The path is relative, so it resolves against the base URL of the Retrofit instance that
     * creates this interface. format=json is fixed in the path and is sent with sessionKey,
     * platform, deviceId and each entry of the map.
     */
    @GET("pubajaxws/bamrest/MediaService2_0/op-findUserVerifiedEvent/v-2.3?format=json")
    @Headers({
            "Accept: application/json",
            "Content-type: text/xml; charset=utf-8"
    })
    Observable<MediaResponse> request(@Header("User-Agent") String userAgent,
                                      @Query("sessionKey") String sessionKey,
                                      @Query("platform") String platform,
                                      @Query("deviceId") String deviceId,
                                      @QueryMap Map<String, String> request);
}
