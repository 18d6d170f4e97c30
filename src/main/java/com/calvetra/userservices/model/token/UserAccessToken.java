package com.calvetra.userservices.model.token;

import com.google.gson.annotations.SerializedName;

/**
 * A signed-in user's access token, with the id of the user it was given to.
 */
public class UserAccessToken {

    @SerializedName("userId")
    private final String userId;

    @SerializedName("accessToken")
    private final String accessToken;

    public UserAccessToken(String userId, String accessToken) {
        this.userId = userId;
        this.accessToken = accessToken;
    }

    public String getAccessToken() {
        return accessToken;
    }

    /**
     * @return the value of the Authorization header that presents this token.
     */
    public String getAuthorizationHeader() {
        // A null token gives "Bearer null".
        return "Bearer " + accessToken;
    }

    public String getUserId() {
        return userId;
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) {
            return true;
        }
        if (!(o instanceof UserAccessToken)) {
            return false;
        }
        UserAccessToken other = (UserAccessToken) o;
        // Both the user id and the token must match. A null field in this object throws
        // NullPointerException.
        return userId.equals(other.userId) && accessToken.equals(other.accessToken);
    }

    @Override
    public int hashCode() {
        // Example: user id "a" (hash 97) and token "b" (hash 98) give 31*97+98 = 3105.
        return 31 * userId.hashCode() + accessToken.hashCode();
    }
}
