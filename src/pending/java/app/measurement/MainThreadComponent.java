/*
 * Measurement component for main-thread work. It builds a timeout task, a stopwatch and a refresh
 * task at construction, starts enabled, and creates a handler on the main looper only when
 * setUpHandler is called.
 */
package app.measurement;

import android.os.Looper;
import android.os.SystemClock;

import com.google.android.gms.internal.ads.b80_2;
import com.google.android.gms.internal.ads.du0;

import app.tasks.TimeoutTask;

public final class MainThreadComponent extends MeasurementComponent {
    public du0 handler;
    public boolean enabled;
    public final TimeoutTask timeoutTask;
    public final Stopwatch stopwatch;
    public final b80_2 refreshTask;

    public MainThreadComponent(MeasurementHost measurementHost) {
        super(measurementHost);
        this.enabled = true;
        this.timeoutTask = new TimeoutTask(this, 8);

        Stopwatch sw = new Stopwatch();
        sw.owner = this;
        sw.callback = new TimerCallback(sw, (MeasurementHost) this.a, 0);
        MeasurementHost host = (MeasurementHost) this.a;
        // Calling getClass() throws if the host clock is null, before the stopwatch gets its
        // timestamps.
        host.clock.getClass();
        long elapsed = SystemClock.elapsedRealtime();
        // Start and last marks share one elapsed-realtime reading, so the measured span begins at
        // zero.
        sw.startMillis = elapsed;
        sw.lastMillis = elapsed;

        this.stopwatch = sw;
        this.refreshTask = new b80_2(this, 6);
    }

    @Override
    public final boolean initializeSelf() {
        return false;
    }

    public final void setUpHandler() {
        zzg();
        // The handler is created once; later calls keep the existing one.
        if (this.handler == null) {
            this.handler = new du0(Looper.getMainLooper(), 2);
        }
    }
}
