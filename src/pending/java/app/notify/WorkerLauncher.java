/*
 * Starts one coroutine in the scope returned by a1_2.f for the screen's lifecycle and returns its
 * Job. Kind 0 runs StatusUpdateCoroutine 0, kind 1 runs SyncSuspendLambda 23, and any other kind
 * runs StatusUpdateCoroutine 1. Each coroutine gets the shared MutableState and the screen.
 */
package app.notify;

import app.sync.coroutine.SyncSuspendLambda;

import kotlinx.coroutines.BuildersKt;
import kotlin.coroutines.EmptyCoroutineContext;
import kotlinx.coroutines.CoroutineStart;

import androidx.compose.runtime.MutableState;

import kotlin.jvm.functions.Function0;

public final class WorkerLauncher implements Function0 {
    public final int kind;
    public final DebugScreen screen;
    /**
     * Handed unchanged to whichever coroutine starts.
     */
    public final MutableState worker;

    public WorkerLauncher(DebugScreen screen, MutableState mutableState, int kind) {
        this.kind = kind;
        this.screen = screen;
        this.worker = mutableState;
    }

    @Override
    public final Object invoke() {
        int kind = this.kind;
        MutableState mutableState = this.worker;
        DebugScreen debugScreen = this.screen;
        switch (kind) {
            case 0:
                return BuildersKt.launch(androidx.lifecycle.a1_2.f(debugScreen.getLifecycle()), EmptyCoroutineContext.INSTANCE, CoroutineStart.DEFAULT, new StatusUpdateCoroutine(mutableState, debugScreen, null, 0));
            case 1:
                return BuildersKt.launch(androidx.lifecycle.a1_2.f(debugScreen.getLifecycle()), EmptyCoroutineContext.INSTANCE, CoroutineStart.DEFAULT, new SyncSuspendLambda(mutableState, debugScreen, null, 23));
            // Reached by kind 2 from BackupNotificationConfigurer's default branch, and by any
            // other value.
            default:
                return BuildersKt.launch(androidx.lifecycle.a1_2.f(debugScreen.getLifecycle()), EmptyCoroutineContext.INSTANCE, CoroutineStart.DEFAULT, new StatusUpdateCoroutine(mutableState, debugScreen, null, 1));
        }
    }
}
