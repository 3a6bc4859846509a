package util.memory;

import android.util.Log;

import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.TimeUnit;

import app.picker.BackgroundWorker;
import app.services.LogService;
import app.services.LogServiceHandle;

/**
 * Work of the {@link MemoryPrintService}: once started, it logs the memory usage of the app
 * (BackgroundWorker step 18, which prints only while debugging is enabled) right away and then
 * every {@link #PERIOD_MS}, on a daemon thread of its own.
 */
public final class MemoryPrintHandle implements LogServiceHandle {

    /** Period of the memory prints, in milliseconds. */
    public static final long PERIOD_MS = 60_000L;

    private static final String TAG = "MemoryPrintService";

    public final LogService service;

    private ScheduledExecutorService executor;

    public MemoryPrintHandle(LogService service) {
        this.service = service;
    }

    @Override
    public synchronized void onStart(LogService service) {
        if (executor != null) {
            return;
        }
        executor = Executors.newSingleThreadScheduledExecutor(runnable -> {
            Thread thread = new Thread(runnable, service.getName());
            thread.setDaemon(true);
            return thread;
        });
        BackgroundWorker worker = new BackgroundWorker(2, 18, null);
        executor.scheduleWithFixedDelay(() -> {
            try {
                worker.step18();
            } catch (Exception e) {
                Log.w(TAG, "printing the memory info failed", e);
            }
        }, 0L, PERIOD_MS, TimeUnit.MILLISECONDS);
    }
}
