/*
 * Stands in for a CacheStore request control that is created lazily. getRequestControl fetches the
 * control from controlProvider on first use, caches it in control, and refuses to hand one out
 * once the wrapper is closed. Until a control is cached, the request methods package their
 * arguments into a coroutine object started on threading.scope. That scope's dispatcher feeds the
 * serial executor, so the steps of those queued requests are dispatched one at a time. close runs
 * its cleanup launch only once.
 */
package app.camera;

import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CancellationException;
import java.util.concurrent.atomic.AtomicBoolean;

import app.sync.observer.BackgroundTaskCoroutine;

import app.locus.background.BackgroundTask;

import app.sync.coroutine.SyncSuspendLambda;

import app.notification.TaskContinuation;

import app.flow2.MultiStateCoroutine;

import app.inject.InstanceProvider;

import app.camera7.CameraParams;

import app.coroutines.runtime.Deferred;

import app.coroutines.runtime.CoroutineLauncher;

import app.coroutines.runtime.ScopeFactory;

import app.coroutines3.ArityContinuation;

// Each call goes to the created control if there is one, else it is launched on the camera scope.
public final class UseCaseRequestControl implements RequestControl {
    /**
     * Set once by close, and read by getRequestControl both before and after the provider call.
     */
    public final AtomicBoolean closed;
    public final InstanceProvider controlProvider;
    /**
     * Null until getRequestControl stores a control; volatile so that a control stored on one
     * thread is seen by request methods on other threads.
     */
    public volatile CacheStore control;
    public final CameraThreading threading;

    public UseCaseRequestControl(InstanceProvider instanceProvider, CameraThreading cameraThreading) {
        instanceProvider.getClass();
        cameraThreading.getClass();
        this.controlProvider = instanceProvider;
        this.threading = cameraThreading;
        this.closed = new AtomicBoolean(false);
    }

    @Override // app.camera.RequestControl
    public final Deferred abortCapture() {
        CacheStore requestControl = this.control;
        if (requestControl != null) {
            return requestControl.abortCapture();
        }
        // With no control yet, the abort is queued as ServiceCallJob kind 1, and the caller gets a
        // Deferred at once.
        return CoroutineLauncher.async(this.threading.scope, null, new ServiceCallJob(1, this), 3);
    }

    @Override // app.camera.RequestControl
    public final Object awaitCapture(ArityContinuation arityContinuation) {
        CacheStore requestControl = this.control;
        if (requestControl != null) {
            return requestControl.awaitCapture(arityContinuation);
        }
        // Unlike the other requests, this returns withContext's result through arityContinuation
        // instead of a Deferred, using a context made from mainExecutor.
        return CoroutineLauncher.withContext(ScopeFactory.fromExecutor(this.threading.mainExecutor), new ServiceCallJob(0, this), arityContinuation);
    }

    @Override // app.camera.RequestControl
    public final void close() {
        // getAndSet makes close idempotent: only the first call sees false and launches the
        // cleanup task, and later calls return at once.
        if (this.closed.getAndSet(true)) {
            return;
        }
        CoroutineLauncher.launch(this.threading.scope, null, null, new BackgroundTask(null, this, 7), 3);
    }

    @Override // app.camera.RequestControl
    public final Deferred submitWithOffset(Map map, VerticalOffsetProvider verticalOffsetProvider, CameraParams cameraParams) {
        verticalOffsetProvider.getClass();
        cameraParams.getClass();
        CacheStore requestControl = this.control;
        if (requestControl != null) {
            return requestControl.submitWithOffset(map, verticalOffsetProvider, cameraParams);
        }
        return CoroutineLauncher.async(this.threading.scope, null, new MultiStateCoroutine(this, null, map, verticalOffsetProvider, cameraParams), 3);
    }

    @Override // app.camera.RequestControl
    public final Deferred cancel() {
        CacheStore requestControl = this.control;
        if (requestControl != null) {
            return requestControl.cancel();
        }
        return CoroutineLauncher.async(this.threading.scope, null, new ServiceCallJob(2, this), 3);
    }

    @Override // app.camera.RequestControl
    public final Deferred cancelSession(int i) {
        CacheStore requestControl = this.control;
        if (requestControl != null) {
            return requestControl.cancelSession(i);
        }
        return CoroutineLauncher.async(this.threading.scope, null, new TaskContinuation(this, null, i), 3);
    }

    public final CacheStore getRequestControl() {
        if (this.closed.get()) {
            // Once the wrapper is closed, no new control is fetched; this throws
            // CancellationException instead.
            throw new CancellationException("UseCaseCameraRequestControl is closed");
        }
        CacheStore requestControl = this.control;
        if (requestControl != null) {
            return requestControl;
        }
        CacheStore requestControl2 = (CacheStore) this.controlProvider.get();
        // close may have run while the provider was building the control. In that case the new
        // control is closed and never cached.
        if (this.closed.get()) {
            requestControl2.close();
            throw new CancellationException("UseCaseCameraRequestControl closed during initialization");
        }
        // Cached only after the closed recheck, so later requests delegate straight to it.
        this.control = requestControl2;
        requestControl2.getClass();
        return requestControl2;
    }

    @Override // app.camera.RequestControl
    public final Deferred submit(SpeechPhrase speechPhrase, Map map) {
        CacheStore requestControl = this.control;
        if (requestControl != null) {
            return requestControl.submit(speechPhrase, map);
        }
        // BackgroundTaskCoroutine takes kind 4 here, with the phrase then the map, while
        // submitWithConfig uses kind 3 with the map then the params.
        return CoroutineLauncher.async(this.threading.scope, null, new BackgroundTaskCoroutine(this, null, speechPhrase, map, 4), 3);
    }

    @Override // app.camera.RequestControl
    public final Deferred submitAll(List list) {
        CacheStore requestControl = this.control;
        if (requestControl != null) {
            return requestControl.submitAll(list);
        }
        return CoroutineLauncher.async(this.threading.scope, null, new SyncSuspendLambda(this, null, list), 3);
    }

    @Override // app.camera.RequestControl
    public final Deferred submitWithConfig(Map map, CameraParams cameraParams) {
        cameraParams.getClass();
        CacheStore requestControl = this.control;
        if (requestControl != null) {
            return requestControl.submitWithConfig(map, cameraParams);
        }
        return CoroutineLauncher.async(this.threading.scope, null, new BackgroundTaskCoroutine(this, null, map, cameraParams, 3), 3);
    }

    @Override // app.camera.RequestControl
    public final Deferred setRepeating(LinkedHashSet linkedHashSet, boolean z) {
        CacheStore requestControl = this.control;
        if (requestControl != null) {
            return requestControl.setRepeating(linkedHashSet, z);
        }
        // RoomUploadJob receives the flag before the set, the reverse of this method's parameter
        // order.
        return CoroutineLauncher.async(this.threading.scope, null, new RoomUploadJob(this, null, z, linkedHashSet), 3);
    }
}
