package com.calvetra.userservices.util;

import com.calvetra.userservices.model.token.UserAccessToken;

/**
 * Holds the signed-in user's access token, shared by the calls and the interceptor that updates it.
 */
public class UserAccessTokenManager {
    /**
     * Guarded by this object's lock: every read and write goes through a synchronized method.
     */
    private UserAccessToken userAccessToken;

    /**
     * @param userAccessToken the token kept from before, or null when no user is signed in.
     */
    public UserAccessTokenManager(UserAccessToken userAccessToken) {
        this.userAccessToken = userAccessToken;
    }

    /**
     * After this, getUserAccessToken returns null until a new token is set.
     */
    public synchronized void clear() {
        userAccessToken = null;
    }

    public synchronized UserAccessToken getUserAccessToken() {
        return userAccessToken;
    }

    public synchronized void setUserAccessToken(UserAccessToken userAccessToken) {
        this.userAccessToken = userAccessToken;
    }
}
