// Stand-in for the Facebook SDK (not served by the registry): the current login's token; none until a
// test sets one.
package com.facebook;

public final class AccessToken {
    private static AccessToken current;
    private final String token;
    private final String applicationId;
    private final String userId;

    /** Stand-in constructor (the SDK's takes also permissions, source and dates). */
    public AccessToken(String token, String applicationId, String userId) {
        this.token = token;
        this.applicationId = applicationId;
        this.userId = userId;
    }

    public static AccessToken getCurrentAccessToken() {
        return current;
    }

    public static void setCurrentAccessToken(AccessToken accessToken) {
        current = accessToken;
    }

    public static boolean isCurrentAccessTokenActive() {
        return current != null;
    }

    public String getToken() {
        return token;
    }

    public String getUserId() {
        return userId;
    }
}
