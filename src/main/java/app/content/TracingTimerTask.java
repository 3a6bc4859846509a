/*
 * When run, calls startTracing on its owner with the delay cut by 5000 ms; a result at or below
 * zero makes tracing start.
 */
package app.content;

import java.util.TimerTask;

/** Continues the countdown before method tracing starts. */
public final class TracingTimerTask extends TimerTask {

    public final DebugToolsScreen owner;
    public final long delayMs;

    public TracingTimerTask(DebugToolsScreen owner, long delayMs) {
        this.owner   = owner;
        this.delayMs = delayMs;
    }

    @Override
    public final void run() { owner.startTracing(delayMs - 5_000L); }

}
