/*
 * Dagger module with three unscoped providers for the media framework. One builds a Retrofit whose
 * base URL comes from MediaFrameworkConfig, using the injected OkHttp client, Gson conversion and
 * RxJava call adaptation. One builds a SessionKeyManager over the shared preferences. The third
 * builds a MediaFrameworkService from the API wrapper, the exception handler and values read from
 * the session key manager, the device manager and the config.
 */
package com.calvetra.baseball.core.dagger.modules;

import android.content.SharedPreferences;

import com.calvetra.baseball.core.DeviceManager;
import com.calvetra.baseball.core.mediaframework.BaseballMediaFrameworkApiWrapper;
import com.calvetra.baseball.core.mediaframework.MediaFrameworkConfig;
import com.calvetra.baseball.core.mediaframework.SessionKeyManager;
import com.calvetra.mediaframework.MediaExceptionHandler;
import com.calvetra.mediaframework.MediaFrameworkService;
import com.google.gson.Gson;

import dagger.Module;
import dagger.Provides;

import okhttp3.OkHttpClient;

import retrofit2.Retrofit;
import retrofit2.adapter.rxjava.RxJavaCallAdapterFactory;
import retrofit2.converter.gson.GsonConverterFactory;

@Module
public class MediaFrameworkModule {

    public MediaFrameworkModule() {
    }

    @Provides
    public MediaFrameworkService providesMediaFrameworkService(BaseballMediaFrameworkApiWrapper apiWrapper,
                                                               SessionKeyManager sessionKeyManager,
                                                               MediaExceptionHandler mediaExceptionHandler,
                                                               DeviceManager deviceManager,
                                                               MediaFrameworkConfig mediaFrameworkConfig) {
        // The session key and device id are read once, as values, when the service is built. The
        // manager is passed as well, so the service can reach it later. The first getDeviceId call
        // creates the id and saves it to preferences.
        return new MediaFrameworkService(apiWrapper,
                sessionKeyManager.getSessionKey(),
                sessionKeyManager,
                mediaExceptionHandler,
                deviceManager.getDeviceId(),
                mediaFrameworkConfig.getPlatform(),
                mediaFrameworkConfig.getUserAgent());
    }

    @Provides
    public Retrofit providesRetrofit(OkHttpClient okHttpClient, Gson gson, MediaFrameworkConfig mediaFrameworkConfig) {
        // Responses are converted with the injected Gson instance, and calls can be returned as
        // RxJava types.
        return new Retrofit.Builder()
                .baseUrl(mediaFrameworkConfig.getBaseUrl())
                .client(okHttpClient)
                .addConverterFactory(GsonConverterFactory.create(gson))
                .addCallAdapterFactory(RxJavaCallAdapterFactory.create())
                .build();
    }

    /**
     * A new manager comes with each injection; all of them read the same preferences.
     */
    @Provides
    public SessionKeyManager providesSessionKeyManager(SharedPreferences sharedPreferences) {
        return new SessionKeyManager(sharedPreferences);
    }
}
