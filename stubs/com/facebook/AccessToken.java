// Stand-in for the Facebook SDK's AccessToken: just the token string; not the real SDK.
package com.facebook;

public class AccessToken {
    public final String token;

    public AccessToken(String token) {
        this.token = token;
    }

    public String getToken() {
        return token;
    }
}
