package filecache;

import android.os.Handler;
import android.os.Looper;

import java.io.File;

import kotlin.jvm.functions.Function1;

/**
 * Collects the change events of a watched file and hands the file to the action once no further
 * event came for the given delay, so that one save (which fires several FileObserver events) is
 * processed once. The action runs on the main thread.
 */
public final class FileCache {

    private final long delayMs;
    private final Function1<File, ?> action;
    private final Handler handler = new Handler(Looper.getMainLooper());
    private final Runnable flush = this::flush;
    private File pending;

    public FileCache(long delayMs, Function1<File, ?> action) {
        this.delayMs = delayMs;
        this.action = action;
    }

    /** Registers a change of the file; the action runs delayMs after the last registered change. */
    public void process(File file) {
        synchronized (this) {
            pending = file;
        }
        handler.removeCallbacks(flush);
        handler.postDelayed(flush, delayMs);
    }

    private void flush() {
        File file;
        synchronized (this) {
            file = pending;
            pending = null;
        }
        if (file != null) {
            action.invoke(file);
        }
    }
}
