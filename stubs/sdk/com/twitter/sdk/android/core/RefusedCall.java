// Stand-in for Twitter Kit, which no registry serves. A Retrofit call that is never sent and
// fails with the reason it was given.
package com.twitter.sdk.android.core;

import java.io.IOException;

import okhttp3.Request;
import okio.Timeout;
import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * Fails every request without sending it; enqueue reports the failure at once on the calling
 * thread, unlike Retrofit, which delivers through its callback executor.
 */
class RefusedCall<T> implements Call<T> {

    private final String reason;
    private boolean executed;
    private boolean canceled;

    RefusedCall(String reason) {
        this.reason = reason;
    }

    @Override
    public Response<T> execute() throws IOException {
        markExecuted();
        throw new IOException(reason);
    }

    @Override
    public void enqueue(Callback<T> callback) {
        markExecuted();
        callback.onFailure(this, new IOException(reason));
    }

    private synchronized void markExecuted() {
        if (executed) {
            throw new IllegalStateException("Already executed.");
        }
        executed = true;
    }

    @Override
    public synchronized boolean isExecuted() {
        return executed;
    }

    @Override
    public synchronized void cancel() {
        canceled = true;
    }

    @Override
    public synchronized boolean isCanceled() {
        return canceled;
    }

    @Override
    public Call<T> clone() {
        return new RefusedCall<>(reason);
    }

    @Override
    public Request request() {
        throw new UnsupportedOperationException(reason);
    }

    @Override
    public Timeout timeout() {
        return Timeout.NONE;
    }
}
