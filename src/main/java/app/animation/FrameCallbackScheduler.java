package app.animation;

import android.os.Looper;
import android.view.Choreographer;

/**
 * The Choreographer and Looper of the thread that made it (one per FrameScheduler, so one per
 * thread): TaskRunnable posts the next animation frame through {@link #choreographer}, and
 * FrameScheduler.isMainThread compares the current thread with {@link #looper}'s. Build it on a
 * thread that has a Looper (Choreographer.getInstance throws otherwise).
 */
public final class FrameCallbackScheduler {
    public final Choreographer choreographer = Choreographer.getInstance();
    public final Looper looper = Looper.myLooper();
}
