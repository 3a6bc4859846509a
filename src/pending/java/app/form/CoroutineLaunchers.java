package app.form;

import androidx.lifecycle.LifecycleKt;
import androidx.lifecycle.LifecycleOwner;

import app.coroutine2.SuspendBlock;
import app.coroutines.core.CoroutineContext2;
import app.links.AutoCoroutine;
import app.queue.ManagedScope;
import app.queue.ThreadingDispatchers;

import app.dispatchers.DispatcherIo;
import app.dispatchers.DispatcherMain;

import lambda.function.Lambda1;
import lambda.function.Lambda2;

import app.coroutines.launch.CoroutineLauncher;
import app.coroutines.launch.DefaultDispatcher;
import app.coroutines.launch.LaunchScope;
import app.coroutines.launch.ScopeFactory;

import app.flows.StateValue;

public abstract class CoroutineLaunchers {
    /**
     * Shared scope on its own job. launchDefault, launchIo and launchMain all start their work
     * here.
     */
    public static final ManagedScope scope = ScopeFactory.createScope(ScopeFactory.newJob());

    public static final void launchDefault(Lambda2 block) {
        launchInScope(scope, DefaultDispatcher.dispatcher, block);
    }

    public static final void launchIo(Lambda2 block) {
        launchIoInScope(scope, block);
    }

    public static final void launchIoInScope(LaunchScope scope, Lambda2 block) {
        DispatcherIo defaultDispatcher = DefaultDispatcher.dispatcher;
        // IO work goes to ThreadingDispatchers.dispatcher, not to DefaultDispatcher.
        launchInScope(scope, ThreadingDispatchers.dispatcher, block);
    }

    public static final void launchInScope(LaunchScope scope, CoroutineContext2 dispatcher, Lambda2 block) {
        CoroutineLauncher.launch(scope, dispatcher, null, new AutoCoroutine(block, null, 21), 2);
    }

    public static final void launchMain(Lambda2 block) {
        DispatcherIo defaultDispatcher = DefaultDispatcher.dispatcher;
        launchInScope(scope, DispatcherMain.INSTANCE, block);
    }

    public static final void launchWithLifecycle(StateValue flow, LifecycleOwner owner, Lambda1 collector) {
        // The scope is tied to the owner's lifecycle, so collection stops when that lifecycle is
        // destroyed.
        CoroutineLauncher.launch(LifecycleKt.getCoroutineScope(owner.getLifecycle()), null, null, new SuspendBlock(owner, flow, collector, null, 14), 3);
    }
}
