// Stand-in for Twitter Kit, which no registry serves. A sign-in service: its API client answers
// every request with a failure.
package com.twitter.sdk.android.core;

public class TwitterCore {

    private static TwitterCore instance;

    private final TwitterApiClient apiClient = new TwitterApiClient();

    private TwitterCore() {
    }

    public static synchronized TwitterCore getInstance() {
        if (instance == null) {
            instance = new TwitterCore();
        }
        return instance;
    }

    public TwitterApiClient getApiClient() {
        return apiClient;
    }
}
