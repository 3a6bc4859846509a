package app.input5;

import app.state.FloatState;

import java.util.concurrent.atomic.AtomicReference;

public final class HandwritingSession {
    public final boolean enabled;
    public final AtomicReference pendingRequest;
    public final FloatState progress;

    /**
     * Starts with no pending request and progress 0.0. pendingRequest is an AtomicReference, so it
     * can be swapped without a lock.
     */
    public HandwritingSession(boolean enabled) {
        this.enabled = enabled;
        this.pendingRequest = new AtomicReference<>(null);
        this.progress = androidx.compose.runtime.e_2.a(0.0F);
    }
}
