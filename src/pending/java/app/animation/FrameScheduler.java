package app.animation;

import android.os.Looper;

import com.google.android.gms.internal.ads.b80_2;
import com.google.android.gms.internal.ads.lt_2;

import java.util.ArrayList;

import collection.CompactMap;

import app.holder4.TaggedHolder;

/**
 * Drives SpringMotion callbacks on one thread. It keeps per-motion delay times and the current
 * duration scale, and postFrameTask runs one pass per frame.
 */
public final class FrameScheduler {
    public static final ThreadLocal<FrameScheduler> instance = new ThreadLocal<>();
    public lt_2 scaleListenerHolder;
    public final b80_2 choreographerHolder;
    public final CompactMap lastFrameTimes = new CompactMap(0);
    public final ArrayList callbacks = new ArrayList();
    public final TaggedHolder frameRunnable = new TaggedHolder(this, 4);
    public final TaskRunnable postFrameTask = new TaskRunnable(this, 0);
    public boolean cleanupPending = false;
    /**
     * 1 is normal speed. 0 makes springs jump to rest in one frame.
     */
    public float durationScale = 1.0f;

    public FrameScheduler(b80_2 choreographerHolder) {
        this.choreographerHolder = choreographerHolder;
    }

    // one scheduler per thread
    public static FrameScheduler getInstance() {
        ThreadLocal<FrameScheduler> threadLocal = instance;
        // Each thread gets its own scheduler and callback list. Nothing here is shared between
        // threads.
        if (threadLocal.get() == null) {
            threadLocal.set(new FrameScheduler(new b80_2(2)));
        }
        return threadLocal.get();
    }

    public final boolean isMainThread() {
        // True only on the thread of the Looper held in choreographerHolder.
        if (Thread.currentThread() == ((Looper) this.choreographerHolder.c).getThread()) {
            return true;
        }
        return false;
    }
}
