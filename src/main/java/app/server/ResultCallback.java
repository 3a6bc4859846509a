/*
 * Reports an outcome: an ErrorInfo on failure, or plain success.
 */
package app.server;

import app.error.ErrorInfo;

public interface ResultCallback {
    void onError(ErrorInfo error);

    void onSuccess();
}
