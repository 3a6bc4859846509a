package startup;

import android.content.Context;

import androidx.profileinstaller.ProfileInstaller;

import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

/**
 * Start-up work on a context, chosen by kind. Kind 2 writes the app's baseline profile on a
 * background thread (posted a few seconds after the first frame).
 */
public final class ContextRunnable implements Runnable {
    public final Context context;
    public final int kind;

    public ContextRunnable(Context context, int kind) {
        this.context = context;
        this.kind = kind;
    }

    @Override
    public final void run() {
        switch (kind) {
            case 2: {
                // A single worker thread that ends once the queue is empty.
                ThreadPoolExecutor executor = new ThreadPoolExecutor(0, 1, 0L, TimeUnit.MILLISECONDS,
                        new LinkedBlockingQueue<>());
                final Context appContext = context;
                executor.execute(() -> ProfileInstaller.writeProfile(appContext));
                return;
            }
            default:
                throw new IllegalStateException("Unknown start-up task kind: " + kind);
        }
    }
}
