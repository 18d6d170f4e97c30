/*
 * Runs around each request and acts on the response before returning it unchanged to the caller.
 * On a 401 it signs the user out, but only when the request carried the stored user token. On any
 * other status it rebuilds the token from the cookie manager's cookies for the request's URI. The
 * token it keeps is shared with UserServiceInteractor through UserAccessTokenManager.
 */
package com.calvetra.userservices.interceptor;

import com.calvetra.userservices.model.token.UserAccessToken;
import com.calvetra.userservices.util.UserAccessTokenManager;

import java.io.IOException;
import java.net.CookieManager;
import java.net.CookieStore;
import java.net.HttpCookie;
import java.net.HttpURLConnection;
import java.net.URI;

import okhttp3.Interceptor;
import okhttp3.Request;
import okhttp3.Response;

/**
 * Keeps the user access token in step with the user services: the services hand it out as the
 * cookies {@value #COOKIE_ACCESS_TOKEN} (the token) and {@value #COOKIE_USER_ID} (the user's id),
 * which the cookie manager receives; when a call made with the user's token is refused as
 * unauthorized, the token and its cookies are dropped.
 */
public class UserAccessTokenInterceptor implements Interceptor {
    public static final String COOKIE_ACCESS_TOKEN = "uat";
    public static final String COOKIE_USER_ID = "ipid";

    private static final String HEADER_AUTHORIZATION = "Authorization";

    private final CookieManager cookieManager;
    private final UserAccessTokenManager userAccessTokenManager;

    public UserAccessTokenInterceptor(CookieManager cookieManager, UserAccessTokenManager userAccessTokenManager) {
        this.cookieManager = cookieManager;
        this.userAccessTokenManager = userAccessTokenManager;
    }

    @Override
    public Response intercept(Chain chain) throws IOException {
        Request request = chain.request();
        Response response = chain.proceed(request);

        URI uri = request.url().uri();
        // Only HTTP 401 leads to sign-out; other failures fall through to the cookie read.
        if (response.code() == HttpURLConnection.HTTP_UNAUTHORIZED) {
            UserAccessToken current = userAccessTokenManager.getUserAccessToken();
            // Comparing the sent header keeps a 401 from signing the user out in two cases: when
            // the call used the application token, or when the token was replaced while the
            // request was in flight.
            if (current != null && current.getAuthorizationHeader().equals(request.header(HEADER_AUTHORIZATION))) {
                userAccessTokenManager.clear();
                removeCookies(uri);
            }
        } else {
            // This runs on every non-401 response, error statuses included.
            updateFromCookies(uri);
        }
        return response;
    }

    private void updateFromCookies(URI uri) {
        String accessToken = null;
        String userId = null;
        for (HttpCookie cookie : cookieManager.getCookieStore().get(uri)) {
            if (COOKIE_ACCESS_TOKEN.equals(cookie.getName())) {
                accessToken = cookie.getValue();
            } else if (COOKIE_USER_ID.equals(cookie.getName())) {
                userId = cookie.getValue();
            }
        }
        // Both cookies must be present and non-empty; if either is missing, the stored token is
        // left as it is.
        if (accessToken == null || accessToken.isEmpty() || userId == null || userId.isEmpty()) {
            return;
        }
        UserAccessToken token = new UserAccessToken(userId, accessToken);
        // UserAccessToken.equals compares the user id and the token, so the manager is written
        // only when one of them changed.
        if (!token.equals(userAccessTokenManager.getUserAccessToken())) {
            userAccessTokenManager.setUserAccessToken(token);
        }
    }

    private void removeCookies(URI uri) {
        CookieStore store = cookieManager.getCookieStore();
        // Only the two token cookies for this URI are removed; any other cookies stay in the
        // store.
        for (HttpCookie cookie : store.get(uri)) {
            if (COOKIE_ACCESS_TOKEN.equals(cookie.getName()) || COOKIE_USER_ID.equals(cookie.getName())) {
                store.remove(uri, cookie);
            }
        }
    }
}
