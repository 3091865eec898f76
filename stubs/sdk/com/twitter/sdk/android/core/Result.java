// Stand-in for Twitter Kit, which no registry serves. The value a successful request hands to
// its Callback.
package com.twitter.sdk.android.core;

public class Result<T> {

    public final T data;

    public Result(T data) {
        this.data = data;
    }
}
