// Stand-in for Twitter Kit, which no registry serves. The token of a session; no session is
// ever made here.
package com.twitter.sdk.android.core;

public class TwitterAuthToken {

    public final String token;

    public TwitterAuthToken(String token) {
        this.token = token;
    }
}
