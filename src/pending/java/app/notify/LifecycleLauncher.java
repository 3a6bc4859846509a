/*
 * Starts one coroutine per call, chosen by kind. Most kinds launch a NotifyDemoCoroutine variant
 * in the screen's lifecycle coroutine scope and return its Job. Kinds 1 and 4 instead use the
 * lifecycle of the owner from I0() and return Unit2.INSTANCE. The launcher kind and the coroutine
 * variant differ: 0 maps to 2, 2 to 3, 3 to 0, 5 to 1, any other value to 4, and 1 to 5 on I0's
 * scope. Kind 4 runs SuspendTask 15 instead.
 */
package app.notify;

import androidx.lifecycle.LifecycleOwner;
import androidx.lifecycle.LifecycleKt;

import app.ui2.SuspendTask;

import app.values.Unit2;

import kotlinx.coroutines.BuildersKt;
import kotlin.coroutines.EmptyCoroutineContext;
import kotlinx.coroutines.CoroutineStart;

import kotlin.jvm.functions.Function0;

public final class LifecycleLauncher implements Function0 {
    public final int kind;
    public final DebugScreen screen;

    public LifecycleLauncher(DebugScreen screen, int kind) {
        this.kind = kind;
        this.screen = screen;
    }

    @Override
    public final Object invoke() {
        int kind = this.kind;
        Unit2 unit2 = Unit2.INSTANCE;
        DebugScreen debugScreen = this.screen;
        switch (kind) {
            case 0:
                // Launches with an empty context and default start, so the coroutine is scheduled
                // at once in the lifecycle's scope.
                return BuildersKt.launch(LifecycleKt.getCoroutineScope(debugScreen.getLifecycle()), EmptyCoroutineContext.INSTANCE, CoroutineStart.DEFAULT, new NotifyDemoCoroutine(debugScreen, null, 2));
            case 1:
                // The coroutine is tied to this owner's lifecycle rather than the screen's own.
                LifecycleOwner viewOwner = debugScreen.I0();
                BuildersKt.launch(LifecycleKt.getCoroutineScope(viewOwner.getLifecycle()), EmptyCoroutineContext.INSTANCE, CoroutineStart.DEFAULT, new NotifyDemoCoroutine(debugScreen, null, 5));
                return unit2;
            case 2:
                return BuildersKt.launch(LifecycleKt.getCoroutineScope(debugScreen.getLifecycle()), EmptyCoroutineContext.INSTANCE, CoroutineStart.DEFAULT, new NotifyDemoCoroutine(debugScreen, null, 3));
            case 3:
                return BuildersKt.launch(LifecycleKt.getCoroutineScope(debugScreen.getLifecycle()), EmptyCoroutineContext.INSTANCE, CoroutineStart.DEFAULT, new NotifyDemoCoroutine(debugScreen, null, 0));
            case 4:
                LifecycleOwner lifecycleOwner = debugScreen.I0();
                // SuspendTask receives the owner itself, not the screen.
                BuildersKt.launch(LifecycleKt.getCoroutineScope(lifecycleOwner.getLifecycle()), EmptyCoroutineContext.INSTANCE, CoroutineStart.DEFAULT, new SuspendTask(lifecycleOwner, null, 15));
                return unit2;
            case 5:
                return BuildersKt.launch(LifecycleKt.getCoroutineScope(debugScreen.getLifecycle()), EmptyCoroutineContext.INSTANCE, CoroutineStart.DEFAULT, new NotifyDemoCoroutine(debugScreen, null, 1));
            // Covers kind 6 and every value not listed above.
            default:
                return BuildersKt.launch(LifecycleKt.getCoroutineScope(debugScreen.getLifecycle()), EmptyCoroutineContext.INSTANCE, CoroutineStart.DEFAULT, new NotifyDemoCoroutine(debugScreen, null, 4));
        }
    }
}
