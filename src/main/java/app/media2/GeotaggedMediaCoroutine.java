package app.media2;

import app.sensor.SensorController;
import app.themes.ThemeRefresher;

import kotlin.Unit;
import kotlin.coroutines.Continuation;
import kotlin.jvm.functions.Function2;

import kotlinx.coroutines.CoroutineScope;

/**
 * The suspend blocks of GeotaggedMediaCoroutine.kt, merged into one class that Java callers hand
 * to {@code BuildersKt.launch}. {@link #caseIndex} picks the block, and the captured values are
 * its arguments:
 * <ul>
 * <li>1: {@code runWatchdogTick} of a {@link SensorController} (built with its duration limit);</li>
 * <li>4: {@code runReloadThemes} of a {@link ThemeRefresher};</li>
 * <li>6: {@code runLoadLastBackupTime} of a {@code BackupManagerViewModel}.</li>
 * </ul>
 * {@code launch} starts the block with its own continuation, so the completion taken by the
 * constructors (always null at the call sites) is only kept.
 */
public final class GeotaggedMediaCoroutine implements Function2<CoroutineScope, Continuation<? super Unit>, Object> {

    public final int caseIndex;

    public final Object owner;

    public final long value;

    public final Continuation<?> completion;

    public GeotaggedMediaCoroutine(Object owner, Continuation<?> completion, int caseIndex) {
        this(owner, 0L, completion, caseIndex);
    }

    public GeotaggedMediaCoroutine(Object owner, long value, Continuation<?> completion, int caseIndex) {
        this.caseIndex = caseIndex;
        this.owner = owner;
        this.value = value;
        this.completion = completion;
    }

    /**
     * Runs the block of {@link #caseIndex} in {@code scope}. The result is the block's own: its
     * value, or COROUTINE_SUSPENDED while it waits.
     */
    @Override
    public Object invoke(CoroutineScope scope, Continuation<? super Unit> continuation) {
        switch (caseIndex) {
            case 1:
                // Watches the sensor connection until the scope (the controller's job) is cancelled.
                return GeotaggedMediaCoroutineKt.runWatchdogTick(scope, (SensorController) owner, value, continuation);
            case 4:
                return GeotaggedMediaCoroutineKt.runReloadThemes((ThemeRefresher) owner, continuation);
            case 6:
                // Shows the newest backup archive's time on the backup screen.
                return GeotaggedMediaCoroutineKt.runLoadLastBackupTime((app.backup4.BackupManagerViewModel) owner, continuation);
            default:
                throw new IllegalStateException("GeotaggedMediaCoroutine: no block for case " + caseIndex);
        }
    }
}
