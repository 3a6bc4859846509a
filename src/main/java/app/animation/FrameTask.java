/*
 * Adapts two actions to Choreographer frame callbacks, chosen by the constructor used. Type 0 runs
 * a TaskRunnable on the frame. Type 1 posts a ContextRunnable to the main looper after a
 * randomised delay.
 */
package app.animation;

import android.content.Context;
import android.os.Build;
import android.os.Handler;
import android.os.Looper;
import android.view.Choreographer;

import androidx.profileinstaller.ProfileInstallerInitializer;

import java.util.Random;

import startup.ContextRunnable;

public final class FrameTask implements Choreographer.FrameCallback {
    public final int type;
    public final Object target;

    public FrameTask(TaskRunnable task) {
        this.type = 0;
        this.target = task;
    }

    @Override
    public final void doFrame(long frameTimeNanos) {
        int type = this.type;
        Object target = this.target;
        switch (type) {
            case 0:
                ((TaskRunnable) target).run();
                return;
            default: {
                Context context = (Context) target;
                // Handler.createAsync exists from API 28 onward; older releases fall back to a
                // plain handler on the main looper.
                Handler handler = Build.VERSION.SDK_INT >= Build.VERSION_CODES.P ? Handler.createAsync(Looper.getMainLooper())
                        : new Handler(Looper.getMainLooper());
                // Math.max(1000, 1) is 1000, so nextInt gives 0 to 999 and the post waits 5000 to
                // 5999 ms. For example, 420 leads to a post 5420 ms later.
                int delay = new Random().nextInt(Math.max(1000, 1));
                handler.postDelayed(new ContextRunnable(context, 2), delay + 5000);
                return;
            }
        }
    }

    /**
     * The initializer argument is not stored; only the context is kept as the target.
     */
    public FrameTask(ProfileInstallerInitializer initializer, Context context) {
        this.type = 1;
        this.target = context;
    }
}
