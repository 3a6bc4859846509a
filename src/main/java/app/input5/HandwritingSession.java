/*
 * Holds per-session handwriting state: a fixed enabled flag, a pending request in an
 * AtomicReference that starts empty, and a Compose float state for progress that starts at 0.
 */
package app.input5;

import androidx.compose.runtime.MutableFloatState;

import java.util.concurrent.atomic.AtomicReference;

public final class HandwritingSession {
    public final boolean enabled;
    public final AtomicReference pendingRequest;
    public final MutableFloatState progress;

    public HandwritingSession(boolean enabled) {
        this.enabled = enabled;
        this.pendingRequest = new AtomicReference<>(null);
        this.progress = androidx.compose.runtime.PrimitiveSnapshotStateKt.mutableFloatStateOf(0.0F);
    }
}
