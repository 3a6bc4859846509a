package app.callbacks;

import android.os.Looper;

import app.account2.DispatchCallback;
import app.auth3.StoreRequest;
import app.auth3.StoreServerUtils;
import app.error.ErrorInfo;
import app.resource.Callback2;

import com.dradenia.locus.api.v2.server.ResponseStatus;

/**
 * Retries a store request once the user is available. Kind 9: the store server answered 40131
 * ("requesting login"), so StoreServerUtils asks UserManager2 for the user with this callback. A
 * user then sends the request again with the same attempt number; a failure ends the request with
 * the server's status, the way StoreServerUtils reports any other status it does not handle.
 */
public final class RetryCallback implements Callback2 {
    public final StoreRequest request;
    public final int retry;
    public final DispatchCallback callback;
    public final ResponseStatus status;
    public final int kind;

    public RetryCallback(StoreRequest request, int retry, DispatchCallback callback, ResponseStatus status, int kind) {
        this.request = request;
        this.retry = retry;
        this.callback = callback;
        this.status = status;
        this.kind = kind;
    }

    @Override
    public void onSuccess(Object result) {
        if (kind != 9) {
            throw new IllegalStateException("RetryCallback kind " + kind + " is built by no site");
        }
        // handleRequest2 blocks on the HTTP call: keep it off the main thread when the user
        // arrives there (after an interactive login).
        Runnable resend = () -> StoreServerUtils.handleRequest2(request, retry, callback);
        if (Looper.myLooper() == Looper.getMainLooper()) {
            new Thread(resend, "StoreServerUtils-retry").start();
        } else {
            resend.run();
        }
    }

    @Override
    public void onFailed(ErrorInfo error) {
        if (kind != 9) {
            throw new IllegalStateException("RetryCallback kind " + kind + " is built by no site");
        }
        ErrorInfo errorInfo = new ErrorInfo(status.getResponseCode(), "StoreServerUtils", null, 4);
        errorInfo.message = status.getMessage();
        callback.onFailed(errorInfo);
    }

    @Override
    public void onProgress(int percent, String message) {
    }

    @Override
    public String toString() {
        return "RetryCallback[" + kind + ", " + request + ", retry: " + retry + ", status: " + status + "]";
    }
}
