// Stand-in for Twitter Kit, which no registry serves. A sign-in service: it records the config
// and signs nobody in.
package com.twitter.sdk.android.core;

public class Twitter {

    private static TwitterConfig config;

    private Twitter() {
    }

    public static void initialize(TwitterConfig config) {
        Twitter.config = config;
    }
}
