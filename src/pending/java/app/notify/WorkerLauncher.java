package app.notify;

import app.sync.coroutine.SyncSuspendLambda;

import coroutines.CoroutineLauncher;

import g3.a1_2;

import lambda.function.Function0;

/**
 * Same dispatch as LifecycleLauncher, but every coroutine also gets the shared worker state. Kind
 * 0 and the default run StatusUpdateCoroutine variants 0 and 1. Kind 1 runs SyncSuspendLambda
 * variant 23.
 */
public final class WorkerLauncher implements Function0 {
    public final int kind;
    public final DebugScreen screen;
    public final a1_2 worker;

    public WorkerLauncher(DebugScreen screen, a1_2 mutableState, int kind) {
        this.kind = kind;
        this.screen = screen;
        this.worker = mutableState;
    }

    @Override
    public final Object invoke() {
        int kind = this.kind;
        a1_2 mutableState = this.worker;
        DebugScreen debugScreen = this.screen;
        switch (kind) {
            case 0:
                return CoroutineLauncher.launch(androidx.lifecycle.a1_2.f(debugScreen.getLifecycle()), null, null, new StatusUpdateCoroutine(mutableState, debugScreen, null, 0), 3);
            case 1:
                return CoroutineLauncher.launch(androidx.lifecycle.a1_2.f(debugScreen.getLifecycle()), null, null, new SyncSuspendLambda(mutableState, debugScreen, null, 23), 3);
            default:
                return CoroutineLauncher.launch(androidx.lifecycle.a1_2.f(debugScreen.getLifecycle()), null, null, new StatusUpdateCoroutine(mutableState, debugScreen, null, 1), 3);
        }
    }
}
