package app.form;

import androidx.lifecycle.LifecycleKt;
import androidx.lifecycle.LifecycleOwner;

import kotlin.coroutines.CoroutineContext;
import kotlinx.coroutines.CoroutineScope;
import kotlinx.coroutines.Dispatchers;

import kotlinx.coroutines.CoroutineDispatcher;
import kotlinx.coroutines.MainCoroutineDispatcher;

import kotlin.jvm.functions.Function1;
import kotlin.jvm.functions.Function2;

import kotlin.coroutines.EmptyCoroutineContext;
import kotlinx.coroutines.BuildersKt;
import kotlinx.coroutines.CoroutineScopeKt;
import kotlinx.coroutines.CoroutineStart;
import kotlinx.coroutines.Job;
import kotlinx.coroutines.SupervisorKt;

import kotlinx.coroutines.flow.Flow;

public abstract class CoroutineLaunchers {
    /**
     * Shared scope on its own job. launchDefault, launchIo and launchMain all start their work
     * here.
     */
    public static final CoroutineScope scope = CoroutineScopeKt.CoroutineScope(SupervisorKt.SupervisorJob(null));

    /**
     * Launches block in the shared {@link #scope} with no dispatcher of its own, so it runs on
     * the default dispatcher; the returned job lets the caller cancel it.
     */
    public static final Job launch(Function2 block) {
        return BuildersKt.launch(scope, EmptyCoroutineContext.INSTANCE, CoroutineStart.DEFAULT, block);
    }

    public static final void launchDefault(Function2 block) {
        launchInScope(scope, Dispatchers.getDefault(), block);
    }

    /**
     * {@link #launchDefault(Function2)}, under the name the start-up steps use for work that runs
     * in the background.
     */
    public static final void launchBackground(Function2 block) {
        launchDefault(block);
    }

    public static final void launchIo(Function2 block) {
        launchIoInScope(scope, block);
    }

    public static final void launchIoInScope(CoroutineScope scope, Function2 block) {
        CoroutineDispatcher defaultDispatcher = Dispatchers.getDefault();
        // IO work goes to ThreadingDispatchers.dispatcher, not to DefaultDispatcher.
        launchInScope(scope, Dispatchers.getIO(), block);
    }

    public static final void launchInScope(CoroutineScope scope, CoroutineContext dispatcher, Function2 block) {
        BuildersKt.launch(scope, dispatcher, CoroutineStart.DEFAULT, block);
    }

    public static final void launchMain(Function2 block) {
        CoroutineDispatcher defaultDispatcher = Dispatchers.getDefault();
        launchInScope(scope, Dispatchers.getMain(), block);
    }

    public static final void launchWithLifecycle(Flow flow, LifecycleOwner owner, Function1 collector) {
        // The scope is tied to the owner's lifecycle, so collection stops when that lifecycle is
        // destroyed.
        FlowLaunchers.launchWithLifecycle(flow, owner, collector);
    }

    /**
     * Collects flow while owner's lifecycle lasts and hands each value to collector: the
     * {@link #launchWithLifecycle} of the screens that bind their view model's state and events
     * this way.
     */
    public static final void collect(Flow flow, LifecycleOwner owner, Function1 collector) {
        launchWithLifecycle(flow, owner, collector);
    }
}
