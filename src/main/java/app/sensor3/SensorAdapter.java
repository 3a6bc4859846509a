/*
 * Operations a sensor adapter exposes: name, stop, send named byte data, report errors, supply its
 * coroutine scope.
 */
package app.sensor3;

import kotlin.coroutines.Continuation;

import kotlinx.coroutines.CoroutineScope;

import app.error.ErrorInfo;

public interface SensorAdapter {
    String getName();

    void stop();

    Object sendData(String str, byte[] bArr, Continuation continuation);

    void onError(ErrorInfo errorInfo);

    CoroutineScope getStatus();
}
