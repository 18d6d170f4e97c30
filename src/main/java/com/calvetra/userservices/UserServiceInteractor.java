/*
 * Each method returns an Observable that first works out an Authorization header and then makes
 * one UserServiceApi call. asApplication gets the header from a new application token request, and
 * asUser gets it from the user token stored at subscription time. getFeatures nests the two: the
 * stored user token gives the user id, and the application token gives the header. The interactor
 * keeps no application token, so every application call is preceded by its own token request.
 */
package com.calvetra.userservices;

import com.calvetra.userservices.model.identity.Email;
import com.calvetra.userservices.model.profile.ProfileWrapper;
import com.calvetra.userservices.model.request.PasswordRequest;
import com.calvetra.userservices.model.response.ApplicationTokenResponse;
import com.calvetra.userservices.model.response.BooleanResponse;
import com.calvetra.userservices.model.response.EmailResponse;
import com.calvetra.userservices.model.response.FeatureResponse;
import com.calvetra.userservices.model.response.HasPinResponse;
import com.calvetra.userservices.model.response.IdentityResponse;
import com.calvetra.userservices.model.token.ProviderAccessToken;
import com.calvetra.userservices.model.token.UserAccessToken;
import com.calvetra.userservices.util.UserAccessTokenManager;

import okhttp3.RequestBody;

import rx.Observable;
import rx.functions.Func0;
import rx.functions.Func1;

/**
 * The user services for the app: calls made for the application take its OAuth token (fetched
 * with the Authorization string the app was given), calls about the signed-in user take the user
 * access token that sign-in left (see UserAccessTokenInterceptor).
 */
public class UserServiceInteractor {
    /**
     * This prefix is put before application tokens only. A user token builds its own header in
     * UserAccessToken, with the same prefix.
     */
    private static final String BEARER = "Bearer ";

    /**
     * Passed unchanged to the token endpoint as the credential for every application token
     * request.
     */
    private final String authString;
    private final UserServiceApi api;
    /**
     * Shared with UserAccessTokenInterceptor, which can set or clear the token between calls, so
     * the token is read again for each subscription rather than held here.
     */
    private final UserAccessTokenManager userAccessTokenManager;

    public UserServiceInteractor(String authString, UserServiceApi api, UserAccessTokenManager userAccessTokenManager) {
        this.authString = authString;
        this.api = api;
        this.userAccessTokenManager = userAccessTokenManager;
    }

    /**
     * A call about the signed-in user, given the Authorization header and the user's id.
     */
    private interface UserCall<T> {
        Observable<T> call(String authorization, String userId);
    }

    /**
     * A call made for the application, given its Authorization header.
     */
    private interface ApplicationCall<T> {
        Observable<T> call(String authorization);
    }

    /**
     * The token request comes first, and flatMap turns its response into the call's Observable. If
     * the token request fails, the call is never made and subscribers get that error. expires_in
     * is never checked, because no token outlives its call.
     */
    private <T> Observable<T> asApplication(final ApplicationCall<T> call) {
        return getApplicationToken().flatMap(new Func1<ApplicationTokenResponse, Observable<T>>() {
            @Override
            public Observable<T> call(ApplicationTokenResponse token) {
                // For example, an access token of "abc" becomes the header "Bearer abc".
                return call.call(BEARER + token.getAccessToken());
            }
        });
    }

    /**
     * defer delays the lookup until subscription. An Observable built before sign-in uses the
     * token present when it is subscribed. If the interceptor has cleared the token in between,
     * the subscriber gets the error below instead of an old header.
     */
    private <T> Observable<T> asUser(final UserCall<T> call) {
        return Observable.defer(new Func0<Observable<T>>() {
            @Override
            public Observable<T> call() {
                UserAccessToken token = userAccessTokenManager.getUserAccessToken();
                // Without a signed-in user no request is sent, and the IllegalStateException
                // reaches subscribers through onError rather than being thrown to the caller.
                if (token == null) {
                    return Observable.error(new IllegalStateException("No user is signed in"));
                }
                return call.call(token.getAuthorizationHeader(), token.getUserId());
            }
        });
    }

    /**
     * The pin is captured when the Observable is built and sent each time it is subscribed. The
     * same holds for the arguments of every call below.
     */
    public Observable<BooleanResponse> createPin(final String pin) {
        return asUser(new UserCall<BooleanResponse>() {
            @Override
            public Observable<BooleanResponse> call(String authorization, String userId) {
                return api.createPin(authorization, userId, pin);
            }
        });
    }

    /**
     * This is public, and asApplication calls it once for each application call.
     */
    public Observable<ApplicationTokenResponse> getApplicationToken() {
        return api.getApplicationToken(authString);
    }

    public Observable<EmailResponse> getEmail() {
        return asUser(new UserCall<EmailResponse>() {
            @Override
            public Observable<EmailResponse> call(String authorization, String userId) {
                return api.getEmail(authorization, userId);
            }
        });
    }

    /**
     * The signed-in user's features, asked for by the application.
     *
     * @param featureContextCsv a comma-delimited list of Feature-Context codes.
     */
    public Observable<FeatureResponse> getFeatures(final String featureContextCsv) {
        // Only the user id comes from the user token; its header is ignored and the request goes
        // out with the application's header. Even so, with nobody signed in this fails with
        // IllegalStateException before any token request is made.
        return asUser(new UserCall<FeatureResponse>() {
            @Override
            public Observable<FeatureResponse> call(String authorization, final String userId) {
                return asApplication(new ApplicationCall<FeatureResponse>() {
                    @Override
                    public Observable<FeatureResponse> call(String applicationAuthorization) {
                        return api.getFeatures(applicationAuthorization, userId, featureContextCsv);
                    }
                });
            }
        });
    }

    public Observable<ProfileWrapper> getProfile() {
        return asUser(new UserCall<ProfileWrapper>() {
            @Override
            public Observable<ProfileWrapper> call(String authorization, String userId) {
                return api.getProfile(authorization, userId);
            }
        });
    }

    /**
     * @return the signed-in user's access token, or null when no user is signed in.
     */
    public UserAccessToken getUserAccessToken() {
        // Reads the manager directly, so the value can change after any response the interceptor
        // handles, for example when it sees new cookies or a 401.
        return userAccessTokenManager.getUserAccessToken();
    }

    public Observable<HasPinResponse> hasPin() {
        return asUser(new UserCall<HasPinResponse>() {
            @Override
            public Observable<HasPinResponse> call(String authorization, String userId) {
                return api.hasPin(authorization, userId);
            }
        });
    }

    public Observable<BooleanResponse> linkTo(final ProviderAccessToken providerAccessToken) {
        return asUser(new UserCall<BooleanResponse>() {
            @Override
            public Observable<BooleanResponse> call(String authorization, String userId) {
                return api.linkTo(authorization, userId, providerAccessToken);
            }
        });
    }

    /**
     * Signs a user in; the user access token the services hand out comes with the response.
     */
    public Observable<IdentityResponse> login(final RequestBody json) {
        // No user token exists yet, so the application header is used. The user token is not
        // stored here: the interceptor reads it from the cookies the response leaves.
        return asApplication(new ApplicationCall<IdentityResponse>() {
            @Override
            public Observable<IdentityResponse> call(String authorization) {
                return api.login(authorization, json);
            }
        });
    }

    /**
     * Registers a user; the user access token the services hand out comes with the response.
     */
    public Observable<IdentityResponse> register(final RequestBody json) {
        // Like login, this uses the application header, and the interceptor picks up the token
        // from the response's cookies.
        return asApplication(new ApplicationCall<IdentityResponse>() {
            @Override
            public Observable<IdentityResponse> call(String authorization) {
                return api.register(authorization, json);
            }
        });
    }

    /**
     * This does not need a signed-in user; only the application header and the given email are
     * sent.
     */
    public Observable<BooleanResponse> resetPassword(final String email) {
        return asApplication(new ApplicationCall<BooleanResponse>() {
            @Override
            public Observable<BooleanResponse> call(String authorization) {
                return api.resetPassword(authorization, email);
            }
        });
    }

    /**
     * No argument beyond the stored user's header and id is sent.
     */
    public Observable<BooleanResponse> resetPin() {
        return asUser(new UserCall<BooleanResponse>() {
            @Override
            public Observable<BooleanResponse> call(String authorization, String userId) {
                return api.resetPin(authorization, userId);
            }
        });
    }

    public Observable<BooleanResponse> updateEmail(final Email email) {
        return asUser(new UserCall<BooleanResponse>() {
            @Override
            public Observable<BooleanResponse> call(String authorization, String userId) {
                return api.updateEmail(authorization, userId, email);
            }
        });
    }

    public Observable<BooleanResponse> updatePassword(final PasswordRequest passwordRequest) {
        return asUser(new UserCall<BooleanResponse>() {
            @Override
            public Observable<BooleanResponse> call(String authorization, String userId) {
                return api.updatePassword(authorization, userId, passwordRequest);
            }
        });
    }

    /**
     * The current pin and the new pin are passed in that order.
     */
    public Observable<BooleanResponse> updatePin(final String oldPin, final String newPin) {
        return asUser(new UserCall<BooleanResponse>() {
            @Override
            public Observable<BooleanResponse> call(String authorization, String userId) {
                return api.updatePin(authorization, userId, oldPin, newPin);
            }
        });
    }

    public Observable<BooleanResponse> updateProfile(final ProfileWrapper profile) {
        return asUser(new UserCall<BooleanResponse>() {
            @Override
            public Observable<BooleanResponse> call(String authorization, String userId) {
                return api.updateProfile(authorization, userId, profile);
            }
        });
    }

    /**
     * Like every asUser call, this errors before sending anything when no user token is stored.
     */
    public Observable<BooleanResponse> verifyPin(final String pin) {
        return asUser(new UserCall<BooleanResponse>() {
            @Override
            public Observable<BooleanResponse> call(String authorization, String userId) {
                return api.verifyPin(authorization, userId, pin);
            }
        });
    }
}
