// Stand-in for Twitter Kit, which no registry serves. The account a credentials check returns;
// that check always fails here.
package com.twitter.sdk.android.core.models;

public class User {

    public final String email;
    public final String profileBannerUrl;

    public User(String email, String profileBannerUrl) {
        this.email = email;
        this.profileBannerUrl = profileBannerUrl;
    }
}
