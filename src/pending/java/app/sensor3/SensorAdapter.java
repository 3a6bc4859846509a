package app.sensor3;

import app.coroutines.core.Continuation2;

import app.coroutines.runtime.CoroutineScope;

import app.error.ErrorInfo;

/**
 * sendData takes a continuation and returns Object, in suspend-function style.
 */
public interface SensorAdapter {
    String getName();

    void stop();

    Object sendData(String str, byte[] bArr, Continuation2 continuation);

    void onError(ErrorInfo errorInfo);

    CoroutineScope getStatus();
}
