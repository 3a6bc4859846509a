/*
 * Keeps frame scheduling state for one thread: a frame-callback scheduler, a map of last frame
 * times, a callback list, two runnables bound to this instance, a cleanup flag and the current
 * duration scale. getInstance creates the instance lazily on first use and keeps it in a
 * ThreadLocal, so each calling thread gets its own scheduler and state.
 */
package app.animation;

import android.os.Looper;


import java.util.ArrayList;

import androidx.collection.SimpleArrayMap;

import app.holder4.TaggedHolder;

public final class FrameScheduler {
    public static final ThreadLocal<FrameScheduler> instance = new ThreadLocal<>();
    public DurationScaleRegistration scaleListenerHolder;
    public final FrameCallbackScheduler choreographerHolder;
    public final SimpleArrayMap lastFrameTimes = new SimpleArrayMap(0);
    public final ArrayList callbacks = new ArrayList();
    public final TaggedHolder frameRunnable = new TaggedHolder(this, 4);
    public final TaskRunnable postFrameTask = new TaskRunnable(this, 0);
    public boolean cleanupPending = false;
    /**
     * Starts at 1.0, so durations are unscaled until a new scale is stored here.
     */
    public float durationScale = 1.0f;

    public FrameScheduler(FrameCallbackScheduler choreographerHolder) {
        this.choreographerHolder = choreographerHolder;
    }

    // one scheduler per thread
    public static FrameScheduler getInstance() {
        ThreadLocal<FrameScheduler> threadLocal = instance;
        if (threadLocal.get() == null) {
            threadLocal.set(new FrameScheduler(new FrameCallbackScheduler()));
        }
        return threadLocal.get();
    }

    public final boolean isMainThread() {
        // True only when the caller runs on the thread of the looper held by the callback
        // scheduler.
        if (Thread.currentThread() == this.choreographerHolder.looper.getThread()) {
            return true;
        }
        return false;
    }
}
