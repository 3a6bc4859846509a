/*
 * Relays each camera event to every registered listener, running the call on the executor
 * registered with that listener. Registrations live in listenerExecutors, which is changed only
 * under its own lock, and each change publishes a fresh copy to snapshot. The event methods
 * iterate that copy without locking, so adding or removing a listener mid-dispatch leaves the
 * current loop untouched. Because listenerExecutors is a LinkedHashMap and toMap keeps its order,
 * listeners are dispatched in registration order: after adding A then B, an error is queued to A's
 * executor before B's.
 */
package app.camera;

import androidx.car.app.hardware.common.c_2;

import app.camera4.CaptureMetadata;
import app.camera4.ResultInfo;
import app.config.CameraEventListener;
import app.config.CameraSession;
import app.config.ErrorInfo;
import app.config.FailureInfo;
import kotlin.collections.MapsKt;

import java.util.LinkedHashMap;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.Executor;

public final class CameraEventBroadcaster implements CameraEventListener {
    /**
     * Keys are listeners and values are their executors; the map also serves as the lock for both
     * addListener and removeListener.
     */
    public final LinkedHashMap listenerExecutors = new LinkedHashMap();
    // Immutable copy of listenerExecutors, replaced under the lock and read without it.
    public volatile Map snapshot = MapsKt.emptyMap();

    @Override // app.config.CameraEventListener
    public final void onCameraError(ErrorInfo errorInfo) {
        // A null errorInfo throws here, before any listener's executor receives work.
        errorInfo.getClass();
        for (Map.Entry entry : (Set<Map.Entry>) this.snapshot.entrySet()) {
            ((Executor) entry.getValue()).execute(new c_2(2, (CameraEventListener) entry.getKey(), errorInfo));
        }
    }

    @Override // app.config.CameraEventListener
    public final void onCaptureCompleted(CameraSession session, long timestampMs, CaptureMetadata result) {
        for (Map.Entry entry : (Set<Map.Entry>) this.snapshot.entrySet()) {
            ((Executor) entry.getValue()).execute(new ShowMessageEvent((CameraEventListener) entry.getKey(), session, timestampMs, result, 0));
        }
    }

    @Override // app.config.CameraEventListener
    public final void onCaptureFailed(CameraSession session, long timestampMs, FailureInfo failure) {
        for (Map.Entry entry : (Set<Map.Entry>) this.snapshot.entrySet()) {
            ((Executor) entry.getValue()).execute(new AlertOwner((CameraEventListener) entry.getKey(), session, timestampMs, failure, 0));
        }
    }

    @Override // app.config.CameraEventListener
    public final void onCaptureProgress(CameraSession session, long streamId, int frameCount, int metadata) {
        for (Map.Entry entry : (Set<Map.Entry>) this.snapshot.entrySet()) {
            ((Executor) entry.getValue()).execute(new GeocacheLogsScreen((CameraEventListener) entry.getKey(), session, streamId, frameCount, metadata));
        }
    }

    @Override // app.config.CameraEventListener
    public final void onCaptureStarted(CameraSession session, long timestampMs, CaptureMetadata result) {
        for (Map.Entry entry : (Set<Map.Entry>) this.snapshot.entrySet()) {
            ((Executor) entry.getValue()).execute(new ShowMessageEvent((CameraEventListener) entry.getKey(), session, timestampMs, result, 1));
        }
    }

    @Override // app.config.CameraEventListener
    public final void onExposureChanged(CameraSession session, long streamId, long durationMs) {
        session.getClass();
        for (Map.Entry entry : (Set<Map.Entry>) this.snapshot.entrySet()) {
            ((Executor) entry.getValue()).execute(new FilterStore((CameraEventListener) entry.getKey(), session, streamId, durationMs));
        }
    }

    @Override // app.config.CameraEventListener
    public final void onFrameDropped(CameraSession session, long streamId) {
        session.getClass();
        for (Map.Entry entry : (Set<Map.Entry>) this.snapshot.entrySet()) {
            ((Executor) entry.getValue()).execute(new DashboardItemState((CameraEventListener) entry.getKey(), session, streamId, 1));
        }
    }

    @Override // app.config.CameraEventListener
    public final void onResultAvailable(CameraSession session, long streamId, ResultInfo result) {
        session.getClass();
        for (Map.Entry entry : (Set<Map.Entry>) this.snapshot.entrySet()) {
            ((Executor) entry.getValue()).execute(new AlertOwner((CameraEventListener) entry.getKey(), session, streamId, result, 1));
        }
    }

    @Override // app.config.CameraEventListener
    public final void onSessionClosed(CameraSession session) {
        session.getClass();
        for (Map.Entry entry : (Set<Map.Entry>) this.snapshot.entrySet()) {
            ((Executor) entry.getValue()).execute(new PremiumViewModel((CameraEventListener) entry.getKey(), session, 1));
        }
    }

    @Override // app.config.CameraEventListener
    public final void onSessionPaused(CameraSession session) {
        session.getClass();
        for (Map.Entry entry : (Set<Map.Entry>) this.snapshot.entrySet()) {
            ((Executor) entry.getValue()).execute(new PremiumViewModel((CameraEventListener) entry.getKey(), session, 0));
        }
    }

    @Override // app.config.CameraEventListener
    public final void onSessionStarted(CameraSession session) {
        session.getClass();
        for (Map.Entry entry : (Set<Map.Entry>) this.snapshot.entrySet()) {
            ((Executor) entry.getValue()).execute(new PremiumViewModel((CameraEventListener) entry.getKey(), session, 2));
        }
    }

    public final void addListener(CameraEventListener listener, ThreadHopExecutor executor) {
        executor.getClass();
        // Duplicates are checked against snapshot, so a listener that is already registered is
        // rejected with IllegalStateException and keeps its existing executor.
        if (this.snapshot.containsKey(listener)) {
            throw new IllegalStateException((listener + " was already registered!").toString());
        }
        synchronized (this.listenerExecutors) {
            this.listenerExecutors.put(listener, executor);
            // Replacing the whole reference means a concurrent event loop sees either the old or
            // the new full map, never a partly updated one.
            this.snapshot = MapsKt.toMap(this.listenerExecutors);
        }
    }

    public final void removeListener(CameraEventListener listener) {
        listener.getClass();
        synchronized (this.listenerExecutors) {
            // Removing a listener that was never added changes nothing in the map, but still
            // republishes an equal snapshot.
            this.listenerExecutors.remove(listener);
            this.snapshot = MapsKt.toMap(this.listenerExecutors);
        }
    }
}
