package app.camera;

import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;

import app.camera7.CameraParams;

import app.coroutines.runtime.Deferred;

import app.coroutines3.ArityContinuation;

/**
 * Request control of a use-case camera: submits, repeats and aborts capture requests. Every call
 * that can wait returns a Deferred (awaitCapture suspends instead). UseCaseRequestControl forwards
 * each call to the created control, or launches it on the camera scope until one exists.
 */
public interface RequestControl {
    Deferred abortCapture();

    /** Suspends the caller until the pending capture completes. */
    Object awaitCapture(ArityContinuation continuation);

    /** Idempotent: only the first call closes the control. */
    void close();

    Deferred submitWithOffset(Map parameters, VerticalOffsetProvider offsetProvider, CameraParams cameraParams);

    Deferred cancel();

    Deferred cancelSession(int session);

    Deferred submit(SpeechPhrase request, Map parameters);

    Deferred submitAll(List requests);

    Deferred submitWithConfig(Map parameters, CameraParams cameraParams);

    Deferred setRepeating(LinkedHashSet streams, boolean enabled);
}
