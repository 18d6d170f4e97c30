/*
 * Builds the user-service client for Dagger: it checks the auth string and host name, wraps the
 * starting user access token in a UserAccessTokenManager, and prepares an OkHttp builder with
 * optional logging, a cookie jar and a token interceptor. That builder backs a Retrofit instance
 * using RxJava observables and a Gson converter that carries the profile true/false override
 * strings. The token manager is shared by the interceptor and the interactor.
 */
package com.calvetra.userservices;

import com.calvetra.userservices.interceptor.UserAccessTokenInterceptor;
import com.calvetra.userservices.model.token.UserAccessToken;
import com.calvetra.userservices.util.GsonProvider;
import com.calvetra.userservices.util.UserAccessTokenManager;

import dagger.Module;
import dagger.Provides;

import java.net.CookieManager;
import java.net.CookiePolicy;

import javax.inject.Singleton;

import okhttp3.JavaNetCookieJar;
import okhttp3.OkHttpClient;
import okhttp3.logging.HttpLoggingInterceptor;

import retrofit2.Retrofit;
import retrofit2.adapter.rxjava.RxJavaCallAdapterFactory;
import retrofit2.converter.gson.GsonConverterFactory;

@Module
public final class UserServiceModule {
    private String authString;
    private OkHttpClient.Builder pendingBuilder;
    private String hostName;
    private UserAccessToken userAccessToken;
    private String overrideProfileTrueStringValue;
    private String overrideProfileFalseStringValue;
    private HttpLoggingInterceptor.Level logLevel = HttpLoggingInterceptor.Level.NONE;
    private HttpLoggingInterceptor.Logger logger;

    /**
     * Stores settings only; the auth string and host name are checked later, when the interactor
     * is provided.
     */
    public UserServiceModule(String authString, String hostName, OkHttpClient.Builder builder,
                             UserAccessToken accessToken, String overrideProfileTrueValue,
                             String overrideProfileFalseValue, HttpLoggingInterceptor.Level level,
                             HttpLoggingInterceptor.Logger logger) {
        this.authString = authString;
        this.hostName = hostName;
        this.pendingBuilder = builder;
        this.userAccessToken = accessToken;
        this.overrideProfileTrueStringValue = overrideProfileTrueValue;
        this.overrideProfileFalseStringValue = overrideProfileFalseValue;
        this.logLevel = level;
        this.logger = logger;
    }

    /**
     * hostName becomes the Retrofit base URL that the interface's relative paths resolve against,
     * and Retrofit rejects a base URL whose path lacks a trailing "/".
     */
    UserServiceApi createUserServiceApi(OkHttpClient.Builder builder) {
        Retrofit retrofit = new Retrofit.Builder()
            .baseUrl(hostName)
            .addConverterFactory(
                GsonConverterFactory.create(GsonProvider.getInstance(
                    overrideProfileTrueStringValue, overrideProfileFalseStringValue)))
            .addCallAdapterFactory(RxJavaCallAdapterFactory.create())
            .client(builder.build())
            .build();
        return retrofit.create(UserServiceApi.class);
    }

    /**
     * Fails fast with IllegalStateException on a null or empty auth string or host name, before
     * any client is built.
     */
    @Provides
    @Singleton
    public UserServiceInteractor provideUserServicesInteractor() {
        if (authString == null || authString.length() == 0) {
            throw new IllegalStateException("Please provide an " +
                    "Authorization String for use with the MLBAM api " +
                    "using the setAuthString(String authString) method");
        }

        if (hostName == null || hostName.length() == 0) {
            throw new IllegalStateException("Please provide a valid host name");
        }

        // This one manager instance is handed to both the token interceptor and the interactor.
        UserAccessTokenManager userAccessTokenManager = new UserAccessTokenManager(userAccessToken);

        OkHttpClient.Builder userClientBuilder = setUpClient(pendingBuilder, userAccessTokenManager);

        // The builder must be fully configured before this call, because createUserServiceApi
        // calls build() on it.
        UserServiceApi api = createUserServiceApi(userClientBuilder);

        return new UserServiceInteractor(authString, api, userAccessTokenManager);
    }

    /**
     * A null builder is replaced by a new one; otherwise the caller's builder itself is changed
     * and returned.
     */
    OkHttpClient.Builder setUpClient(OkHttpClient.Builder builder, UserAccessTokenManager userAccessTokenManager) {
        if (builder == null) {
            builder = new OkHttpClient.Builder();
        }

        if (logLevel != HttpLoggingInterceptor.Level.NONE) {
            HttpLoggingInterceptor logInterceptor;

            if (logger == null) {
                logInterceptor = new HttpLoggingInterceptor();
            } else {
                logInterceptor = new HttpLoggingInterceptor(logger);
            }

            logInterceptor.setLevel(logLevel);

            // Added before the token interceptor, so it sees each request before that interceptor
            // handles it.
            builder.addInterceptor(logInterceptor);
        }

        // ACCEPT_ALL stores cookies from any host, and the same manager feeds both the cookie jar
        // and the token interceptor.
        CookieManager cookieManager = new CookieManager();
        cookieManager.setCookiePolicy(CookiePolicy.ACCEPT_ALL);
        builder.cookieJar(new JavaNetCookieJar(cookieManager));

        builder.addInterceptor(new UserAccessTokenInterceptor(cookieManager, userAccessTokenManager));

        return builder;
    }
}
