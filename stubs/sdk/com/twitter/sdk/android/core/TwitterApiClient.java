// Stand-in for Twitter Kit, which no registry serves. No Twitter API can be reached here, so
// each service call fails with a TwitterException.
package com.twitter.sdk.android.core;

import com.twitter.sdk.android.core.services.AccountService;

public class TwitterApiClient {

    private static final String NOT_AVAILABLE = "Twitter sign-in is not available here";

    private final AccountService accountService =
            (includeEntities, skipStatus, includeEmail) -> new RefusedCall<>(NOT_AVAILABLE);

    public AccountService getAccountService() {
        return accountService;
    }
}
