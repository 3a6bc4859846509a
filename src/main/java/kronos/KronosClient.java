/*
 * Holds the settings for syncing time against a list of servers: a timeout, a minimum interval, a
 * retry delay and a maximum latency. It also holds shared mutable state: an atomic sync state that
 * starts IDLE and an atomic last-sync time that starts at 0. Work runs on a single-thread
 * executor. checkNotShutdown guards operations by throwing once the state is STOPPED.
 */
package kronos;

import app.camera4.MultiHandler;
import app.input.TrackingCallbacks;
import app.maps.MapFeatures;
import bradanix.CoordinateGridItem;
import util.ThrowHelpers;

import java.util.List;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.atomic.AtomicLong;
import java.util.concurrent.atomic.AtomicReference;

public final class KronosClient {
    public final TrackingCallbacks timeClient;
    public final MultiHandler clockSink;
    public final List servers;
    public final long timeoutMs;
    public final long minIntervalMs;
    public final long retryDelayMs;
    public final long maxLatencyMs;
    public final AtomicReference state;
    public final AtomicLong lastSyncTime;
    public final ExecutorService executor;

    public KronosClient(TrackingCallbacks timeClient, MapFeatures gnssClock, MultiHandler clockSink, CoordinateGridItem logger, List servers, long timeoutMs, long minIntervalMs, long retryDelayMs, long maxLatencyMs) {
        this.timeClient = timeClient;
        this.clockSink = clockSink;
        this.servers = servers;
        this.timeoutMs = timeoutMs;
        this.minIntervalMs = minIntervalMs;
        this.retryDelayMs = retryDelayMs;
        this.maxLatencyMs = maxLatencyMs;
        this.state = new AtomicReference(SyncState2.IDLE);
        this.lastSyncTime = new AtomicLong(0);
        // A single thread means submitted tasks run one at a time in submission order, each on a
        // thread named kronos-android.
        ExecutorService newSingleThreadExecutor = Executors.newSingleThreadExecutor(KronosThreadFactory.INSTANCE);
        this.executor = newSingleThreadExecutor;
    }

    public final void checkNotShutdown() {
        // Both IDLE and SYNCING return here; only STOPPED reaches the throw.
        if (((SyncState2) this.state.get()) != SyncState2.STOPPED) {
            return;
        }
        ThrowHelpers.illegalState("Service already shutdown");
    }
}
